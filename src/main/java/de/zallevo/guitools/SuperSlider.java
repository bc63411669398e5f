/*
 * A compact panel edits one named numeric parameter. It has a name field, a value field, a slider,
 * editable lower and upper bounds and a remove button. The slider keeps JSlider's default 0..100
 * positions, and setValue and the drag handler convert between a position and the real value using
 * the fields min and max. Each user change ends in action, which fires a property change on the
 * parent JPanel carrying the event and the current name. setValue also hands the viewer an
 * undoable step whenever the value differs from merke, except while the mouse holds the slider.
 */
package de.zallevo.guitools;

import de.zallevo.base.ProjektAnzeige;
import de.zallevo.base.Statics;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class SuperSlider extends javax.swing.JPanel {

    /**
     * The field initializer runs before the constructor body, so initComponents can already read
     * its tooltip texts from this bundle.
     */
    private ResourceBundle gui_Strings = ResourceBundle.getBundle("de/zallevo/guitools/resources/SuperSlider", Statics.locale);
    /**
     * Bounds used by the value/position conversion; getMin and getMax instead parse the bound text
     * fields, which can differ until those fields are committed.
     */
    double min, max;
    /**
     * Value of the last recorded undo step. setValue compares against it to decide whether a new
     * step is needed, and the undo edits reset it before reapplying a value so the replay does not
     * record itself.
     */
    double merke;
    /**
     * Gives access to the project model for calculation control and receives the undo edits.
     */
    ProjektAnzeige viewer;

    /*
     * @param String Name, z.B. a
     * @param val    Startwert
     * @param mi     min. Wert
     * @param ma     max. Wert
     */
    public SuperSlider(String name, double val, double mi, double ma, ProjektAnzeige anz) {
        viewer = anz;
        initComponents();
        // Clears the fixed 300x45 preferred size set in initComponents, so the GridBagLayout
        // computes it from the children.
        this.setPreferredSize(null);

        setName(name);
        // merke is set to the start value first, so the following setValue sees no change and
        // records no undo step for the initial value.
        merke = val;
        // setValue runs while min and max are still 0; setMinMax then calls setValue again with
        // the given range, which repositions the slider.
        setValue(val);
        setMinMax(mi, ma);
    }

    /**
     * Builds the children on a two-row grid. Row 0 holds the name (columns 0 and 1), the "=" (2),
     * the value field (3) and the slider (4 and 5). Row 1 holds the remove button under the name
     * and the min and max fields under the slider's left and right ends. Each listener only
     * forwards to one handler method below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        nameField = new javax.swing.JTextField();
        eqLabel = new javax.swing.JLabel();
        valueField = new javax.swing.JTextField();
        theSlider = new javax.swing.JSlider();
        minField = new javax.swing.JTextField();
        maxField = new javax.swing.JTextField();
        removeButton = new javax.swing.JButton();

        setBackground(de.zallevo.base.Statics.sidebarBackColor);
        setMinimumSize(new java.awt.Dimension(200, 45));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(300, 45));
        setLayout(new java.awt.GridBagLayout());

        nameField.setBackground(de.zallevo.base.Statics.sidebarBackColor);
        nameField.setColumns(3);
        nameField.setFont(new java.awt.Font("Serif", Font.ITALIC, 15));
        nameField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        nameField.setText("m");
        nameField.setToolTipText(gui_Strings.getString("NameField_TIP"));
        nameField.setAutoscrolls(false);
        nameField.setBorder(null);
        // The name field uses the popup menu held by GreekLetterPanel.
        nameField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        nameField.setDragEnabled(false);
        nameField.setMaximumSize(new java.awt.Dimension(35, 16));
        nameField.setMinimumSize(new java.awt.Dimension(35, 16));
        nameField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameFieldAction(evt);
            }
        });
        nameField.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                nameFieldPropertyChange(evt);
            }
        });
        // keyReleased is used so the handler sees the text that already includes the key just
        // typed.
        nameField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                nameFieldKeyEvent(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(12, 0, 0, 0);
        add(nameField, gridBagConstraints);

        eqLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
        eqLabel.setText("=");
        eqLabel.setToolTipText("");
        eqLabel.setName("m");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(13, 0, 0, 0);
        add(eqLabel, gridBagConstraints);

        valueField.setColumns(5);
        valueField.setFont(new java.awt.Font("Serif", Font.ITALIC, 15));
        valueField.setToolTipText(gui_Strings.getString("valueField_TIP"));
        valueField.setMinimumSize(new java.awt.Dimension(55, 28));
        valueField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                valueFieldAction(evt);
            }
        });
        valueField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                valueFieldFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                valueFieldFocusLost(evt);
            }
        });
        valueField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                valueFieldKeyEvent(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
        add(valueField, gridBagConstraints);

        theSlider.setBackground(de.zallevo.base.Statics.sidebarBackColor);
        // On the 0..100 scale, major ticks mark every fifth and minor ticks every twentieth of the
        // span between min and max.
        theSlider.setMajorTickSpacing(20);
        theSlider.setMinorTickSpacing(5);
        theSlider.setPaintTicks(true);
        theSlider.setToolTipText(gui_Strings.getString("Slider_TIP"));
        theSlider.setValue(0);
        theSlider.setMaximumSize(new java.awt.Dimension(250, 38));
        theSlider.setOpaque(true);
        theSlider.setPreferredSize(new java.awt.Dimension(150, 38));
        // Press, drag and release all go through theSliderMouseDragged; press and release also
        // mark the start and end of one undo step.
        theSlider.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                theSliderMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                theSliderMouseReleased(evt);
            }
        });
        theSlider.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                theSliderMouseDragged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(1, 0, 0, 0);
        add(theSlider, gridBagConstraints);

        minField.setBackground(de.zallevo.base.Statics.sidebarBackColor);
        minField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        minField.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        minField.setText("-10");
        minField.setToolTipText(gui_Strings.getString("minField_TIP"));
        minField.setBorder(null);
        minField.setMinimumSize(new java.awt.Dimension(18, 13));
        minField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minFieldAction(evt);
            }
        });
        minField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                minFieldFocusLost(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = -3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(minField, gridBagConstraints);

        maxField.setBackground(de.zallevo.base.Statics.sidebarBackColor);
        maxField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
        maxField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        maxField.setText("10");
        maxField.setToolTipText(gui_Strings.getString("maxField_TIP"));
        maxField.setBorder(null);
        maxField.setMinimumSize(new java.awt.Dimension(12, 13));
        maxField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxFieldAction(evt);
            }
        });
        maxField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                maxFieldFocusLost(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = -3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 0.01;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 7);
        add(maxField, gridBagConstraints);

        removeButton.setBackground(new java.awt.Color(222, 222, 222));
        removeButton.setIcon(new ImageIcon(getClass().getResource("/images/minus.gif")));
        removeButton.setToolTipText(gui_Strings.getString("removeButton_TIP"));
        removeButton.setBorderPainted(false);
        removeButton.setContentAreaFilled(false);
        // When setEditable(false) disables the button, this icon replaces the minus sign.
        removeButton.setDisabledIcon(new ImageIcon(getClass().getResource("/images/leer.gif")));
        removeButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        removeButton.setMaximumSize(new java.awt.Dimension(12, 12));
        removeButton.setMinimumSize(new java.awt.Dimension(12, 12));
        removeButton.setPreferredSize(new java.awt.Dimension(12, 12));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
        add(removeButton, gridBagConstraints);

    }//GEN-END:initComponents

    private void valueFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_valueFieldFocusLost
        // Leaving the value field commits the typed text in the same way as pressing Enter in
        // valueFieldAction.
        setValue(Statics.textFieldToDouble(valueField, null, true));
        action("ValueChanged");
    }//GEN-LAST:event_valueFieldFocusLost

    private void valueFieldFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_valueFieldFocusGained
    }//GEN-LAST:event_valueFieldFocusGained

    private void maxFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_maxFieldFocusLost
        // A committed upper bound keeps the current lower bound from the field min and repositions
        // the slider for the unchanged value.
        setMinMax(min, Statics.textFieldToDouble(maxField, null, true));
    }//GEN-LAST:event_maxFieldFocusLost

    private void minFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_minFieldFocusLost
        // A committed lower bound keeps the current upper bound from the field max.
        setMinMax(Statics.textFieldToDouble(minField, null, true), max);
    }//GEN-LAST:event_minFieldFocusLost

    private void nameFieldKeyEvent(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_nameFieldKeyEvent
        // Each released key first goes through GreekLetterPanel.tfInputHook. Shift+Enter starts
        // one calculation and stops there, while any other key makes the model re-read its values
        // and marks the parameters as changed. A plain Enter also reaches nameFieldAction through
        // the action listener.
        JTextComponent tf = (JTextComponent) evt.getSource();
        GreekLetterPanel.tfInputHook(tf);

        if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
            viewer.getProjekt().getModel().calcOnce();
            return;
        }

        viewer.getProjekt().getModel().werteAuslesen(false);
        viewer.getProjekt().getModel().parameterChanged = true;
    }//GEN-LAST:event_nameFieldKeyEvent

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        // The parent learns of the removal through a "Deleted" event; the panel does not remove
        // itself.
        action("Deleted");
    }//GEN-LAST:event_removeButtonActionPerformed

    private void valueFieldKeyEvent(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_valueFieldKeyEvent
        // Only Shift+Enter is handled here, to start one calculation; a plain Enter is committed
        // by valueFieldAction.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
            viewer.getProjekt().getModel().calcOnce();
            return;
        }
    }//GEN-LAST:event_valueFieldKeyEvent

    private void theSliderMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_theSliderMouseReleased
        // The final mouse position is applied first. setValue with the shown value then records
        // the whole drag as one undo step from merke, provided the slider no longer reports
        // adjusting.
        theSliderMouseDragged(evt);
        setValue(getValue()); // das Ziehen ist beendet: ein Schritt für "Eingabe zurück"
    }//GEN-LAST:event_theSliderMouseReleased

    private void theSliderMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_theSliderMousePressed
        theSlider.setValueIsAdjusting(true); // die Maus hält den Regler: noch kein Schritt für "Eingabe zurück"
        theSliderMouseDragged(evt);
    }//GEN-LAST:event_theSliderMousePressed

    private void theSliderMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_theSliderMouseDragged
        // Converts position p to p*(max-min)/100+min; with min -10, max 10 and p 62 this gives
        // 2.4. Only the text field is written, not setValue, so dragging records no undo step.
        valueField.setText(Statics.doubleToString(theSlider.getValue() * (max - min) / 100 + min));
        // Any running model calculation is stopped on each move before the parent is told of the
        // new value.
        viewer.getProjekt().getModel().stopCalculation();
        action("ValueChanged");
    }//GEN-LAST:event_theSliderMouseDragged

    private void maxFieldAction(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_maxFieldAction
        setMinMax(min, Statics.textFieldToDouble(maxField, null, true));
    }//GEN-LAST:event_maxFieldAction

    private void minFieldAction(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_minFieldAction
        setMinMax(Statics.textFieldToDouble(minField, null, true), max);
    }//GEN-LAST:event_minFieldAction

    private void nameFieldAction(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nameFieldAction
        // Enter in the name field reports the current name to the parent.
        action("NameChanged");
    }//GEN-LAST:event_nameFieldAction

    private void valueFieldAction(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_valueFieldAction
        // setValue normalizes the text, moves the slider and may record an undo step before the
        // parent is told.
        setValue(Statics.textFieldToDouble(valueField, null, true));
        action("ValueChanged");
    }//GEN-LAST:event_valueFieldAction

    private void nameFieldPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_nameFieldPropertyChange
        // Only the GreekInserted property counts as a name change; other property changes of the
        // text field are ignored.
        if (evt.getPropertyName().equals("GreekInserted")) {
            action("NameChanged");
        }
    }//GEN-LAST:event_nameFieldPropertyChange

    public String getName() {
        // Overrides Component.getName, so callers, action included, receive the name-field text as
        // processed by GreekLetterPanel.refactorTF instead of the component name.
        return GreekLetterPanel.refactorTF(nameField);
    }

    public double getMin() {
        // Parses the shown text, so the result can differ from the field min until the min field
        // is committed.
        return Statics.stringToDouble(minField.getText());
    }

    public double getMax() {
        return Statics.stringToDouble(maxField.getText());
    }

    public double getValue() {
        // Reads the value field with verbose set to false; the overload below lets the caller
        // choose.
        return Statics.textFieldToDouble(valueField, null, false);
    }

    public double getValue(boolean verbose) {
        return Statics.textFieldToDouble(valueField, null, verbose);
    }

    public void setEditable(boolean b) {
        // Only the name and the remove button are locked; the value, slider and bounds stay
        // editable.
        nameField.setEditable(b);
        removeButton.setEnabled(b);
    }

    public void setName(String n) {
        // Overrides Component.setName and writes the name field instead; the constructor relies on
        // this to show the initial name.
        nameField.setText(n);
    }

    public void setMinMax(double mi, double ma) {
        min = mi;
        max = ma;
        // The text fields are updated before setValue, so the slider position is recomputed for
        // the unchanged value under the new range. The value itself is not clamped to that range.
        minField.setText(Statics.doubleToString(mi));
        maxField.setText(Statics.doubleToString(ma));
        setValue(getValue());
    }

    public void setValue(double v) {
        valueField.setText(Statics.doubleToString(v));
        // Inverse of the drag conversion, truncated by the int cast: v 2.5 with min -10 and max 10
        // gives 62.5, stored as 62. Positions outside 0..100 are pinned to the ends by the
        // slider's range model.
        theSlider.setValue((int) ((v - min) * 100 / (max - min)));

        // Double.compare also treats two NaN values as equal, so a repeated NaN records no step.
        if (Double.compare(merke, v) != 0 && !theSlider.getValueIsAdjusting()) //merke schreiben, als Schritt für Undo
        {
            viewer.addEdit(new UndoableSliderChange(this, merke, v));
            merke = v;
        }
    }
    // Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables

    private javax.swing.JLabel eqLabel;
    private javax.swing.JTextField maxField;
    private javax.swing.JTextField minField;
    private javax.swing.JTextField nameField;
    private javax.swing.JButton removeButton;
    private javax.swing.JSlider theSlider;
    private javax.swing.JTextField valueField;
    // Ende der Variablendeklaration//GEN-END:variables

    private void action(String what) {
        // The cast requires the parent to be a JPanel, and with no parent yet the event is
        // dropped. The property name joins event and slider name, such as "ValueChanged m". Old
        // true and new false always differ, so the change is always fired.
        JPanel jp = (JPanel) getParent();
        if (jp != null) {
            jp.firePropertyChange(what + " " + getName(), true, false);
        }
    }

    /**
     * Undo entry for one value change of the enclosing slider, holding the values before and
     * after.
     */
    public class UndoableSliderChange extends javax.swing.undo.AbstractUndoableEdit {

        double oldVal, newVal;
        SuperSlider comp;

        public UndoableSliderChange(SuperSlider c, double oldval, double newval) {
            comp = c;
            oldVal = oldval;
            newVal = newval;
        }

        public boolean canRedo() {
            // Always true, so redo stays offered regardless of AbstractUndoableEdit's own
            // done/undone tracking.
            return true;
        }

        public void redo() {
            // merke is written before setValue, so setValue sees no difference and does not record
            // the redo as a new edit.
            merke = newVal;
            comp.setValue(newVal);
        }

        public void undo() {
            // merke is written first for the same reason as in redo, so the undo adds no edit of
            // its own.
            merke = oldVal;
            comp.setValue(oldVal);
        }
    }
}

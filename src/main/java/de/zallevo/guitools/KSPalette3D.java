/*
 * Builds a dialog palette with three rows, each holding a label, a designation text field and an
 * "auto" checkbox, plus a row with an axis-visibility checkbox, and keeps these in step with a
 * bound Koordinatensystem3D. setKS must be called before user input arrives. It stores the system
 * and fills the fields through updatePalette, whose auftragungGeaendert also stores each field's
 * text as the component name. That name serves as the last committed value: the key, action and
 * focus-loss handlers compare it with the current text and, when they differ, push all three
 * designations to ks through setAuftragungsStrings and renew the names. The checkbox listeners
 * forward a new state to ks only when it differs from the matching ks flag.
 */
package de.zallevo.guitools;

import de.zallevo.base.Koordinatensystem3D;
import de.zallevo.base.Projekt;
import de.zallevo.base.Statics;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * This class represents the palette which can be used to define and edit the properties of a
 * three-dimensional coordinate system.
 */
public class KSPalette3D extends KSPalette {

  private static final long serialVersionUID = 1L;

  /** The Koordinatensystem3D the palette is editing. */
  public Koordinatensystem3D ks;

  /** The Project to which the palette is attached. */
  private final Projekt projekt;

  /** Set of resources with texts in diverse languages. */
  private final ResourceBundle rbundle = ResourceBundle.getBundle(
      "de/zallevo/guitools/resources/KSPalette", Statics.locale); //$NON-NLS-1$

  /** Checkbox that indicates whether the right axis is defined automatically. */
  public JCheckBox achse1AnpCB;

  /** Text field containing the designation of the right axis. */
  private JTextField achse1Field;

  /** Label for the right axis. */
  private JLabel achse1Label;

  /** Checkbox that indicates whether the up axis is defined automatically. */
  public JCheckBox achse2AnpCB;

  /** Text field containing the designation of the up axis. */
  private JTextField achse2Field;

  /** Label for the up axis. */
  private JLabel achse2Label;

  /** Checkbox that indicates whether the planar axis is defined automatically. */
  public JCheckBox achse3AnpCB;

  /** Text field containing the designation of the planar axis. */
  private JTextField achse3Field;

  /** Label for the planar axis. */
  private JLabel achse3Label;

  /** Checkbox for determining if the axis is to be shown. */
  public JCheckBox achseSichtbCB;

  /**
   * Constructs a new instance of a KSPalette3D and associates it with a given Project.
   *
   * @param prj the Project that holds the coordinate system the palette is tied to
   */
  public KSPalette3D(final Projekt prj) {
    // The project supplies the viewer used for undo edits, focus tracking and diagram redraws, and
    // it receives the changed flag on every edit.
    projekt = prj;
    initComponents();
    // Colours the content pane, which lies over the light grey window background set in
    // initComponents.
    getContentPane().setBackground(Statics.sidebarBackColor);
  }

  /**
   * Initializes elements of the palette.
   */
  // <editor-fold defaultstate="collapsed" desc="generated code">
  private void initComponents() {

    achse1Label = new JLabel();
    achse1Field = new JTextField();
    achse1AnpCB = new JCheckBox();
    achse2Label = new JLabel();
    achse2Field = new JTextField();
    achse2AnpCB = new JCheckBox();
    achse3Label = new JLabel();
    achse3Field = new JTextField();
    achse3AnpCB = new JCheckBox();
    achseSichtbCB = new JCheckBox();

    // The window's close button does nothing by default, and no window listener is added here.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Koordinatensystem einstellen"); //$NON-NLS-1$
    setBackground(new Color(233, 233, 233));
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    setResizable(false);
    // Rows 0 to 2 each hold a label, a field and an auto checkbox in columns 0 to 2; row 3 holds
    // the visibility checkbox.
    getContentPane().setLayout(new GridBagLayout());

    achse1Label.setBackground(new Color(233, 233, 233));
    achse1Label.setText(rbundle.getString("Achse_1")); //$NON-NLS-1$
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(8, 10, 0, 0);
    getContentPane().add(achse1Label, gridBagConstraints);

    achse1Field.setBackground(Statics.fieldBackColor);
    achse1Field.setFont(new Font("Serif", Font.ITALIC, 15)); //$NON-NLS-1$
    // This initial designation is overwritten by auftragungGeaendert once setKS binds a coordinate
    // system.
    achse1Field.setText("t"); //$NON-NLS-1$
    achse1Field.setToolTipText(rbundle.getString("Field_TIP")); //$NON-NLS-1$
    // Right-clicking the field offers the shared Greek letter popup menu.
    achse1Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    achse1Field.setOpaque(true);
    // Gaining focus records the field as the viewer's focus owner; losing focus commits the
    // designations only if some field differs from its stored name.
    achse1Field.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(final FocusEvent evt) {
        fieldFocusGained(evt);
      }

      @Override
      public void focusLost(final FocusEvent evt) {
        auftrFieldFLost(evt);
      }
    });
    // Pressing Enter fires an ActionEvent, which commits all three designations without comparing
    // them, unless no coordinate system is bound.
    achse1Field.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent evt) {
        auftrFieldsAction(evt);
      }
    });
    // Both keyTyped and keyReleased go to the same handler. Its text-versus-name check keeps one
    // keystroke from recording two undo edits. Only keyReleased carries a key code, so Shift+Enter
    // is detected there.
    achse1Field.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(final KeyEvent evt) {
        textFieldKeyTyped(evt);
      }

      @Override
      public void keyReleased(final KeyEvent evt) {
        textFieldKeyTyped(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // A weight of 1.0 gives column 1 all extra width, so the text fields stretch while labels and
    // checkboxes keep their preferred sizes; GridBagLayout uses the largest weight in a column, so
    // the other two rows stretch too.
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 7, 0, 0);
    getContentPane().add(achse1Field, gridBagConstraints);

    achse1AnpCB.setBackground(new Color(233, 233, 233));
    // setSelected runs before the change listener is added, so building the dialog calls no
    // handler while ks is still null.
    achse1AnpCB.setSelected(true);
    achse1AnpCB.setText(rbundle.getString("auto")); //$NON-NLS-1$
    achse1AnpCB.setToolTipText(rbundle.getString("auto_TIP")); //$NON-NLS-1$
    achse1AnpCB.setMargin(new Insets(0, 0, 0, 0));
    // JCheckBox change events also fire on rollover and press; the handler filters these out by
    // comparing with ks.rechtsAnp.
    achse1AnpCB.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent evt) {
        achse1AnpCBStateChanged(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(6, 0, 0, 0);
    getContentPane().add(achse1AnpCB, gridBagConstraints);

    achse2Label.setBackground(new Color(233, 233, 233));
    achse2Label.setText(rbundle.getString("Achse_2")); //$NON-NLS-1$
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(8, 10, 0, 0);
    getContentPane().add(achse2Label, gridBagConstraints);

    achse2Field.setBackground(Statics.fieldBackColor);
    achse2Field.setFont(new Font("Serif", Font.ITALIC, 15)); //$NON-NLS-1$
    achse2Field.setText("s"); //$NON-NLS-1$
    achse2Field.setToolTipText(rbundle.getString("Field_TIP")); //$NON-NLS-1$
    achse2Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    achse2Field.setOpaque(true);
    achse2Field.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(final FocusEvent evt) {
        fieldFocusGained(evt);
      }

      @Override
      public void focusLost(final FocusEvent evt) {
        auftrFieldFLost(evt);
      }
    });
    achse2Field.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent evt) {
        auftrFieldsAction(evt);
      }
    });
    achse2Field.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(final KeyEvent evt) {
        textFieldKeyTyped(evt);
      }

      @Override
      public void keyReleased(final KeyEvent evt) {
        textFieldKeyTyped(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 7, 0, 0);
    getContentPane().add(achse2Field, gridBagConstraints);

    achse2AnpCB.setBackground(new Color(233, 233, 233));
    achse2AnpCB.setSelected(true);
    achse2AnpCB.setText(rbundle.getString("auto")); //$NON-NLS-1$
    achse2AnpCB.setToolTipText(rbundle.getString("auto_TIP")); //$NON-NLS-1$
    achse2AnpCB.setMargin(new Insets(0, 0, 0, 0));
    achse2AnpCB.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent evt) {
        achse2AnpCBStateChanged(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(6, 0, 0, 0);
    getContentPane().add(achse2AnpCB, gridBagConstraints);

    achse3Label.setBackground(new Color(233, 233, 233));
    achse3Label.setText(rbundle.getString("Achse_3")); //$NON-NLS-1$
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(8, 10, 0, 0);
    getContentPane().add(achse3Label, gridBagConstraints);

    achse3Field.setBackground(Statics.fieldBackColor);
    achse3Field.setFont(new Font("Serif", Font.ITALIC, 15)); //$NON-NLS-1$
    achse3Field.setText("v"); //$NON-NLS-1$
    achse3Field.setToolTipText(rbundle.getString("Field_TIP")); //$NON-NLS-1$
    achse3Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    achse3Field.setOpaque(true);
    achse3Field.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(final FocusEvent evt) {
        fieldFocusGained(evt);
      }

      @Override
      public void focusLost(final FocusEvent evt) {
        auftrFieldFLost(evt);
      }
    });
    achse3Field.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent evt) {
        achse3FieldauftrFieldsAction(evt);
      }
    });
    achse3Field.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(final KeyEvent evt) {
        textFieldKeyTyped(evt);
      }

      @Override
      public void keyReleased(final KeyEvent evt) {
        textFieldKeyTyped(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 7, 0, 0);
    getContentPane().add(achse3Field, gridBagConstraints);

    achse3AnpCB.setBackground(new Color(233, 233, 233));
    achse3AnpCB.setSelected(true);
    achse3AnpCB.setText(rbundle.getString("auto")); //$NON-NLS-1$
    achse3AnpCB.setToolTipText(rbundle.getString("auto_TIP")); //$NON-NLS-1$
    achse3AnpCB.setMargin(new Insets(0, 0, 0, 0));
    achse3AnpCB.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent evt) {
        achse3AnpCBStateChanged(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.ipadx = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(6, 0, 0, 0);
    getContentPane().add(achse3AnpCB, gridBagConstraints);

    achseSichtbCB.setBackground(new Color(233, 233, 233));
    achseSichtbCB.setSelected(true);
    achseSichtbCB.setText(rbundle.getString("achseSichtbCB_text")); //$NON-NLS-1$
    achseSichtbCB.setToolTipText(rbundle.getString("achseSichtbCB_TIP")); //$NON-NLS-1$
    achseSichtbCB.setMargin(new Insets(0, 0, 0, 0));
    achseSichtbCB.setVerticalAlignment(SwingConstants.TOP);
    achseSichtbCB.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent evt) {
        achseSichtbCBChanged(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    // A gridwidth of 5 spans all the columns used above, so the long checkbox text does not force
    // its width onto column 0.
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.ipady = 8;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(8, 10, 0, 15);
    getContentPane().add(achseSichtbCB, gridBagConstraints);

    // pack sizes the window to the components' preferred sizes, and setResizable(false) above
    // keeps that size.
    pack();
  }
  // </editor-fold>

  /**
   * Updates the coordinate system that is tied to the palette when keys are typed or released.
   * Shift+Enter only redraws the diagram. Otherwise the greek letter input hook is applied and,
   * if the text changed, an undoable edit is recorded and the axis designations are updated.
   *
   * @param evt a KeyEvent
   */
  private void textFieldKeyTyped(final KeyEvent evt) {
    // Shortcut Shift+Enter
    if (evt.getKeyCode() == KeyEvent.VK_ENTER && (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
      // Redraws without committing; the return skips the undo edit and the changed flag.
      projekt.getViewer().getDiagramm().updateDiagramPlus();
      return;
    }

    // Input request for one of the greek symbols (based on the pressed key)
    final JTextComponent tf = (JTextComponent) evt.getSource();
    // Runs before the comparison below, so any change the hook makes to the text is part of what
    // gets committed.
    GreekLetterPanel.tfInputHook(tf);

    // When KS s. has changed add undo/redo-edit, update coordinate system, diagramm and name.
    if (!tf.getName().equals(tf.getText())) {
      // The stored name serves as the old value for the edit, so it must already be set, as setKS
      // does through auftragungGeaendert.
      projekt.getViewer().addEdit(
          new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));

      // All three fields are sent, not just the edited one, because setAuftragungsStrings takes
      // the full set.
      ks.setAuftragungsStrings(achse1Field.getText(), achse2Field.getText(),
          achse3Field.getText());

      // Renewing the name marks the text as committed, so the keyReleased that follows a keyTyped
      // finds no difference and adds no second edit.
      tf.setName(tf.getText());
      projekt.getViewer().getDiagramm().updateDiagramPlus();
    }
    // Reached for every key event except Shift+Enter, even when the text did not change.
    projekt.setChanged(true);
  }

  /**
   * On focusGained set caret position to end if focused object is a JTextField for consistent text
   * field behaviour
   *
   * @param evt a focus event
   */
  private void fieldFocusGained(final FocusEvent evt) {
    projekt.getViewer().focusOwner = evt.getComponent();

    // Setze die Caret ans Textfeld-Ende, falls das Objekt auf das der Fokus gesetzt wird ein
    // JTextField ist und der Cursor am Ende stand
    if (evt.getComponent() instanceof JTextField && ((JTextField) evt.getComponent())
        .getCaretPosition() == ((JTextField) evt.getComponent()).getText().length()) {
      ((JTextField) evt.getComponent()).setCaretPosition(
          ((JTextField) evt.getComponent()).getText().length());
    }
  }

  /**
   * Freshly read in and set the KS auftragungsStrings. (Key pressed when auftragungsfield has
   * focus)
   */
  private void auftrFieldsAction(final ActionEvent evt) {
    // setKSAuftragung returns early when no coordinate system is bound.
    setKSAuftragung();
  }

  /**
   * Freshly read in and set the KS auftragungsStrings. (Focus change while
   * sb. edited the auftragungsfelds strings)
   */
  private void auftrFieldFLost(final FocusEvent evt) {
    // Only text differing from the stored name triggers a commit. After typing, the key handler
    // has usually renamed the field already, so this path commits text that changed without a key
    // event reaching textFieldKeyTyped.
    if (!achse1Field.getName().equals(achse1Field.getText()) ||
        !achse2Field.getName().equals(achse2Field.getText()) ||
        !achse3Field.getName().equals(achse3Field.getText())) {
      setKSAuftragung();
    }
  }

  /**
   * Update axis visibility when check box state changes.
   */
  private void achseSichtbCBChanged(final ChangeEvent evt) {
    // The comparison with ks.achseSichtbar skips rollover and press events, and the events fired
    // when setAchseSichtbCB mirrors ks into the checkbox, so ks is written only on a real
    // difference.
    if (ks.achseSichtbar != achseSichtbCB.isSelected()) {
      ks.setSelectedAchseSichtbar(achseSichtbCB.isSelected());
    }
  }

  /**
   * Checkbox for right axis orientation changed.
   */
  private void achse1AnpCBStateChanged(final ChangeEvent evt) {
    // Uses the same filter as the visibility checkbox, here against ks.rechtsAnp.
    if (ks.rechtsAnp != achse1AnpCB.isSelected()) {
      ks.setSelectedRechtsAnp(achse1AnpCB.isSelected());
    }
  }

  /**
   * Checkbox for up axis orientation changed.
   */
  private void achse2AnpCBStateChanged(final ChangeEvent evt) {
    // Uses the same filter, here against ks.hochAnp.
    if (ks.hochAnp != achse2AnpCB.isSelected()) {
      ks.setSelectedHochAnp(achse2AnpCB.isSelected());
    }
  }

  /**
   * Action on the third axis field; currently has no effect.
   */
  private void achse3FieldauftrFieldsAction(final ActionEvent evt) {
  }

  /**
   * Checkbox for planar axis orientation changed; currently has no effect.
   */
  private void achse3AnpCBStateChanged(final ChangeEvent evt) {
  }

  /**
   * Sets the content of the text fields that represent the coordinate systems axis designations.
   * This is used to refresh the palettes content in case of change after the palette was
   * initialized.
   *
   * @param rechts the right-hand axis designation
   * @param hoch the up-hand axis designation
   * @param hoch3 the planar axis designation
   */
  public void auftragungGeaendert(final String rechts, final String hoch, final String hoch3) {
    // setText fires no key events, so filling the fields here triggers no commit and no undo edit.
    achse1Field.setText(rechts);
    achse2Field.setText(hoch);
    achse3Field.setText(hoch3);

    // Storing the new text as the name marks it as committed; a later key or focus event commits
    // only if the user changes it.
    achse1Field.setName(achse1Field.getText());
    achse2Field.setName(achse2Field.getText());
    achse3Field.setName(achse3Field.getText());
  }

  /**
   * Sets the status of checkboxes that indicate whether the axis properties are to be defined
   * automatically. This is used to refresh the palettes content in case that the axes
   * self-defenition values have been changed after the palette was initialized.
   *
   * @param anpRechts whether or not the right axis direction should be selected
   * @param anpHoch whether or not the up axis direction should be selected
   * @param anpHoch3 whether or not the planar axis direction should be selected
   */
  public void setAnpCB(final boolean anpRechts, final boolean anpHoch, final boolean anpHoch3) {
    // A real state change fires the checkbox's change listener, which reads ks, so this expects
    // setKS to have run.
    achse1AnpCB.setSelected(anpRechts);
    achse2AnpCB.setSelected(anpHoch);
    achse3AnpCB.setSelected(anpHoch3);
  }

  /**
   * Sets the status of a checkbox that indicates whether or not an objects axis is to be visible.
   * This is used to refresh the palettes content in case of change after initialization.
   *
   * @param visible true if the coordinate system is visible
   */
  @Override
  public void setAchseSichtbCB(final boolean visible) {
    // A state change fires achseSichtbCBChanged, whose comparison with ks.achseSichtbar keeps this
    // from writing back the value just read from ks.
    achseSichtbCB.setSelected(visible);
  }

  /**
   * Binds the palette with the coordinate system that is to be edited.
   *
   * @param ks the 3D coordinate system, determined by the object that is to be edited
   */
  public void setKS(final Koordinatensystem3D ks) {
    // The ks field is public, but setKS is the path that also refreshes the fields and their
    // stored names.
    this.ks = ks;
    updatePalette();
  }

  /**
   * Adapts the axis information to the current settings of the 3D coordinate system bound to the
   * palette.
   */
  public void updatePalette() {
    // Also resets each field's stored name, so any uncommitted text in the fields is replaced by
    // the values from ks.
    auftragungGeaendert(ks.varXStr, ks.varYStr, ks.varZStr);
    setAchseSichtbCB(ks.achseSichtbar);
  }

  /**
   * Updates the axis and coordinate system markings in accordance with settings made in the
   * specified text fields.
   */
  @Override
  public void setKSAuftragung() {
    if (ks == null) { // Coordinate system not bound
      return;
    }

    // The names are renewed before the push, so every later comparison treats the sent text as
    // committed.
    achse1Field.setName(achse1Field.getText());
    achse2Field.setName(achse2Field.getText());
    achse3Field.setName(achse3Field.getText());

    ks.setAuftragungsStrings(achse1Field.getText(), achse2Field.getText(), achse3Field.getText());
  }

  /**
   * Returns the text field representing the first axis.
   *
   * @return the text field containing the first axis designation
   */
  public JComponent getAchse1Field() {
    // The field is returned as a JComponent, so callers get component-level access only.
    return achse1Field;
  }

  /**
   * Returns the text field representing the second axis.
   *
   * @return the text field containing the second axis designation
   */
  public JComponent getAchse2Field() {
    return achse2Field;
  }

  /**
   * Returns the text field representing the third axis.
   *
   * @return the text field containing the third axis designation
   */
  public JComponent getAchse3Field() {
    return achse3Field;
  }
}

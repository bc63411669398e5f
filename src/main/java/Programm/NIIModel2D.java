/*
 * Provides the sidebar panel and the calculation steps for a two-dimensional motion model in which
 * the user enters the accelerations ax and ay as formulas, together with definitions, slider
 * constants, start values and time settings. werteAuslesen turns all these texts into parser nodes
 * and numbers. initBerechnung and initWertetabelle build the first table row and the phase vector,
 * and berechneStep then advances one time step per call through the RungeKutta object, while dgl
 * fills the derivatives x', y', vx', vy' from a given state. Each recorded row holds t, x, y, vx,
 * vy, ax, ay; generierePlotArray, getDataString, readData and writeData read that table and the
 * fields. The key handlers reread the model on every real change, record undo edits and start a
 * calculation on Shift+Enter.
 */
package Programm;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.ParseException;
import com.brarovel.jep.parser.TokenMgrError;

import de.zallevo.base.Koordinatensystem;
import de.zallevo.base.Model;
import de.zallevo.base.Projekt;
import de.zallevo.base.Statics;
import de.zallevo.base.ZusatzDef;
import de.zallevo.base.ZusatzDefs;
import de.zallevo.calculation.RungeKutta;
import de.zallevo.guitools.GreekLetterPanel;
import de.zallevo.guitools.SuperSlider;
import de.zallevo.guitools.UndoableTextFieldEdit;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

/** Implementiert das zweidimensionale Newton-II-Modell */
public class NIIModel2D extends Model {

  /** Berechnungs Nodes **/
  private Node /** Identifier fuer dx/dt */ dx_dt,
  /**   dvx/dt     */ dvx_dt,
  /**   ax           */ ax_node,
  /** Identifier fuer dy/dt */ dy_dt,
  /**   dvy/dt     */ dvy_dt,
  /**   ay           */ ay_node;
  /**
   * Start values of x, y, vx and vy. werteAuslesen fills them by evaluating the four start-value
   * fields, startwerteSetzen takes them from a table row, and initWertetabelle copies them into
   * row 0 of the table.
   */
  private double x_start = 0,
          y_start = 0,
          vx_start = 0,
          vy_start = 0;
  /**
   * Bundle for the panel's labels, tooltips and messages; getDataString instead looks its texts up
   * in Statics.base_Bundle.
   */
  private final ResourceBundle rbundle = Statics.prg_Bundle;

  /** Der RungeKutta-Algorithmus wird nur einmal instanziert */
  private final RungeKutta rk = new RungeKutta();


  /**
   * Borders the ax/ay fields and the definitions scroll pane had right after layout. setEditierbar
   * puts them back when editing is switched on again, after it had replaced them with empty or
   * background-coloured borders.
   */
  private final Border saveSPaneBorder, saveTFBorder;

  /**
   * The order here matters: zdefs must exist before anything calls setZusatzDefsButton, and the
   * components must exist before their borders can be saved. The label texts set below replace the
   * plain texts from initComponents with forms using a subscript zero and a Greek Delta.
   */
  public NIIModel2D(Projekt prj) {
    super(prj);
    zdefs = new ZusatzDefs(this);
    initComponents();
    saveSPaneBorder = defSPane.getBorder();
    saveTFBorder = axField.getBorder();
    
    t0Lab.setText("t\u2080=");

    x0Label.setText("x(t\u2080)=");
    y0Label.setText("y(t\u2080)=");
    vx0Label.setText("vx(t\u2080)=");
    vy0Label.setText("vy(t\u2080)=");
    deltatLab.setText("\u0394t=");

    // The extra options (keep only every n-th value, skip the first values) start hidden;
    // advOptionButtonActionPerformed shows or hides them.
    zOptions.setVisible(false);
    // Sizes derived from the dimension. With dimension 2 there are 4 state variables (x, y, vx,
    // vy), the phase vector has 5 entries (the state plus the time at index 4), and a table row
    // has 7 columns (t, x, y, vx, vy, ax, ay).
    dimension = 2;
    DGLNVAR = 2 * dimension;
    PHASENVAR = DGLNVAR + 1;
    WERTENVAR = PHASENVAR + dimension;
  }

  @Override
  public void setZusatzDefsButton() {
    // The label and button text depend on two facts: whether any additional definitions exist, and
    // whether the model is editable. With no definitions, an editable model offers adding and a
    // read-only one disables the button and shows ---. With definitions, a check mark is appended
    // to the label, and the button stays enabled in both cases, offering editing or, when
    // read-only, viewing.
    if (zdefs.defListe.isEmpty()) {
      zusatzDefsLabel.setText(rbundle.getString("Zus\u00e4tzliche_Definitionen"));
      if (editierbar) {
        zusatzDefsButton.setText(rbundle.getString("hinzuf\u00fcgen..."));
        zusatzDefsButton.setEnabled(true);
      } else {
        zusatzDefsButton.setText("---");
        zusatzDefsButton.setEnabled(false);
      }
    } else {
      zusatzDefsLabel.setText(rbundle.getString("Zus\u00e4tzliche_Definitionen") + "  \u2714");
      if (editierbar) {
        zusatzDefsButton.setText(rbundle.getString("bearbeiten..."));
        zusatzDefsButton.setEnabled(true);
      } else {
        zusatzDefsButton.setText(rbundle.getString("anzeigen..."));
        zusatzDefsButton.setEnabled(true);
      }
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    // Builds the whole sidebar, stacked in rows 0 to 5 of this panel's GridBagLayout: the equation
    // panel (ax, ay, definitions), the additional-definitions row, the slider panel, the start
    // values, the time settings with the stop condition, and the hidden extra-options panel.
    java.awt.GridBagConstraints gridBagConstraints;

    DGLPanel = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    modNameLabel = new javax.swing.JLabel();
    modLabel = new javax.swing.JLabel();
    axLabel = new javax.swing.JLabel();
    axField = new javax.swing.JTextField();
    ayLabel = new javax.swing.JLabel();
    ayField = new javax.swing.JTextField();
    jLabel15 = new javax.swing.JLabel();
    defSPane = new javax.swing.JScrollPane();
    defField = new javax.swing.JTextArea();
    zDefsPanel = new javax.swing.JPanel();
    zusatzDefsLabel = new javax.swing.JLabel();
    zusatzDefsButton = new javax.swing.JButton();
    paramPanel = new javax.swing.JPanel();
    addKonstButton = new javax.swing.JButton();
    wertePanel = new javax.swing.JPanel();
    x0Label = new javax.swing.JLabel();
    x0Field = new javax.swing.JTextField();
    y0Label = new javax.swing.JLabel();
    y0Field = new javax.swing.JTextField();
    vx0Label = new javax.swing.JLabel();
    vx0Field = new javax.swing.JTextField();
    vy0Label = new javax.swing.JLabel();
    vy0Field = new javax.swing.JTextField();
    bWertePanel = new javax.swing.JPanel();
    t0Lab = new javax.swing.JLabel();
    t0Field = new javax.swing.JTextField();
    deltatLab = new javax.swing.JLabel();
    deltatField = new javax.swing.JTextField();
    dtLab = new javax.swing.JLabel();
    dtField = new javax.swing.JTextField();
    nLab = new javax.swing.JLabel();
    nField = new javax.swing.JTextField();
    dtnLab = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    jLabel6 = new javax.swing.JLabel();
    abbrBedField = new javax.swing.JTextField();
    advOptionButton = new javax.swing.JToggleButton();
    zOptions = new javax.swing.JPanel();
    auswahlCB = new javax.swing.JCheckBox();
    auswahlField = new javax.swing.JTextField();
    jLabel16 = new javax.swing.JLabel();
    ersteCB = new javax.swing.JCheckBox();
    ersteField = new javax.swing.JTextField();
    jLabel17 = new javax.swing.JLabel();

    setBackground(Statics.sidebarBackColor);
    setMinimumSize(new java.awt.Dimension(279, 418));
    setName("DGLEinst"); // NOI18N
    setLayout(new java.awt.GridBagLayout());

    DGLPanel.setBackground(new java.awt.Color(222, 222, 222));
    DGLPanel.setOpaque(false);
    DGLPanel.setLayout(new java.awt.GridBagLayout());

    jPanel2.setOpaque(false);
    jPanel2.setLayout(new java.awt.GridBagLayout());

    modNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    modNameLabel.setText(rbundle.getString("Newton-II_Modell:"));
    modNameLabel.setToolTipText(rbundle.getString("DGLLabel_TIP"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(1, 3, 1, 6);
    jPanel2.add(modNameLabel, gridBagConstraints);

    // Font style 2 is Font.ITALIC, used for the formula fields and their labels.
    modLabel.setFont(new java.awt.Font("Serif", 2, 15));
    modLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    // Shows the fixed system solved here: positions change with the velocities, and velocities
    // change with the user-defined accelerations. This matches the dx_dt, dy_dt, dvx_dt and dvy_dt
    // nodes built in werteAuslesen.
    modLabel.setText("x'=vx; y'=vy; vx'=ax; vy'=ay");
    modLabel.setToolTipText(rbundle.getString("DGLLabel_TIP"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
    jPanel2.add(modLabel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
    DGLPanel.add(jPanel2, gridBagConstraints);

    axLabel.setFont(new java.awt.Font("Serif", 2, 15));
    axLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    axLabel.setText("ax=");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(6, 5, 0, 2);
    DGLPanel.add(axLabel, gridBagConstraints);

    axField.setBackground(Statics.fieldBackColor);
    axField.setFont(new java.awt.Font("Serif", 2, 15));
    // Initial formula only; neu sets the same text and also stores it as the field's name, so the
    // first keystroke is compared against it.
    axField.setText("Fx/m");
    axField.setToolTipText(rbundle.getString("axField_TIP"));
    axField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    axField.setOpaque(true);
    // Every key release reparses the model through TextFieldKey. The same listener is attached to
    // ay, the four start-value fields, t₀, Δt, dt, n and the stop condition.
    axField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 0.2;
    gridBagConstraints.insets = new java.awt.Insets(3, 1, 0, 0);
    DGLPanel.add(axField, gridBagConstraints);

    ayLabel.setFont(new java.awt.Font("Serif", 2, 15));
    ayLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    ayLabel.setText("ay=");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(6, 7, 0, 0);
    DGLPanel.add(ayLabel, gridBagConstraints);

    ayField.setBackground(Statics.fieldBackColor);
    ayField.setFont(new java.awt.Font("Serif", 2, 15));
    ayField.setText("Fy/m");
    ayField.setToolTipText(rbundle.getString("ayField_TIP"));
    ayField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    ayField.setOpaque(true);
    ayField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 0.3;
    gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 2);
    DGLPanel.add(ayField, gridBagConstraints);

    jLabel15.setText(rbundle.getString("Definitionen:"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 3, 0, 0);
    DGLPanel.add(jLabel15, gridBagConstraints);

    defSPane.setBackground(new java.awt.Color(249, 249, 249));
    defSPane.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    // Both scroll bars are disabled, so the definitions area never scrolls. Instead, the key
    // handlers set its row count from its line count and revalidate the viewer.
    defSPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    defSPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

    defField.setBackground(Statics.fieldBackColor);
    defField.setColumns(20);
    defField.setFont(new java.awt.Font("Serif", 2, 15));
    defField.setLineWrap(true);
    defField.setRows(3);
    defField.setTabSize(4);
    // Initial text only; neu replaces it with the force definitions Fx=0; Fy=0;.
    defField.setText("s=1");
    defField.setToolTipText(rbundle.getString("defField_TIP"));
    defField.setWrapStyleWord(true);
    defField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    // The definitions area uses its own handler, defFieldtextFieldKeyHandle, which follows the
    // same steps as TextFieldKey.
    defField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        defFieldtextFieldKeyHandle(evt);
      }
    });
    defSPane.setViewportView(defField);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(1, 3, 0, 2);
    DGLPanel.add(defSPane, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
    add(DGLPanel, gridBagConstraints);

    zDefsPanel.setOpaque(false);
    zDefsPanel.setLayout(new java.awt.GridBagLayout());

    zusatzDefsLabel.setText(rbundle.getString("Zus\u00e4tzliche_Definitionen"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 3, 0, 0);
    zDefsPanel.add(zusatzDefsLabel, gridBagConstraints);

    zusatzDefsButton.setBackground(new java.awt.Color(251, 250, 250));
    zusatzDefsButton.setFont(zusatzDefsButton.getFont().deriveFont(zusatzDefsButton.getFont().getSize() - 2f));
    zusatzDefsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lightgrey.png"))); // NOI18N
    zusatzDefsButton.setText(rbundle.getString("hinzuf\u00fcgen..."));
    zusatzDefsButton.setToolTipText(rbundle.getString("Zus\u00e4tzliche_Definitionen_bearbeiten."));
    zusatzDefsButton.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
    zusatzDefsButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lightgrey.png"))); // NOI18N
    zusatzDefsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    zusatzDefsButton.setMargin(new java.awt.Insets(1, 14, 1, 14));
    zusatzDefsButton.setMaximumSize(new java.awt.Dimension(250, 13));
    zusatzDefsButton.setMinimumSize(new java.awt.Dimension(110, 16));
    zusatzDefsButton.setOpaque(true);
    zusatzDefsButton.setPreferredSize(new java.awt.Dimension(110, 16));
    zusatzDefsButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/midgrey.png"))); // NOI18N
    zusatzDefsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the additional-definitions list through zdefs.zeige; setZusatzDefsButton decides
        // whether the button is enabled at all.
        zusatzDefsButtonActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(2, 0, 4, 3);
    zDefsPanel.add(zusatzDefsButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    add(zDefsPanel, gridBagConstraints);

    paramPanel.setBackground(new java.awt.Color(222, 222, 222));
    paramPanel.setMaximumSize(new java.awt.Dimension(255, 16));
    paramPanel.setMinimumSize(new java.awt.Dimension(255, 16));
    paramPanel.setName("dummy");
    paramPanel.setOpaque(false);
    // Property changes on paramPanel are dispatched by paramPanelPropChanged according to the
    // prefix of the property name: NameChanged, ValueChanged or Deleted.
    paramPanel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        paramPanelPropChanged(evt);
      }
    });
    paramPanel.setLayout(new java.awt.GridBagLayout());

    // The plus button adds a slider constant. updateParamPanel later places it either alone in
    // this panel or inside the last slider.
    addKonstButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/plus.gif"))); // NOI18N
    addKonstButton.setToolTipText(rbundle.getString("addKonstButton_TIP"));
    addKonstButton.setBorderPainted(false);
    addKonstButton.setContentAreaFilled(false);
    addKonstButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/plus_dis.gif"))); // NOI18N
    addKonstButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    addKonstButton.setMaximumSize(new java.awt.Dimension(16, 16));
    addKonstButton.setMinimumSize(new java.awt.Dimension(12, 12));
    addKonstButton.setPreferredSize(new java.awt.Dimension(12, 12));
    addKonstButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addKonstButtonActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
    paramPanel.add(addKonstButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    add(paramPanel, gridBagConstraints);

    wertePanel.setBackground(Statics.sidebarBackColor);
    wertePanel.setOpaque(false);
    wertePanel.setPreferredSize(new java.awt.Dimension(200, 55));
    wertePanel.setLayout(new java.awt.GridBagLayout());

    // The texts set here for the four start-value labels are replaced in the constructor by forms
    // with a subscript zero.
    x0Label.setFont(new java.awt.Font("Times", 2, 16));
    x0Label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    x0Label.setText("x(t0)=");
    x0Label.setPreferredSize(new java.awt.Dimension(50, 16));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
    wertePanel.add(x0Label, gridBagConstraints);

    x0Field.setBackground(Statics.fieldBackColor);
    x0Field.setFont(new java.awt.Font("Serif", 2, 15));
    x0Field.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    x0Field.setToolTipText(rbundle.getString("x0Field_TIP"));
    x0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    x0Field.setOpaque(true);
    x0Field.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 0);
    wertePanel.add(x0Field, gridBagConstraints);

    y0Label.setFont(new java.awt.Font("Times", 2, 16));
    y0Label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    y0Label.setText("x(t0)=");
    y0Label.setPreferredSize(new java.awt.Dimension(50, 16));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(6, 0, 0, 0);
    wertePanel.add(y0Label, gridBagConstraints);

    y0Field.setBackground(Statics.fieldBackColor);
    y0Field.setFont(new java.awt.Font("Serif", 2, 15));
    y0Field.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    y0Field.setToolTipText(rbundle.getString("y0Field_TIP"));
    y0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    y0Field.setOpaque(true);
    y0Field.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(3, 2, 0, 3);
    wertePanel.add(y0Field, gridBagConstraints);

    vx0Label.setFont(new java.awt.Font("Serif", 2, 15));
    vx0Label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    vx0Label.setText("vx(t0)=");
    vx0Label.setPreferredSize(new java.awt.Dimension(50, 16));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
    wertePanel.add(vx0Label, gridBagConstraints);

    vx0Field.setBackground(Statics.fieldBackColor);
    vx0Field.setFont(new java.awt.Font("Serif", 2, 15));
    vx0Field.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    vx0Field.setToolTipText(rbundle.getString("vx0Field_TIP"));
    vx0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    vx0Field.setOpaque(true);
    vx0Field.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 0);
    wertePanel.add(vx0Field, gridBagConstraints);

    vy0Label.setFont(new java.awt.Font("Serif", 2, 15));
    vy0Label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    vy0Label.setText("vx(t0)=");
    vy0Label.setPreferredSize(new java.awt.Dimension(50, 16));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
    wertePanel.add(vy0Label, gridBagConstraints);

    vy0Field.setBackground(Statics.fieldBackColor);
    vy0Field.setFont(new java.awt.Font("Serif", 2, 15));
    vy0Field.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    vy0Field.setToolTipText(rbundle.getString("vy0Field_TIP"));
    vy0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    vy0Field.setOpaque(true);
    vy0Field.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    // A gridheight of -1 equals GridBagConstraints.RELATIVE.
    gridBagConstraints.gridheight = -1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 3);
    wertePanel.add(vy0Field, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    add(wertePanel, gridBagConstraints);

    bWertePanel.setBackground(new java.awt.Color(222, 222, 222));
    bWertePanel.setOpaque(false);
    bWertePanel.setLayout(new java.awt.GridBagLayout());

    t0Lab.setFont(new java.awt.Font("Serif", 2, 15));
    t0Lab.setForeground(new java.awt.Color(13, 13, 13));
    t0Lab.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    t0Lab.setText("t0=");
    t0Lab.setMinimumSize(new java.awt.Dimension(35, 16));
    t0Lab.setPreferredSize(new java.awt.Dimension(50, 16));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 0);
    bWertePanel.add(t0Lab, gridBagConstraints);

    t0Field.setBackground(Statics.fieldBackColor);
    t0Field.setColumns(5);
    t0Field.setFont(new java.awt.Font("Serif", 2, 15));
    t0Field.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    t0Field.setToolTipText(rbundle.getString("t0Field_TIP"));
    t0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    t0Field.setOpaque(true);
    t0Field.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        t0FieldfieldFocusGained(evt);
      }
    });
    t0Field.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(4, 2, 0, 0);
    bWertePanel.add(t0Field, gridBagConstraints);

    deltatLab.setFont(new java.awt.Font("Serif", 2, 15));
    deltatLab.setForeground(new java.awt.Color(13, 13, 13));
    deltatLab.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    deltatLab.setText("Dt=");
    deltatLab.setMinimumSize(new java.awt.Dimension(35, 16));
    deltatLab.setPreferredSize(new java.awt.Dimension(50, 16));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 0);
    bWertePanel.add(deltatLab, gridBagConstraints);

    deltatField.setBackground(Statics.fieldBackColor);
    deltatField.setColumns(5);
    deltatField.setFont(new java.awt.Font("Serif", 2, 15));
    deltatField.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    deltatField.setToolTipText(rbundle.getString("deltatField_TIP"));
    deltatField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    deltatField.setOpaque(true);
    deltatField.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        deltatFieldfieldFocusGained(evt);
      }
    });
    deltatField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(4, 2, 0, 0);
    bWertePanel.add(deltatField, gridBagConstraints);

    dtLab.setFont(new java.awt.Font("Serif", 2, 15));
    dtLab.setForeground(new java.awt.Color(13, 13, 13));
    dtLab.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    dtLab.setText("dt=");
    dtLab.setMinimumSize(new java.awt.Dimension(35, 16));
    dtLab.setPreferredSize(new java.awt.Dimension(28, 16));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 0);
    bWertePanel.add(dtLab, gridBagConstraints);

    dtField.setBackground(Statics.fieldBackColor);
    dtField.setColumns(5);
    dtField.setFont(new java.awt.Font("Serif", 2, 15));
    dtField.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    dtField.setToolTipText(rbundle.getString("dtField_TIP"));
    dtField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    dtField.setOpaque(true);
    dtField.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        dtFieldfieldFocusGained(evt);
      }
    });
    dtField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
    bWertePanel.add(dtField, gridBagConstraints);

    nLab.setFont(new java.awt.Font("Serif", 2, 15));
    nLab.setForeground(new java.awt.Color(13, 13, 13));
    nLab.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    nLab.setText("n=");
    nLab.setMinimumSize(new java.awt.Dimension(35, 16));
    nLab.setPreferredSize(new java.awt.Dimension(28, 16));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 0);
    bWertePanel.add(nLab, gridBagConstraints);

    nField.setBackground(Statics.fieldBackColor);
    nField.setColumns(5);
    nField.setFont(new java.awt.Font("Serif", 2, 15));
    nField.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    nField.setToolTipText(rbundle.getString("nField_TIP"));
    nField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    nField.setOpaque(true);
    nField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
    bWertePanel.add(nField, gridBagConstraints);

    // Font style 0 is Font.PLAIN.
    dtnLab.setFont(new java.awt.Font("Lucida Grande", 0, 24));
    dtnLab.setForeground(new java.awt.Color(51, 51, 51));
    dtnLab.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    dtnLab.setText("\u21b2");
    dtnLab.setToolTipText(rbundle.getString("dtnLab_TIP"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 4);
    bWertePanel.add(dtnLab, gridBagConstraints);

    jPanel1.setOpaque(false);
    jPanel1.setLayout(new java.awt.GridBagLayout());

    jLabel6.setForeground(new java.awt.Color(13, 13, 13));
    jLabel6.setText(rbundle.getString("Abbrechen,_wenn:"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 0);
    jPanel1.add(jLabel6, gridBagConstraints);

    abbrBedField.setBackground(Statics.fieldBackColor);
    abbrBedField.setFont(new java.awt.Font("Serif", 2, 15));
    abbrBedField.setToolTipText(rbundle.getString("abbBedField_TIP"));
    abbrBedField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    abbrBedField.setOpaque(true);
    // The stop condition is reparsed on every key release; werteAuslesen later turns an empty
    // field into the always-false condition 1<0.
    abbrBedField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        TextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 0.01;
    gridBagConstraints.insets = new java.awt.Insets(5, 4, 0, 3);
    jPanel1.add(abbrBedField, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 7;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
    bWertePanel.add(jPanel1, gridBagConstraints);

    advOptionButton.setBackground(new java.awt.Color(222, 222, 222));
    advOptionButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/dreieckrechts.gif"))); // NOI18N
    advOptionButton.setToolTipText(rbundle.getString("advOptionsButton_TIP"));
    advOptionButton.setBorderPainted(false);
    advOptionButton.setContentAreaFilled(false);
    advOptionButton.setMargin(new java.awt.Insets(4, 0, 8, 0));
    advOptionButton.setMaximumSize(new java.awt.Dimension(11, 11));
    advOptionButton.setMinimumSize(new java.awt.Dimension(11, 11));
    advOptionButton.setPreferredSize(new java.awt.Dimension(11, 11));
    // The toggle shows a different icon when selected, matching whether zOptions is visible.
    advOptionButton.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/dreieckrunter.gif"))); // NOI18N
    advOptionButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        advOptionButtonActionPerformed(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    bWertePanel.add(advOptionButton, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.weighty = 1.0;
    add(bWertePanel, gridBagConstraints);

    zOptions.setMinimumSize(new java.awt.Dimension(500, 57));
    zOptions.setOpaque(false);
    zOptions.setLayout(new java.awt.GridBagLayout());

    auswahlCB.setForeground(new java.awt.Color(13, 13, 13));
    auswahlCB.setText(rbundle.getString("nur_jeden"));
    auswahlCB.setToolTipText(rbundle.getString("auswahlCB_TIP"));
    auswahlCB.setContentAreaFilled(false);
    auswahlCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    // Clicking either checkbox recalculates at once. The separate change listener only enables or
    // disables the matching text field, so the field state also follows programmatic setSelected
    // calls such as those in readData and neu.
    auswahlCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        auswahlCBActionPerformed(evt);
      }
    });
    auswahlCB.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        auswahlCBStateChanged(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    zOptions.add(auswahlCB, gridBagConstraints);

    auswahlField.setBackground(Statics.fieldBackColor);
    auswahlField.setColumns(4);
    auswahlField.setFont(new java.awt.Font("Serif", 2, 15));
    // Default step for keeping only every n-th value; the field stays disabled until auswahlCB is
    // selected.
    auswahlField.setText("10");
    auswahlField.setToolTipText(rbundle.getString("auswahlField_TIP"));
    auswahlField.setEnabled(false);
    auswahlField.setOpaque(true);
    auswahlField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        auswahlFieldTextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 0.2;
    gridBagConstraints.insets = new java.awt.Insets(5, 1, 4, 0);
    zOptions.add(auswahlField, gridBagConstraints);

    jLabel16.setForeground(new java.awt.Color(13, 13, 13));
    jLabel16.setText(rbundle.getString("ten_Wert_verwenden"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 3);
    zOptions.add(jLabel16, gridBagConstraints);

    ersteCB.setForeground(new java.awt.Color(13, 13, 13));
    ersteCB.setText(rbundle.getString("die_ersten"));
    ersteCB.setToolTipText(rbundle.getString("ersteCB_TIP"));
    ersteCB.setContentAreaFilled(false);
    ersteCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    ersteCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ersteCBActionPerformed(evt);
      }
    });
    ersteCB.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        ersteCBStateChanged(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    zOptions.add(ersteCB, gridBagConstraints);

    ersteField.setBackground(Statics.fieldBackColor);
    ersteField.setColumns(4);
    ersteField.setFont(new java.awt.Font("Serif", 2, 15));
    // Default count of first values to skip; the field stays disabled until ersteCB is selected.
    ersteField.setText("100");
    ersteField.setToolTipText(rbundle.getString("ersteField_TIP"));
    ersteField.setEnabled(false);
    ersteField.setOpaque(true);
    ersteField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        ersteFieldTextFieldKey(evt);
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 1, 0, 0);
    zOptions.add(ersteField, gridBagConstraints);

    jLabel17.setForeground(new java.awt.Color(13, 13, 13));
    jLabel17.setText(rbundle.getString("Werte_auslassen"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 3);
    zOptions.add(jLabel17, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    // This large vertical weight makes the last row take nearly all extra height (1000 of 1001
    // parts against bWertePanel's 1.0), keeping the rows above packed at the top.
    gridBagConstraints.weighty = 1000.0;
    add(zOptions, gridBagConstraints);

  }//GEN-END:initComponents

  /**
   * Shared key-release handler for the formula and number fields. Shift+Enter starts one
   * calculation and skips everything else. Otherwise the field's name, which holds the last
   * committed text, is compared with the current text, so keys that change nothing return early.
   * For a real change the handler applies the input hook, resizes the definitions area, updates
   * the dt/n marker, rereads all values, records an undo edit from old to new text, and marks the
   * project as changed.
   */
  private void TextFieldKey(KeyEvent evt) {
    // Shift+Enter runs calcOnce with the values read by earlier keystrokes, and it returns before
    // any undo edit is recorded.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER && ((evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0)) {
      calcOnce();
      return;

    }
    JTextComponent tf = (JTextComponent) evt.getSource();

    // Example: typing x at the end of a field named Fx/m gives the text Fx/mx, which differs, so
    // the edit goes on. Releasing Shift alone leaves name and text equal, so the handler returns
    // here.
    if (tf.getName().equals(tf.getText())) {
      return;
    }
    GreekLetterPanel.tfInputHook(tf);
    // Das defField muss eventuell vergrößert werden
    if (tf == defField) {
      // The row count follows the line count with a minimum of three: 2 lines keep 3 rows, and 5
      // lines give 5 rows. validate is called only when the count actually changed.
      int lines = ((JTextArea) tf).getLineCount();
      int rows = ((JTextArea) tf).getRows();
      if (lines != rows) {
        if (lines <= 3) {
          ((JTextArea) tf).setRows(3);
        }
        if (lines > 3) {
          ((JTextArea) tf).setRows(((JTextArea) tf).getLineCount());
        }

        projekt.getViewer().validate();
      }
    }
    // Editing dt or n switches the marker, so werteAuslesen derives the other value from the one
    // just typed.
    if (tf == dtField) {
      dtnLab.setText("\u21b2");
    }
    if (tf == nField) {
      dtnLab.setText("\u21b0");

    }

    // With false, werteAuslesen does not return at the first failing field; it goes on checking
    // the remaining ones.
    werteAuslesen(false);

    // The undo edit receives the field, its previous text (still held in the name) and the new
    // text. setName must therefore come after this call, or the edit would run from the new text
    // to the new text.
    projekt.getViewer().addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
    tf.setName(tf.getText());

    projekt.setChanged(true);
  }

  private void auswahlCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_auswahlCBActionPerformed
    // Toggling the every-n-th option recalculates immediately and marks the project as changed.
    calcOnce();
    projekt.setChanged(true);
  }//GEN-LAST:event_auswahlCBActionPerformed

  private void auswahlCBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_auswahlCBStateChanged
    auswahlField.setEnabled(auswahlCB.isSelected());
  }//GEN-LAST:event_auswahlCBStateChanged

  /**
   * Handler for the every-n-th field. Unlike TextFieldKey, Shift+Enter here first clears the
   * project's error flag and rereads verbosely, so a faulty value stops the reading before
   * calcOnce runs. The input hook runs before the name comparison, so it also runs on keys that
   * change nothing. The undo edit is added before the values are reread.
   */
  private void auswahlFieldTextFieldKey(KeyEvent evt) {
    JTextComponent tf = (JTextComponent) evt.getSource();

    if (evt.getKeyCode() == KeyEvent.VK_ENTER && ((evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0)) {
      projekt.setErrorOccured(false);
      werteAuslesen(true);
      calcOnce();
      return;
    }
    GreekLetterPanel.tfInputHook(tf);
    if (tf == dtField) {
      dtnLab.setText("\u21b2");
    }
    if (tf == nField) {
      dtnLab.setText("\u21b0");
    }
    if (tf.getName().equals(tf.getText())) {
      return;
    }

    projekt.getViewer().addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
    werteAuslesen(false);
    tf.setName(tf.getText());

    projekt.setChanged(true);

  }

  private void ersteCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_ersteCBActionPerformed
    calcOnce();
    projekt.setChanged(true);
  }//GEN-LAST:event_ersteCBActionPerformed

  private void ersteCBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_ersteCBStateChanged

    // Selecting the box rereads the values, which parses ersteField into werteAuslassenAnz.
    // Deselecting sets the count to zero directly, so berechneStep records from the first step
    // without waiting for a reread.
    ersteField.setEnabled(ersteCB.isSelected());
    if (ersteCB.isSelected()) {
      werteAuslesen(false);
    } else {
      werteAuslassenAnz = 0;
    }

  }//GEN-LAST:event_ersteCBStateChanged

  /**
   * Follows the same steps as auswahlFieldTextFieldKey, for the field that gives how many first
   * steps to skip.
   */
  private void ersteFieldTextFieldKey(KeyEvent evt) {
    JTextComponent tf = (JTextComponent) evt.getSource();

    if (evt.getKeyCode() == KeyEvent.VK_ENTER && ((evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0)) {
      projekt.setErrorOccured(false);
      werteAuslesen(true);
      calcOnce();
      return;
    }
    GreekLetterPanel.tfInputHook(tf);
    if (tf == dtField) {
      dtnLab.setText("\u21b2");
    }
    if (tf == nField) {
      dtnLab.setText("\u21b0");
    }
    if (tf.getName().equals(tf.getText())) {
      return;
    }

    projekt.getViewer().addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
    werteAuslesen(false);
    tf.setName(tf.getText());

    projekt.setChanged(true);
  }

  private void t0FieldfieldFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_t0FieldfieldFocusGained
    if (evt.getComponent() instanceof JTextField) {
      if (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length()) {
        ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
      }
    }
  }//GEN-LAST:event_t0FieldfieldFocusGained

  private void deltatFieldfieldFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_deltatFieldfieldFocusGained
    if (evt.getComponent() instanceof JTextField) {
      if (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length()) {
        ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
      }
    }
  }//GEN-LAST:event_deltatFieldfieldFocusGained

  private void dtFieldfieldFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_dtFieldfieldFocusGained
    if (evt.getComponent() instanceof JTextField) {
      if (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length()) {
        ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
      }
    }
  }//GEN-LAST:event_dtFieldfieldFocusGained

  private void advOptionButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_advOptionButtonActionPerformed
    // Shows or hides the extra options to match the toggle, then asks the viewer to update the
    // sidebar for the changed height.
    zOptions.setVisible(advOptionButton.isSelected());
    projekt.getViewer().updateSidebar();
  }//GEN-LAST:event_advOptionButtonActionPerformed

  private void zusatzDefsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_zusatzDefsButtonActionPerformed
    zdefs.zeige();

  }//GEN-LAST:event_zusatzDefsButtonActionPerformed

  private void addKonstButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addKonstButtonActionPerformed
    // Adds a slider with value 1, minimum 0 and maximum 2, the same argument order readData uses
    // for konstanteHinzu. The name counts on from the current number of sliders: with 3 sliders
    // the new one is C_4, passed through applySmartInputOnLoad. From 9 sliders on, the plain form
    // C10, C11 and so on is used without that call.
    if (sliderListe.size() < 9) {
      konstanteHinzu(GreekLetterPanel.applySmartInputOnLoad("C_" + (sliderListe.size() + 1)), 1, 0, 2);
    } else {
      konstanteHinzu("C" + (sliderListe.size() + 1), 1, 0, 2);
    }
  }//GEN-LAST:event_addKonstButtonActionPerformed

  private void paramPanelPropChanged(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_paramPanelPropChanged
    // A name change only rereads the values and marks the project as changed. A value change also
    // calls parameterGeaendert.
    if (evt.getPropertyName().startsWith("NameChanged")) {
      werteAuslesen(false);
      projekt.setChanged(true);
    }

    if (evt.getPropertyName().startsWith("ValueChanged")) {
      werteAuslesen(false);
      projekt.setChanged(true);
      parameterGeaendert();
    }

    if (evt.getPropertyName().startsWith("Deleted")) {
      // substring(8) drops the seven letters of Deleted plus one following character, so a
      // property name of Deleted, one separator character and m yields m. Because of the break,
      // only the first slider with that name is removed, through konstanteWeg.
      String ss = evt.getPropertyName().substring(8);
      for (SuperSlider found : sliderListe) {
        if (found.getName().equals(ss)) {
          konstanteWeg(found);
          break;
        }
      }
    }
  }//GEN-LAST:event_paramPanelPropChanged

  /**
   * Key handler of the definitions area, following the same steps as TextFieldKey: the Shift+Enter
   * shortcut, the early return when nothing changed, the row resizing for multi-line definitions,
   * and the undo edit built from the previous text held in the name.
   */
  private void defFieldtextFieldKeyHandle(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ENTER && ((evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0)) {
      calcOnce();
      return;

    }
    JTextComponent tf = (JTextComponent) evt.getSource();

    if (tf.getName().equals(tf.getText())) {
      return;
    }
    GreekLetterPanel.tfInputHook(tf);
    // Das defField muss eventuell vergrößert werden
    if (tf == defField) {
      // getLineCount counts newline-separated lines of the document, so a long definition that
      // only wraps visually still counts as one line.
      int lines = ((JTextArea) tf).getLineCount();
      int rows = ((JTextArea) tf).getRows();
      if (lines != rows) {
        if (lines <= 3) {
          ((JTextArea) tf).setRows(3);
        }
        if (lines > 3) {
          ((JTextArea) tf).setRows(((JTextArea) tf).getLineCount());
        }

        projekt.getViewer().validate();
      }
    }
    if (tf == dtField) {
      dtnLab.setText("\u21b2");
    }
    if (tf == nField) {
      dtnLab.setText("\u21b0");

    }

    werteAuslesen(false);

    projekt.getViewer().addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
    tf.setName(tf.getText());

    projekt.setChanged(true);
  }

  /**
   * Diese Methode ruft die DGL f'ur den RungeKutta-Algorithmus auf.
   * Die berechneten Steigungen werden in \ref ys gespeichert
   * @param t Zeit
   * @param y Aktuelle Lage und Geschwindigkeiten
   * @param ys Steigungen [ys[0] := dx/dt; ys[1]:=dy/dt; ys[2]:=dvx/dt; ys[3]:=dvy/dt]
   */
  @Override
  public void dgl(double t, double y[], double[] ys) throws Exception {
    // The state y is exposed to the parser as x, y, vx, vy at time t. Conditional variables are
    // evaluated next, so ax and ay can use them. ax and ay are then stored as variables, and
    // finally the four derivative nodes read vx, vy, ax and ay back. Evaluating dvx_dt before ax
    // is set would read the value left from an earlier evaluation.
    try {
      parser.addVariable("t", t);
      parser.addVariable("x", y[0]);
      parser.addVariable("y", y[1]);
      parser.addVariable("vx", y[2]);
      parser.addVariable("vy", y[3]);

      zdefs.evaluateBedingteVariablen();
      // Berechnung der momentanen Beschleunigungen
      parser.addVariable("ax", (Double) parser.evaluate(ax_node));
      parser.addVariable("ay", (Double) parser.evaluate(ay_node));
      // mit Anbindung an den RungeKutta-Algorithmus
      ys[0] = (Double) parser.evaluate(dx_dt);//vx
      ys[1] = (Double) parser.evaluate(dy_dt);//vy
      ys[2] = (Double) parser.evaluate(dvx_dt);//ax
      ys[3] = (Double) parser.evaluate(dvy_dt);//ay
    } catch (ParseException e) {
      // ParseException and other exceptions are rethrown unchanged; only the ClassCastException is
      // replaced by a new exception with a fixed message.
      throw (e);
    } catch (ClassCastException e) {
      // ein nicht reelles Ergebnis (z.B. Wurzel aus negativer Zahl) ist kein Double
      throw new Exception("negativer Radikand");
    } catch (Exception e) {
      throw (e);
    }
  }

  /** Führt einen Berechnungsschritt aus
   * @return true wenn fertig mit der Berechnung oder bei Fehler
   */
  @Override
  public boolean berechneStep() {
    // Returns true to stop as soon as an error is flagged or the next target time tstern has
    // passed tEnde. Example with t₀=0, Δt=10 and dt=0.5: tstern starts at 0.5, and after the step
    // recorded at t=10 it becomes 10.5, so the next call returns true. This holds in exact
    // arithmetic; accumulated rounding can move the last step.
    if (projekt.errorOccured() || tstern > tEnde) {
      return true;
    }
    boolean abbruch;

    try {
      // Before a new step, the stop condition is tested on the last recorded row, with all seven
      // of its columns set as parser variables.
      parser.addVariable("t", wertetabelle[werteAnzahl - 1][0]);
      parser.addVariable("x", wertetabelle[werteAnzahl - 1][1]);
      parser.addVariable("y", wertetabelle[werteAnzahl - 1][2]);
      parser.addVariable("vx", wertetabelle[werteAnzahl - 1][3]);
      parser.addVariable("vy", wertetabelle[werteAnzahl - 1][4]);
      parser.addVariable("ax", wertetabelle[werteAnzahl - 1][5]);
      parser.addVariable("ay", wertetabelle[werteAnzahl - 1][6]);

      abbruch = (boolean) (parser.evaluate(abbruchBedingung));
    } catch (JepException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_der_Abbruchbedingung!"), e.getMessage(), null ,true);
      return true;
    }
    // When the condition holds, the row that met it stops being counted because werteAnzahl is
    // decremented, and the calculation ends. Example: with y<0 and the last rows at y=0.3 and
    // y=-0.1, the y=-0.1 row is dropped. If the start row itself meets it, werteAnzahl falls to 0.
    if (abbruch) {
      werteAnzahl--;
      return true;
    }

    // ************************************* Sonderfall RKplus (adaptiv)
    // hier wird nach eventuellem RK4-Zwischenschritten auch das Ergebnis gefunden, wenn
    //tstern > PhaseVector[DGLNVAR], denn das n"achste mit adaptiv berechnete t ist
    //in PhaseVector[DGLNVAR]
    if (verfahren == Statics.RKPLUS && tstern >= PhaseVector[DGLNVAR]) {
      // The adaptive solver keeps its own time in PhaseVector[DGLNVAR]. It steps until that time
      // passes tstern, so tstern falls inside the last adaptive step. A NaN time ends the
      // calculation and sets parser to null.
      try {
        do {
          PhaseVectorNeu = rk.rkstep(PhaseVector[DGLNVAR], PhaseVector);
          if (Double.isNaN(PhaseVectorNeu[DGLNVAR])) {
            parser = null;
            return true;
          }
          // Only the first PHASENVAR entries, the four state values and the time, are copied back
          // into PhaseVector.
          System.arraycopy(PhaseVectorNeu, 0, PhaseVector, 0, PHASENVAR);
        } while (PhaseVector[DGLNVAR] <= tstern && !projekt.errorOccured());
      } catch (Exception e) {
        projekt.getViewer().errorMsg(
                rbundle.getString("Fehler_beim_RKPLUS-Integrationsschritt!"), e.getMessage(), null, true);
        return true;
      }
    }
    
    // *********************************  "ubliche (gleichschrittige) Verfahren
    try {
      // The fixed-step methods advance PhaseVector by one step from its current time and use the
      // result as the state to record. RKPLUS instead takes the state to record from
      // rk.rkipol(tstern) and leaves PhaseVector where the adaptive loop left it. An unknown
      // verfahren value changes nothing, so the previous PhaseVectorStern would be recorded again.
      switch (verfahren) {
        case Statics.EULER:
          PhaseVectorStern = rk.eulerstep(PhaseVector[DGLNVAR], PhaseVector);
          System.arraycopy(PhaseVectorStern, 0, PhaseVector, 0, PHASENVAR);
          break;
        case Statics.HEUN:
          PhaseVectorStern = rk.heunstep(PhaseVector[DGLNVAR], PhaseVector);
          System.arraycopy(PhaseVectorStern, 0, PhaseVector, 0, PHASENVAR);
          break;
        case Statics.RK:
          PhaseVectorStern = rk.rkstdstep(PhaseVector[DGLNVAR], PhaseVector);
          System.arraycopy(PhaseVectorStern, 0, PhaseVector, 0, PHASENVAR);
          break;
        case Statics.RKPLUS:
          PhaseVectorStern = rk.rkipol(tstern);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_beim_Zwischenschritt!"), e.getMessage(), null, true);
      return true;
    }
    // tstern and stepNummer advance even when this step is not recorded. The time written below,
    // tstern - delta_t, is therefore the value tstern had during this step.
    tstern += delta_t;
    stepNummer++;

    // **************************************** Datensatz in die Wertetabelle eintragen
    if (stepNummer % auswahlStep == 0 && stepNummer > werteAuslassenAnz) {

      // stets bei den ersten auszulassenden Werten den ersten Wert "uberschreiben
      if (stepNummer <= werteAuslassenAnz + auswahlStep && ersteCB.isSelected()) {
        // In the example, step 110 satisfies 110 <= 100 + 10, so werteAnzahl is reset to 1 and
        // this step becomes row 1, directly after the start row in row 0.
        werteAnzahl = 1;
      }

      // gleich den Zeitwert tstern-delta_t und alle y-Werte eintragen
      wertetabelle[werteAnzahl][0] = tstern - delta_t;

      // The four state values go into columns 1 to 4. Columns 5 and 6 are then computed from
      // ax_node and ay_node at that state.
      System.arraycopy(PhaseVectorStern, 0, wertetabelle[werteAnzahl], 1, DGLNVAR);
      try {
        parser.addVariable("t", wertetabelle[werteAnzahl][0]);
        parser.addVariable("x", wertetabelle[werteAnzahl][1]);
        parser.addVariable("y", wertetabelle[werteAnzahl][2]);
        parser.addVariable("vx", wertetabelle[werteAnzahl][3]);
        parser.addVariable("vy", wertetabelle[werteAnzahl][4]);

        wertetabelle[werteAnzahl][5] = ((Double) parser.evaluate(ax_node));
        wertetabelle[werteAnzahl][6] = ((Double) parser.evaluate(ay_node));
      } catch (JepException e) {
        projekt.getViewer().errorMsg(
                rbundle.getString("Fehler_bei_der_Abbruchbedingung!"), e.getMessage(), null,true);
        return true;
      }
      // A NaN or infinite column produces one message and stops the check. The row is still kept
      // and the method still returns false, so the calculation continues.
      for (int i = 0; i < wertetabelle[0].length; i++) {
        if (Double.isNaN(wertetabelle[werteAnzahl][i])) {
          projekt.getViewer().errorMsg(
                  rbundle.getString("ungueltiger_Zahlenwert"),
                  rbundle.getString("ein_Wert_ist_ungueltig"), null ,false);
          break;
        } else if (Double.isInfinite(wertetabelle[werteAnzahl][i])) {
          projekt.getViewer().errorMsg(
                  rbundle.getString("ungueltiger_Zahlenwert"),
                  rbundle.getString("ein_Wert_ist_unendlich"), null, false);
          break;
        }
      }

      werteAnzahl++;
      return false;
    }
    // The calculation is not finished; this step was only left out of the table.
    return false;
  }

  int ff = 0;

  /** liest alle Texte und Definitionen aus, wird vor jeder Berechnung
   * für einen neuen Datensatz aufgerufen
   */
  @Override
  public void werteAuslesen(boolean verbose) {
    // Rebuilds all parser state from the fields in a fixed order: a new parser with the additional
    // definitions, the derivative nodes, ax and ay, the definitions, the slider values, the start
    // values, the times and step size, the thinning options, the stop condition, and a test
    // evaluation at t₀. Later parts may use variables set by earlier ones. With verbose true the
    // method returns at most failures; with false it reports the failure and goes on.
    List<Node> defnodevec = new ArrayList<>();
    // When an error is already flagged and verbose is true, nothing is reread and the existing
    // error state stays.
    if ((projekt.errorOccured() && verbose)) {
      return;
    }
    if (projekt.getViewer() != null) {
      projekt.getViewer().clrError();
    }
    // neuen Parser erzeugen
    parserNeu();
    // The additional definitions are handled right after the fresh parser is created, before any
    // field of this panel is parsed.
    zdefsParsen(verbose);

    // **************************************** DGL parsen
    try {
      // The derivatives of x and y are just the variables vx and vy, and those of vx and vy are
      // the variables ax and ay. dgl evaluates these four nodes only after it has set ax and ay.
      dx_dt = parser.parse("vx");
      dy_dt = parser.parse("vy");
      parser.preprocess(dx_dt);
      parser.preprocess(dy_dt);
      dvx_dt = parser.parse("ax");
      dvy_dt = parser.parse("ay");
      parser.preprocess(dvx_dt);
      parser.preprocess(dvy_dt);
    } catch (com.brarovel.jep.ParseException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Error_with_parsing_DGL"), e.getMessage(), null ,true);
    }

    // **************************************** ax-Gleichung aus Eintragungen feststellen
    try {
      // The node is the assignment ax=<field text>. On success the field background is reset to
      // modelFieldBackColor; a StackOverflowError only marks the field, with empty texts.
      ax_node = (parser.parse("ax=" + GreekLetterPanel.refactorTF(axField)));
      parser.preprocess(ax_node);

      axField.setBackground(modelFieldBackColor);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", axField,  false);
    } catch (TokenMgrError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Die_Definition_von_ax_ist_fehlerhaft!"), e.getMessage(), axField, verbose);
      if (verbose) {return;}
    } catch (com.brarovel.jep.ParseException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Die_Definition_von_ax_ist_fehlerhaft!"), e.getMessage(), axField, verbose);
      if (verbose) {return;}
    }

    // **************************************** ay-Gleichung aus Eintragungen feststellen
    try {
      ay_node = (parser.parse("ay=" + GreekLetterPanel.refactorTF(ayField)));
      parser.preprocess(ay_node);

      ayField.setBackground(modelFieldBackColor);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", ayField,  false);
    } catch (TokenMgrError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Die_Definition_von_ay_ist_fehlerhaft!"), e.getMessage(), ayField, verbose);
      if (verbose) {return;}
    } catch (com.brarovel.jep.ParseException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Die_Definition_von_ay_ist_fehlerhaft!"), e.getMessage(), ayField, verbose);
      if (verbose) {return;}
    }

    // **************************************** Variablen aus Eintragungen feststellen
    try {
      // initMultiParse and continueParsing split the definitions text into one node per statement.
      // The nodes are only collected here; they are evaluated near the end, after t is set to t₀
      // and the slider and start values exist.
      String s = prepareTextForParsing(GreekLetterPanel.refactorTF(defField));
      parser.initMultiParse(s);
      Node node;
      while ((node = parser.continueParsing()) != null) {
        parser.preprocess(node);
        defnodevec.add(node);
      }
      defField.setBackground(modelFieldBackColor);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", defField,  false);
    } catch (TokenMgrError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Definitionen!"), e.getMessage(), defField, verbose);
      if (verbose) {return;}
    } catch (com.brarovel.jep.ParseException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Definitionen!"), e.getMessage(), defField, verbose);
      if (verbose) {return;}
    }

    // ************************************************** Sliderwerte feststellen und
    //        bei der Gelegenheit gleich in den Parser schreiben
    try {
      // Each slider name is looked up in the parser. If calcVarValue yields a value, the name
      // counts as already defined and a warning is shown; an exception means it is not defined.
      // The names s and v are always treated as defined. The slider value is then set as a parser
      // variable under its name.
      for (SuperSlider listed : sliderListe) {
        SuperSlider slider = listed;
        Object obj = slider;
        try {
          obj = parser.calcVarValue(slider.getName(), true);
        } catch (Exception ex) {
          obj = null;
        }
        if (slider.getName().equals("s") || slider.getName().equals("v")) {
          obj = slider;
        }
        if (obj != null) {
          projekt.getViewer().warningMsg("'" + slider.getName() + "' " + rbundle.getString("ist_mehrfach_definiert"), null);
        }
        slider.setValue(slider.getValue());
        parser.addVariable(slider.getName(), slider.getValue(verbose));
      }
    } catch (final StackOverflowError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Definitionen!"),
              rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), null, verbose);
    } catch (JepException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_einem_veraenderbaren_Parameter!"), e.toString(), null, verbose);
      if (verbose) {return;}
    }

    // **************************************** Anfangswerte feststellen
    try {
      // Each start value is added as a variable right after it is evaluated, so later fields, such
      // as y(t₀)=2*x or t₀, can use the start values read before them.
      Node node = parser.parse(GreekLetterPanel.refactorTF(x0Field));
      parser.preprocess(node);
      x_start = (Double) parser.evaluate(node);
      parser.addVariable("x", x_start);
      projekt.getViewer().clrErrCol(x0Field);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", x0Field,  false);
    } catch (TokenMgrError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), x0Field, verbose);
      if (verbose) {return;}
    } catch (JepException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), x0Field, verbose);
      if (verbose) {return;}
    }
    try {
      Node node = parser.parse(GreekLetterPanel.refactorTF(y0Field));
      parser.preprocess(node);
      y_start = (Double) parser.evaluate(node);
      parser.addVariable("y", y_start);
      projekt.getViewer().clrErrCol(y0Field);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", y0Field,  false);
    } catch (TokenMgrError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), y0Field, verbose);
      if (verbose) {return;}
    } catch (JepException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), y0Field, verbose);
      if (verbose) {return;}
    }
                
    try {
      Node node = parser.parse(GreekLetterPanel.refactorTF(vx0Field));
      parser.preprocess(node);
      vx_start = (Double) parser.evaluate(node);
      parser.addVariable("vx", vx_start);
      projekt.getViewer().clrErrCol(vx0Field);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", vx0Field,  false);
    } catch (TokenMgrError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vx0Field, verbose);
      if (verbose) {return;}
    } catch (JepException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vx0Field, verbose);
      if (verbose) {return;}
    }
    try {
      Node node = parser.parse(GreekLetterPanel.refactorTF(vy0Field));
      parser.preprocess(node);
      vy_start = (Double) parser.evaluate(node);
      parser.addVariable("vy", vy_start);
      projekt.getViewer().clrErrCol(vy0Field);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", vy0Field,  false);
    } catch (TokenMgrError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vy0Field, verbose);
      if (verbose) {return;}
    } catch (JepException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vy0Field, verbose);
      if (verbose) {return;}
    }

    // ******************************************************* Anfangs- und Endzeit ermitteln
    try {
      Node node = parser.parse(GreekLetterPanel.refactorTF(t0Field));
      parser.preprocess(node);
      tAnfang = (Double) parser.evaluate(node);
      projekt.getViewer().clrErrCol(t0Field);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", t0Field,  false);
    } catch (TokenMgrError | EvaluationException | com.brarovel.jep.ParseException e) {
      projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " t\u2080!", e.toString(), t0Field, verbose);
      if (verbose) {
        return;
      }
    }
    try {
      Node node = parser.parse(GreekLetterPanel.refactorTF(deltatField));
      parser.preprocess(node);
      // The end time is t₀ plus the Δt field: t₀=2 and Δt=10 give tEnde=12. If t₀ failed in
      // non-verbose mode, the previous tAnfang is used.
      tEnde = tAnfang + (Double) parser.evaluate(node);
      projekt.getViewer().clrErrCol(deltatField);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", deltatField, false);
    } catch (TokenMgrError | Exception e) {

      projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " \u0394t!", e.toString(), deltatField, verbose);
      if (verbose) {
        return;
      }
    }

    // ******************************************************** Schrittweite ermitteln
    try {
      // The text is evaluated as the assignment dt=<text>. The value stays in delta_t unless the n
      // mode below replaces it.
      Node node = parser.parse("dt=" + GreekLetterPanel.refactorTF(dtField));
      parser.preprocess(node);
      delta_t = (Double) parser.evaluate(node);
      projekt.getViewer().clrErrCol(dtField);
    } catch (StackOverflowError e) {
      projekt.getViewer().errorMsg("", "", dtField, false);
    } catch (TokenMgrError | Exception e) {
      projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " dt!", e.toString(), dtField, verbose);
      if (verbose) {
        return;
      }
    }
    // In dt mode, n is shown as the truncated number of steps: Δt=10 and dt=0.3 give 33.33...,
    // shown as 33.
    if (dtnLab.getText().equals("\u21b2")) {

      try {
        Node node = parser.parse(GreekLetterPanel.refactorTF(dtField));
        parser.preprocess(node);
        delta_t = (Double) parser.evaluate(node);
        projekt.getViewer().clrErrCol(dtField);
        nField.setText("" + ((long) ((tEnde - tAnfang) / (delta_t))));

      } catch (StackOverflowError e) {
        projekt.getViewer().errorMsg("", "", dtField, false);
      } catch (TokenMgrError e) {
        projekt.getViewer().errorMsg(
                rbundle.getString("Fehler_im_Feld") + " dt!", Statics.translateErrMsg(e.getMessage()), dtField, verbose);
        if (verbose) {
          return;
        }
      } catch (EvaluationException | com.brarovel.jep.ParseException e) {
        projekt.getViewer().errorMsg(
                rbundle.getString("Fehler_im_Feld") + " dt!", Statics.translateErrMsg(e.getMessage()), dtField, verbose);
        if (verbose) {
          return;
        }
      }

    }
    // In n mode, dt comes from n and is written back into dtField: Δt=10 and n=20 give dt=0.5. n
    // is truncated with longValue first, so 20.9 counts as 20. n=0 divides a double by zero, which
    // gives an infinite or NaN dt instead of an exception.
    if (dtnLab.getText().equals("\u21b0")) {
      try {
        Node node = parser.parse(GreekLetterPanel.refactorTF(nField));
        parser.preprocess(node);
        long l = ((Double) parser.evaluate(node)).longValue();
        delta_t = (tEnde - tAnfang) / l;
        projekt.getViewer().clrErrCol(nField);
        dtField.setText("" + Statics.doubleToString(delta_t));
      } catch (StackOverflowError e) {
        projekt.getViewer().errorMsg("", "", nField, false);
      } catch (TokenMgrError e) {
        projekt.getViewer().errorMsg(
                rbundle.getString("Fehler_im_Feld") + " n!", Statics.translateErrMsg(e.getMessage()), nField, verbose);
        if (verbose) {
          return;
        }
      } catch (EvaluationException | com.brarovel.jep.ParseException e) {
        projekt.getViewer().errorMsg(
                rbundle.getString("Fehler_im_Feld") + " n!", Statics.translateErrMsg(e.getMessage()), nField, verbose);
        if (verbose) {
          return;
        }
      }
    }

    // ************************************************* Auswahlschritt berechnen
    if (auswahlCB.isSelected()) {
      try {
        Node node = parser.parse(GreekLetterPanel.refactorTF(auswahlField));
        parser.preprocess(node);
        auswahlStep = ((Double) parser.evaluate(node)).intValue();
        projekt.getViewer().clrErrCol(auswahlField);
      } catch (EvaluationException | com.brarovel.jep.ParseException e) {
        projekt.getViewer().errorMsg(
                rbundle.getString("Fehler_im_Feld_fuer_die_Angabe_der_zu_ueberspringenden_Werte!"),
                e.getMessage(), auswahlField, verbose);
        if (verbose) {
          return;
        }
      }

    } else {
      auswahlStep = 1;
      projekt.getViewer().clrErrCol(auswahlField);
    }
    if (auswahlStep <= 0) {
      auswahlStep = 1;
    }

    // Number of first steps to skip, truncated like auswahlStep; it is 0 when the checkbox is off.
    if (ersteCB.isSelected()) {
      try {
        Node node = parser.parse(GreekLetterPanel.refactorTF(ersteField));
        parser.preprocess(node);
        werteAuslassenAnz = ((Double) parser.evaluate(node)).intValue();
        projekt.getViewer().clrErrCol(ersteField);
      } catch (EvaluationException | com.brarovel.jep.ParseException e) {
        projekt.getViewer().errorMsg(
                rbundle.getString("Fehler_im_Feld_fuer_die_Angabe_der_zu_ueberspringenden_ersten_Werte!"),
                e.getMessage(), ersteField, verbose);
        if (verbose) {
          return;
        }
      }

    } else {
      werteAuslassenAnz = 0;
      projekt.getViewer().clrErrCol(ersteField);
    }

    // ************************************************ Abbruchbedingung
    String s = "1<0";
    // An empty stop condition becomes 1<0, which is always false, so the calculation then runs
    // until tEnde.
    if (abbrBedField.getText().length() != 0) {
      s = GreekLetterPanel.refactorTF(abbrBedField);
    }
    projekt.getViewer().clrErrCol(abbrBedField);
    // t is set to t₀, and the condition is evaluated once here only to catch errors before the
    // calculation; the result is discarded.
    parser.setVariable("t", tAnfang); // t für die Prüfung der Abbruchbedingung
    try {
      abbruchBedingung = parser.parse(s);
      parser.preprocess(abbruchBedingung);
      parser.evaluate(abbruchBedingung);
      projekt.getViewer().clrErrCol(abbrBedField);
    } catch (TokenMgrError | Exception e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_der_Analyse_der_Abbruchbedingung!"), e.toString(), abbrBedField, verbose);
      if (verbose) {
        return;
      }
    }

    // ************************************************ Definitionen zur Startzeit auswerten
    try {
      parser.addVariable("t", tAnfang);

      // Definitions are evaluated in their textual order at t₀, each followed by preprocess, so a
      // definition can use values set by the lines above it.
      for (int i = 0; i < defnodevec.size(); i++) {
        parser.evaluate(defnodevec.get(i));
        parser.preprocess(defnodevec.get(i));

      }
    } catch (final StackOverflowError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Definitionen!"),
              rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), defField,  verbose);
      if (verbose) {return;}
    } catch (JepException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_den_Definitionen!"), e.getMessage(), defField,  verbose);
      if (verbose) {return;}
    }

    // Test evaluation of ax with all values in place. A StackOverflowError here is reported as a
    // variable defined through itself.
    try {
      parser.evaluate(ax_node);
      axField.setBackground(modelFieldBackColor);

    } catch (final StackOverflowError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Die_Definition_von_ax_ist_fehlerhaft!"),
              rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), axField, verbose);
      if (verbose) {
        return;
      }
    } catch (EvaluationException e) {
      projekt.getViewer().errorMsg(rbundle.getString("Kann_'ax'_nicht_berechnen!"), e.getMessage(), axField, verbose);
      if (verbose) {
        return;
      }
    }

    // Same test for ay, with the same handling of self-referencing definitions.
    try {
      parser.evaluate(ay_node);
      ayField.setBackground(modelFieldBackColor);

    } catch (final StackOverflowError e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Die_Definition_von_ay_ist_fehlerhaft!"),
              rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), ayField,  verbose);
      if (verbose) {return;}
    } catch (EvaluationException e) {
      projekt.getViewer().errorMsg(rbundle.getString("Kann_'ay'_nicht_berechnen!"), e.getMessage(), ayField, verbose);
      if (verbose) {
        return;
      }
    }
  }

  /**
   * schaltet das Modell zwischen nur anzeigbar und editierbar um.
   */
  @Override
  public void setEditierbar(boolean edbar) {
    // Read-only fields get an empty border with the insets of the current border, so the text does
    // not shift, and the sidebar colour as background. Editable fields get back the borders saved
    // in the constructor. modelFieldBackColor is also what werteAuslesen uses to reset backgrounds
    // after errors, so it must be set before the three setBackground calls below.
    editierbar = edbar;
    axField.setEditable(edbar);
    ayField.setEditable(edbar);
    defField.setEditable(edbar);

    if (edbar) {
      axField.setBorder(saveTFBorder);
      ayField.setBorder(saveTFBorder);
      defSPane.setBorder(saveSPaneBorder);
      modelFieldBackColor = Statics.fieldBackColor;
    } else {
      Insets is = axField.getBorder().getBorderInsets(axField);
      Border b = BorderFactory.createEmptyBorder(is.top, is.left, is.bottom, is.right);
      axField.setBorder(b);
      ayField.setBorder(b);
      defSPane.setBorder(BorderFactory.createLineBorder(Statics.sidebarBackColor));
      modelFieldBackColor = Statics.sidebarBackColor;

    }
    axField.setBackground(modelFieldBackColor);
    ayField.setBackground(modelFieldBackColor);
    defField.setBackground(modelFieldBackColor);
    setZusatzDefsButton();
    addKonstButton.setEnabled(edbar);

    // Each slider follows the same editable state.
    sliderListe.forEach(slider -> {
      slider.setEditable(edbar);
    });
  }

  /**
   * setzt die Startwerte der Berechnung auf die Werte in der Tabellenzeile
   * row.
   *
   * @param row Der Rang des zu verwendenden Datensatzes
   */
  @Override
  public void startwerteSetzen(int row) {
    // Row numbers run over the old table first and then the current one. With 5 old rows, row 3
    // reads wertetabelleAlt[3] and row 7 reads wertetabelle[2]. Only t, x, y, vx and vy are taken;
    // ax and ay are not copied.
    int anzalt = 0;
    if (wertetabelleAlt != null) {
      anzalt = wertetabelleAlt.length;
    }

    if (row < anzalt) {
      tAnfang = wertetabelleAlt[row][0];
      x_start = wertetabelleAlt[row][1];
      y_start = wertetabelleAlt[row][2];
      vx_start = wertetabelleAlt[row][3];
      vy_start = wertetabelleAlt[row][4];
    } else {
      tAnfang = wertetabelle[row - anzalt][0];
      x_start = wertetabelle[row - anzalt][1];
      y_start = wertetabelle[row - anzalt][2];
      vx_start = wertetabelle[row - anzalt][3];
      vy_start = wertetabelle[row - anzalt][4];
    }
    x0Field.setText(Double.toString(x_start));
    y0Field.setText(Double.toString(y_start));
    vx0Field.setText(Double.toString(vx_start));
    vy0Field.setText(Double.toString(vy_start));
    t0Field.setText(Double.toString(tAnfang));
    // The synthetic events have key code 0, not Enter, so no calculation starts. Each call records
    // an undo edit and rereads the values only for fields whose text actually changed.
    TextFieldKey(new KeyEvent(x0Field, 0, 0, 0, 0, 'l'));
    TextFieldKey(new KeyEvent(y0Field, 0, 0, 0, 0, 'l'));
    TextFieldKey(new KeyEvent(vx0Field, 0, 0, 0, 0, 'l'));
    TextFieldKey(new KeyEvent(vy0Field, 0, 0, 0, 0, 'l'));
    TextFieldKey(new KeyEvent(t0Field, 0, 0, 0, 0, 'l'));

    sichereWertetabelle(row);
    parameterGeaendert();

    // Example: a phase-vector time of 4.0 and dt of 0.5 give tstern 3.5.
    tstern = PhaseVector[DGLNVAR] - delta_t;

  }

  /** initialisiert die Wertetabelle und berechnet den ersten Datensatz, also die Anfangswerte
   *
   */
  @Override
  public void initWertetabelle() {
    // Starts with a one-row placeholder table while werteAuslesen reads the values. Then the full
    // table is allocated, and row 0 is filled with the start values and the accelerations computed
    // there. An error flagged by the reading ends the method before any allocation.
    werteAnzahl = 1;
    wertetabelle = new double[1][WERTENVAR];    // vorläufige Tabelle, bis die Startwerte
    // mit werteAuslesen() ermittelt sind
    werteAuslesen(false);
    if (projekt.errorOccured()) {
      return;
    }

    // Rows are one per recorded step, plus the start row, plus one spare. Example: Δt=10, dt=0.5
    // and auswahlStep 2 give 10/0.5/2 = 10, plus 2 = 12 rows.
    int len = (int) ((tEnde - tAnfang) / delta_t / auswahlStep) + 2;
    try {
      wertetabelle = new double[len][WERTENVAR];
    } catch (OutOfMemoryError err) {
      // If the allocation fails, the one-row placeholder stays in place and the memory error is
      // reported.
      projekt.getViewer().errorMsg(rbundle.getString("Java_Speicherfehler!"), rbundle.getString("Anzahl_verringern"), null, true);

      return;
    }
    wertetabelle[0][0] = tAnfang;
    try {
      parser.addVariable("t", tAnfang);
      parser.addVariable("x", x_start);
      parser.addVariable("y", y_start);
      parser.addVariable("vx", vx_start);
      parser.addVariable("vy", vy_start);
      wertetabelle[0][1] = x_start;
      wertetabelle[0][2] = y_start;
      wertetabelle[0][3] = vx_start;
      wertetabelle[0][4] = vy_start;
    } catch (JepException e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_der_Startwertberechnung!"), e.getMessage(), null, true);
      return;
    }
    // **************************************** Beschleunigungen am Startpunkt berechnen
    JLabel errFrame = null;
    try {
      // Conditional variables are evaluated first so ax and ay can use them. The values stored in
      // columns 5 and 6 are read back from the parser variables ax and ay.
      zdefs.evaluateBedingteVariablen();
      parser.addVariable("ax", parser.evaluate(ax_node));
      wertetabelle[0][5] = (double) (parser.calcVarValue("ax", false));
      axField.setBackground(modelFieldBackColor);

      parser.addVariable("ay", parser.evaluate(ay_node));
      wertetabelle[0][6] = (double) (parser.calcVarValue("ay", false));
      ayField.setBackground(modelFieldBackColor);

    } catch (Exception e) {
      projekt.getViewer().errorMsg(
              rbundle.getString("Fehler_bei_der_Berechnung_von_a!"), e.getMessage(), errFrame, true);
      return;
    }
    // um auf jeden Fall einen neuen Plot zu erzeugen
    projekt.getViewer().getDiagramm().plotAll = true;
  }

  /** generiert das plotArray im Koordinatensystem, wenn eine Neuberechnung notwendig ist.
   * Param ks Das Koordinatensystem, für das die Daten generiert werden sollen.
   **/
  @Override
  public void generierePlotArray(Koordinatensystem ks) {
    // Fills ks.plotArray with one point per table row, old rows first. For each row it sets the
    // seven columns as variables and evaluates the axis nodes ks.xnode and ks.ynode.
    Statics.println("gen. PlotArray (" + ks.varRechtsStr + "/" + ks.varHochStr + ")");
    int wanz = werteAnzahl;
    // When an error is flagged and more than one row exists, the last row is left out; for
    // example, 40 rows plot as 39.
    if (projekt.errorOccured()) {
      if (werteAnzahl > 1) {
        wanz--;
      }
    }
    // The array is reallocated only when the needed length changes; otherwise it is overwritten in
    // place.
    if (werteAltAnzahl + wanz != ks.plotArray.length) {
      try {
        ks.plotArray = new double[werteAltAnzahl + wanz][2];
        Statics.println("PlotArray created " + ks.plotArray.length);
      } catch (OutOfMemoryError ex) {
        projekt.getViewer().errorMsg(rbundle.getString("Java_Speicherfehler!"),
                rbundle.getString("Anzahl_verringern"), null, true);

        ks.plotArray = new double[1][2];
        return;
      }
    }
    // If the axis expressions cannot be parsed, a one-point array replaces the plot data.
    if (!ks.parseAchsen(parser)) {
      ks.plotArray = new double[1][2];
      return;
    }
    try {
      for (int i = 0; i < werteAltAnzahl; i++) {
        parser.addVariable("t", wertetabelleAlt[i][0]);
        parser.addVariable("x", wertetabelleAlt[i][1]);
        parser.addVariable("y", wertetabelleAlt[i][2]);
        parser.addVariable("vx", wertetabelleAlt[i][3]);
        parser.addVariable("vy", wertetabelleAlt[i][4]);
        parser.addVariable("ax", wertetabelleAlt[i][5]);
        parser.addVariable("ay", wertetabelleAlt[i][6]);
        zdefs.evaluateBedingteVariablen();
        ks.plotArray[i][0] = (Double) parser.evaluate(ks.xnode);
        ks.plotArray[i][1] = (Double) parser.evaluate(ks.ynode);
      }
      for (int i = 0; i < wanz; i++) {
        parser.addVariable("t", wertetabelle[i][0]);
        parser.addVariable("x", wertetabelle[i][1]);
        parser.addVariable("y", wertetabelle[i][2]);
        parser.addVariable("vx", wertetabelle[i][3]);
        parser.addVariable("vy", wertetabelle[i][4]);
        parser.addVariable("ax", wertetabelle[i][5]);
        parser.addVariable("ay", wertetabelle[i][6]);
        zdefs.evaluateBedingteVariablen();
        ks.plotArray[i + werteAltAnzahl][0] = (Double) parser.evaluate(ks.xnode);
        ks.plotArray[i + werteAltAnzahl][1] = (Double) parser.evaluate(ks.ynode);
      }
    } catch (Exception e) {
      // An exception whose text contains Cannot find leads to a warning and an empty array. Any
      // other exception is printed and reported as an error, and also leaves an empty array.
      if ((e.toString()).contains("Cannot find")) {
        projekt.getViewer().warningMsg(
                rbundle.getString("Eine_gewählte_Achsenauftragung_ergibt_keine_gültigen_Werte!"), "");
        ks.plotArray = new double[0][2];
        return;
      }
      e.printStackTrace();
      projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Berechnung_der_Werte_fuer_das_Diagramm!"),
              e.toString(), null, false);
      ks.plotArray = new double[0][2];
      return;
    }
    projekt.getViewer().clrError();
  }

  /** Initialisiert die Berechnung
   *
   */
  @Override
  public void initBerechnung() {
    // Prepares a run: it clears the error flag, rebuilds the table, and lays out the phase vector
    // from row 0, whose columns are shifted by one. x, y, vx and vy go to indices 0 to 3 and the
    // time to index 4. tstern, the first time to record, is one step after t₀, and stepNummer
    // starts at 0.
    projekt.setErrorOccured(false);
    initWertetabelle();
    if (projekt.errorOccured()) {
      return;
    }

    tstern = tAnfang + delta_t;
    stepNummer = 0;

    PhaseVector = new double[PHASENVAR];
    for (int j = 0; j < DGLNVAR; j++) {
      PhaseVector[j] = wertetabelle[0][j + 1];
    }
    PhaseVector[DGLNVAR] = wertetabelle[0][0];
    rk.rkinit(this, false, DGLNVAR, genauigkeit, tEnde + delta_t, delta_t);
  }

  /** setzt alle Daten auf die Default-Werte und generiert sie neu
   *
   */
  @Override
  public void neu() {
    // Resets the model to its defaults. It stops a running calculation, selects RK with accuracy
    // 0.001, restores the texts and their matching names so the undo comparison starts fresh, adds
    // one slider m with value 1 and range 0 to 1, and empties the tables and the additional
    // definitions.
    stopCalculation();

    verfahren = Statics.RK;
    genauigkeit = 0.001;

    editierbar = true;
    editierbar = true;
    punktGroesse = 7;
    linienStaerke = 2;
    zeichFarbIndex = 0;
    auswFarbIndex = 160;

    axField.setText("Fx/m");
    axField.setName(axField.getText());
    ayField.setText("Fy/m");
    ayField.setName(ayField.getText());

    defField.setText("Fx=0;\nFy=0;");
    defField.setName(defField.getText());
    sliderListe.clear();

    konstanteHinzu("m", 1, 0, 1);

    x0Field.setText("0");
    x0Field.setName(x0Field.getText());
    y0Field.setText("0");
    y0Field.setName(y0Field.getText());
    vx0Field.setText("0");
    vx0Field.setName(vx0Field.getText());
    vy0Field.setText("0");
    vy0Field.setName(vy0Field.getText());

    t0Field.setText("0");
    t0Field.setName(t0Field.getText());
    deltatField.setText("10");
    deltatField.setName(deltatField.getText());
    dtField.setText("0,1");
    dtField.setName(dtField.getText());

    nField.setText("100");
    nField.setName(nField.getText());
    // Starts in dt mode, so the next reread derives n from dt.
    dtnLab.setText("\u21b2");
    auswahlCB.setSelected(false);
    auswahlField.setText("");
    auswahlField.setName(auswahlField.getText());
    ersteField.setText("");
    ersteField.setName(ersteField.getText());
    abbrBedField.setText("");
    abbrBedField.setName(abbrBedField.getText());

    // A single row keeps a usable table until the next calculation.
    werteAnzahl = 1;
    werteAltAnzahl = 0;
    wertetabelle = new double[1][WERTENVAR];
    if (projekt.getViewer().getTabelle() != null) {
      projekt.getViewer().getTabelle().update();
    }
    if (zdefs != null) {
      zdefs.loeschen();
    }
  }

  /**
   * trägt alle Slider ins ParamPanel ein.
   */
  @Override
  public void updateParamPanel() {

    // Rebuilds paramPanel with one slider per row, in list order. In editable projects the plus
    // button goes to row 0 of paramPanel when there are no sliders; otherwise it goes to row 1 of
    // the last slider's own layout.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

    SuperSlider slider = null;
    paramPanel.removeAll();
    for (int i = 0; i < sliderListe.size(); i++) {
      slider = sliderListe.get(i);

      gridBagConstraints.gridy = i;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      paramPanel.add(slider, gridBagConstraints);
    }
    if (projekt.isEditierbar()) {
      gridBagConstraints.fill = GridBagConstraints.NONE;
      if (slider == null) {
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        paramPanel.add(addKonstButton, gridBagConstraints);
      } else {
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        // After the loop, slider still refers to the last list entry, which is why it decides
        // where the button goes.
        slider.add(addKonstButton, gridBagConstraints);
      }
    }
    addKonstButton.setToolTipText(rbundle.getString("addKonstButton_TIP"));

    addKonstButton.setEnabled(projekt.isEditierbar());
    projekt.getViewer().updateSidebar();
    projekt.setChanged(true);
  }

  /** zeigt den Einstellungsdialog
   *
   */
  @Override
  public void showPrefs(boolean all) {
    // Creates a new settings dialog object for the project on every call.
    new NewtonIIEinstellungen(projekt).showPrefs(all);
  }

  /**
   * Ergibt den eindeutigen Namen der i-ten Variable aus der vom Modell generierten Tabelle
   * für das DataPanel
   *
   * @param i Rang der zu verwendenden Spalte in der Tabelle.
   * @return Eindeutiger Name.
   */
  @Override
  public String getVarName(int i) {
    // Column names follow the order in which each row is filled: 0 t, 1 x, 2 y, 3 vx, 4 vy, 5 ax,
    // 6 ay; any other index gives NDEF.
    if (i == 0) {
      return "t";
    }
    if (i == 1) {
      return "x";
    }
    if (i == 2) {
      return "y";
    }
    if (i == 3) {
      return "vx";
    }
    if (i == 4) {
      return "vy";
    }
    if (i == 5) {
      return "ax";
    }
    if (i == 6) {
      return "ay";
    }

    return "NDEF";
  }

  /** liest alle Daten dieses Modells aus dem ObjectInputStream ein
   *
   * @param objstr
   * @param datformat
   * @param kennung In der Datei auftretender Code für den Modell-Typ
   * @throws Exception
   */
  @Override
  public void readData(ObjectInputStream objstr, String datformat, String kennung) throws Exception {
    // Reads the values in exactly the order writeData writes them, starting with the ax text; the
    // leading 2D tag written by writeData is not read in this method. Texts pass through
    // applySmartInputOnLoad and are also stored as field names, so the first later keystroke is
    // compared against the loaded text.
    String aF = objstr.readUTF();
    axField.setText(GreekLetterPanel.applySmartInputOnLoad(aF));
    axField.setName(axField.getText());
    aF = objstr.readUTF();
    ayField.setText(GreekLetterPanel.applySmartInputOnLoad(aF));
    ayField.setName(ayField.getText());

    String defF = objstr.readUTF();
    defField.setText(GreekLetterPanel.applySmartInputOnLoad(defF));
    defField.setName(defField.getText());
    // The definitions area is sized to the loaded line count at once, without the three-row
    // minimum the key handlers apply.
    if (defField.getLineCount() != defField.getRows()) {
      defField.setRows(defField.getLineCount());
      projekt.getViewer().validate();
    }

    zdefs.readDefListe(objstr);
    setZusatzDefsButton();

    // Sliders are cleared and the panel redrawn before the constants are read; each constant is
    // then added from its name, value, minimum and maximum.
    sliderListe.clear();
    updateParamPanel();
    int canz = objstr.readInt();
    for (int i = 0; i < canz; i++) {
      String c1N = GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
      double c1V = objstr.readDouble();
      double c1Min = objstr.readDouble();
      double c1Max = objstr.readDouble();
      konstanteHinzu(c1N, c1V, c1Min, c1Max);
    }

    String x0F = objstr.readUTF();
    x0Field.setText(GreekLetterPanel.applySmartInputOnLoad(x0F));
    x0Field.setName(x0Field.getText());
    String y0F = objstr.readUTF();
    y0Field.setText(GreekLetterPanel.applySmartInputOnLoad(y0F));
    y0Field.setName(y0Field.getText());
    String vx0F = objstr.readUTF();
    vx0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vx0F));
    vx0Field.setName(vx0Field.getText());
    String vy0F = objstr.readUTF();
    vy0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vy0F));
    vy0Field.setName(vy0Field.getText());

    String tAF = objstr.readUTF();
    t0Field.setText(GreekLetterPanel.applySmartInputOnLoad(tAF));
    t0Field.setName(t0Field.getText());
    String tEF = objstr.readUTF();
    deltatField.setText(GreekLetterPanel.applySmartInputOnLoad(tEF));
    deltatField.setName(deltatField.getText());
    String dtF = objstr.readUTF();
    dtField.setText(GreekLetterPanel.applySmartInputOnLoad(dtF));
    dtField.setName(dtField.getText());
    String abbrF = objstr.readUTF();
    abbrBedField.setText(GreekLetterPanel.applySmartInputOnLoad(abbrF));
    abbrBedField.setName(abbrF);
    boolean auswCB = objstr.readBoolean();
    auswahlCB.setSelected(auswCB);
    String auswF = objstr.readUTF();
    auswahlField.setText(auswF);
    auswahlField.setName(auswF);
    boolean eCB = objstr.readBoolean();
    ersteCB.setSelected(eCB);
    String eF = objstr.readUTF();
    ersteField.setText(eF);
    ersteField.setName(eF);
    verfahren = objstr.readInt();
    genauigkeit = objstr.readDouble();

    // setEditierbar runs before werteAuslesen, so the field colours used during the reread match
    // the loaded editable state.
    boolean edbar = objstr.readBoolean();
    setEditierbar(edbar);
    werteAuslesen(false);

    int waltanz = objstr.readInt();
    werteAltAnzahl = waltanz;
    double walttab[][] = new double[waltanz][WERTENVAR];
    for (int i = 0; i < waltanz; i++) {
      for (int j = 0; j < WERTENVAR; j++) {
        walttab[i][j] = objstr.readDouble();
      }
      // When the format string lacks 3_, each row carries two extra doubles (dimension) after its
      // seven columns. They are read and discarded, so such a row takes 9 doubles.
      if (!datformat.contains("3_")) {
        for (int j = 0; j < dimension; j++) {
          objstr.readDouble();
        }
      }
    }
    // The loaded tables replace the current ones without any recalculation; werteAltAnzahl and
    // werteAnzahl come straight from the file.
    wertetabelleAlt = walttab;
    int wanz = objstr.readInt();
    werteAnzahl = wanz;
    double wtab[][] = new double[wanz][WERTENVAR];
    for (int i = 0; i < wanz; i++) {
      for (int j = 0; j < WERTENVAR; j++) {
        wtab[i][j] = objstr.readDouble();
      }
      if (!datformat.contains("3_")) {
        for (int j = 0; j < dimension; j++) {
          objstr.readDouble();
        }
      }
    }
    wertetabelle = wtab;

    punktGroesse = objstr.readInt();
    linienStaerke = objstr.readInt();
    zeichFarbIndex = objstr.readInt();
    auswFarbIndex = objstr.readInt();
  }

  /** speichert alle Daten dieses Modells in den ObjectOutputStream
   *
   * @param objstr
   * @throws Exception
   */
  @Override
  public void writeData(ObjectOutputStream objstr) throws Exception {
    // Writes the 2D tag, the texts, the additional definitions, and each slider as name, value,
    // minimum and maximum. Then come the options, the method, the accuracy, the editable flag, the
    // old and current tables (a count followed by seven doubles per row), and the four display
    // settings. readData must follow the same order.
    objstr.writeUTF("2D");
    objstr.writeUTF(axField.getText());
    objstr.writeUTF(ayField.getText());
    objstr.writeUTF(defField.getText());
    zdefs.writeDefListe(objstr);

    objstr.writeInt(sliderListe.size());
    for (SuperSlider slider : sliderListe) {
      objstr.writeUTF(slider.getName());
      objstr.writeDouble(slider.getValue());
      objstr.writeDouble(slider.getMin());
      objstr.writeDouble(slider.getMax());
    }

    objstr.writeUTF(x0Field.getText());
    objstr.writeUTF(y0Field.getText());
    objstr.writeUTF(vx0Field.getText());
    objstr.writeUTF(vy0Field.getText());
    objstr.writeUTF(t0Field.getText());
    objstr.writeUTF(deltatField.getText());
    objstr.writeUTF(dtField.getText());
    objstr.writeUTF(abbrBedField.getText());
    objstr.writeBoolean(auswahlCB.isSelected());
    objstr.writeUTF(auswahlField.getText());
    objstr.writeBoolean(ersteCB.isSelected());
    objstr.writeUTF(ersteField.getText());

    objstr.writeInt(verfahren);
    objstr.writeDouble(genauigkeit);

    objstr.writeBoolean(editierbar);

    objstr.writeInt(werteAltAnzahl);
    for (int i = 0; i < werteAltAnzahl; i++) {
      for (int j = 0; j < WERTENVAR; j++) {
        objstr.writeDouble(wertetabelleAlt[i][j]);
      }
    }
    objstr.writeInt(werteAnzahl);

    for (int i = 0; i < werteAnzahl; i++) {
      for (int j = 0; j < WERTENVAR; j++) {
        objstr.writeDouble(wertetabelle[i][j]);
      }
    }

    objstr.writeInt(punktGroesse);
    objstr.writeInt(linienStaerke);
    objstr.writeInt(zeichFarbIndex);
    objstr.writeInt(auswFarbIndex);
  }

  /** generiert den Text, der den Inhalt dieses Modells beschreibt.
   * @return die Beschreibung des Modells und der Berechnungsdaten
   */
  @Override
  public String getDataString() {
    // Builds a multi-line report: equations, definitions, additional definitions, slider values,
    // start values, times, stop condition, method and the thinning options.
    String s = Statics.base_Bundle.getString("Gleichungen") + ":\n ax=" + axField.getText() + " ay=" + ayField.getText() + "\n";
    // Newlines become semicolons, and doubled semicolons are merged: Fx=0;\nFy=0; turns into Fx=0;
    // Fy=0;.
    String s1 = " " + Statics.base_Bundle.getString("mit") + "\n " + defField.getText().replace("\n", "; ").replace(";;", ";");
    if (!zdefs.defListe.isEmpty()) {
      // j counts the line breaks inserted so far. Each time s1 grows past another 100 characters,
      // a break is added unless the current item is the last.
      int j = 1;
      s1 += "; ";
      for (int i = 0; i < zdefs.defListe.size(); i++) {
        ZusatzDef help = zdefs.defListe.get(i);

        if (help.art.equals(Statics.base_Bundle.getString("Konstante")) || help.art.equals(Statics.base_Bundle.getString("Variable"))) {
          s1 = s1.concat(help.name + "=" + help.definition);
        }
        if (help.art.equals(Statics.base_Bundle.getString("Funktion"))) {
          s1 = s1.concat(help.name + "(x')=" + help.definition);
        }
        if (help.art.equals(Statics.base_Bundle.getString("Tabellenfkt"))) {
          s1 = s1.concat(help.name + "(x')=" + Statics.base_Bundle.getString("Tabellenfkt"));
        }
        if (help.art.equals(Statics.base_Bundle.getString("Bedingte_Var"))) {
          s1 = s1.concat(help.bedingung + "?" + help.positiv + ":" + help.negativ);
        }
        // Items are joined with semicolons, except that the last two are joined with the bundle's
        // und text: three items A, B, C give A; B und C.
        if (i < zdefs.defListe.size() - 2) {
          s1 += "; ";
        }
        if (i == zdefs.defListe.size() - 2) {
          s1 += " " + Statics.base_Bundle.getString("und") + " ";
        }
        if (s1.length() > j * 100 && i != zdefs.defListe.size() - 1) {
          s1 += "\n ";
          j++;
        }

      }
    }
    s += s1 + "\n";
    if (sliderListe.size() > 0) {
      s = s.concat(" " + Statics.base_Bundle.getString("sowie") + "\n ");
      for (int i = 0; i < sliderListe.size(); i++) {
        SuperSlider slider = sliderListe.get(i);
        s += GreekLetterPanel.factorASCIIStr(slider.getName()) + "=" + Statics.doubleToString(slider.getValue());
        // Slider values are joined the same way, with the last two linked by und.
        if (i < sliderListe.size() - 2) {
          s += "; ";
        }
        if (i == sliderListe.size() - 2) {
          s += " " + Statics.base_Bundle.getString("und") + " ";
        }
      }
      s += "\n";
    }

    s = s.concat(Statics.base_Bundle.getString("Berechnungsdaten") + ":\n ");
    s = s.concat(Statics.base_Bundle.getString("Startwerte") + ": x(t\u2080)=" + x0Field.getText() + "; vx(t\u2080)=" + vx0Field.getText() + "; y(t\u2080)=" + y0Field.getText() + "; vy(t\u2080)=" + vy0Field.getText() + "\n ");
    s = s.concat(Statics.base_Bundle.getString("Zeiten") + ": t\u2080=" + t0Field.getText() + "; \u0394t=" + deltatField.getText() + " " + Statics.base_Bundle.getString("bei_Schrittweite") + " dt=" + dtField.getText() + "\n ");
    if (!abbrBedField.getText().isEmpty()) {
      s = s.concat(Statics.base_Bundle.getString("Zusätzliche_Abbruchbedingung") + ": " + abbrBedField.getText() + "\n ");
    }

    s = s.concat(Statics.base_Bundle.getString("Verfahren") + ": ");
    switch (verfahren) {
      case Statics.EULER:
        s = s.concat(Statics.base_Bundle.getString("Euler"));
        break;
      case Statics.HEUN:
        s = s.concat(Statics.base_Bundle.getString("Heun"));
        break;
      case Statics.RK:
        s = s.concat(Statics.base_Bundle.getString("RKstd"));
        break;
      case Statics.RKPLUS:
        // RKPLUS also lists its accuracy; an unknown verfahren adds nothing after the label.
        s = s.concat(Statics.base_Bundle.getString("RKadapt") + " (" + Statics.base_Bundle.getString("Genauigkeit") + ": " + Statics.doubleToString(genauigkeit) + ")");
        break;
      default:
        break;
    }
    s = s.concat("\n");
    // The heading for special settings appears only when at least one of the two thinning options
    // is on.
    if (auswahlCB.isSelected() || ersteCB.isSelected()) {
      s = s.concat(Statics.base_Bundle.getString("Besonderheiten") + ":\n");
    }
    if (auswahlCB.isSelected()) {
      s = s.concat(" " + Statics.base_Bundle.getString("Nur_jeder_%1_te_Wert_der_Berechnung_wurde_in_die_Wertetabelle_aufgenommen.").replace("%1", auswahlField.getText()) + "\n");
    }
    if (ersteCB.isSelected()) {
      s = s.concat(" " + Statics.base_Bundle.getString("Die_ersten_%1_Werte_der_Berechnung_wurden_übersprungen.").replace("%1", ersteField.getText()) + "\n");
    }
    return s;
  }

  private javax.swing.JPanel DGLPanel;
  private javax.swing.JButton addKonstButton;
  private javax.swing.JTextField abbrBedField;
  private javax.swing.JToggleButton advOptionButton;
  private javax.swing.JLabel ayLabel;
  private javax.swing.JLabel axLabel;
  private javax.swing.JTextField axField;
  private javax.swing.JTextField ayField;
  private javax.swing.JPanel bWertePanel;
  private javax.swing.JCheckBox auswahlCB;
  private javax.swing.JTextField auswahlField;
  private javax.swing.JPanel zDefsPanel;
  protected javax.swing.JTextArea defField;
  private javax.swing.JScrollPane defSPane;
  private javax.swing.JLabel deltatLab;
  private javax.swing.JTextField deltatField;
  private javax.swing.JLabel dtLab;
  private javax.swing.JTextField dtField;
  private javax.swing.JLabel dtnLab;
  private javax.swing.JCheckBox ersteCB;
  private javax.swing.JTextField ersteField;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel17;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JLabel modLabel;
  private javax.swing.JLabel nLab;
  private javax.swing.JTextField nField;
  private javax.swing.JLabel modNameLabel;
  private javax.swing.JPanel paramPanel;
  private javax.swing.JButton zusatzDefsButton;
  private javax.swing.JLabel zusatzDefsLabel;
  private javax.swing.JTextField t0Field;
  private javax.swing.JLabel t0Lab;
  private javax.swing.JLabel vx0Label;
  private javax.swing.JTextField vx0Field;
  private javax.swing.JLabel vy0Label;
  private javax.swing.JTextField vy0Field;
  private javax.swing.JPanel wertePanel;
  private javax.swing.JLabel x0Label;
  private javax.swing.JTextField x0Field;
  private javax.swing.JLabel y0Label;
  private javax.swing.JTextField y0Field;
  private javax.swing.JPanel zOptions;
  // End of variables declaration//GEN-END:variables

}

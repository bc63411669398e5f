/*
 * Implements a three-dimensional Newton-II model: the user types accelerations ax, ay, az, helper
 * definitions, slider constants, start position and velocity, and timing, and the class turns that
 * text into parsed expression nodes and a numeric value table. werteAuslesen reparses every field
 * into a fresh parser and derives the start values and step settings. initBerechnung builds row 0
 * of wertetabelle and primes the integrator, after which berechneStep is called repeatedly and
 * appends one row per stored step, while dgl supplies the derivatives. Each field's component name
 * holds its last committed text, which the key handlers compare before recording undo edits.
 * writeData and the readers must keep matching field orders.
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
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

// Beschreibung eines Modells nach Newton-II
public class NIIModel3D extends Model {

    /**
     * dx_dt, dy_dt and dz_dt are parsed from the bare names vx, vy and vz, so evaluating them only
     * returns the current velocity variables; position derivatives are therefore always the
     * velocities and never need user input.
     */
    private Node dx_dt;             // Geschwindigkeitsgleichung
    private Node dvx_dt;            // erste Ableitung der Geschwindigkeit (Kraft/m-Gleichung)
    /**
     * Parsed from "ax=" plus the axField text, so each evaluation both computes the acceleration
     * and assigns it to the parser variable ax. dvx_dt, parsed from "ax", only reads that value
     * back, which is why dgl evaluates ax_node, ay_node and az_node before the velocity-derivative
     * nodes; swapping that order would return stale accelerations.
     */
    private Node ax_node;
    private Node dy_dt;
    private Node dvy_dt;
    private Node ay_node;
    private Node dz_dt;
    private Node dvz_dt;
    private Node az_node;
    
    /**
     * The start values are filled by werteAuslesen from the x0 to vz0 fields, or by
     * startwerteSetzen from a stored table row, and initWertetabelle copies them into row 0 of
     * wertetabelle. Until one of these runs they stay 0.
     */
    private double x_start = 0;             // x-Wert des Anfangspunkts
    private double y_start = 0;             // y-Wert des Anfangspunkts
    private double z_start = 0;             // z-Wert des Anfangspunkts
    private double vx_start = 0;            // Geschwindigkeit in x-Richtung  (Anfangspunkt)
    private double vy_start = 0;            // Geschwindigkeit in y-Richtung  (Anfangspunkt)
    private double vz_start = 0;            // Geschwindigkeit in z-Richtung  (Anfangspunkt)

    /**
     * Every user-facing message is looked up here by key; a key missing from the bundle makes
     * getString throw, so each new message needs a bundle entry.
     */
    final private ResourceBundle rbundle = Statics.prg_Bundle;
    /**
     * Created once per model and reset by initBerechnung through rkinit, which receives this model
     * together with DGLNVAR, the tolerance, the end time and the step size.
     */
    final private RungeKutta rk = new RungeKutta();
        
    /**
     * Both borders are captured right after initComponents so setEditierbar can restore the
     * original look after read-only mode has swapped in empty or background-colored borders.
     */
    final private Border saveSPaneBorder;
    final private Border saveTFBorder;

    // Deklaration der Variablen
    
    private JPanel DGLPanel;
    private JLabel aLabel2;
    private JTextField abbrBedField;
    private JButton addKonstButton;
    private JToggleButton advOptionButton;
    private JCheckBox auswahlCB;
    private JTextField auswahlField;
    private JTextField axField;
    private JTextField ayField;
    private JTextField azField;
    private JPanel bWertePanel;
    protected JTextArea defField;
    private JScrollPane defSPane;
    private JTextField deltatField;
    private JLabel deltatLab;
    private JTextField dtField;
    private JLabel dtLab;
    private JLabel dtnLab;
    private JCheckBox ersteCB;
    private JTextField ersteField;
    private JLabel jLabel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel modLabel;
    private JLabel modNameLabel;
    private JTextField nField;
    private JLabel nLab;
    private JPanel paramPanel;
    private JTextField t0Field;
    private JLabel t0Lab;
    private JTextField vx0Field;
    private JTextField vy0Field;
    private JTextField vz0Field;
    private JPanel wertePanel;
    private JTextField x0Field;
    private JTextField y0Field;
    private JTextField z0Field;
    private JPanel zDefsPanel;
    private JPanel zOptions;
    private JButton zusatzDefsButton;
    private JLabel zusatzDefsLabel;


    //=========================================================
    // Konstruktor
    public NIIModel3D(Projekt prj) {
        super(prj);  
        
        // zdefs is built with this model as its owner before any component exists;
        // setZusatzDefsButton, dgl, initWertetabelle, generierePlotArray and the file methods all
        // dereference it without a null check.
        zdefs = new ZusatzDefs(this);
        
        initComponents();
        
        // The borders can only be read after initComponents has created the fields; they are
        // final, so they must be assigned here in the constructor.
        saveSPaneBorder = defSPane.getBorder();
        saveTFBorder = axField.getBorder();

        // ------------------------------------------------------------------------
        t0Lab.setText("t" + "\u2080" + "=");
        deltatLab.setText("\u0394" + "t=");
        // The advanced options start hidden; advOptionButton later toggles their visibility and
        // their place in the layout.
        zOptions.setVisible(false);

        // -------------------------------------------------------
        
        dimension = 3;
        // With dimension 3: DGLNVAR = 6 for x, y, z, vx, vy, vz; PHASENVAR = 7 because index 6 of
        // the phase vector carries the time; WERTENVAR = 10 because each table row holds t, the
        // six state values and ax, ay, az. Every hard-coded column index below (0 for t, 1 to 3
        // position, 4 to 6 velocity, 7 to 9 acceleration) depends on these values.
        DGLNVAR = 2*dimension;          // Anzahl der Dgln
        PHASENVAR = DGLNVAR + 1;      // Anzahl der Phasenvariablen (+ phasenvariable Zeit)
        WERTENVAR = PHASENVAR + dimension;       // Anzahl der Variablen in der Wertetabelle
        

    }

    // ===============================================================
    // Actions
    
    @Override
    public void setZusatzDefsButton() {

        // Four states result. With no extra definitions, an editable model shows an enabled add
        // button and a read-only model a disabled placeholder button. With definitions, the label
        // gains a check mark and the button offers edit or, when read-only, view; it stays enabled
        // in both cases so the list can still be opened.
        if (zdefs.defListe.isEmpty()) {
            zusatzDefsLabel.setText(rbundle.getString("Zusätzliche_Definitionen"));
            if (editierbar) {
                zusatzDefsButton.setText(rbundle.getString("hinzufügen..."));
                zusatzDefsButton.setEnabled(true);
            } else {
                zusatzDefsButton.setText("---");
                zusatzDefsButton.setEnabled(false);
            }
        } else {
            zusatzDefsLabel.setText(rbundle.getString("Zusätzliche_Definitionen") + "  " + "\u2714");
            if (editierbar) {
                zusatzDefsButton.setText(rbundle.getString("bearbeiten..."));
                zusatzDefsButton.setEnabled(true);
            } else {
                zusatzDefsButton.setText(rbundle.getString("anzeigen..."));
                zusatzDefsButton.setEnabled(true);
            }       
            
        }
        
    }
    
    
    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initComponents() {

        // Builds the sidebar top to bottom in this panel's GridBagLayout: equations and
        // definitions at row 0, the extra-definitions bar at row 1, the slider panel at row 2,
        // start values at row 3, timing and the abort condition at row 4, and the hidden advanced
        // options at row 5. Every editable field gets a keyReleased listener, so reparsing and
        // undo recording happen on each key release rather than on focus loss.
        DGLPanel = new JPanel();
        jPanel2 = new JPanel();
        modNameLabel = new JLabel();
        modLabel = new JLabel();
        aLabel2 = new JLabel();
        axField = new JTextField();
        ayField = new JTextField();
        azField = new JTextField();
        jLabel15 = new JLabel();
        defSPane = new JScrollPane();
        defField = new JTextArea();
        zDefsPanel = new JPanel();
        zusatzDefsLabel = new JLabel();
        zusatzDefsButton = new JButton();
        paramPanel = new JPanel();
        addKonstButton = new JButton();
        wertePanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        x0Field = new JTextField();
        y0Field = new JTextField();
        z0Field = new JTextField();
        vx0Field = new JTextField();
        vy0Field = new JTextField();
        vz0Field = new JTextField();
        bWertePanel = new JPanel();
        t0Lab = new JLabel();
        t0Field = new JTextField();
        deltatLab = new JLabel();
        deltatField = new JTextField();
        dtLab = new JLabel();
        dtField = new JTextField();
        nLab = new JLabel();
        nField = new JTextField();
        dtnLab = new JLabel();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        abbrBedField = new JTextField();
        advOptionButton = new JToggleButton();
        zOptions = new JPanel();
        auswahlCB = new JCheckBox();
        auswahlField = new JTextField();
        jLabel16 = new JLabel();
        ersteCB = new JCheckBox();
        ersteField = new JTextField();
        jLabel17 = new JLabel();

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
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 6);
        jPanel2.add(modNameLabel, gridBagConstraints);

        modLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Icons are loaded from the classpath under /images; if a resource is missing, getResource
        // returns null and building the ImageIcon fails, so the form cannot be built without these
        // images.
        modLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/modeleq.png")));
        modLabel.setToolTipText(rbundle.getString("DGLLabel_TIP"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel2.add(modLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        DGLPanel.add(jPanel2, gridBagConstraints);

        aLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        aLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/avector.png")));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 5, 0, 2);
        DGLPanel.add(aLabel2, gridBagConstraints);

        axField.setBackground(Statics.fieldBackColor);
        axField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        // The default acceleration refers to Fx and m, which neu supplies through the definitions
        // field and a slider named m. Only the text is set here; neu and the readers also set the
        // component name, which the key handlers compare against.
        axField.setText("Fx/m");
        axField.setToolTipText(rbundle.getString("axField_TIP"));
        axField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        axField.setOpaque(true);
        // All plain input fields share TextFieldKey, which takes the edited component from the
        // event source; defField, auswahlField and ersteField each use their own handler.
        axField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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

        ayField.setBackground(Statics.fieldBackColor);
        ayField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        ayField.setText("Fy/m");
        ayField.setToolTipText(rbundle.getString("ayField_TIP"));
        ayField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        ayField.setOpaque(true);
        ayField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 0);
        DGLPanel.add(ayField, gridBagConstraints);

        azField.setBackground(Statics.fieldBackColor);
        azField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        azField.setText("Fz/m");
        azField.setToolTipText(rbundle.getString("azField_TIP"));
        azField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        azField.setOpaque(true);
        azField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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
        DGLPanel.add(azField, gridBagConstraints);

        jLabel15.setText(rbundle.getString("Definitionen:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 0);
        DGLPanel.add(jLabel15, gridBagConstraints);

        defSPane.setBackground(new java.awt.Color(249, 249, 249));
        defSPane.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        defSPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        defSPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        defField.setBackground(Statics.fieldBackColor);
        defField.setColumns(20);
        defField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        defField.setLineWrap(true);
        defField.setRows(3);
        defField.setTabSize(4);
        // Only a placeholder; neu and the file readers overwrite both the text and the name of
        // defField.
        defField.setText("s=1");
        defField.setToolTipText(rbundle.getString("defField_TIP"));
        defField.setWrapStyleWord(true);
        defField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        // defField has its own handler because it is a multi-line area whose visible row count
        // must follow its line count.
        defField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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

        zusatzDefsLabel.setText(rbundle.getString("Zusätzliche_Definitionen"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 3, 0, 0);
        zDefsPanel.add(zusatzDefsLabel, gridBagConstraints);

        zusatzDefsButton.setBackground(new java.awt.Color(251, 250, 250));
        // The button text is drawn two points smaller than the default button font so it fits the
        // fixed 16-pixel height set below.
        zusatzDefsButton.setFont(zusatzDefsButton.getFont().deriveFont(zusatzDefsButton.getFont().getSize()-2f));
        zusatzDefsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lightgrey.png"))); // NOI18N
        zusatzDefsButton.setText(rbundle.getString("hinzufügen..."));
        zusatzDefsButton.setToolTipText(rbundle.getString("Zusätzliche_Definitionen_bearbeiten."));
        zusatzDefsButton.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        zusatzDefsButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/lightgrey.png"))); // NOI18N
        zusatzDefsButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        zusatzDefsButton.setMargin(new java.awt.Insets(1, 14, 1, 14));
        zusatzDefsButton.setMaximumSize(new java.awt.Dimension(250, 13));
        zusatzDefsButton.setMinimumSize(new java.awt.Dimension(110, 16));
        zusatzDefsButton.setOpaque(true);
        zusatzDefsButton.setPreferredSize(new java.awt.Dimension(110, 16));
        zusatzDefsButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/midgrey.png"))); // NOI18N
        zusatzDefsButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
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
        // paramPanelPropChanged dispatches on property names starting with NameChanged,
        // ValueChanged or Deleted; all other property changes on this panel are ignored.
        paramPanel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            @Override
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                paramPanelPropChanged(evt);
            }
        });
        paramPanel.setLayout(new java.awt.GridBagLayout());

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
            @Override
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

        jLabel1.setFont(new java.awt.Font("Times", 2, 16)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/r0.png")));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 0);
        wertePanel.add(jLabel1, gridBagConstraints);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/v0.png")));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 0);
        wertePanel.add(jLabel2, gridBagConstraints);

        x0Field.setBackground(Statics.fieldBackColor);
        x0Field.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        x0Field.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        x0Field.setToolTipText(rbundle.getString("x0Field_TIP"));
        x0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        x0Field.setOpaque(true);
        x0Field.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 0, 0);
        wertePanel.add(x0Field, gridBagConstraints);

        y0Field.setBackground(Statics.fieldBackColor);
        y0Field.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        y0Field.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        y0Field.setToolTipText(rbundle.getString("y0Field_TIP"));
        y0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        y0Field.setOpaque(true);
        y0Field.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 0);
        wertePanel.add(y0Field, gridBagConstraints);

        z0Field.setBackground(Statics.fieldBackColor);
        z0Field.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        z0Field.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        z0Field.setToolTipText(rbundle.getString("z0Field_TIP"));
        z0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        z0Field.setOpaque(true);
        z0Field.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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
        gridBagConstraints.insets = new java.awt.Insets(3, 4, 0, 3);
        wertePanel.add(z0Field, gridBagConstraints);

        vx0Field.setBackground(Statics.fieldBackColor);
        vx0Field.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        vx0Field.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        vx0Field.setToolTipText(rbundle.getString("vx0Field_TIP"));
        vx0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        vx0Field.setOpaque(true);
        vx0Field.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        wertePanel.add(vx0Field, gridBagConstraints);

        vy0Field.setBackground(Statics.fieldBackColor);
        vy0Field.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        vy0Field.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        vy0Field.setToolTipText(rbundle.getString("vy0Field_TIP"));
        vy0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        vy0Field.setOpaque(true);
        vy0Field.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 4, 0, 0);
        wertePanel.add(vy0Field, gridBagConstraints);

        vz0Field.setBackground(Statics.fieldBackColor);
        vz0Field.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        vz0Field.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        vz0Field.setToolTipText(rbundle.getString("vz0Field_TIP"));
        vz0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        vz0Field.setOpaque(true);
        vz0Field.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                TextFieldKey(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 4, 0, 3);
        wertePanel.add(vz0Field, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(wertePanel, gridBagConstraints);

        bWertePanel.setBackground(new java.awt.Color(222, 222, 222));
        bWertePanel.setOpaque(false);
        bWertePanel.setLayout(new java.awt.GridBagLayout());

        t0Lab.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        t0Lab.setForeground(new java.awt.Color(13, 13, 13));
        t0Lab.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Placeholder texts; the constructor replaces the t0 and Dt labels right after
        // initComponents returns.
        t0Lab.setText("t0=");
        t0Lab.setMinimumSize(new java.awt.Dimension(35, 16));
        t0Lab.setPreferredSize(new java.awt.Dimension(40, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 4, 0, 0);
        bWertePanel.add(t0Lab, gridBagConstraints);

        t0Field.setBackground(Statics.fieldBackColor);
        t0Field.setColumns(5);
        t0Field.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        t0Field.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        t0Field.setToolTipText(rbundle.getString("t0Field_TIP"));
        t0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        t0Field.setOpaque(true);
        t0Field.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                t0FieldfieldFocusGained(evt);
            }
        });
        t0Field.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
        bWertePanel.add(t0Field, gridBagConstraints);

        deltatLab.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        deltatLab.setForeground(new java.awt.Color(13, 13, 13));
        deltatLab.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        deltatLab.setText("Dt=");
        deltatLab.setMinimumSize(new java.awt.Dimension(35, 16));
        deltatLab.setPreferredSize(new java.awt.Dimension(40, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 4, 0, 0);
        bWertePanel.add(deltatLab, gridBagConstraints);

        deltatField.setBackground(Statics.fieldBackColor);
        deltatField.setColumns(5);
        deltatField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        deltatField.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        deltatField.setToolTipText(rbundle.getString("deltatField_TIP"));
        deltatField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        deltatField.setOpaque(true);
        deltatField.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                deltatFieldfieldFocusGained(evt);
            }
        });
        deltatField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
        bWertePanel.add(deltatField, gridBagConstraints);

        dtLab.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        dtLab.setForeground(new java.awt.Color(13, 13, 13));
        dtLab.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        dtLab.setText("dt=");
        dtLab.setMinimumSize(new java.awt.Dimension(35, 16));
        dtLab.setPreferredSize(new java.awt.Dimension(40, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 5, 0, 0);
        bWertePanel.add(dtLab, gridBagConstraints);

        dtField.setBackground(Statics.fieldBackColor);
        dtField.setColumns(5);
        dtField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        dtField.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        dtField.setToolTipText(rbundle.getString("dtField_TIP"));
        dtField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        dtField.setOpaque(true);
        dtField.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                dtFieldfieldFocusGained(evt);
            }
        });
        dtField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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

        nLab.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        nLab.setForeground(new java.awt.Color(13, 13, 13));
        nLab.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        nLab.setText("n=");
        nLab.setMinimumSize(new java.awt.Dimension(35, 16));
        nLab.setPreferredSize(new java.awt.Dimension(40, 16));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(7, 5, 0, 0);
        bWertePanel.add(nLab, gridBagConstraints);

        nField.setBackground(Statics.fieldBackColor);
        nField.setColumns(5);
        nField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        nField.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        nField.setToolTipText(rbundle.getString("nField_TIP"));
        nField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        nField.setOpaque(true);
        nField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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

        dtnLab.setFont(new java.awt.Font("Lucida Grande", 0, 24)); // NOI18N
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
        abbrBedField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        abbrBedField.setToolTipText(rbundle.getString("abbBedField_TIP"));
        abbrBedField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        abbrBedField.setOpaque(true);
        abbrBedField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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
        advOptionButton.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/dreieckrunter.gif"))); // NOI18N
        // Two listeners react to the toggle: the change listener sets the panel's visibility, and
        // the action listener moves the panel in or out of the layout; both ask the viewer to
        // refresh the sidebar.
        advOptionButton.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                advOptionButtonStateChanged(evt);
            }
        });
        advOptionButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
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
        auswahlCB.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                auswahlCBActionPerformed(evt);
            }
        });
        auswahlCB.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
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
        auswahlField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        // Defaults of 10 and 100 are shown but disabled; they only take effect once the matching
        // checkbox is selected, because werteAuslesen reads them only in that case.
        auswahlField.setText("10");
        auswahlField.setToolTipText(rbundle.getString("auswahlField_TIP"));
        auswahlField.setEnabled(false);
        auswahlField.setOpaque(true);
        auswahlField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ersteCBActionPerformed(evt);
            }
        });
        ersteCB.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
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
        ersteField.setFont(new java.awt.Font("Serif", 2, 15)); // NOI18N
        ersteField.setText("100");
        ersteField.setToolTipText(rbundle.getString("ersteField_TIP"));
        ersteField.setEnabled(false);
        ersteField.setOpaque(true);
        ersteField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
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
        gridBagConstraints.weighty = 1000.0;
        // The very large weighty gives zOptions nearly all spare vertical space, which keeps the
        // rows above it packed at the top of the sidebar.
        add(zOptions, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents

    // ==================================================================================
    // Action Handler
    

    private void TextFieldKey(java.awt.event.KeyEvent evt) {
        // Shift+Enter hands over to calcOnce and skips reparsing and undo recording; the text
        // typed so far is not committed as an undo step by this key.
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) && ((evt.getModifiers() & ActionEvent.SHIFT_MASK) != 0)) {
            calcOnce();
            return;
        }
        // The component name stores the text as of the last committed edit. If it still matches,
        // the key changed nothing (an arrow, Shift alone, and so on), so no reparse or undo entry
        // is made; for example, name "0,1" and text "0,1" return here.
        JTextComponent tf = (JTextComponent) evt.getSource();
        if (tf.getName().equals(tf.getText())) {
            return;
        }
        GreekLetterPanel.tfInputHook(tf);
        // The visible rows follow the line count with a floor of 3: two lines keep 3 rows, five
        // lines set 5 rows. The viewer is revalidated only when the count actually differs, so the
        // sidebar reflows only when needed.
        if (tf == defField) {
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
        // Editing dt or n flips the marker, so werteAuslesen derives the other value from
        // whichever field was typed in last.
        if (tf == dtField) {
            dtnLab.setText("\u21b2");
        }
        if (tf == nField) {
            dtnLab.setText("\u21b0");
        }
        // The quiet reparse (verbose=false) only colors faulty fields without stopping at the
        // first error. The undo edit must be built from the old name before setName overwrites it
        // with the new text, which becomes the next committed value.
        werteAuslesen(false);
        projekt.getViewer().addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        tf.setName(tf.getText());
        projekt.setChanged(true);

    }//GEN-LAST:event_TextFieldKey

    /**
     * The action listener fires only on user clicks and recalculates at once. Enabling the field
     * is left to auswahlCBStateChanged, whose change listener also reacts to setSelected calls
     * from neu and the readers.
     */
    private void auswahlCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_auswahlCBActionPerformed
        calcOnce();
        projekt.setChanged(true);
    }//GEN-LAST:event_auswahlCBActionPerformed

    private void auswahlCBStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_auswahlCBStateChanged
        auswahlField.setEnabled(auswahlCB.isSelected());
    }//GEN-LAST:event_auswahlCBStateChanged

    /**
     * Unlike TextFieldKey, Shift+Enter here first clears the error flag and reparses verbosely, so
     * errors in the thinning value stop the run. On other keys the undo edit is recorded before
     * the quiet reparse.
     */
    private void auswahlFieldTextFieldKey(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_auswahlFieldTextFieldKey
        JTextComponent tf = (JTextComponent) evt.getSource();
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) && ((evt.getModifiers() & ActionEvent.SHIFT_MASK) != 0)) {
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
    }//GEN-LAST:event_auswahlFieldTextFieldKey

    private void ersteCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ersteCBActionPerformed
        calcOnce();
        projekt.setChanged(true);
    }//GEN-LAST:event_ersteCBActionPerformed

    /**
     * Deselecting zeroes werteAuslassenAnz directly, so berechneStep stops skipping leading steps
     * even before the next reparse; selecting reparses to read the count from ersteField.
     */
    private void ersteCBStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_ersteCBStateChanged
        ersteField.setEnabled(ersteCB.isSelected());
        if (ersteCB.isSelected()) {
            werteAuslesen(false);
        } else {
            werteAuslassenAnz = 0;
        }
    }//GEN-LAST:event_ersteCBStateChanged

    private void ersteFieldTextFieldKey(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ersteFieldTextFieldKey
        JTextComponent tf = (JTextComponent) evt.getSource();
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) && ((evt.getModifiers() & ActionEvent.SHIFT_MASK) != 0)) {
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
    }//GEN-LAST:event_ersteFieldTextFieldKey

    private void t0FieldfieldFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_t0FieldfieldFocusGained
        if ((evt.getComponent() instanceof JTextField)
                && (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length())) {
            ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
        }
    }//GEN-LAST:event_t0FieldfieldFocusGained

    private void deltatFieldfieldFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_deltatFieldfieldFocusGained
        if ((evt.getComponent() instanceof JTextField)
                && (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length())) {
            ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
        }
    }//GEN-LAST:event_deltatFieldfieldFocusGained

    private void dtFieldfieldFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_dtFieldfieldFocusGained
        if ((evt.getComponent() instanceof JTextField)
                && (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt.getComponent()).getText().length())) {
            ((JTextField) evt.getComponent()).setCaretPosition(((JTextField) evt.getComponent()).getText().length());
        }
    }//GEN-LAST:event_dtFieldfieldFocusGained

    /**
     * The panel is re-added at grid row 7 when selected and removed when deselected. The sidebar
     * is then refreshed so the changed height takes effect together with the visibility set by the
     * change listener.
     */
    private void advOptionButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_advOptionButtonActionPerformed
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 2.0;
        if (advOptionButton.isSelected()) {
            add(zOptions, gridBagConstraints);
        } else {
            remove(zOptions);
        }
        projekt.getViewer().updateSidebar();

    }//GEN-LAST:event_advOptionButtonActionPerformed

    /**
     * Opens the dialog for the extra definitions held in zdefs; the button label itself is managed
     * by setZusatzDefsButton.
     */
    private void zusatzDefsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_zusatzDefsButtonActionPerformed
        zdefs.zeige();
    }//GEN-LAST:event_zusatzDefsButtonActionPerformed

    private void addKonstButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addKonstButtonActionPerformed
        // Names follow the slider count. With 3 sliders the new one is "C_4", passed through
        // applySmartInputOnLoad; from 9 sliders on, the plain names "C10", "C11" and so on are
        // used. Each slider starts at value 1 on the range 0 to 2, in the argument order name,
        // value, minimum, maximum that the file readers also use.
        if (sliderListe.size() < 9) {
            konstanteHinzu(GreekLetterPanel.applySmartInputOnLoad("C_" + (sliderListe.size() + 1)),
                    1,
                    0,
                    2);
        } else {
            konstanteHinzu("C" + (sliderListe.size() + 1),
                    1,
                    0,
                    2);
        }

    }//GEN-LAST:event_addKonstButtonActionPerformed

    /**
     * A name change reparses because a rename changes which variable the slider binds. A value
     * change also calls parameterGeaendert, so a dependent calculation can react.
     */
    private void paramPanelPropChanged(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_paramPanelPropChanged
        if (evt.getPropertyName().startsWith("NameChanged")) {
            werteAuslesen(false);
            projekt.setChanged(true);
        }
        if (evt.getPropertyName().startsWith("ValueChanged")) {
            werteAuslesen(false);
            projekt.setChanged(true);
            parameterGeaendert();
        }
        // For deletions the slider name follows "Deleted" and one more character, hence
        // substring(8). Only the first slider with that name is removed, and the loop returns
        // right after konstanteWeg.
        if (evt.getPropertyName().startsWith("Deleted")) {
            String ss = evt.getPropertyName().substring(8);
            for (SuperSlider sliderListe1 : sliderListe) {
                SuperSlider actSlider;
                actSlider = sliderListe1;
                if (actSlider.getName().equals(ss)) {
                    konstanteWeg(actSlider);
                    return;
                }
            }
        }
    }//GEN-LAST:event_paramPanelPropChanged

    /**
     * Follows the same steps as TextFieldKey but is wired only to defField, whose visible rows it
     * grows and shrinks with the line count.
     */
    private void defFieldtextFieldKeyHandle(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_defFieldtextFieldKeyHandle
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) && ((evt.getModifiers() & ActionEvent.SHIFT_MASK) != 0)) {
            calcOnce();
            return;
        }
        JTextComponent tf = (JTextComponent) evt.getSource();
        if (tf.getName().equals(tf.getText())) {
            return;
        }
        GreekLetterPanel.tfInputHook(tf);
        if (tf == defField) {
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
    }//GEN-LAST:event_defFieldtextFieldKeyHandle

    /**
     * Visibility follows the toggle state; the separate action handler changes the layout
     * position.
     */
    private void advOptionButtonStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_advOptionButtonStateChanged
        zOptions.setVisible(advOptionButton.isSelected());
        projekt.getViewer().updateSidebar();
    }//GEN-LAST:event_advOptionButtonStateChanged
    
    // ==================================================================================
    // Berechnung parsen, RK-Methoden, Werte auslesen

    // Definition der DGL
    @Override
    public void dgl(double t, double y[], double ys[]) throws Exception {
        // t and the six state values from y are bound in the order x, y, z, vx, vy, vz, and the
        // conditional variables, which may depend on them, are refreshed. The three acceleration
        // assignments are evaluated before the derivative nodes, because dvx_dt to dvz_dt only
        // read ax to az back. ys receives (vx, vy, vz, ax, ay, az), the same layout as PhaseVector
        // indices 0 to 5.
        try {
            parser.addVariable("t",t);
            parser.addVariable("x",y[0]);
            parser.addVariable("y",y[1]);
            parser.addVariable("z",y[2]);
            parser.addVariable("vx",y[3]);
            parser.addVariable("vy",y[4]);
            parser.addVariable("vz",y[5]);
            zdefs.evaluateBedingteVariablen();
            parser.addVariable("ax",(Double)parser.evaluate(ax_node));
            parser.addVariable("ay",(Double)parser.evaluate(ay_node));
            parser.addVariable("az",(Double)parser.evaluate(az_node));
            ys[0] = (Double)parser.evaluate(dx_dt);
            ys[1] = (Double)parser.evaluate(dy_dt);
            ys[2] = (Double)parser.evaluate(dz_dt);
            ys[3] = (Double)parser.evaluate(dvx_dt);
            ys[4] = (Double)parser.evaluate(dvy_dt);
            ys[5] = (Double)parser.evaluate(dvz_dt);
            return;
        } catch (ParseException e) {
            throw (e);
        } catch (ClassCastException e) {
            throw (new Exception("negativer Radikand"));
        } catch (Exception e) {
            throw (e);
        }
    }

    
    @Override
    //----------------------------------------------------------
    // Berechnung des nächsten Schritts. Rückgabewert true: Berechnung beenden
    public boolean berechneStep() {
        boolean abbruch;

        // The run stops once an error has been flagged or the next output time tstern passes
        // tEnde. With t0=0, Δt=10 and dt=0.1, rows are produced while tstern is at most 10.
        if ((projekt.errorOccured()) || (tstern > tEnde)) {
            return true;
        }

        try {
            // The abort condition is tested against the last stored row rather than the integrator
            // state, so all ten table variables are bound from that row before the condition is
            // evaluated.
            parser.addVariable("t", wertetabelle[werteAnzahl - 1][0]);
            parser.addVariable("x", wertetabelle[werteAnzahl - 1][1]);
            parser.addVariable("y", wertetabelle[werteAnzahl - 1][2]);
            parser.addVariable("z", wertetabelle[werteAnzahl - 1][3]);
            parser.addVariable("vx", wertetabelle[werteAnzahl - 1][4]);
            parser.addVariable("vy", wertetabelle[werteAnzahl - 1][5]);
            parser.addVariable("vz", wertetabelle[werteAnzahl - 1][6]);
            parser.addVariable("ax", wertetabelle[werteAnzahl - 1][7]);
            parser.addVariable("ay", wertetabelle[werteAnzahl - 1][8]);
            parser.addVariable("az", wertetabelle[werteAnzahl - 1][9]);
            abbruch = (Boolean) parser.evaluate(abbruchBedingung);
        } catch (JepException ex) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Abbruchbedingung!"), ex.getMessage(), null, true);
            return true;
        }
        // A true condition drops that last row by decrementing werteAnzahl, so the table ends at
        // the row just before the condition first held.
        if (abbruch) {
            werteAnzahl--;
            return true;
        }

        // For the adaptive method the integrator runs ahead on its own step size until its time
        // PhaseVector[DGLNVAR] passes tstern, copying each accepted step into PhaseVector. rkipol
        // then supplies the state at exactly tstern. If the integrator is already at or beyond
        // tstern, no new step is taken.
        if (verfahren == Statics.RKPLUS) {      // RK adapt
            if (tstern >= PhaseVector[DGLNVAR]) {  // nur nötig, wenn letzte Zeit kleiner tstern ist
                try {
                    while (true) {
                        PhaseVectorNeu = rk.rkstep(PhaseVector[DGLNVAR], PhaseVector);
                        if (Double.isNaN(PhaseVectorNeu[DGLNVAR])) {
                            parser = null;
                            return true;
                        }
                        System.arraycopy(PhaseVectorNeu, 0, PhaseVector, 0, PHASENVAR);
                        if ((PhaseVector[DGLNVAR] > tstern) || projekt.errorOccured()) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    projekt.getViewer().errorMsg(rbundle.getString("Fehler_beim_RKPLUS-Integrationsschritt!"), e.getMessage(), null, true);
                    return true;
                }
            }
        }

        try {
            // Euler, Heun and the standard scheme each take exactly one step of size dt from
            // PhaseVector. The result overwrites PhaseVector, including the time at index 6, and
            // stays in PhaseVectorStern for the table; the adaptive case only reads the
            // interpolated state.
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
            e.printStackTrace();
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_beim_Zwischenschritt!"), e.getMessage(), null, true);
            return true;
        }
        // tstern moves on to the next output time, and stepNummer counts every step, stored or
        // not; the thinning test below depends on that count.
        tstern += delta_t;
        stepNummer++;

        // A step is stored when stepNummer is a multiple of auswahlStep and lies beyond the first
        // werteAuslassenAnz steps. With auswahlStep 10 and 100 skipped, steps 110, 120 and so on
        // are stored. At step 110, with ersteCB selected, werteAnzahl is reset to 1, so storing
        // restarts right after the start row.
        if ((stepNummer % auswahlStep == 0) && (stepNummer > werteAuslassenAnz)) {

            if ((stepNummer <= werteAuslassenAnz + auswahlStep) && (ersteCB.isSelected())) {
                werteAnzahl = 1;
            }
            // The stored time is tstern - delta_t because tstern was already advanced. The first
            // step after initBerechnung therefore stores t0 + dt, matching the state just
            // computed.
            wertetabelle[werteAnzahl][0] = tstern - delta_t;   // tstern wurde bereits um delta_t erhöht
                            // die Geschwindigkeiten und Ort des Ergebnisvektors werden anstelle des Pha-
                            // senvektors in die Wertetabelle aufgenommen
            System.arraycopy(PhaseVectorStern, 0, wertetabelle[werteAnzahl], 1, DGLNVAR);

            // The acceleration columns are recomputed from the stored state by evaluating the ax
            // to az assignments, so columns 7 to 9 always match columns 1 to 6 of the same row. A
            // failure here is reported with the abort-condition message key and ends the run.
            try {
                parser.addVariable("t", wertetabelle[werteAnzahl][0]);
                parser.addVariable("x", wertetabelle[werteAnzahl][1]);
                parser.addVariable("y", wertetabelle[werteAnzahl][2]);
                parser.addVariable("z", wertetabelle[werteAnzahl][3]);
                parser.addVariable("vx", wertetabelle[werteAnzahl][4]);
                parser.addVariable("vy", wertetabelle[werteAnzahl][5]);
                parser.addVariable("vz", wertetabelle[werteAnzahl][6]);
                wertetabelle[werteAnzahl][7] = (Double) parser.evaluate(ax_node);     // a berechnen
                wertetabelle[werteAnzahl][8] = (Double) parser.evaluate(ay_node);
                wertetabelle[werteAnzahl][9] = (Double) parser.evaluate(az_node);

            } catch (Exception ex) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Abbruchbedingung!"), ex.getMessage(), null, true);
                return true;
            }

            // The new row is scanned and a warning is shown for the first NaN or infinite entry.
            // The row is still kept and counted, and the method still returns false.
            for (int i = 0; i < wertetabelle[0].length; i++) {
                if (Double.isNaN(wertetabelle[werteAnzahl][i])) {
                    projekt.getViewer().errorMsg(rbundle.getString("ungueltiger_Zahlenwert"), rbundle.getString("ein_Wert_ist_ungueltig"), null, false);
                    break;
                } else if (Double.isInfinite(wertetabelle[werteAnzahl][i])) {
                    projekt.getViewer().errorMsg(rbundle.getString("ungueltiger_Zahlenwert"), rbundle.getString("ein_Wert_ist_unendlich"), null, false);
                    break;
                }
            }
            werteAnzahl++;
        }
        return false;
    }

    int ff = 0;

    @Override
    //============================================================================================================================
    public void werteAuslesen(boolean verbose) {
        // The parsed definition statements are collected here so they can be evaluated again near
        // the end, once t, the sliders and the start values are bound.
        List<Node>defnodevec = new ArrayList<>();
        // With verbose set and an error already flagged, nothing is reparsed, so a reported error
        // stays visible. Quiet calls always start over by clearing the error display.
        if (projekt.errorOccured() && verbose) {
            return;
        }
        
        if (projekt.getViewer() != null) {
            projekt.getViewer().clrError();
        }
        // A fresh parser is created and the extra definitions are parsed into it first, so every
        // later expression can use them; all node fields below are rebuilt from this same parser.
        parserNeu();     
        zdefsParsen(verbose);
         
        // abl
        try {
            dx_dt = parser.parse("vx");
            dy_dt = parser.parse("vy");
            dz_dt = parser.parse("vz");
            parser.preprocess(dx_dt);
            parser.preprocess(dy_dt);
            parser.preprocess(dz_dt);
            dvx_dt = parser.parse("ax");
            dvy_dt = parser.parse("ay");
            dvz_dt = parser.parse("az");
            parser.preprocess(dvx_dt);
            parser.preprocess(dvy_dt);
            parser.preprocess(dvz_dt);
        } catch (com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Error_with_parsing_DGL"),e.getMessage(),null,true);
        }
        
        // Gleichungen a  ---------------------------------------------------------------------------------
        try {
            // Each acceleration is parsed as the assignment "ax=" plus the field text after
            // refactorTF. A StackOverflowError only colors the field; a token or parse error is
            // reported and, when verbose, ends the read before any later field is touched.
            ax_node = parser.parse("ax=" + GreekLetterPanel.refactorTF(axField));
            parser.preprocess(ax_node);
            axField.setBackground(modelFieldBackColor);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", axField, false);
        } catch (TokenMgrError | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Die_Definition_von_ax_ist_fehlerhaft!"), e.getMessage(), axField, verbose);
            if (verbose) { return; }
        }
        try {
            ay_node = parser.parse("ay=" + GreekLetterPanel.refactorTF(ayField));
            parser.preprocess(ay_node);
            ayField.setBackground(modelFieldBackColor);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", ayField, false);
        } catch (TokenMgrError | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Die_Definition_von_ay_ist_fehlerhaft!"), e.getMessage(), ayField, verbose);
            if (verbose) { return; }
        }
        try {
            az_node = parser.parse("az=" + GreekLetterPanel.refactorTF(azField));
            parser.preprocess(az_node);
            azField.setBackground(modelFieldBackColor);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", azField, false);
        } catch (TokenMgrError | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Die_Definition_von_az_ist_fehlerhaft!"), e.getMessage(), azField, verbose);
            if (verbose) { return; }
        }
        
        // Definitionen -------------------------------------------------------------------
       
        try {
            // The definitions text is prepared and parsed as a sequence of statements; each
            // statement is preprocessed and collected in defnodevec. A syntax error anywhere marks
            // defField and, when verbose, aborts.
            String s = prepareTextForParsing(GreekLetterPanel.refactorTF(defField));
            parser.initMultiParse(s);
            Node node;
            while ((node = parser.continueParsing()) != null) {
                node = parser.preprocess(node);
                defnodevec.add(node);
            }
            defField.setBackground(modelFieldBackColor);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", defField, false);
        } catch (TokenMgrError | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Definitionen!"), e.getMessage(), defField, verbose);
            if (verbose) {
                return;
            }
        }
        
        // *** Parameter initialisieren  ***
        try {
            // Before a slider binds its name, calcVarValue checks whether that name already has a
            // value from the definitions; any non-null result triggers the duplicate warning, and
            // a failed lookup counts as not defined. The names s and v always warn, because obj is
            // forced back to the slider. The slider value is then bound under its name.
            for (SuperSlider sliderListe1 : sliderListe) {
                SuperSlider slider;
                slider = sliderListe1;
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
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Definitionen!"), rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), null, verbose);
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_einem_veraenderbaren_Parameter!"), e.toString(), null, verbose);
            if (verbose) {
                return;
            }
        }
        
        // Startwerte -----------------------------------------------------------------
        // x startwert
        try {
            Node newnode;
            // The start values are evaluated in the order x, y, z, vx, vy, vz, and each is bound
            // at once, so later fields may refer to earlier ones: with x0 = 2, a y0 text of 2*x
            // gives 4.
            newnode = parser.parse(GreekLetterPanel.refactorTF(x0Field));
            parser.preprocess(newnode);
            x_start = (Double) parser.evaluate(newnode);
            parser.addVariable("x", x_start);
            projekt.getViewer().clrErrCol(x0Field);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", x0Field, false);
        } catch (TokenMgrError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), x0Field, verbose);
            if (verbose) {
                return;
            }
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), x0Field, verbose);
            if (verbose) {
                return;
            }
       }
        // y startwert
        try {
            Node newnode;
            newnode = parser.parse(GreekLetterPanel.refactorTF(y0Field));
            parser.preprocess(newnode);
            y_start = (Double) parser.evaluate(newnode);
            parser.addVariable("y", y_start);
            projekt.getViewer().clrErrCol(y0Field);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", y0Field, false);
        } catch (TokenMgrError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), y0Field, verbose);
            if (verbose) {
                return;
            }
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), y0Field, verbose);
            if (verbose) {
                return;
            }
        }
        // z startwert
        try {
            Node newnode;
            newnode = parser.parse(GreekLetterPanel.refactorTF(z0Field));
            parser.preprocess(newnode);
            z_start = (Double) parser.evaluate(newnode);
            parser.addVariable("z", z_start);
            projekt.getViewer().clrErrCol(z0Field);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", z0Field, false);
        } catch (TokenMgrError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), z0Field, verbose);
            if (verbose) {
                return;
            }
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.getMessage(), z0Field, verbose);
            if (verbose) {
                return;
            }
        }
        // vx startwert
        try {
            Node newnode;  
            newnode = parser.parse(GreekLetterPanel.refactorTF(vx0Field));
            parser.preprocess(newnode);
            vx_start = (Double) parser.evaluate(newnode);
            parser.addVariable("vx", vx_start);
            projekt.getViewer().clrErrCol(vx0Field);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", vx0Field, false);
        } catch (TokenMgrError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vx0Field, verbose);
            if (verbose) {
                return;
            }
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vx0Field, verbose);
            if (verbose) {
                return;
            }
        }
        // vy startwert
        try {
            Node newnode;
            newnode = parser.parse(GreekLetterPanel.refactorTF(vy0Field));
            parser.preprocess(newnode);
            vy_start = (Double) parser.evaluate(newnode);
            parser.addVariable("vy", vy_start);
            projekt.getViewer().clrErrCol(vy0Field);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", vy0Field, false);
        } catch (TokenMgrError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vy0Field, verbose);
            if (verbose) {
                return;
            }
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vy0Field, verbose);
            if (verbose) {
                return;
            }
        }
         // vz startwert
        try {
            Node newnode;
            newnode = parser.parse(GreekLetterPanel.refactorTF(vz0Field));
            parser.preprocess(newnode);
            vz_start = (Double) parser.evaluate(newnode);
            parser.addVariable("vz", vz_start);
            projekt.getViewer().clrErrCol(vz0Field);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", vz0Field, false);
        } catch (TokenMgrError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vz0Field, verbose);
            if (verbose) {
                return;
            }
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.getMessage(), vz0Field, verbose);
            if (verbose) {
                return;
            }
        }
        
        // Zeiten auslesen ---------------------
        try {
            // tEnde is derived rather than typed: t0 = 2 and Δt = 10 give tEnde = 12. A failing t0
            // leaves tAnfang at its previous value.
            Node newnode;      
            newnode = parser.parse(GreekLetterPanel.refactorTF(t0Field));
            parser.preprocess(newnode);
            tAnfang = (Double) parser.evaluate(newnode);
            projekt.getViewer().clrErrCol(t0Field);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", t0Field, false);
        } catch (EvaluationException | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " t\u2080!", e.toString(), t0Field, verbose);
            if (verbose) {
                return;
            }
        }

        try {
            Node newnode;
            newnode = parser.parse(GreekLetterPanel.refactorTF(deltatField));
            parser.preprocess(newnode);
            tEnde = tAnfang + (Double) parser.evaluate(newnode);
            projekt.getViewer().clrErrCol(deltatField);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", deltatField, false);
        } catch (TokenMgrError | EvaluationException | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " \u0394t!", e.toString(), deltatField, verbose);
            if (verbose) {
                return;
            }
        }
        
        try {
            Node newnode;
            // dt is parsed as an assignment, so the name dt becomes a parser variable usable in
            // other expressions as well as setting delta_t.
            newnode = parser.parse("dt=" + GreekLetterPanel.refactorTF(dtField));
            parser.preprocess(newnode);
            delta_t = (Double) parser.evaluate(newnode);
            projekt.getViewer().clrErrCol(dtField);
        } 
        catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg("", "", dtField, false);
        }
        catch (TokenMgrError | EvaluationException | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " dt!", e.toString(), dtField, verbose);
            if (verbose) {
                return;
            }
        }
        
        // In dt mode, n is rewritten from the interval and the step, truncated toward zero: Δt =
        // 10 and dt = 0.3 give 33.33, so 33 is written into nField.
        if (dtnLab.getText().equals("\u21b2")) {
            try {
                Node newnode;
                newnode = parser.parse(GreekLetterPanel.refactorTF(dtField));
                parser.preprocess(newnode);
                delta_t = (Double) parser.evaluate(newnode);
                projekt.getViewer().clrErrCol(dtField);
                nField.setText("" + (long) ((tEnde - tAnfang) / delta_t));
            } catch (java.lang.StackOverflowError e) {
                projekt.getViewer().errorMsg("", "", dtField, false);
            }
            catch (TokenMgrError e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " dt!", Statics.translateErrMsg(e.getMessage()), dtField, verbose);
                if (verbose) {
                    return;
                }
            } catch (EvaluationException | com.brarovel.jep.ParseException e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " dt!", Statics.translateErrMsg(e.getMessage()), dtField, verbose);
                if (verbose) {
                    return;
                }
            }
        }
        // In n mode the step is derived instead: Δt = 10 and n = 40 give delta_t = 0.25, which is
        // written back into dtField. n is truncated to a long first, so 40.9 counts as 40, and n =
        // 0 divides by zero in floating point.
        if (dtnLab.getText().equals("\u21b0")) {
            try {
                Node newnode;
                newnode = parser.parse(GreekLetterPanel.refactorTF(nField));
                parser.preprocess(newnode);
                long l = ((Double) parser.evaluate(newnode)).longValue();
                delta_t = (tEnde - tAnfang) / (double) l;
                projekt.getViewer().clrErrCol(nField);
                dtField.setText("" + Statics.doubleToString(delta_t));
            }    catch (java.lang.StackOverflowError e) {
                projekt.getViewer().errorMsg("", "", nField, false);
            } catch (TokenMgrError e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " n!", Statics.translateErrMsg(e.getMessage()), nField, verbose);
                if (verbose) {
                    return;
                }
            } catch (EvaluationException | com.brarovel.jep.ParseException e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld") + " n!", Statics.translateErrMsg(e.getMessage()), nField, verbose);
                if (verbose) {
                    return;
                }
            }
        }


     
        // Every auswahlStep-th step is stored. The value is truncated to int, and an unchecked box
        // or any result at or below 0 falls back to 1, meaning every step.
        if (auswahlCB.isSelected()) {
            try {
                Node newnode;
                newnode = parser.parse(GreekLetterPanel.refactorTF(auswahlField));
                parser.preprocess(newnode);
                auswahlStep = ((Double) parser.evaluate(newnode)).intValue();
                projekt.getViewer().clrErrCol(auswahlField);
            } catch (EvaluationException | com.brarovel.jep.ParseException e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld_fuer_die_Angabe_der_zu_ueberspringenden_Werte!"), e.getMessage(), auswahlField, verbose);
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

        // *** Anz der auszulassenden ersten Werte ***
        if (ersteCB.isSelected()) {
            try {
                Node newnode;
                newnode = parser.parse(GreekLetterPanel.refactorTF(ersteField));
                parser.preprocess(newnode);
                werteAuslassenAnz = ((Double) parser.evaluate(newnode)).intValue();
                projekt.getViewer().clrErrCol(ersteField);
            } catch (EvaluationException | com.brarovel.jep.ParseException e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld_fuer_die_Angabe_der_zu_ueberspringenden_ersten_Werte!"),
                        e.getMessage(), ersteField, verbose);
                if (verbose) {
                    return;
                }
            }
        } else {
            werteAuslassenAnz = 0;
            projekt.getViewer().clrErrCol(ersteField);
        }


        // An empty abort field is replaced by the always-false 1<0. The condition is evaluated
        // once right away, so evaluation errors show while editing rather than during a run; the
        // result is discarded here and berechneStep later casts it to Boolean.
        String s = "1<0"; // Ersatz für leeres Feld
        if (abbrBedField.getText().length() != 0) {
            s = GreekLetterPanel.refactorTF(abbrBedField);
        }
        projekt.getViewer().clrErrCol(abbrBedField);
        parser.setVariable("t", tAnfang); // t für die Prüfung der Abbruchbedingung
        try {
            abbruchBedingung = parser.parse(s);
            parser.preprocess(abbruchBedingung);
            parser.evaluate(abbruchBedingung);
            projekt.getViewer().clrErrCol(abbrBedField);
        } catch (TokenMgrError | EvaluationException | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Analyse_der_Abbruchbedingung!"), e.toString(), abbrBedField, verbose);
            if (verbose) {
                return;
            }
        }

        // ---- Rekursion? --------------------------------
        try {
            // The definitions are evaluated once with t bound to tAnfang. A definition that refers
            // to itself recurses until the stack overflows, which is reported as self-definition.
            // Evaluating the assignments also gives the defined names values before the
            // acceleration check below.
            parser.addVariable("t", tAnfang);
            for(int i=0; i<defnodevec.size(); i++) {
                parser.evaluate(defnodevec.get(i));
                parser.preprocess(defnodevec.get(i));
            }
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Definitionen!"), rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), defField, verbose);
            if (verbose) {
                return;
            }
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Definitionen!"), e.getMessage(), defField, verbose);
            if (verbose) {
                return;
            }
        }


        //----- ax, ay, az -------------
        try {
            // Each acceleration assignment is finally evaluated with everything bound, confirming
            // it can be computed at the start time; a failure marks the matching field and, when
            // verbose, ends the read.
            parser.evaluate(ax_node);
            axField.setBackground(modelFieldBackColor);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Die_Definition_von_ax_ist_fehlerhaft!"), rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), axField, verbose);
            if (verbose) {
                return;
            }
        } catch (Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Kann_'ax'_nicht_berechnen!"), e.getMessage(), axField, verbose);
            if (verbose) {
                return;
            }
        }
         try {
            parser.evaluate(ay_node);
            ayField.setBackground(modelFieldBackColor);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Die_Definition_von_ay_ist_fehlerhaft!"), rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), ayField, verbose);
            if (verbose) {
                return;
            }
        } catch (EvaluationException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Kann_'ay'_nicht_berechnen!"), e.getMessage(), ayField, verbose);
            if (verbose) {
                return;
            }
        }
        try {
            parser.evaluate(az_node);
            azField.setBackground(modelFieldBackColor);
        } catch (java.lang.StackOverflowError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Die_Definition_von_az_ist_fehlerhaft!"), rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), azField, verbose);
            if (verbose) {
                return;
            }
        } catch (EvaluationException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Kann_'az'_nicht_berechnen!"), e.getMessage(), azField, verbose);
            if (verbose) {
                return;
            }
        }


    }


    //========================================================
    // Setzt die Editierbarkeit des Modells

    @Override
    public void setEditierbar(boolean edbar) {
        // Read-only mode swaps the field borders for empty borders with the same insets, so the
        // text does not shift, and paints the fields in the sidebar color. modelFieldBackColor is
        // kept because werteAuslesen and initWertetabelle reset the field backgrounds to it after
        // successful parsing.
        editierbar = edbar;
        axField.setEditable(edbar);
        ayField.setEditable(edbar);
        azField.setEditable(edbar);
        defField.setEditable(edbar);
        if (edbar) {
            axField.setBorder(saveTFBorder);
            ayField.setBorder(saveTFBorder);
            azField.setBorder(saveTFBorder);
            defSPane.setBorder(saveSPaneBorder);
            modelFieldBackColor = Statics.fieldBackColor;
        } else {
            Insets is = axField.getBorder().getBorderInsets(axField);
            javax.swing.border.Border b = BorderFactory.createEmptyBorder(is.top, is.left, is.bottom, is.right);
            axField.setBorder(b);
            ayField.setBorder(b);
            azField.setBorder(b);
            defSPane.setBorder(BorderFactory.createLineBorder(Statics.sidebarBackColor));
            modelFieldBackColor = Statics.sidebarBackColor;
        }
        axField.setBackground(modelFieldBackColor);
        ayField.setBackground(modelFieldBackColor);
        azField.setBackground(modelFieldBackColor);
        defField.setBackground(modelFieldBackColor);
        setZusatzDefsButton();
        addKonstButton.setEnabled(edbar);
        for (SuperSlider slider : sliderListe) {
            slider.setEditable(edbar);
        }
    }

    @Override
    //=====================================================================
    public void startwerteSetzen(int row) {
        // row counts across the old table first and then the current one: with 50 old rows, row 10
        // reads wertetabelleAlt[10] and row 60 reads wertetabelle[10].
        int anzalt = 0;
        if (wertetabelleAlt != null) {
            anzalt = wertetabelleAlt.length;
        }
        if (row < anzalt) {
            tAnfang = wertetabelleAlt[row][0];
            x_start = wertetabelleAlt[row][1];
            y_start = wertetabelleAlt[row][2];
            z_start = wertetabelleAlt[row][3];
            vx_start = wertetabelleAlt[row][4];
            vy_start = wertetabelleAlt[row][5];
            vz_start = wertetabelleAlt[row][6];
        } else {
            tAnfang = wertetabelle[row - anzalt][0];
            x_start = wertetabelle[row - anzalt][1];
            y_start = wertetabelle[row - anzalt][2];
            z_start = wertetabelle[row - anzalt][3];
            vx_start = wertetabelle[row - anzalt][4];
            vy_start = wertetabelle[row - anzalt][5];
            vz_start = wertetabelle[row - anzalt][6];
        }
        x0Field.setText(Double.toString(x_start));
        y0Field.setText(Double.toString(y_start));
        z0Field.setText(Double.toString(z_start));
        vx0Field.setText(Double.toString(vx_start));
        vy0Field.setText(Double.toString(vy_start));
        vz0Field.setText(Double.toString(vz_start));
        t0Field.setText(Double.toString(tAnfang));
        // Setting the texts alone would neither reparse nor record undo, so each field is passed
        // through TextFieldKey with a synthetic key event whose key code and modifiers are 0,
        // which never matches Shift+Enter.
        TextFieldKey(new java.awt.event.KeyEvent(x0Field, 0, 0, 0, 0, 'l'));
        TextFieldKey(new java.awt.event.KeyEvent(y0Field, 0, 0, 0, 0, 'l'));
        TextFieldKey(new java.awt.event.KeyEvent(z0Field, 0, 0, 0, 0, 'l'));
        TextFieldKey(new java.awt.event.KeyEvent(vx0Field, 0, 0, 0, 0, 'l'));
        TextFieldKey(new java.awt.event.KeyEvent(vy0Field, 0, 0, 0, 0, 'l'));
        TextFieldKey(new java.awt.event.KeyEvent(vz0Field, 0, 0, 0, 0, 'l'));
        TextFieldKey(new java.awt.event.KeyEvent(t0Field, 0, 0, 0, 0, 'l'));
        sichereWertetabelle(row);
        parameterGeaendert();
        tstern = PhaseVector[DGLNVAR] - delta_t;       // da anschließend beim ersten Mal einfach delta_t aufgestockt wird
    }

    // ================================================================
    // Erzeugt Wertetabelle mit Startwerten nach werteAuslesen!

    @Override
    public void initWertetabelle() {
        final int len;
        // A one-row table is installed before reading, so anything touching wertetabelle during
        // the quiet reparse finds a valid array. The real table is sized only after tEnde, delta_t
        // and auswahlStep are known.
        werteAnzahl = 1;
        wertetabelle = new double[1][WERTENVAR];      // temporäre wertetabelle damit alle Funktionen ausgeführt werden können
        werteAuslesen(false);        // werte auslesen, verbose=false!
        if (projekt.errorOccured()) {
            return;
        }

        // Rows are the stored steps plus the start row plus one spare: t0=0, Δt=10, dt=0.1 and
        // auswahlStep 1 give 100 + 2 = 102; with auswahlStep 10 they give 12.
        len = (int) ((tEnde - tAnfang) / delta_t / auswahlStep) + 2;

        try {
            wertetabelle = new double[len][WERTENVAR];
        } catch (OutOfMemoryError err) {
            // A failed allocation is reported with a hint to lower the count, and the method
            // returns with the one-row table still in place.
            projekt.getViewer().errorMsg(rbundle.getString("Java_Speicherfehler!"), rbundle.getString("Anzahl_verringern"), null, true);
            return;
        }

        wertetabelle[0][0] = tAnfang;
        JLabel errFrame;
        try {
            // The start state is bound in the parser and copied into columns 1 to 6 of row 0, so
            // the conditional variables and accelerations below see the same values that the table
            // holds.
            parser.addVariable("t", tAnfang);
            parser.addVariable("x", x_start);
            parser.addVariable("y", y_start);
            parser.addVariable("z", z_start);
            parser.addVariable("vx", vx_start);
            parser.addVariable("vy", vy_start);
            parser.addVariable("vz", vz_start);
            wertetabelle[0][1] = x_start;
            wertetabelle[0][2] = y_start;
            wertetabelle[0][3] = z_start;
            wertetabelle[0][4] = vx_start;
            wertetabelle[0][5] = vy_start;
            wertetabelle[0][6] = vz_start;
            errFrame = null;
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Startwertberechnung!"), e.getMessage(), null, true);
            return;
        }    
    
        // bedingte Variable rechnen
        
        try {
            // Conditional variables are refreshed for the start state, then each acceleration is
            // evaluated, bound and read back through calcVarValue into columns 7 to 9, so row 0 is
            // complete before the first step.
            zdefs.evaluateBedingteVariablen();
            parser.addVariable("ax", parser.evaluate(ax_node));
            wertetabelle[0][7] = (Double) parser.calcVarValue("ax", false);
            axField.setBackground(modelFieldBackColor);
            
            parser.addVariable("ay", parser.evaluate(ay_node));
            wertetabelle[0][8] = (Double) parser.calcVarValue("ay", false);
            ayField.setBackground(modelFieldBackColor);
            
            parser.addVariable("az", parser.evaluate(az_node));
            wertetabelle[0][9] = (Double) parser.calcVarValue("az", false);
            azField.setBackground(modelFieldBackColor);                
        } catch (Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Berechnung_von_a!"), e.getMessage(), errFrame, true);
            return;
        }

        // Flags the diagram to draw the whole table on its next update rather than only newly
        // added rows.
        projekt.getViewer().getDiagramm().plotAll = true;  // Plot ganze Wertetabelle
    }

    // ============================================================================
    // Parst PlotArray / Grafik während/nach der Berechnung

    @Override
    public void generierePlotArray(Koordinatensystem ks) {
        int wanz;   // Für Anzahl der zu plottenden Punkte
        Statics.println("gen. PlotArray ("+ks.varRechtsStr +"/"+ks.varHochStr+")");
        // When an error has been flagged the last row may be incomplete, so it is left out; a
        // table with only the start row keeps that row.
        wanz = werteAnzahl;
        if ((projekt.errorOccured()) && (werteAnzahl > 1)) {
            wanz--;
        }
        // falls Array noch nicht in Größe angepasst:
        if (werteAltAnzahl + wanz != ks.plotArray.length) {
            try {
                ks.plotArray = new double[werteAltAnzahl + wanz][2];
                Statics.println("PlotArray created "+ks.plotArray.length);
            } catch (OutOfMemoryError ex) {
                projekt.getViewer().errorMsg(rbundle.getString("Java_Speicherfehler!"), rbundle.getString("Anzahl_verringern"), null, true);
                ks.plotArray = new double[1][2];
                return;
            }
        }

        // xnode/ynode parsen:
        if (!ks.parseAchsen(parser)) {
            ks.plotArray = new double[1][2];
            return;
        }

        try {
            // Old rows come first, then the current rows offset by werteAltAnzahl, so
            // plotArray[werteAltAnzahl + i] corresponds to wertetabelle[i]. All ten variables are
            // bound from each stored row and the conditional variables are recomputed, so the axis
            // expressions may use any of them.
            for (int i = 0; i < werteAltAnzahl; i++) {
                parser.addVariable("t", wertetabelleAlt[i][0]);
                parser.addVariable("x", wertetabelleAlt[i][1]);
                parser.addVariable("y", wertetabelleAlt[i][2]);
                parser.addVariable("z", wertetabelleAlt[i][3]);
                parser.addVariable("vx", wertetabelleAlt[i][4]);
                parser.addVariable("vy", wertetabelleAlt[i][5]);
                parser.addVariable("vz", wertetabelleAlt[i][6]);
                parser.addVariable("ax", wertetabelleAlt[i][7]);                
                parser.addVariable("ay", wertetabelleAlt[i][8]);                
                parser.addVariable("az", wertetabelleAlt[i][9]);                
                zdefs.evaluateBedingteVariablen();
                ks.plotArray[i][0] = (Double) parser.evaluate(ks.xnode);
                ks.plotArray[i][1] = (Double) parser.evaluate(ks.ynode);
            }
            for (int i = 0; i < wanz; i++) {
                parser.addVariable("t", wertetabelle[i][0]);
                parser.addVariable("x", wertetabelle[i][1]);
                parser.addVariable("y", wertetabelle[i][2]);
                parser.addVariable("z", wertetabelle[i][3]);
                parser.addVariable("vx", wertetabelle[i][4]);
                parser.addVariable("vy", wertetabelle[i][5]);
                parser.addVariable("vz", wertetabelle[i][6]);
                parser.addVariable("ax", wertetabelle[i][7]);
                parser.addVariable("ay", wertetabelle[i][8]);
                parser.addVariable("az", wertetabelle[i][9]);
                zdefs.evaluateBedingteVariablen();
                ks.plotArray[i+werteAltAnzahl][0] = (Double) parser.evaluate(ks.xnode);
                ks.plotArray[i+werteAltAnzahl][1] = (Double) parser.evaluate(ks.ynode);
            }
        } catch (Exception e) {
            // An error text containing "Cannot find" is treated as an axis expression naming an
            // unknown variable: it produces a warning and an empty array instead of an error
            // message.
            if(e.toString().contains("Cannot find")) {
                projekt.getViewer().warningMsg(rbundle.getString("Eine_gew\u00e4hlte_Achsenauftragung_ergibt_keine_g\u00fcltigen_Werte!"), "");
                ks.plotArray = new double[0][2];
                return;
            }
            e.printStackTrace();
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Berechnung_der_Werte_fuer_das_Diagramm!"), e.toString(), null, false);
            ks.plotArray = new double[0][2];
            return;
        }
        projekt.getViewer().clrError();
    }


    // ====================================================================
    // Initialisierung der Simulation (einmal pro Simulation)
    @Override
    public void initBerechnung() {
        // The error flag is cleared first because initWertetabelle stops on any flagged error,
        // including one left over from an earlier run.
        projekt.setErrorOccured(false);
        initWertetabelle();        // Wertetabelle erzeugen
        if (projekt.errorOccured()) {
            return;
        }
        // tstern is the first output time, t0 + dt. PhaseVector holds x, y, z, vx, vy, vz from row
        // 0 in indices 0 to 5 and the start time in index 6; the integrator is given tEnde +
        // delta_t as its end time.
        tstern = tAnfang + delta_t;
        stepNummer = 0;
        PhaseVector = new double[PHASENVAR];
        for (int j = 0; j < DGLNVAR; j++) {
            PhaseVector[j] = wertetabelle[0][j + 1];  // erster Wert der Wertetabelle, bzw. Startwert
        }
        PhaseVector[DGLNVAR] = wertetabelle[0][0];
        rk.rkinit(this, false, DGLNVAR, genauigkeit, tEnde + delta_t, delta_t);
    }

    //========================================================================
    // Alle Eigenschaften zurücksetzen

    @Override
    public void neu() {
        // Any running calculation is stopped before resetting. Method 2 selects the standard
        // fixed-step scheme in berechneStep, and the tolerance 0.001 applies to the adaptive
        // method 3.
        stopCalculation();
        verfahren = Statics.RK;
        genauigkeit = 0.001;
        editierbar = true;
        editierbar = true;
        punktGroesse = 7;
        linienStaerke = 2;
        zeichFarbIndex = 0;
        auswFarbIndex = 160;

        // Text and name are set as pairs, so the key handlers see no pending change and record no
        // undo step for the defaults. The defaults describe a force-free body: Fx, Fy and Fz are
        // 0, and m is a slider with value 1 on the range 0 to 1.
        axField.setText("Fx/m");
        axField.setName("Fx/m"); 
        ayField.setText("Fy/m");
        ayField.setName("Fy/m");
        azField.setText("Fz/m");
        azField.setName("Fz/m");
        defField.setText("Fx=0;\nFy=0;\nFz=0");
        defField.setName("Fx=0;\nFy=0;\nFz=0");
        sliderListe.clear();
        konstanteHinzu("m", 1, 0, 1);
        x0Field.setText("0");
        x0Field.setName("0");
        y0Field.setText("0");
        y0Field.setName("0");
        z0Field.setText("0");
        z0Field.setName("0");
        vx0Field.setText("0");
        vx0Field.setName("0");
        vy0Field.setText("0");
        vy0Field.setName("0");
        vz0Field.setText("0");
        vz0Field.setName("0");
        t0Field.setText("0");
        t0Field.setName("0");
        deltatField.setText("10");
        deltatField.setName("10");
        dtField.setText("0,1");
        dtField.setName("0,1");
        nField.setText("100");
        nField.setName("100");
        // Resets the mode to dt, so the next read recomputes n from the typed step.
        dtnLab.setText("\u21b2");
        auswahlCB.setSelected(false);
        auswahlField.setText("");
        auswahlField.setName("");
        ersteField.setText("");
        ersteField.setName("");
        abbrBedField.setText("");
        abbrBedField.setName("");
        
 
        // Both tables are emptied down to a single placeholder row, and the table view is
        // refreshed when one exists.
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

    // ===========================================
    // Parameter aktualisieren: im Seitenleisten-Panel paramPanel werden die Parameter angezeigt
    @Override
    public void updateParamPanel() {
        // Sliders are stacked one per grid row. In editable projects the add button goes into the
        // empty panel when there are no sliders, otherwise into the last slider itself at its grid
        // row 1, so it sits under the last entry. The project is marked changed on every call.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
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
                slider.add(addKonstButton, gridBagConstraints);
            }
        }
        addKonstButton.setToolTipText(rbundle.getString("addKonstButton_TIP"));
        addKonstButton.setEnabled(projekt.isEditierbar());
        projekt.getViewer().updateSidebar();
        projekt.setChanged(true);
    }

    @Override
    public void showPrefs(boolean all) {
        new NewtonIIEinstellungen(projekt).showPrefs(all);
    }

    @Override
    public String getVarName(int i) {
        // Maps a value-table column to its parser variable name, matching the layout t, x, y, z,
        // vx, vy, vz, ax, ay, az used by berechneStep and generierePlotArray; any other index
        // gives NDEF.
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
            return "z";
        }
        if (i == 4) {
            return "vx";
        }
        if (i == 5) {
            return "vy";
        }
        if (i == 6) {
            return "vz";
        }
        if (i == 7) {
            return "ax";
        }
        if (i == 8) {
            return "ay";
        }
        if (i == 9) {
            return "az";
        }
        return "NDEF";
    }

    @Override
    // ==================================================================================
    // Modell Daten lesen
    public void readData(ObjectInputStream objstr, String datformat, String kennung) throws Exception {
        // Formats whose name contains DataFormat go to readDataV2. Everything else is read here in
        // exactly the order writeData writes, starting with the ax text; the leading model tag is
        // not read by this method.
        if (datformat.contains("DataFormat")) {
            readDataV2(objstr);
            return;
        }
         // zum Nachladen alter Dateien --------------------------------------------------

        String s = objstr.readUTF();   // Gl ax
        axField.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        axField.setName(axField.getText());
        s = objstr.readUTF();  // Gl ay
        ayField.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        ayField.setName(ayField.getText());
        s = objstr.readUTF();  // Gl az
        azField.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        azField.setName(azField.getText());
        s = objstr.readUTF();  // Defs
        defField.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        defField.setName(defField.getText());
        // The rows grow to the loaded line count; unlike the key handlers, no minimum of 3 is
        // applied here.
        if (defField.getLineCount() != defField.getRows()) {
            defField.setRows(defField.getLineCount());
            projekt.getViewer().validate();
        }

        zdefs.readDefListe(objstr);          
        setZusatzDefsButton();
        
        // Sliders are cleared and the panel redrawn before the stored ones are read, so
        // konstanteHinzu rebuilds them from scratch. Each slider record holds a name followed by
        // value, minimum and maximum as doubles.
        sliderListe.clear();
        updateParamPanel();
        double c1V,
         c1Min,
         c1Max;
        int canz = objstr.readInt();
        for (int i = 0; i < canz; i++) {
            s = GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
            c1V = objstr.readDouble();
            c1Min = objstr.readDouble();
            c1Max = objstr.readDouble();
            konstanteHinzu(s, c1V, c1Min, c1Max);
        }

        s = objstr.readUTF();
        x0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        x0Field.setName(x0Field.getText());
        s = objstr.readUTF();
        y0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        y0Field.setName(y0Field.getText());
        s = objstr.readUTF();
        z0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        z0Field.setName(z0Field.getText());
        s = objstr.readUTF();
        vx0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        vx0Field.setName(vx0Field.getText());
        s = objstr.readUTF();
        vy0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        vy0Field.setName(vy0Field.getText());
        s = objstr.readUTF();
        vz0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        vz0Field.setName(vz0Field.getText());
        s = objstr.readUTF();
        t0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        t0Field.setName(t0Field.getText());
        s = objstr.readUTF();
        deltatField.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        deltatField.setName(deltatField.getText());
        s = objstr.readUTF();
        dtField.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        dtField.setName(dtField.getText());
        s = objstr.readUTF();
        abbrBedField.setText(GreekLetterPanel.applySmartInputOnLoad(s));
        abbrBedField.setName(s);

        boolean auswCB = objstr.readBoolean();
        auswahlCB.setSelected(auswCB);
        s = objstr.readUTF();
        auswahlField.setText(s);
        auswahlField.setName(s);
        boolean eCB = objstr.readBoolean();
        ersteCB.setSelected(eCB);
        s = objstr.readUTF();
        ersteField.setText(s);
        ersteField.setName(s);

        // verfahren, genauigkeit and the editable flag follow. setEditierbar and a quiet reparse
        // run before the tables are read, so the start values and step settings are current when
        // the stored tables are installed.
        verfahren = objstr.readInt();
        genauigkeit = objstr.readDouble();         // genauigkeit
        final boolean edbar = objstr.readBoolean();  // edbar lesen

        setEditierbar(edbar);
        werteAuslesen(false);                      // Werte auslesen

        // lese Alt-Wertetabelle
        int i,
         j;
        int waltanz = objstr.readInt();
        werteAltAnzahl = waltanz;
        double[][] walttab = new double[waltanz][WERTENVAR];
        for (i = 0; i < waltanz; i++) {
            for (j = 0; j < WERTENVAR; j++) {
                walttab[i][j] = objstr.readDouble();
            }
            // Files whose format name lacks "3_" carry three extra doubles per row after the ten
            // table values; they are read and dropped so the stream stays aligned.
            if (!datformat.contains("3_")) {
                for (j = 0; j < dimension; j++) { // zum Einlesen alter Datenformate: v-Vector x,y,z  (nicht mehr verwendet)
                    objstr.readDouble();
                }
            }
        }
        wertetabelleAlt = walttab;

        // lese Wertetabelle
        int wanz = objstr.readInt();
        werteAnzahl = wanz;
        double[][] wtab = new double[wanz][WERTENVAR];
        for (i = 0; i < wanz; i++) {
            for (j = 0; j < WERTENVAR; j++) {
                wtab[i][j] = objstr.readDouble();
            }
            if (!datformat.contains("3_")) {
                for (j = 0; j < dimension; j++) {
                    objstr.readDouble();   // zum Einlesen alter Datenformate:  v-Vector x,y,z  (nicht mehr verwendet)
                }
            }
        }
        wertetabelle = wtab;
        // The drawing settings close the record, matching the last four ints written by writeData.
        punktGroesse = objstr.readInt();
        linienStaerke = objstr.readInt();
        zeichFarbIndex = objstr.readInt();
        auswFarbIndex = objstr.readInt();

    }

    public void readDataV1(RandomAccessFile f) throws Exception { // alt zum Lesen V1 Daten

        // Every value is read into locals before any field changes, so a read failure partway
        // leaves the form untouched except for the sliders, which are cleared and rebuilt during
        // the read.
        String axF = f.readUTF();
        String ayF = f.readUTF();
        String azF = f.readUTF();
        String defF = f.readUTF();
        sliderListe.clear();
        updateParamPanel();
        int canz = f.readInt();
        for (int i = 0; i < canz; i++) {
            String c1N = GreekLetterPanel.applySmartInputOnLoad(f.readUTF());
            double c1V = f.readDouble();
            double c1Min = f.readDouble();
            double c1Max = f.readDouble();
            konstanteHinzu(c1N, c1V, c1Min, c1Max);
        }
        String x0F = f.readUTF();
        String y0F = f.readUTF();
        String z0F = f.readUTF();
        String vx0F = f.readUTF();
        String vy0F = f.readUTF();
        String vz0F = f.readUTF();
        String tAF = f.readUTF();
        String tEF = f.readUTF();
        String dtF = f.readUTF();
        boolean auswCB = f.readBoolean();
        String auswF = f.readUTF();
        boolean eCB = f.readBoolean();
        String eF = f.readUTF();
        // A boolean stored at this position is read and ignored to keep the file position aligned.
        f.readBoolean();
        String abbrF = f.readUTF();
        int waltanz = f.readInt();
        double[][] walttab = new double[waltanz][WERTENVAR];
        for (int i = 0; i < waltanz; i++) {
            for (int j = 0; j < WERTENVAR; j++) {
                walttab[i][j] = f.readDouble();
            }
        }
        int wanz = f.readInt();
        double[][] wtab = new double[wanz][WERTENVAR];
        for (int i = 0; i < wanz; i++) {
            for (int j = 0; j < WERTENVAR; j++) {
                wtab[i][j] = f.readDouble();
            }
        }
        double gen = f.readDouble();         // genauigkeit
        boolean edbar = f.readBoolean();  // edbar lesen
        f.readBoolean();  // t_edbar lesen

        int verf;
        // The method code is optional in this format. The position is remembered and a UTF string
        // is tried: if it contains KSData, no method entry exists, method 3 is assumed and the
        // position restored. Any other string, or a failing read, rewinds and reads the int
        // instead.
        long help = f.getFilePointer();
        try {
            String ss = f.readUTF();
            if (!ss.contains("KSData")) {
                throw (new Exception(rbundle.getString("Datei_fehlerhaft.")));
            }
            verf = 3;
            f.seek(help);
        } catch (Exception e) {
            f.seek(help);
            verf = f.readInt();     // Verfahren - falls der String nicht gelesen wurde, steht jetzt das Int da
        }

        // Only now are the fields filled, each name set to its text so no undo step is pending;
        // the tables, method and tolerance follow.
        axField.setText(GreekLetterPanel.applySmartInputOnLoad(axF));
        axField.setName(axField.getText());
        ayField.setText(GreekLetterPanel.applySmartInputOnLoad(ayF));
        ayField.setName(ayField.getText());
        azField.setText(GreekLetterPanel.applySmartInputOnLoad(azF));
        azField.setName(azField.getText());
        defField.setText(GreekLetterPanel.applySmartInputOnLoad(defF));
        defField.setName(defField.getText());
        if (defField.getLineCount() != defField.getRows()) {
            defField.setRows(defField.getLineCount());
            projekt.getViewer().validate();
        }
        x0Field.setText(GreekLetterPanel.applySmartInputOnLoad(x0F));
        x0Field.setName(x0Field.getText());
        y0Field.setText(GreekLetterPanel.applySmartInputOnLoad(y0F));
        y0Field.setName(y0Field.getText());
        z0Field.setText(GreekLetterPanel.applySmartInputOnLoad(z0F));
        z0Field.setName(z0Field.getText());
        vx0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vx0F));
        vx0Field.setName(vx0Field.getText());
        vy0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vy0F));
        vy0Field.setName(vy0Field.getText());
        vz0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vz0F));
        vz0Field.setName(vz0Field.getText());
        t0Field.setText(GreekLetterPanel.applySmartInputOnLoad(tAF));
        t0Field.setName(t0Field.getText());
        deltatField.setText(GreekLetterPanel.applySmartInputOnLoad(tEF));
        deltatField.setName(deltatField.getText());
        dtField.setText(GreekLetterPanel.applySmartInputOnLoad(dtF));
        dtField.setName(dtField.getText());
        auswahlCB.setSelected(auswCB);
        auswahlField.setText(auswF);
        auswahlField.setName(auswF);
        ersteCB.setSelected(eCB);
        ersteField.setText(eF);
        ersteField.setName(eF);
        abbrBedField.setText(GreekLetterPanel.applySmartInputOnLoad(abbrF));
        abbrBedField.setName(abbrBedField.getText());
        werteAltAnzahl = waltanz;
        wertetabelleAlt = walttab;
        werteAnzahl = wanz;
        wertetabelle = wtab;
        verfahren = verf;
        genauigkeit = gen;
        setEditierbar(edbar);
    }

    public void readDataV2(ObjectInputStream objstr) throws Exception {

        // The V2 order differs from writeData: the abort condition comes after the checkbox
        // fields, the tables come before the tolerance, and the extra definitions are read last.
        String axF = objstr.readUTF();
        String ayF = objstr.readUTF();
        String azF = objstr.readUTF();
        String defF = objstr.readUTF();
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
        String y0F = objstr.readUTF();
        String z0F = objstr.readUTF();
        String vx0F = objstr.readUTF();
        String vy0F = objstr.readUTF();
        String vz0F = objstr.readUTF();
        String tAF = objstr.readUTF();
        String tEF = objstr.readUTF();
        String dtF = objstr.readUTF();
        boolean auswCB = objstr.readBoolean();
        String auswF = objstr.readUTF();
        boolean eCB = objstr.readBoolean();
        String eF = objstr.readUTF();
        // A boolean stored at this position is read and ignored to keep the stream aligned.
        objstr.readBoolean();
        String abbrF = objstr.readUTF();
        int waltanz = objstr.readInt();
        double[][] walttab = new double[waltanz][WERTENVAR];
        for (int i = 0; i < waltanz; i++) {
            for (int j = 0; j < WERTENVAR; j++) {
                walttab[i][j] = objstr.readDouble();
            }
        }
        int wanz = objstr.readInt();
        double[][] wtab = new double[wanz][WERTENVAR];
        for (int i = 0; i < wanz; i++) {
            for (int j = 0; j < WERTENVAR; j++) {
                wtab[i][j] = objstr.readDouble();
            }
        }
        // The tolerance is read but not applied, so the current genauigkeit stays in effect.
        objstr.readDouble();          // genauigkeit
        boolean edbar = objstr.readBoolean();  // edbar lesen
        objstr.readBoolean();  // t_edbar lesen

        int verf = objstr.readInt();     // Verfahren
        punktGroesse = objstr.readInt();
        linienStaerke = objstr.readInt();
        zeichFarbIndex = objstr.readInt();
        auswFarbIndex = objstr.readInt();

        axField.setText(GreekLetterPanel.applySmartInputOnLoad(axF));
        axField.setName(axField.getText());
        ayField.setText(GreekLetterPanel.applySmartInputOnLoad(ayF));
        ayField.setName(ayField.getText());
        azField.setText(GreekLetterPanel.applySmartInputOnLoad(azF));
        azField.setName(azField.getText());
        defField.setText(GreekLetterPanel.applySmartInputOnLoad(defF));
        defField.setName(defField.getText());
        if (defField.getLineCount() != defField.getRows()) {
            defField.setRows(defField.getLineCount());
            projekt.getViewer().validate();
        }
        x0Field.setText(GreekLetterPanel.applySmartInputOnLoad(x0F));
        x0Field.setName(x0Field.getText());
        y0Field.setText(GreekLetterPanel.applySmartInputOnLoad(y0F));
        y0Field.setName(y0Field.getText());
        z0Field.setText(GreekLetterPanel.applySmartInputOnLoad(z0F));
        z0Field.setName(z0Field.getText());
        vx0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vx0F));
        vx0Field.setName(vx0Field.getText());
        vy0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vy0F));
        vy0Field.setName(vy0Field.getText());
        vz0Field.setText(GreekLetterPanel.applySmartInputOnLoad(vz0F));
        vz0Field.setName(vz0Field.getText());
        t0Field.setText(GreekLetterPanel.applySmartInputOnLoad(tAF));
        t0Field.setName(t0Field.getText());
        // The stored interval text may mention tA; every occurrence is replaced by the start-time
        // text, so with a start text of 2 the interval text 12-tA becomes 12-2.
        deltatField.setText(GreekLetterPanel.applySmartInputOnLoad(tEF.replaceAll("tA", tAF)));
        deltatField.setName(deltatField.getText());
        dtField.setText(GreekLetterPanel.applySmartInputOnLoad(dtF));
        dtField.setName(dtField.getText());
        auswahlCB.setSelected(auswCB);
        auswahlField.setText(auswF);
        auswahlField.setName(auswF);
        ersteCB.setSelected(eCB);
        ersteField.setText(eF);
        ersteField.setName(eF);
        abbrBedField.setText(GreekLetterPanel.applySmartInputOnLoad(abbrF));
        abbrBedField.setName(abbrBedField.getText());
        // A quiet reparse sets up the definitions before the tables are installed; the extra
        // definitions are read only afterwards, at the end of the stream.
        werteAuslesen(false);  // Defs setzen

        werteAltAnzahl = waltanz;
        wertetabelleAlt = walttab;
        werteAnzahl = wanz;
        wertetabelle = wtab;
        verfahren = verf;
        setEditierbar(edbar);
        
        zdefs.readDefListe(objstr);
    }
    

    // ===================================================================================
    // Modell Daten schreiben

    @Override
    public void writeData(ObjectOutputStream objstr) throws Exception {

        // A model tag is written first, then the fields in the order readData expects after that
        // tag; the extra definitions follow directly after the definitions text.
        objstr.writeUTF("3D");
        objstr.writeUTF(axField.getText());
        objstr.writeUTF(ayField.getText());
        objstr.writeUTF(azField.getText());
        objstr.writeUTF(defField.getText());
        zdefs.writeDefListe(objstr);

        // Each slider record is written as its name followed by value, minimum and maximum.
        objstr.writeInt(sliderListe.size());
        for (SuperSlider slider : sliderListe) {
            objstr.writeUTF(slider.getName());
            objstr.writeDouble(slider.getValue());
            objstr.writeDouble(slider.getMin());
            objstr.writeDouble(slider.getMax());
        }

        objstr.writeUTF(x0Field.getText());
        objstr.writeUTF(y0Field.getText());
        objstr.writeUTF(z0Field.getText());
        objstr.writeUTF(vx0Field.getText());
        objstr.writeUTF(vy0Field.getText());
        objstr.writeUTF(vz0Field.getText());
        objstr.writeUTF(t0Field.getText());
        objstr.writeUTF(deltatField.getText());
        objstr.writeUTF(dtField.getText());
        objstr.writeUTF(abbrBedField.getText());
        objstr.writeBoolean(auswahlCB.isSelected());
        objstr.writeUTF(auswahlField.getText());
        objstr.writeBoolean(ersteCB.isSelected());
        objstr.writeUTF(ersteField.getText());

        // The method, tolerance and editable flag precede the tables, the order readData reads
        // them in.
        objstr.writeInt(verfahren);
        objstr.writeDouble(genauigkeit);
        objstr.writeBoolean(editierbar);

        // schreibe Alt-Wertetabelle
        objstr.writeInt(werteAltAnzahl);
        // Only the first werteAltAnzahl and werteAnzahl rows are written, so spare rows at the end
        // of the table are not stored; the readers size their arrays from these counts.
        for (int i = 0; i < werteAltAnzahl; i++) {
            for (int j = 0; j < WERTENVAR; j++) {
                objstr.writeDouble(wertetabelleAlt[i][j]);
            }
        }

        // schreibe Wertetabelle
        objstr.writeInt(werteAnzahl);
        for (int i = 0; i < werteAnzahl; i++) {
            for (int j = 0; j < WERTENVAR; j++) {
                objstr.writeDouble(wertetabelle[i][j]);
            }
        }
        // The drawing settings are written last, matching the final four int reads in readData and
        // readDataV2.
        objstr.writeInt(punktGroesse);
        objstr.writeInt(linienStaerke);
        objstr.writeInt(zeichFarbIndex);
        objstr.writeInt(auswFarbIndex);

    }
    
    // ============================================================
    // Modelldaten als Text
    @Override
    public String getDataString() {
        // Builds a plain-text summary in this order: equations, definitions with the extra
        // definitions appended, slider values, start values, times, the abort condition, the
        // method, and the thinning options when selected.
        String s = Statics.base_Bundle.getString("Gleichungen") + ":\n ax="+axField.getText()+" ay="+ayField.getText()+" az="+azField.getText() + "\n";
        // Definition lines are joined with "; " and doubled semicolons collapsed, so "Fx=0;\nFy=0"
        // becomes "Fx=0; Fy=0".
        String s1 = " " + Statics.base_Bundle.getString("mit") + "\n "+ defField.getText().replace("\n", "; ").replace(";;", ";");                         
        if (!zdefs.defListe.isEmpty()) {
            int j = 1;
            s1 = s1 + "; ";
            for (int i = 0; i < zdefs.defListe.size(); i++) {
                ZusatzDef help = zdefs.defListe.get(i);
                
             // Constants and variables are shown as name=definition, functions as
             // name(x')=definition, table functions by name with the bundle's table label, and
             // conditional variables as condition?positive:negative.
             if (help.art.equals(Statics.base_Bundle.getString("Konstante")) ||
                     help.art.equals(Statics.base_Bundle.getString("Variable"))) 
                    s1 = s1.concat(help.name + "=" + help.definition );
                
               if (help.art.equals(Statics.base_Bundle.getString("Funktion"))) 
                    s1 = s1.concat(help.name + "(x')=" + help.definition);
                
                if (help.art.equals(Statics.base_Bundle.getString("Tabellenfkt")))  
                   s1 = s1.concat(help.name + "(x')=" + Statics.base_Bundle.getString("Tabellenfkt"));
 
                if (help.art.equals(Statics.base_Bundle.getString("Bedingte_Var"))) 
                    s1 = s1.concat( help.bedingung + "?" + help.positiv + ":" + help.negativ);               
    
                // Separators depend on the position: for 3 entries, "; " follows the first, the
                // bundle's "und" text follows the second, and nothing follows the last.
                if (i < zdefs.defListe.size() - 2) {
                    s1 = s1 + "; ";
                }
                if (i == zdefs.defListe.size() - 2) {
                    s1 = s1 + " " + Statics.base_Bundle.getString("und") + " ";
                }
                // A line break is inserted each time the text passes another 100 characters,
                // except after the last entry; j counts the breaks so each threshold is used only
                // once.
                if(s1.length() > j*100 && (i != zdefs.defListe.size() - 1)) {
                    s1 = s1 + "\n ";
                    j++;
                }
            }
        }
        s = s + s1 + "\n";
        
        // Sliders are listed with the same separator rule as the extra definitions, each value
        // formatted by Statics.doubleToString.
        if(sliderListe.size() > 0) {
            s = s.concat(" " + Statics.base_Bundle.getString("sowie") + "\n ");
            for(int i=0; i<sliderListe.size(); i++) {
                SuperSlider slider = sliderListe.get(i);
                s = s + GreekLetterPanel.factorASCIIStr(slider.getName()) + "=" + Statics.doubleToString(slider.getValue());
                if (i < sliderListe.size() - 2) {
                    s = s + "; ";
                }
                if (i == sliderListe.size() - 2) {
                    s = s + " " + Statics.base_Bundle.getString("und") + " ";
                }
            }
            s = s + "\n";
        }
        s = s.concat(Statics.base_Bundle.getString("Berechnungsdaten") + ":\n ");
        s = s.concat(Statics.base_Bundle.getString("Startwerte") + ":\n ");
        s = s.concat("x(t\u2080)=" + x0Field.getText() + "; vx(t\u2080)=" + vx0Field.getText() + "\n y(t\u2080)=" + y0Field.getText() + "; vy(t\u2080)=" + vy0Field.getText() + "\n ");
        s = s.concat("z(t\u2080)=" + z0Field.getText() + "; vz(t\u2080)=" + vz0Field.getText() + "\n ");
        s = s.concat(Statics.base_Bundle.getString("Zeiten") + ": t\u2080=" + t0Field.getText() + "; \u0394"+ "t=" + deltatField.getText() + " "+Statics.base_Bundle.getString("bei_Schrittweite") +" dt=" + dtField.getText() + "\n ");
        if(!abbrBedField.getText().isEmpty()) {
           s = s.concat(Statics.base_Bundle.getString("Zusätzliche_Abbruchbedingung") + ": " + abbrBedField.getText() + "\n ");
        }

        s = s.concat(Statics.base_Bundle.getString("Verfahren") + ": ");
        // The method number selects the label, matching the cases in berechneStep; only the
        // adaptive method 3 also lists its tolerance.
        switch(verfahren) {
        case 0: { s = s.concat(Statics.base_Bundle.getString("Euler"));
            break; }
        case 1: { s = s.concat(Statics.base_Bundle.getString("Heun"));
            break; }
        case 2: { s = s.concat(Statics.base_Bundle.getString("RKstd"));
            break; }
        case 3: { s = s.concat(Statics.base_Bundle.getString("RKadapt") + " (" + Statics.base_Bundle.getString("Genauigkeit") + ": " + Statics.doubleToString(genauigkeit) +")");
            break; }
        default:
            break;
        }
        s = s.concat("\n");
        // The special-options header appears only when thinning or skipping is active, followed by
        // one line for each active option with its field text substituted for %1.
        if(auswahlCB.isSelected() || ersteCB.isSelected()) {           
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
}

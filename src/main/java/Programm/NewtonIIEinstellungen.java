/*
 * Builds a modal settings dialog for the current project and keeps it in step with the project. A
 * basic row is always shown, with the project name and the 1-, 2- or 3-dimensional choice. A
 * collapsible advanced panel adds the calculation method, epsilon, editability, and font, grid and
 * axis options for the diagram. Each control writes its value straight into the project's model or
 * its viewer's diagram when it changes, so OK and closing the window only hide the dialog.
 * showPrefs first calls updateElements, which loads the current values while the init flag keeps
 * several handlers from writing back or recalculating, and only then opens the dialog.
 */
package Programm;

import de.zallevo.base.Projekt;
import de.zallevo.base.ProjektEinstellungen;
import de.zallevo.base.Statics;
import de.zallevo.guitools.AutoDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog zur Einstellung der Projekt-Optionen
 */
public class NewtonIIEinstellungen extends ProjektEinstellungen {

    /**
     * Each font here is used by its position: entry i styles entry i of fontCBoxModel, both in the
     * list renderer and in setzeKSFont, so this array needs at least the 12 entries the model
     * offers.
     */
    private final Font fonts[] = Statics.fonts;
    /**
     * The order of these entries is fixed, 0 to 11, because the selected index is stored as the
     * diagram's fontNumber and used to pick from fonts.
     */
    private final ComboBoxModel<String> fontCBoxModel;
    /**
     * Holds the localized texts for labels, tooltips and list entries; a missing key makes
     * getString throw, which would abort the constructor.
     */
    private final ResourceBundle rbundle = ResourceBundle.getBundle("resources/Programm", Statics.locale);
    /**
     * Epsilon as a number, derived from the slider: slider value n gives 10^-n, so 6 gives 1.0E-6.
     */
    private double genauigkeit;
    private boolean init; // true, solange die Elemente aus dem Projekt gesetzt werden
    /**
     * The project whose model and diagram every handler reads and writes; it is also the source of
     * the owner window and dialog position.
     */
    private final Projekt projekt;
    private JCheckBox achsDehnCB;
    private JCheckBox achsFaerbCB;
    private JToggleButton advOptionButton;
    private JPanel advOptionPanel;
    private JPanel basicPanel;
    private ButtonGroup buttonGroup1;
    private JRadioButton d1RB;
    private JRadioButton d2RB;
    private JRadioButton d3RB;
    private JCheckBox edbarCB;
    private JCheckBox feinGitterCB;
    private JComboBox fontCBox;
    private JComboBox fontsizeCBox;
    private JTextField genField;
    private JLabel genLabel;
    private JSlider genSlider;
    private JCheckBox gitterCB;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator2;
    private JButton okButton;
    /**
     * Static, so it is shared by all instances: every construction runs initComponents, which
     * creates a new dialog here and replaces the one built before.
     */
    protected static JDialog prefsDialog;
    private JTextField prjNamField;
    private JCheckBox scrollradCB;
    /**
     * Its selected index, 0 to 3, is stored directly as the model's verfahren, so the order of its
     * entries must match the values the model expects.
     */
    private JComboBox verfahrenComBox;


    /**
     * The parent is handed the viewer's window and true; the controls themselves go into
     * prefsDialog, which starts collapsed, 665 pixels wide and 98 pixels plus the top window
     * border tall.
     */
    public NewtonIIEinstellungen(Projekt prj) {
        super(prj.getViewer().getWindow(), true);
        projekt = prj;
        // The twelve style names are grouped in threes: serif, sans serif and monospaced, each as
        // normal, bold, italic, and bold italic.
        fontCBoxModel = new DefaultComboBoxModel<>(new String[]{
                rbundle.getString("Serif_-_normal"),        // 0
                rbundle.getString("Serif_-_fett"),          // 1
                rbundle.getString("Serif_-_kursiv"),        // 2
                rbundle.getString("Serif_-_fett_&_kursiv"), // 3
                rbundle.getString("Sans_Serif_-_normal"),        // 4
                rbundle.getString("Sans_Serif_-_fett"),          // 5
                rbundle.getString("Sans_Serif_-_kursiv"),        // 6
                rbundle.getString("Sans_Serif_-_fett_&_kursiv"), // 7
                rbundle.getString("Monospaced_-_normal"),        // 8
                rbundle.getString("Monospaced_-_fett"),          // 9
                rbundle.getString("Monospaced_-_kursiv"),        // 10
                rbundle.getString("Monospaced_-_fett_&_kursiv") });// 11

        // Must run before the next lines, because it creates advOptionPanel, prefsDialog and
        // okButton; until then those fields are null.
        initComponents();
        // The advanced panel starts hidden, which matches the unselected toggle button and the
        // small size set next.
        advOptionPanel.setVisible(false);
        prefsDialog.setSize(665, 98 + Statics.winBorder.top);
        // Enter in the dialog triggers OK, which only hides it.
        prefsDialog.getRootPane().setDefaultButton(okButton);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every control is created before any is configured, so listeners and layout code can
        // refer to controls that are added later.
        prefsDialog = new JDialog();
        basicPanel = new JPanel();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        prjNamField = new JTextField();
        d1RB = new JRadioButton();
        d2RB = new JRadioButton();
        d3RB = new JRadioButton();
        advOptionButton = new JToggleButton();
        advOptionPanel = new JPanel();
        jPanel3 = new JPanel();
        jLabel4 = new JLabel();
        genLabel = new JLabel();
        jLabel6 = new JLabel();
        verfahrenComBox = new JComboBox<>();
        genField = new JTextField();
        genSlider = new JSlider();
        edbarCB = new JCheckBox();
        jSeparator2 = new JSeparator();
        jPanel4 = new JPanel();
        jLabel5 = new JLabel();
        gitterCB = new JCheckBox();
        feinGitterCB = new JCheckBox();
        achsFaerbCB = new JCheckBox();
        scrollradCB = new JCheckBox();
        achsDehnCB = new JCheckBox();
        jLabel8 = new JLabel();
        fontCBox = new JComboBox<>();
        fontsizeCBox = new JComboBox<>();
        okButton = new JButton();
        buttonGroup1 = new ButtonGroup();

        // Closing the window does nothing by itself; the windowClosing listener below hides the
        // dialog, so it can be shown again with its controls intact.
        prefsDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        prefsDialog.setTitle(rbundle.getString("Einstellungen_fuer_das_aktuelle_Projekt"));
        // Modal, so setVisible(true) in showPrefs blocks the caller until the dialog is hidden
        // again.
        prefsDialog.setModal(true);
        prefsDialog.setResizable(false);
        prefsDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                prefsDialogWindowClosing(evt);
            }
        });
        prefsDialog.getContentPane().setLayout(new GridBagLayout());

        basicPanel.setLayout(new GridBagLayout());

        // Style 1 is Font.BOLD; this bold 13-point font marks the section headings.
        jLabel3.setFont(new Font("Lucida Grande", 1, 13));
        jLabel3.setText(rbundle.getString("Grundeinstellungen"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 0);
        basicPanel.add(jLabel3, gridBagConstraints);

        ResourceBundle bundle = ResourceBundle.getBundle("resources/Programm", Statics.locale);
        jLabel2.setText(bundle.getString("Name_des_Projekts:"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 0);
        basicPanel.add(jLabel2, gridBagConstraints);

        prjNamField.setToolTipText(rbundle.getString("Hier_kann_der_Name_des_Projekts_angegeben_werden."));
        prjNamField.setOpaque(true);
        // The name is sent to the project on every key release, so it changes while typing and
        // needs no OK.
        prjNamField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                prjNamFieldKeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        // A gridheight of -1 is GridBagConstraints.RELATIVE: the field takes the rows up to the
        // last one in its column.
        gridBagConstraints.gridheight = -1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 5.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        basicPanel.add(prjNamField, gridBagConstraints);

        // Only the starting state; updateElements sets all three buttons from the model's
        // dimension before the dialog is shown.
        d1RB.setSelected(true);
        d1RB.setText("1-dim");
        d1RB.setToolTipText(rbundle.getString("Gleichung_in_einer_Dimension."));
        d1RB.setMargin(new Insets(0, 0, 0, 0));
        // The three dimension buttons are not added to buttonGroup1; each handler sets all three
        // from the model's dimension afterwards, so exactly one of them shows as selected.
        d1RB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                d1RBActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 7, 0, 0);
        basicPanel.add(d1RB, gridBagConstraints);

        d2RB.setText("2-dim");
        d2RB.setToolTipText(rbundle.getString("Modellgleichung_in_zwei_Dimensionen."));
        d2RB.setMargin(new Insets(0, 0, 0, 0));
        d2RB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                d2RBActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 7, 0, 0);
        basicPanel.add(d2RB, gridBagConstraints);

        d3RB.setText("3-dim");
        d3RB.setToolTipText(rbundle.getString("Gleichung_in_drei_Dimensionen."));
        d3RB.setMargin(new Insets(0, 0, 0, 0));
        d3RB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                d3RBActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 4, 0, 0);
        basicPanel.add(d3RB, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 10, 0, 10);
        prefsDialog.getContentPane().add(basicPanel, gridBagConstraints);

        // Content area and border are not painted, so only the icon shows: a right-pointing
        // triangle when collapsed, the downward one from setSelectedIcon when expanded.
        advOptionButton.setBackground(new Color(222, 222, 222));
        // getResource looks the image up on the classpath; if it is missing it returns null and
        // the ImageIcon constructor fails.
        advOptionButton.setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts.gif")));
        advOptionButton.setToolTipText(rbundle.getString("advOptionsButton_TIP"));
        advOptionButton.setBorderPainted(false);
        advOptionButton.setContentAreaFilled(false);
        advOptionButton.setMargin(new Insets(4, 0, 8, 0));
        advOptionButton.setMaximumSize(new Dimension(11, 11));
        advOptionButton.setMinimumSize(new Dimension(11, 11));
        advOptionButton.setPreferredSize(new Dimension(11, 11));
        advOptionButton.setSelectedIcon(new ImageIcon(getClass().getResource("/images/dreieckrunter.gif")));
        advOptionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                advOptionButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 7, 0, 0);
        prefsDialog.getContentPane().add(advOptionButton, gridBagConstraints);

        advOptionPanel.setLayout(new GridBagLayout());

        jPanel3.setLayout(new GridBagLayout());

        jLabel4.setFont(new Font("Lucida Grande", 1, 13));
        jLabel4.setText(rbundle.getString("Gleichungs_Einstellungen"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel3.add(jLabel4, gridBagConstraints);

        genLabel.setText(rbundle.getString("Epsilon:"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 8, 0, 0);
        jPanel3.add(genLabel, gridBagConstraints);

        jLabel6.setText(rbundle.getString("Verfahren:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel3.add(jLabel6, gridBagConstraints);

        // Index 3, the fourth entry, is the only method for which the epsilon controls are
        // enabled.
        verfahrenComBox.setModel(new DefaultComboBoxModel<>(new String[]{
                rbundle.getString("Euler"),
                rbundle.getString("Heun"),
                rbundle.getString("RKstd"),
                rbundle.getString("RKadapt") }));
        verfahrenComBox.setToolTipText(rbundle.getString("Auswahl_des_Rechenverfahrens."));
        verfahrenComBox.setMaximumSize(new Dimension(70, 27));
        verfahrenComBox.setMinimumSize(new Dimension(70, 27));
        verfahrenComBox.setPreferredSize(new Dimension(70, 27));
        // Only turns the epsilon controls on or off; the model is written by the action listener
        // added next.
        verfahrenComBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                verfahrenComBoxItemStateChanged(evt);
            }
        });

        // JComboBox fires this on every setSelectedItem or setSelectedIndex, even when the value
        // stays the same, so updateElements also triggers it.
        verfahrenComBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                verfahrenComBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 5, 0, 0);
        jPanel3.add(verfahrenComBox, gridBagConstraints);

        // Matches the slider's starting value 6, which stands for 1e-6.
        genField.setText("1e-6");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 8, 0, 0);
        jPanel3.add(genField, gridBagConstraints);

        // Range 1 to 10 with snapping to every tick, so epsilon can only be 1e-1 to 1e-10 in whole
        // powers of ten.
        genSlider.setMajorTickSpacing(3);
        genSlider.setMaximum(10);
        genSlider.setMinimum(1);
        genSlider.setMinorTickSpacing(1);
        genSlider.setPaintTicks(true);
        genSlider.setSnapToTicks(true);
        genSlider.setValue(6);
        genSlider.setMinimumSize(new Dimension(100, 32));
        genSlider.setPreferredSize(new Dimension(100, 32));
        genSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                genSliderStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 55;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel3.add(genSlider, gridBagConstraints);

        // Unlike the grid boxes, this box uses a ChangeListener, which also fires when setSelected
        // is called, hence the init check in its handler.
        edbarCB.setSelected(true);
        edbarCB.setText(rbundle.getString("Gleichung_editierbar"));
        edbarCB.setToolTipText(rbundle.getString("Gleichung_editierbar_TIP"));
        edbarCB.setMargin(new Insets(0, 0, 0, 0));
        edbarCB.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                edbarCBStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 3, 0, 0);
        jPanel3.add(edbarCB, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = -1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        advOptionPanel.add(jPanel3, gridBagConstraints);

        jSeparator2.setOrientation(JSeparator.VERTICAL);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        advOptionPanel.add(jSeparator2, gridBagConstraints);

        jPanel4.setLayout(new GridBagLayout());

        jLabel5.setFont(new Font("Lucida Grande", 1, 13));
        jLabel5.setText(rbundle.getString("Koordinatensystem_Einstellungen"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel4.add(jLabel5, gridBagConstraints);

        // Grid boxes use ActionListeners, which fire only on user clicks, not on setSelected in
        // updateElements.
        gitterCB.setSelected(true);
        gitterCB.setText(rbundle.getString("Gitter_zeichnen"));
        gitterCB.setToolTipText(rbundle.getString("Gibt_an,_ob_das_Gitter_gezeichnet_wird."));
        gitterCB.setMargin(new Insets(0, 0, 0, 0));
        gitterCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                gitterCBActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 10, 0, 0);
        jPanel4.add(gitterCB, gridBagConstraints);

        feinGitterCB.setSelected(true);
        feinGitterCB.setText(rbundle.getString("auch_feines_Gitter"));
        feinGitterCB.setToolTipText(rbundle.getString("Gibt_an,_ob_zusaezlich_ein_Gitter_fuer_die_Feineinteilung_gezeichnet_wird."));
        feinGitterCB.setMargin(new Insets(0, 0, 0, 0));
        feinGitterCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                feinGitterCBActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 41;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 25, 0, 0);
        jPanel4.add(feinGitterCB, gridBagConstraints);

        achsFaerbCB.setSelected(true);
        achsFaerbCB.setText(rbundle.getString("Faerben_der_Achsen_bei_Automatik"));
        achsFaerbCB.setToolTipText(rbundle.getString("Gibt_an,_ob_die_Achsen_bei_automatischer_Bereichsanpassung_gefaerbt_werden."));
        achsFaerbCB.setMargin(new Insets(0, 0, 0, 0));
        achsFaerbCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                achsFaerbCBActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 10, 0, 0);
        jPanel4.add(achsFaerbCB, gridBagConstraints);

        scrollradCB.setSelected(true);
        scrollradCB.setText(rbundle.getString("Scrollradunterstuetzung"));
        scrollradCB.setToolTipText(rbundle.getString("Gibt_an,_ob_das_Verkleinern_und_Vergroessern_mit_Hilfe_des_Mausrades_erfolgen_kann."));
        scrollradCB.setMargin(new Insets(0, 0, 0, 0));
        // A ChangeListener fires during updateElements too, writing back the value that was just
        // read from the diagram.
        scrollradCB.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                scrollradCBStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 10, 0, 0);
        jPanel4.add(scrollradCB, gridBagConstraints);

        achsDehnCB.setSelected(true);
        achsDehnCB.setText(rbundle.getString("Dehnen_der_Achsen_mit_der_Maus_erlauben"));
        achsDehnCB.setToolTipText(rbundle.getString("Gibt_an,_ob_die_Skalierung_der_Achsen_mit_Hilfe_der_Maus_vorgenommen_werden_kann."));
        achsDehnCB.setMargin(new Insets(0, 0, 0, 0));
        achsDehnCB.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                achsDehnCBStateChanged(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 44;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(3, 10, 5, 22);
        jPanel4.add(achsDehnCB, gridBagConstraints);

        jLabel8.setText(rbundle.getString("Schriftart:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(12, 10, 0, 0);
        jPanel4.add(jLabel8, gridBagConstraints);

        fontCBox.setMaximumRowCount(12);
        fontCBox.setModel(fontCBoxModel);
        fontCBox.setToolTipText(rbundle.getString("Hier_koennen_Sie_die_Schriftart_auswaehlen."));
        fontCBox.setMaximumSize(new Dimension(70, 32767));
        fontCBox.setMinimumSize(new Dimension(70, 27));
        fontCBox.setPreferredSize(new Dimension(70, 27));
        // The model has just been set and selects its first entry, so this applies fonts[0] to the
        // closed combo box.
        fontCBox.setFont(fonts[fontCBox.getSelectedIndex()]);

        // Shows each entry of the open list in its own font, so the user sees the style before
        // choosing it.
        fontCBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                // Swing passes an index of -1 when it draws the closed combo box; that draws the
                // selected text in the default font and does not look up fonts with a negative
                // index.
                if (index < 0) {
                    return super.getListCellRendererComponent(list,
                            fontCBox.getItemAt(fontCBox.getSelectedIndex()),
                            index, isSelected, cellHasFocus);
                }
                // Indexes fonts by list position, which needs the 12 model entries and the fonts
                // array to line up.
                Font font = fonts[index];
                JLabel label = (JLabel) super.getListCellRendererComponent(list,
                        fontCBox.getItemAt(index), index, isSelected, cellHasFocus);
                label.setFont(font);

                return label;
            }
        });
        fontCBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fontCBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 116;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(7, 4, 0, 0);
        jPanel4.add(fontCBox, gridBagConstraints);

        // Editable, so any typed size can be entered; setzeKSFont parses the text and ignores
        // input it cannot use.
        fontsizeCBox.setEditable(true);
        fontsizeCBox.setModel(new DefaultComboBoxModel<>(new String[]{
                "8", "10", "11", "12", "14", "16", "18", "21", "24", "30", "36", "42"}));
        fontsizeCBox.setToolTipText(rbundle.getString("Hier_koennen_Sie_die_Schriftgroesse_fuer_die_Beschriftung_der_Koordinatenachsen_einstellen."));
        fontsizeCBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fontsizeCBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        jPanel4.add(fontsizeCBox, gridBagConstraints);

        // A gridwidth and gridheight of -1 are RELATIVE: this panel takes the cells up to the last
        // in row 0, to the right of the separator.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = -1;
        gridBagConstraints.gridheight = -1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        advOptionPanel.add(jPanel4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        prefsDialog.getContentPane().add(advOptionPanel, gridBagConstraints);

        okButton.setText("OK");
        okButton.setMaximumSize(new Dimension(120, 29));
        okButton.setMinimumSize(new Dimension(120, 29));
        okButton.setPreferredSize(new Dimension(120, 29));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // The very large weighty gives almost all spare vertical space to this row, so the button
        // stays at the bottom.
        gridBagConstraints.weighty = 1000.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        prefsDialog.getContentPane().add(okButton, gridBagConstraints);

        // This sets only the layout of this object's own content pane; the controls built above
        // are in prefsDialog.
        getContentPane().setLayout(new FlowLayout());

        // Packs this object, not prefsDialog, whose size is set explicitly in the constructor and
        // in the toggle handler.
        pack();
    }


    /**
     * Switching the main grid off also clears the fine grid and disables its box, because the fine
     * grid is only meaningful with the main grid.
     */
    private void gitterCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gitterCBActionPerformed
        if(!gitterCB.isSelected())
            feinGitterCB.setSelected(false);
        feinGitterCB.setEnabled(gitterCB.isSelected());
        // Both grid flags are written every time, so the diagram always matches the two boxes, and
        // then updateDiagramPlus redraws it.
        projekt.getViewer().getDiagramm().showMainGrid = gitterCB.isSelected();
        projekt.getViewer().getDiagramm().showSmallGrid = feinGitterCB.isSelected();
        projekt.getViewer().getDiagramm().updateDiagramPlus();
    }//GEN-LAST:event_gitterCBActionPerformed

    /**
     * Writes both flags, not only the fine one, so the two stay in step with the boxes whatever
     * order the user clicks in.
     */
    private void feinGitterCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_feinGitterCBActionPerformed
        projekt.getViewer().getDiagramm().showMainGrid = gitterCB.isSelected();
        projekt.getViewer().getDiagramm().showSmallGrid = feinGitterCB.isSelected();
        projekt.getViewer().getDiagramm().updateDiagramPlus();
    }//GEN-LAST:event_feinGitterCBActionPerformed

    /**
     * Takes effect on the diagram immediately through the redraw below.
     */
    private void achsFaerbCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_achsFaerbCBActionPerformed
        projekt.getViewer().getDiagramm().achsenFaerben = achsFaerbCB.isSelected();
        projekt.getViewer().getDiagramm().updateDiagramPlus();
    }//GEN-LAST:event_achsFaerbCBActionPerformed

    /**
     * Every change of the size, chosen from the list or typed, goes through setzeKSFont, which
     * uses the current style too.
     */
    private void fontsizeCBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fontsizeCBoxActionPerformed
        setzeKSFont();
    }//GEN-LAST:event_fontsizeCBoxActionPerformed

    /**
     * Only hides the dialog, so settings already written to the project stay in place.
     */
    private void prefsDialogWindowClosing(WindowEvent evt) {//GEN-FIRST:event_prefsDialogWindowClosing
        prefsDialog.setVisible(false);
    }//GEN-LAST:event_prefsDialogWindowClosing

    /**
     * Slider value n is turned into the text "1e-n" and parsed back, e.g. 4 gives "1e-4" and
     * 1.0E-4, so field and number always agree.
     */
    private void genSliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_genSliderStateChanged
        genField.setText("1e-" + genSlider.getValue());
        genauigkeit = Double.parseDouble(genField.getText());
        // Skipped while updateElements is loading, so loading the slider cannot write a rounded
        // value back into the model.
        if(!init)
            projekt.getModel().genauigkeit = genauigkeit;
    }//GEN-LAST:event_genSliderStateChanged

    /**
     * Epsilon only matters for index 3, the fourth method; the other three leave label, field and
     * slider greyed out.
     */
    private void verfahrenComBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_verfahrenComBoxItemStateChanged
        genField.setEnabled(verfahrenComBox.getSelectedIndex() == 3);
        genLabel.setEnabled(verfahrenComBox.getSelectedIndex() == 3);
        genSlider.setEnabled(verfahrenComBox.getSelectedIndex() == 3);
    }//GEN-LAST:event_verfahrenComBoxItemStateChanged

    /**
     * Stores the chosen index in the model, then recalculates once, but only outside
     * updateElements, so opening the dialog does not start a calculation.
     */
    private void verfahrenComBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_verfahrenComBoxActionPerformed
        projekt.getModel().verfahren = verfahrenComBox.getSelectedIndex();
        // Selects the index the model now holds; a nested action event from this call is not
        // passed on, because JComboBox does not fire its action event again while it is already
        // firing one.
        verfahrenComBox.setSelectedIndex(projekt.getModel().verfahren);
        if(!init) {
            projekt.getModel().calcOnce();
        }
    }//GEN-LAST:event_verfahrenComBoxActionPerformed

    /**
     * A new style is applied together with the current size through setzeKSFont.
     */
    private void fontCBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fontCBoxActionPerformed
        setzeKSFont();
    }//GEN-LAST:event_fontCBoxActionPerformed

    /**
     * Only user changes reach the model; while updateElements sets the box from the model, nothing
     * is written back.
     */
    private void edbarCBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_edbarCBStateChanged
        if(!init) {
            projekt.getModel().setEditierbar(edbarCB.isSelected());
        }
    }//GEN-LAST:event_edbarCBStateChanged

    /**
     * Choosing 1-dim again does nothing; otherwise a project with changes first asks whether to go
     * on, since switching the model loses them.
     */
    private void d1RBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_d1RBActionPerformed
        if(Statics.aktProjekt.getModel().getDimension() == 1)
            return;
        boolean answer = true;
        // Without changes answer stays true and the model is switched without asking.
        if (projekt.hasChanged())
            answer = new AutoDialog(projekt.getViewer().getWindow()).display(
                Statics.base_Bundle.getString("Neuanlage_eines_Projekts."),
                Statics.base_Bundle.getString("Das_aktuelle_Projekt_wurde_bearbeitet,_die_Aenderungen_gehen_verloren!"),
                Statics.base_Bundle.getString("Weiter"), Statics.base_Bundle.getString("Abbrechen"));
        // After switchModel the dialog reloads every control, because method, epsilon and the
        // other values belong to the new model.
        if (answer) {
            projekt.switchModel("1D");
            updateElements();
        }
        // Sets all three buttons from the model's actual dimension, which also undoes the click
        // when the user cancelled.
        d1RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 1);
        d2RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 2);
        d3RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 3);
    }//GEN-LAST:event_d1RBActionPerformed

    /**
     * Same steps as for 1-dim, with the "3D" model; e.g. at dimension 2 and with changes declined,
     * the 2-dim button is selected again.
     */
    private void d3RBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_d3RBActionPerformed
        if(Statics.aktProjekt.getModel().getDimension() == 3)
            return;
        boolean answer = true;
        if (projekt.hasChanged())
            answer = new AutoDialog(projekt.getViewer().getWindow()).display(
                Statics.base_Bundle.getString("Neuanlage_eines_Projekts."),
                Statics.base_Bundle.getString("Das_aktuelle_Projekt_wurde_bearbeitet,_die_Aenderungen_gehen_verloren!"),
                Statics.base_Bundle.getString("Weiter"), Statics.base_Bundle.getString("Abbrechen"));
        if (answer) {
            projekt.switchModel("3D");
            updateElements();
        }
        d1RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 1);
        d2RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 2);
        d3RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 3);
    }//GEN-LAST:event_d3RBActionPerformed

    /**
     * The whole text is written each time, including an empty name when the field is cleared.
     */
    private void prjNamFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_prjNamFieldKeyReleased
        projekt.setPrjName(prjNamField.getText());
    }//GEN-LAST:event_prjNamFieldKeyReleased

    /**
     * Same steps as for 1-dim, with the "2D" model.
     */
    private void d2RBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_d2RBActionPerformed
        if(Statics.aktProjekt.getModel().getDimension() == 2)
            return;
        boolean answer = true;
        if (projekt.hasChanged())
            answer = new AutoDialog(projekt.getViewer().getWindow()).display(
                Statics.base_Bundle.getString("Neuanlage_eines_Projekts."),
                Statics.base_Bundle.getString("Das_aktuelle_Projekt_wurde_bearbeitet,_die_Aenderungen_gehen_verloren!"),
                Statics.base_Bundle.getString("Weiter"), Statics.base_Bundle.getString("Abbrechen"));
        if (answer) {
            projekt.switchModel("2D");
            updateElements();
        }
        d1RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 1);
        d2RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 2);
        d3RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 3);
    }//GEN-LAST:event_d2RBActionPerformed

    /**
     * Also fires on setSelected in updateElements, where it writes back the value just read.
     */
    private void scrollradCBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_scrollradCBStateChanged
        projekt.getViewer().getDiagramm().scrollRad = scrollradCB.isSelected();
    }//GEN-LAST:event_scrollradCBStateChanged

    /**
     * Like the mouse-wheel box, this writes the flag without a redraw; it only changes how the
     * diagram reacts to the mouse.
     */
    private void achsDehnCBStateChanged(ChangeEvent evt) {//GEN-FIRST:event_achsDehnCBStateChanged
        projekt.getViewer().getDiagramm().achsenDehnen = achsDehnCB.isSelected();
    }//GEN-LAST:event_achsDehnCBStateChanged

    /**
     * The size changes with the panel: expanded 710 by 275 plus the top border, collapsed 665 by
     * 98 plus the top border, the same as the constructor sets.
     */
    private void advOptionButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_advOptionButtonActionPerformed
        advOptionPanel.setVisible(advOptionButton.isSelected());
        if(advOptionButton.isSelected())
            prefsDialog.setSize(710, 275 + Statics.winBorder.top);
        else
            prefsDialog.setSize(665, 98 + Statics.winBorder.top);

    }//GEN-LAST:event_advOptionButtonActionPerformed

    /**
     * Nothing is stored here; each control has already written its value to the project.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
       prefsDialog.setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed


    /**
     * Loading comes first so the dialog never shows values of a former project or model; because
     * the dialog is modal, this call returns only after it is hidden again.
     */
    @Override
    public void showPrefs(boolean all) {
        // all true opens the advanced panel, false collapses it, both by clicking the toggle so
        // its handler sets the size.
        updateElements();
        if(all)
            showOptions();
        else
            hideOptions();
        prefsDialog.setVisible(true);
    }

    /** Einstellungen werden beim Öffnen und bei Modellwechsel aus dem Projekt neu gesetzt */
    void updateElements()  {
        // While init is true, the slider, method, editability and font handlers do not write into
        // the model or recalculate; init goes back to false at the end.
        init = true;
        prjNamField.setText(projekt.getPrjName());
        // The name is selected and gets the focus, so typing replaces it at once.
        prjNamField.selectAll();
        prjNamField.requestFocus();
        d1RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 1);
        d2RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 2);
        d3RB.setSelected(Statics.aktProjekt.getModel().getDimension() == 3);
        verfahrenComBox.setSelectedIndex(projekt.getModel().verfahren);
        genauigkeit = projekt.getModel().genauigkeit;
        // Inverse of the slider handler: 1e-4 gives log10 -4 and slider 4; a value between powers
        // of ten is cut by the int cast, e.g. 5e-5 gives -4.30, then -4, then 4, and the slider
        // model clamps results outside 1 to 10.
        genSlider.setValue(-(int)Math.log10(genauigkeit));
        edbarCB.setSelected(projekt.getModel().editierbar);
        // The size is set as text; because the box is editable, a size missing from the list, such
        // as 13, is still shown.
        fontsizeCBox.setSelectedItem("" + projekt.getViewer().getDiagramm().fontSize);
        fontCBox.setSelectedIndex(projekt.getViewer().getDiagramm().fontNumber);
        gitterCB.setSelected(projekt.getViewer().getDiagramm().showMainGrid);
        // Enabled is set before selected so the fine-grid box shows the stored state even when it
        // is disabled.
        feinGitterCB.setEnabled(gitterCB.isSelected());
        feinGitterCB.setSelected(projekt.getViewer().getDiagramm().showSmallGrid);
        achsFaerbCB.setSelected(projekt.getViewer().getDiagramm().achsenFaerben);
        scrollradCB.setSelected(projekt.getViewer().getDiagramm().scrollRad);
        achsDehnCB.setSelected(projekt.getViewer().getDiagramm().achsenDehnen);
        // Centers the dialog horizontally over the main window, 100 pixels below its top; e.g.
        // window x 200 and width 1000 with dialog width 665 gives 200 + 500 - 332 = 368.
        prefsDialog.setLocation(projekt.getViewer().getWindow().getX()+projekt.getViewer().getWindow().getWidth()/2 -prefsDialog.getWidth()/2,
                                projekt.getViewer().getWindow().getY()+100);
        init = false;
    }

    /** Setzt die Schrift des Koordinatensystems aus gewählter Schriftart und Schriftgröße */
    void setzeKSFont() {
        // Does nothing during updateElements, so loading the two font boxes does not set the
        // diagram's font several times.
        if(init) return;
        try {
            // The size comes from the box text, e.g. "14" gives 14.0f; any exception from parsing
            // or from setKSFont is caught and the input is ignored.
            float gr = (float) Statics.stringToDouble((String) fontsizeCBox.getSelectedItem());
            // The font is the chosen style at size gr; style index and size are stored with it,
            // the size cut to int, so 10.5 is stored as 10.
            projekt.getViewer().getDiagramm().setKSFont(
                fonts[fontCBox.getSelectedIndex()].deriveFont(gr),
                fontCBox.getSelectedIndex(), (int) gr);
        }
        catch(Exception e) {} // ungültige Eingabe wird ignoriert
        // The diagram is redrawn even when the input was ignored, so it always shows the font it
        // currently has.
        projekt.getViewer().getDiagramm().updateDiagramPlus();
    }


    /**
     * Toggles the advanced panel through a simulated click, so the handler also adjusts the dialog
     * size.
     */
    public void showhideOptions() {
        advOptionButton.doClick();
    }

    /**
     * Clicks only when the panel is closed, so calling this twice leaves it open.
     */
    public void showOptions() {
        if(!advOptionButton.isSelected())
            advOptionButton.doClick();
    }

    /**
     * Clicks only when the panel is open, so calling this on a collapsed dialog changes nothing.
     */
    public void hideOptions() {
        if(advOptionButton.isSelected())
            advOptionButton.doClick();
    }

}

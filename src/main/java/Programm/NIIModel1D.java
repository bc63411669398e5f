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

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * Model subclass whose run state (parser, wertetabelle, werteAnzahl, tstern, PhaseVector and the
 * like) is inherited, while the inputs live as text in the Swing components declared at the end;
 * that text is re-parsed whenever it changes.
 */
public class NIIModel1D extends Model {

    /**
     * Parsed expression "v", built in werteAuslesen; dgl evaluates it as the derivative of s, so
     * it yields whatever value the parser holds for v at that moment.
     */
    private Node ds_dt;         // Node für Ableitung von s
    /**
     * Parsed expression "a"; it gives the derivative of v only after dgl has stored the current
     * acceleration under the name a, so the order of steps inside dgl matters.
     */
    private Node dv_dt;         // Node für Ableitung von v
    /**
     * Node for "a=" followed by the text of aField; its result serves both as the acceleration in
     * dgl and as column 3 of every table row.
     */
    private Node a_node;
    /**
     * Start position and start velocity as last evaluated from s0Field and v0Field;
     * initWertetabelle copies them into row 0 and into the parser.
     */
    private double s_start=0, v_start=0;

    private final ResourceBundle rbundle=Statics.prg_Bundle;
    /**
     * One integrator per model; initBerechnung sets it up with this model as the source of
     * derivatives, and berechneStep calls its Euler, Heun, standard or adaptive step.
     */
    private final RungeKutta rk=new RungeKutta();
    /**
     * Borders of the definition scroll pane and of aField as first created, kept so setEditierbar
     * can restore them after it has put borderless versions in place for read-only mode.
     */
    private final Border saveSPaneBorder, saveTFBorder;

    public NIIModel1D (Projekt prj) {
        super(prj);
        // The extra-definitions list is created before the components, so it exists before any
        // method that reads zdefs.defListe runs.
        zdefs=new ZusatzDefs(this);
        initComponents();
        // The borders are captured right after creation, before setEditierbar can replace them;
        // capturing them later could store the empty read-only border instead.
        saveSPaneBorder=defSPane.getBorder();
        saveTFBorder=aField.getBorder();
        // Bezeichner::Beschriftungen laden
        s0Lab.setText("s(t\u2080)=");
        v0Lab.setText("v(t\u2080)=");
        t0Lab.setText("t\u2080=");
        deltatLab.setText("\u0394t=");

        // The advanced sampling options start hidden; advOptionButton shows and hides them.
        zOptions.setVisible(false);
        // private Variablen setzen
        dimension=1;
        // With one dimension: DGLNVAR=2 state values (s, v); PHASENVAR=3 adds the time as the last
        // slot of the phase vector; WERTENVAR=4 gives the table columns t, s, v and a.
        DGLNVAR=2*dimension; PHASENVAR=DGLNVAR+1; WERTENVAR=PHASENVAR+dimension;
    }

    @Override
    public void setZusatzDefsButton() {
        // Four states: with no definitions and editable, the button offers adding; with none and
        // read-only, it is disabled and shows "---"; with definitions, the label gets a check mark
        // and the button offers editing or, when read-only, stays enabled for viewing.
        if (zdefs.defListe.isEmpty()) {
            zusatzDefsLabel.setText(rbundle.getString("Zusätzliche_Definitionen"));
            if (editierbar) {
                zusatzDefsButton.setText(rbundle.getString("hinzufügen..."));
                zusatzDefsButton.setEnabled(true);
            } else {
                zusatzDefsButton.setText("---");
                zusatzDefsButton.setEnabled(false);
            }
        }
        else {
            zusatzDefsLabel.setText(rbundle.getString("Zusätzliche_Definitionen")+"  \u2714");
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
     * Builds the whole sidebar once; the top-level GridBagLayout stacks six rows: the equation
     * panel (0), the extra-definitions row (1), the slider constants (2), the start values (3),
     * the time and stop settings (4) and the advanced options (5).
     */
    private void initComponents() {

        DGLPanel=new JPanel();
        modNameLabel=new JLabel();
        modLabel=new JLabel();
        aField=new JTextField();
        P1Label1=new JLabel();
        jLabel8=new JLabel();
        defSPane=new JScrollPane();
        defField=new JTextArea();
        zDefsPanel=new JPanel();
        zusatzDefsLabel=new JLabel();
        zusatzDefsButton=new JButton();
        paramPanel=new JPanel();
        addKonstButton=new JButton();
        sWertePanel=new JPanel();
        s0Lab=new JLabel();
        s0Field=new JTextField();
        v0Lab=new JLabel();
        v0Field=new JTextField();
        jLabel3=new JLabel();
        bWertePanel=new JPanel();
        t0Lab=new JLabel();
        t0Field=new JTextField();
        deltatLab=new JLabel();
        deltatField=new JTextField();
        dtLab=new JLabel();
        dtField=new JTextField();
        nLab=new JLabel();
        nField=new JTextField();
        dtnLab=new JLabel();
        jPanel1=new JPanel();
        jLabel6=new JLabel();
        abbrBedField=new JTextField();
        advOptionButton=new JToggleButton();
        zOptions=new JPanel();
        auswahlCB=new JCheckBox();
        auswahlField=new JTextField();
        jLabel16=new JLabel();
        ersteCB=new JCheckBox();
        ersteField=new JTextField();
        jLabel17=new JLabel();
        GridBagConstraints gridBagConstraints;

        setBackground(Statics.sidebarBackColor);
        setLayout(new GridBagLayout());

        DGLPanel.setOpaque(false);
        DGLPanel.setLayout(new GridBagLayout());

        modNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        modNameLabel.setText(rbundle.getString("Newton-II_Modell:"));
        modNameLabel.setToolTipText(rbundle.getString("DGLLabel_TIP"));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridy=0;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(1, 3, 1, 6);
        DGLPanel.add(modNameLabel, gridBagConstraints);

        // Font style 2 is Font.ITALIC; the formula labels and fields use italic serif throughout.
        modLabel.setFont(new Font("Serif", 2, 15)); // NOI18N
        modLabel.setHorizontalAlignment(SwingConstants.LEFT);
        modLabel.setText("s' = v;  v' = a");
        modLabel.setToolTipText(rbundle.getString("DGLLabel_TIP"));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridy=0;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(2, 0, 1, 3);
        DGLPanel.add(modLabel, gridBagConstraints);

        aField.setBackground(Statics.fieldBackColor);
        aField.setFont(new Font("Serif", 2, 15)); // NOI18N
        aField.setHorizontalAlignment(SwingConstants.LEFT);
        // Default acceleration formula; neu and the read methods overwrite it.
        aField.setText("F/m");
        aField.setToolTipText(rbundle.getString("aField_TIP"));
        aField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        aField.setMinimumSize(new Dimension(222, 22));
        aField.setOpaque(true);
        aField.setPreferredSize(new Dimension(222, 22));
        // Clicking into this field does not run the input verifier of the component that currently
        // has the focus.
        aField.setVerifyInputWhenFocusTarget(false);
        // Every editable field sends its key releases to textFieldKeyHandle, which uses the
        // field's name to tell whether the text really changed.
        aField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=1;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(3, 4, 0, 3);
        DGLPanel.add(aField, gridBagConstraints);

        P1Label1.setFont(new Font("Serif", 2, 15)); // NOI18N
        P1Label1.setText("a =");
        P1Label1.setVerticalAlignment(SwingConstants.TOP);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(6, 5, 0, 0);
        DGLPanel.add(P1Label1, gridBagConstraints);

        jLabel8.setText(rbundle.getString("Definitionen:"));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=3;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(5, 3, 0, 0);
        DGLPanel.add(jLabel8, gridBagConstraints);

        defSPane.setBackground(new Color(249, 249, 249));
        defSPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Both scroll bars are turned off; textFieldKeyHandle instead sets the row count of the
        // text area from its line count, so the whole definition text stays visible.
        defSPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        defSPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        defField.setBackground(Statics.fieldBackColor);
        defField.setColumns(20);
        defField.setFont(new Font("Serif", 2, 15)); // NOI18N
        defField.setLineWrap(true);
        defField.setRows(3);
        defField.setTabSize(4);
        // Initial text only; neu sets the default definition and the read methods load stored
        // text.
        defField.setText("s=1");
        defField.setToolTipText(rbundle.getString("defField_TIP"));
        defField.setWrapStyleWord(true);
        defField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        defField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        defSPane.setViewportView(defField);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=4;
        gridBagConstraints.gridwidth=3;
        gridBagConstraints.fill=GridBagConstraints.BOTH;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx=1.0;
        gridBagConstraints.insets=new Insets(1, 3, 0, 3);
        DGLPanel.add(defSPane, gridBagConstraints);

        // Places the equation panel as row 0 of the sidebar, stretched across the full width.
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        gridBagConstraints.fill=GridBagConstraints.BOTH;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx=1.0;
        gridBagConstraints.insets=new Insets(5, 0, 0, 0);
        add(DGLPanel, gridBagConstraints);

        zDefsPanel.setOpaque(false);
        zDefsPanel.setLayout(new GridBagLayout());

        zusatzDefsLabel.setText(rbundle.getString("Zusätzliche_Definitionen"));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(2, 3, 0, 0);
        zDefsPanel.add(zusatzDefsLabel, gridBagConstraints);

        zusatzDefsButton.setBackground(new Color(251, 250, 250));
        // The button font is two points smaller than the button's default font.
        zusatzDefsButton.setFont(zusatzDefsButton.getFont().deriveFont(zusatzDefsButton.getFont().getSize()-2f));
        zusatzDefsButton.setIcon(new ImageIcon(getClass().getResource("/images/lightgrey.png"))); // NOI18N
        zusatzDefsButton.setText(rbundle.getString("hinzufügen..."));
        zusatzDefsButton.setToolTipText(rbundle.getString("Zusätzliche_Definitionen_bearbeiten."));
        zusatzDefsButton.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        zusatzDefsButton.setDisabledIcon(new ImageIcon(getClass().getResource("/images/lightgrey.png"))); // NOI18N
        zusatzDefsButton.setHorizontalTextPosition(SwingConstants.CENTER);
        zusatzDefsButton.setMargin(new Insets(1, 14, 1, 14));
        zusatzDefsButton.setMaximumSize(new Dimension(250, 13));
        zusatzDefsButton.setMinimumSize(new Dimension(110, 16));
        zusatzDefsButton.setOpaque(true);
        zusatzDefsButton.setPreferredSize(new Dimension(110, 16));
        zusatzDefsButton.setPressedIcon(new ImageIcon(getClass().getResource("/images/midgrey.png"))); // NOI18N
        zusatzDefsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                zusatzDefsButtonActionPerformed(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.anchor=GridBagConstraints.SOUTHEAST;
        gridBagConstraints.weightx=1.0;
        gridBagConstraints.insets=new Insets(2, 0, 4, 3);
        zDefsPanel.add(zusatzDefsButton, gridBagConstraints);

        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=1;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        add(zDefsPanel, gridBagConstraints);

        paramPanel.setBackground(new Color(222, 222, 222));
        paramPanel.setMaximumSize(new Dimension(255, 16));
        paramPanel.setMinimumSize(new Dimension(255, 16));
        paramPanel.setName("dummy"); // NOI18N
        paramPanel.setOpaque(false);
        // Sliders inside paramPanel report renames, value changes and deletions as property
        // changes on this panel; paramPanelPropChanged dispatches on the prefix of the property
        // name.
        paramPanel.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                paramPanelPropChanged(evt);
            }
        });
        paramPanel.setLayout(new GridBagLayout());

        addKonstButton.setIcon(new ImageIcon(getClass().getResource("/images/plus.gif"))); // NOI18N
        addKonstButton.setToolTipText(rbundle.getString("addKonstButton_TIP"));
        addKonstButton.setBorderPainted(false);
        addKonstButton.setContentAreaFilled(false);
        addKonstButton.setDisabledIcon(new ImageIcon(getClass().getResource("/images/plus_dis.gif"))); // NOI18N
        addKonstButton.setMargin(new Insets(0, 0, 0, 0));
        addKonstButton.setMaximumSize(new Dimension(16, 16));
        addKonstButton.setMinimumSize(new Dimension(12, 12));
        addKonstButton.setPreferredSize(new Dimension(12, 12));
        addKonstButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addKonstButtonActionPerformed(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.weightx=0.1;
        gridBagConstraints.insets=new Insets(2, 5, 0, 0);
        // This first placement of the add button does not last: updateParamPanel clears the panel
        // and moves the button next to the last slider.
        paramPanel.add(addKonstButton, gridBagConstraints);

        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=2;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        add(paramPanel, gridBagConstraints);

        sWertePanel.setMaximumSize(new Dimension(255, 175));
        sWertePanel.setMinimumSize(new Dimension(255, 175));
        sWertePanel.setOpaque(false);
        sWertePanel.setPreferredSize(new Dimension(255, 27));
        sWertePanel.setLayout(new GridBagLayout());

        s0Lab.setFont(new Font("Serif", 2, 15)); // NOI18N
        s0Lab.setHorizontalAlignment(SwingConstants.RIGHT);
        s0Lab.setText("s(t0)=");
        s0Lab.setPreferredSize(new Dimension(40, 16));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(7, 8, 0, 0);
        sWertePanel.add(s0Lab, gridBagConstraints);

        s0Field.setFont(new Font("Serif", 2, 15)); // NOI18N
        s0Field.setHorizontalAlignment(SwingConstants.LEFT);
        s0Field.setToolTipText(rbundle.getString("StartwertOrt_TIP"));
        s0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        s0Field.setOpaque(true);
        s0Field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=0;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx=0.1;
        gridBagConstraints.insets=new Insets(4, 4, 0, 0);
        sWertePanel.add(s0Field, gridBagConstraints);

        v0Lab.setFont(new Font("Serif", 2, 15)); // NOI18N
        v0Lab.setHorizontalAlignment(SwingConstants.RIGHT);
        v0Lab.setText("v(t0)=");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=3;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(7, 8, 0, 0);
        sWertePanel.add(v0Lab, gridBagConstraints);

        v0Field.setFont(new Font("Serif", 2, 15)); // NOI18N
        v0Field.setHorizontalAlignment(SwingConstants.LEFT);
        v0Field.setToolTipText(rbundle.getString("StartwertGeschw_TIP"));
        v0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        v0Field.setOpaque(true);
        v0Field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=4;
        gridBagConstraints.gridy=0;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx=0.1;
        gridBagConstraints.insets=new Insets(4, 4, 0, 0);
        sWertePanel.add(v0Field, gridBagConstraints);

        // Empty label that only reserves space at the end of the start-value row.
        jLabel3.setPreferredSize(new Dimension(21, 30));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=5;
        gridBagConstraints.gridy=0;
        gridBagConstraints.ipadx=21;
        gridBagConstraints.insets=new Insets(5, 0, 0, 4);
        sWertePanel.add(jLabel3, gridBagConstraints);

        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=3;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        add(sWertePanel, gridBagConstraints);

        bWertePanel.setBackground(new Color(222, 222, 222));
        bWertePanel.setOpaque(false);
        bWertePanel.setLayout(new GridBagLayout());

        t0Lab.setFont(new Font("Serif", 2, 15)); // NOI18N
        t0Lab.setForeground(new Color(13, 13, 13));
        t0Lab.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text, replaced in the constructor with a subscript zero.
        t0Lab.setText("t0=");
        t0Lab.setPreferredSize(new Dimension(40, 16));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(7, 4, 0, 0);
        bWertePanel.add(t0Lab, gridBagConstraints);

        t0Field.setBackground(Statics.fieldBackColor);
        t0Field.setColumns(5);
        t0Field.setFont(new Font("Serif", 2, 15)); // NOI18N
        t0Field.setHorizontalAlignment(SwingConstants.LEFT);
        t0Field.setToolTipText(rbundle.getString("t0Field_TIP"));
        t0Field.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        t0Field.setOpaque(true);
        t0Field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=0;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx=0.1;
        gridBagConstraints.insets=new Insets(4, 4, 0, 0);
        bWertePanel.add(t0Field, gridBagConstraints);

        deltatLab.setFont(new Font("Serif", 2, 15)); // NOI18N
        deltatLab.setForeground(new Color(13, 13, 13));
        deltatLab.setHorizontalAlignment(SwingConstants.RIGHT);
        deltatLab.setText("Dt=");
        deltatLab.setPreferredSize(new Dimension(40, 16));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=1;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(7, 4, 0, 0);
        bWertePanel.add(deltatLab, gridBagConstraints);

        deltatField.setBackground(Statics.fieldBackColor);
        deltatField.setColumns(5);
        deltatField.setFont(new Font("Serif", 2, 15)); // NOI18N
        deltatField.setHorizontalAlignment(SwingConstants.LEFT);
        deltatField.setToolTipText(rbundle.getString("deltatField_TIP"));
        deltatField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        deltatField.setOpaque(true);
        deltatField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=1;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx=0.1;
        gridBagConstraints.insets=new Insets(4, 4, 0, 0);
        bWertePanel.add(deltatField, gridBagConstraints);

        dtLab.setFont(new Font("Serif", 2, 15)); // NOI18N
        dtLab.setForeground(new Color(13, 13, 13));
        dtLab.setHorizontalAlignment(SwingConstants.RIGHT);
        dtLab.setText("dt=");
        dtLab.setPreferredSize(new Dimension(40, 16));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=4;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets=new Insets(7, 5, 0, 0);
        bWertePanel.add(dtLab, gridBagConstraints);

        dtField.setBackground(Statics.fieldBackColor);
        dtField.setColumns(5);
        dtField.setFont(new Font("Serif", 2, 15)); // NOI18N
        dtField.setHorizontalAlignment(SwingConstants.LEFT);
        dtField.setToolTipText(rbundle.getString("dtField_TIP"));
        dtField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        dtField.setOpaque(true);
        dtField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=5;
        gridBagConstraints.gridy=0;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx=0.1;
        gridBagConstraints.insets=new Insets(4, 4, 0, 0);
        bWertePanel.add(dtField, gridBagConstraints);

        nLab.setFont(new Font("Serif", 2, 15)); // NOI18N
        nLab.setForeground(new Color(13, 13, 13));
        nLab.setHorizontalAlignment(SwingConstants.RIGHT);
        nLab.setText("n=");
        nLab.setPreferredSize(new Dimension(40, 16));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=4;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets=new Insets(7, 5, 0, 0);
        bWertePanel.add(nLab, gridBagConstraints);

        nField.setBackground(Statics.fieldBackColor);
        nField.setColumns(5);
        nField.setFont(new Font("Serif", 2, 15)); // NOI18N
        nField.setHorizontalAlignment(SwingConstants.LEFT);
        nField.setToolTipText(rbundle.getString("nField_TIP"));
        nField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        nField.setOpaque(true);
        nField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=5;
        gridBagConstraints.gridy=1;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx=0.1;
        gridBagConstraints.insets=new Insets(4, 4, 0, 0);
        bWertePanel.add(nField, gridBagConstraints);

        // The arrow marks the input mode: ↲ means n is derived from dt and ↰ means dt is derived
        // from n; textFieldKeyHandle switches it and werteAuslesen branches on it.
        dtnLab.setFont(new Font("Lucida Grande", 0, 24)); // NOI18N
        dtnLab.setForeground(new Color(51, 51, 51));
        dtnLab.setText("\u21b2");
        dtnLab.setToolTipText(rbundle.getString("dtnLab_TIP"));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=6;
        gridBagConstraints.gridy=0;
        gridBagConstraints.gridheight=2;
        gridBagConstraints.insets=new Insets(5, 0, 0, 4);
        bWertePanel.add(dtnLab, gridBagConstraints);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        jLabel6.setForeground(new Color(13, 13, 13));
        jLabel6.setText(rbundle.getString("Abbrechen,_wenn:"));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(3, 3, 0, 0);
        jPanel1.add(jLabel6, gridBagConstraints);

        abbrBedField.setBackground(Statics.fieldBackColor);
        abbrBedField.setFont(new Font("Serif", 2, 15)); // NOI18N
        abbrBedField.setToolTipText(rbundle.getString("abbBedField_TIP"));
        abbrBedField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        abbrBedField.setOpaque(true);
        abbrBedField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=0;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.EAST;
        gridBagConstraints.weightx=0.01;
        gridBagConstraints.insets=new Insets(5, 4, 0, 3);
        jPanel1.add(abbrBedField, gridBagConstraints);

        // The stop-condition row spans all seven grid columns of the time panel, below the dt and
        // n rows.
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=2;
        gridBagConstraints.gridwidth=7;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty=1.0;
        gridBagConstraints.insets=new Insets(2, 0, 0, 0);
        bWertePanel.add(jPanel1, gridBagConstraints);

        advOptionButton.setBackground(new Color(222, 222, 222));
        advOptionButton.setIcon(new ImageIcon(getClass().getResource("/images/dreieckrechts.gif"))); // NOI18N
        advOptionButton.setToolTipText(rbundle.getString("advOptionsButton_TIP"));
        advOptionButton.setBorderPainted(false);
        advOptionButton.setContentAreaFilled(false);
        advOptionButton.setMargin(new Insets(4, 0, 8, 0));
        advOptionButton.setMaximumSize(new Dimension(11, 11));
        advOptionButton.setMinimumSize(new Dimension(11, 11));
        advOptionButton.setPreferredSize(new Dimension(11, 11));
        // The toggle shows a right-pointing icon while closed and a down-pointing icon while
        // selected.
        advOptionButton.setSelectedIcon(new ImageIcon(getClass().getResource("/images/dreieckrunter.gif"))); // NOI18N
        advOptionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                advOptionButtonActionPerformed(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=3;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        bWertePanel.add(advOptionButton, gridBagConstraints);

        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=4;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTH;
        gridBagConstraints.weighty=1.0;
        gridBagConstraints.insets=new Insets(1, 0, 0, 0);
        add(bWertePanel, gridBagConstraints);

        // Advanced options: store only every n-th computed value and skip a number of leading
        // values; hidden until advOptionButton is selected.
        zOptions.setMinimumSize(new Dimension(500, 57));
        zOptions.setOpaque(false);
        zOptions.setLayout(new GridBagLayout());

        auswahlCB.setForeground(new Color(13, 13, 13));
        auswahlCB.setText(rbundle.getString("nur_jeden"));
        auswahlCB.setToolTipText(rbundle.getString("auswahlCB_TIP"));
        auswahlCB.setContentAreaFilled(false);
        auswahlCB.setMargin(new Insets(0, 0, 0, 0));
        auswahlCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                auswahlCBActionPerformed(evt);
            }
        });
        // The change listener only enables or disables the count field, and it also fires on
        // setSelected calls from neu and the read methods; the action listener, which
        // recalculates, fires on user clicks.
        auswahlCB.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                auswahlCBStateChanged(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        zOptions.add(auswahlCB, gridBagConstraints);

        auswahlField.setBackground(Statics.fieldBackColor);
        auswahlField.setColumns(4);
        auswahlField.setFont(new Font("Serif", 2, 15)); // NOI18N
        // Sample interval shown when the option is first enabled; neu clears it.
        auswahlField.setText("10");
        auswahlField.setToolTipText(rbundle.getString("auswahlField_TIP"));
        // Disabled until auswahlCB is selected; auswahlCBStateChanged keeps the two in step.
        auswahlField.setEnabled(false);
        auswahlField.setOpaque(true);
        auswahlField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=0;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx=0.2;
        gridBagConstraints.insets=new Insets(5, 1, 4, 0);
        zOptions.add(auswahlField, gridBagConstraints);

        jLabel16.setForeground(new Color(13, 13, 13));
        jLabel16.setText(rbundle.getString("ten_Wert_verwenden"));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=0;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(0, 5, 0, 3);
        zOptions.add(jLabel16, gridBagConstraints);

        ersteCB.setForeground(new Color(13, 13, 13));
        ersteCB.setText(rbundle.getString("die_ersten"));
        ersteCB.setToolTipText(rbundle.getString("ersteCB_TIP"));
        ersteCB.setContentAreaFilled(false);
        ersteCB.setMargin(new Insets(0, 0, 0, 0));
        ersteCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ersteCBActionPerformed(evt);
            }
        });
        ersteCB.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                ersteCBStateChanged(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        zOptions.add(ersteCB, gridBagConstraints);

        ersteField.setBackground(Statics.fieldBackColor);
        ersteField.setColumns(4);
        ersteField.setFont(new Font("Serif", 2, 15)); // NOI18N
        // Skip count shown when the option is first enabled; neu clears it.
        ersteField.setText("100");
        ersteField.setToolTipText(rbundle.getString("ersteField_TIP"));
        ersteField.setEnabled(false);
        ersteField.setOpaque(true);
        ersteField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                textFieldKeyHandle(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=1;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets=new Insets(4, 1, 0, 0);
        zOptions.add(ersteField, gridBagConstraints);

        jLabel17.setForeground(new Color(13, 13, 13));
        jLabel17.setText(rbundle.getString("Werte_auslassen"));
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.insets=new Insets(0, 5, 0, 3);
        zOptions.add(jLabel17, gridBagConstraints);

        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=5;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        // The very large vertical weight makes this last row take all spare height, which keeps
        // the rows above packed at the top.
        gridBagConstraints.weighty=1000.0;
        add(zOptions, gridBagConstraints);

    }

    //<editor-fold desc="ActionListener-Methoden">

    private void addKonstButtonActionPerformed(ActionEvent evt) {
        // The first nine constants get names built from "C_" and the next index through
        // applySmartInputOnLoad, e.g. "C_4" when three sliders exist; from the tenth on, the plain
        // name "C" plus the index is used. Each new constant starts at 1 with a slider range of 0
        // to 2.
        if (sliderListe.size()<9) {
            konstanteHinzu(GreekLetterPanel.applySmartInputOnLoad("C_"+(sliderListe.size()+1)), 1.0, 0.0, 2.0);
        }
        else konstanteHinzu("C"+(sliderListe.size()+1), 1.0, 0.0, 2.0);
    }

    private void paramPanelPropChanged(PropertyChangeEvent evt) {
        // A rename or a value change re-parses all inputs without verbose errors and marks the
        // project changed; only a value change also calls parameterGeaendert.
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
            // substring(8) drops the seven letters of "Deleted" and one more character, leaving
            // the slider name; the first slider with that name is passed to konstanteWeg and the
            // method returns at once.
            String ss=evt.getPropertyName().substring(8);
            for (SuperSlider slider : sliderListe) {
                if (slider.getName().equals(ss)) {
                    konstanteWeg(slider); return;
                }
            }
        }
    }

    private void advOptionButtonActionPerformed(ActionEvent evt) {
        // Shows the advanced options only while the toggle is selected, then asks the viewer to
        // update the sidebar, whose height has changed.
        zOptions.setVisible(advOptionButton.isSelected());
        projekt.getViewer().updateSidebar();
    }

    private void auswahlCBActionPerformed(ActionEvent evt) {
        // A click on the checkbox recomputes once with the new sampling setting and marks the
        // project changed.
        calcOnce();
        projekt.setChanged(true);
    }

    private void auswahlCBStateChanged(ChangeEvent evt) {
        // Runs on every state change, so the count field follows the checkbox even when it is set
        // from code.
        auswahlField.setEnabled(auswahlCB.isSelected());
    }

    private void ersteCBActionPerformed(ActionEvent evt) {
        calcOnce();
        projekt.setChanged(true);
    }

    private void ersteCBStateChanged(ChangeEvent evt) {
        ersteField.setEnabled(ersteCB.isSelected());
        // Selecting re-reads all inputs, so werteAuslassenAnz picks up the value in ersteField;
        // clearing sets the skip count straight to 0.
        if (ersteCB.isSelected()) werteAuslesen(false);
        else werteAuslassenAnz=0;
    }

    private void zusatzDefsButtonActionPerformed(ActionEvent evt) {
        zdefs.zeige();
    }

    private void textFieldKeyHandle(KeyEvent evt) {
        // Shift+Enter in any field starts one recalculation and returns at once; the text is not
        // compared, stored or recorded for undo.
        if (evt.getKeyCode()==KeyEvent.VK_ENTER&&(evt.getModifiers()&KeyEvent.SHIFT_MASK)!=0) {
            calcOnce();
            return;
        }
        // The field's component name holds the last committed text; if the text equals it, the key
        // changed nothing, so nothing is re-parsed and no undo step is made.
        JTextComponent tf=(JTextComponent)evt.getSource();
        if (tf.getName().equals(tf.getText())) return;              // wurde nicht verändert
        GreekLetterPanel.tfInputHook(tf);                           // Eingabe initial auswerten
        // The rows of the definition area follow its line count with a minimum of three, e.g. five
        // lines give five rows and two lines give three; the viewer is validated only when the
        // count actually changes.
        if (tf==defField) { // Anzahl der Zeilen wurde verändert, dann Textbereich und Fenster anpassen
            int lines=((JTextArea)tf).getLineCount(); int rows=((JTextArea)tf).getRows();
            if (lines!=rows) {
                if (lines<=3) ((JTextArea)tf).setRows(3);
                if (lines>3) ((JTextArea)tf).setRows(((JTextArea)tf).getLineCount());
                projekt.getViewer().validate();
            }
        }
        if (tf==dtField) dtnLab.setText("\u21b2");                  // wurde dt verändert, dann gilt nur noch n wird aus dt ermittelt
        if (tf==nField) dtnLab.setText("\u21b0");                   // wurde n verändert, dann gilt nur noch dt wird aus n ermittelt
        // Eingabefeld wurde verändert
        werteAuslesen(false);                                       // Eingabe auswerten
        // The undo edit gets the field, its previous committed text taken from the name and the
        // new text; the name is then updated, so the next key release compares against this text.
        projekt.getViewer().addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
        tf.setName(tf.getText());
        projekt.setChanged(true);
    }

//</editor-fold>

//<editor-fold desc="Modellberechnungs-Algorithmen und Neuberechnungs-Methoden">

    @Override
    public void dgl(double t, double[] y, double[] ys) throws Exception {
        // Derivative callback for the integrator: y[0] is s, y[1] is v, and ys receives s' and v'.
        // The parser first gets t, s and v, then the conditional variables are evaluated, then a
        // is computed from a_node, and only after that are the two derivative nodes evaluated.
        try {
            parser.addVariable("t", t);
            parser.addVariable("s", y[0]);
            parser.addVariable("v", y[1]);
            zdefs.evaluateBedingteVariablen();
            // The result of a_node is stored under the name a before dv_dt is evaluated, because
            // dv_dt only reads a. A result that cannot be cast to double raises a
            // ClassCastException, which is rethrown as a plain Exception with a negative-radicand
            // message; other exceptions pass through unchanged.
            parser.addVariable("a", (double)parser.evaluate(a_node));
            ys[0]=(double)parser.evaluate(ds_dt);
            ys[1]=(double)parser.evaluate(dv_dt);
        }
        catch (ParseException e) {throw e;}
        catch (ClassCastException e) {throw new Exception("negativer Radikand");}
        catch (Exception e) {throw e;}
    }

    @Override
    public boolean berechneStep() {
        // Returns true to stop the run: on a recorded error, once tstern is past tEnde, when the
        // stop condition holds, or when a step fails. Returns false after one output step, whether
        // stored or skipped, with tstern advanced.
        if (projekt.errorOccured()||tstern>tEnde) return true;
        boolean abbruch;
        try {
            // The stop condition is tested on the last stored table row, with t, s, v and a set to
            // that row's values.
            parser.addVariable("t", wertetabelle[werteAnzahl-1][0]);
            parser.addVariable("s", wertetabelle[werteAnzahl-1][1]);
            parser.addVariable("v", wertetabelle[werteAnzahl-1][2]);
            parser.addVariable("a", wertetabelle[werteAnzahl-1][3]);
            abbruch=(boolean)parser.evaluate(abbruchBedingung);
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Abbruchbedingung!"),
                    e.toString()+"\n"+e.getMessage(), null, true); return true;
        }
        // When the condition holds, decrementing werteAnzahl drops the row that met it, so the
        // table ends with the row before; if the start row already meets it, werteAnzahl becomes
        // 0.
        if (abbruch) {werteAnzahl--; return true;}
        // The adaptive method integrates ahead with its own step sizes until its internal time,
        // kept in PhaseVector[DGLNVAR], passes tstern, so the output at tstern can be
        // interpolated. Example: tstern=0.3 with internal steps ending at 0.12, 0.27 and 0.41
        // stops the loop at 0.41.
        if (verfahren==Statics.RKPLUS && tstern>=PhaseVector[DGLNVAR]) {
            while (true) { // noetigen Vorwarts-Schritt machen
                try {
                    PhaseVectorNeu=rk.rkstep(PhaseVector[DGLNVAR], PhaseVector);
                    // A NaN time from rkstep ends the run and sets the parser field to null.
                    if (Double.isNaN(PhaseVectorNeu[DGLNVAR])) { // eval ist weg
                        parser=null; return true;
                    }
                    // Copies s, v and the time back into PhaseVector, so the next rkstep continues
                    // from the new state.
                    System.arraycopy(PhaseVectorNeu, 0, PhaseVector, 0, PHASENVAR);
                } catch (Exception e) {
                    projekt.getViewer().errorMsg(rbundle.getString("Fehler_beim_RKPLUS-Integrationsschritt!"),
                            e.toString()+"\n"+e.getMessage(), null, true); return true;
                }
                // Ends once the internal time is beyond tstern or an error has been recorded.
                if (!(PhaseVector[DGLNVAR]<=tstern)||projekt.errorOccured()) break;
            }
        }
        try {
            // The fixed-step methods advance one integrator step from the time stored in
            // PhaseVector and write the result back; the adaptive method leaves PhaseVector
            // unchanged and interpolates at tstern from the steps already taken.
            switch (verfahren) {
                case Statics.EULER:
                    PhaseVectorStern=rk.eulerstep(PhaseVector[DGLNVAR], PhaseVector);
                    System.arraycopy(PhaseVectorStern, 0, PhaseVector, 0, PHASENVAR); break;
                case Statics.HEUN:
                    PhaseVectorStern=rk.heunstep(PhaseVector[DGLNVAR], PhaseVector);
                    System.arraycopy(PhaseVectorStern, 0, PhaseVector, 0, PHASENVAR); break;
                case Statics.RK:
                    PhaseVectorStern=rk.rkstdstep(PhaseVector[DGLNVAR], PhaseVector);
                    System.arraycopy(PhaseVectorStern, 0, PhaseVector, 0, PHASENVAR); break;
                case Statics.RKPLUS: PhaseVectorStern=rk.rkipol(tstern); break;
            }
        } catch (Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_beim_Zwischenschritt!"),
                    e.toString()+"\n"+e.getMessage(), null, true); return true;
        }
        // The step count grows on every call that gets this far, stored or not; the sampling test
        // below uses it.
        stepNummer++; // jetzt sind die neuen Werte in PhaseVectorStern drin
        // A step is stored only when its number is a multiple of auswahlStep and greater than
        // werteAuslassenAnz. Example with auswahlStep=10 and werteAuslassenAnz=100: steps 110, 120
        // and so on are stored; all steps up to 100 and all other numbers are not.
        if (stepNummer%auswahlStep==0&&stepNummer>werteAuslassenAnz) { // nur jeden n-ten Wert in der Wertetabelle speichern
            // With the skip option on, the first stored step (110 in the example, since 110 ≤
            // 100+10) goes into row 1, directly after start row 0.
            if (stepNummer<=werteAuslassenAnz+auswahlStep&&ersteCB.isSelected()) werteAnzahl=1; // die ersten auslassen
            wertetabelle[werteAnzahl][0]=tstern;
            // Column 0 takes tstern and columns 1 and 2 take s and v, the DGLNVAR values of the
            // interpolated or stepped state.
            System.arraycopy(PhaseVectorStern, 0, wertetabelle[werteAnzahl], 1, DGLNVAR);
            try { // nachgerechnete Variable hinzufügen
                // Column 3 is computed again from a_node at the stored t, s and v, so it belongs
                // to the saved state.
                parser.addVariable("t", wertetabelle[werteAnzahl][0]);
                parser.addVariable("s", wertetabelle[werteAnzahl][1]);
                parser.addVariable("v", wertetabelle[werteAnzahl][2]);
                wertetabelle[werteAnzahl][3]=(double)parser.evaluate(a_node);
            } catch (JepException e) {}
            // Checks every column of the new row; the first NaN or infinite value shows a message
            // with the last argument false, the check stops there, and the row is still kept.
            for (int i=0; i<wertetabelle[0].length; i++) {
                if (Double.isNaN(wertetabelle[werteAnzahl][i])) {
                    projekt.getViewer().errorMsg(rbundle.getString("ungueltiger_Zahlenwert"),
                            rbundle.getString("ein_Wert_ist_ungueltig"), null, false);
                    break;
                }
                if (Double.isInfinite(wertetabelle[werteAnzahl][i])) {
                    projekt.getViewer().errorMsg(rbundle.getString("ungueltiger_Zahlenwert"),
                            rbundle.getString("ein_Wert_ist_unendlich"), null, false);
                    break;
                }
            }
            werteAnzahl++;
        }
        // Next output time; initBerechnung starts it at tAnfang+delta_t, so the outputs lie at
        // tAnfang+k·delta_t.
        tstern+=delta_t;
        return false;
    }

//</editor-fold>

//<editor-fold desc="Freezable-Methoden">

    @Override
    public void werteAuslesen(boolean verbose) {
        // Collects the parsed extra-definition nodes, which are evaluated at t=tAnfang near the
        // end of this method.
        List<Node> defnodevec=new ArrayList<>();
        // Non-verbose calls, such as those made while typing, run even when an error has been
        // recorded.
        if (projekt.errorOccured()&&verbose) return; // damit nicht zweimal die gleiche
        // falsche Eingabe verworfen wird
        if (projekt.getViewer()!=null) projekt.getViewer().clrError();
        // Every later block registers its names in this new parser, so the order below matters:
        // definitions and constants come before the start values, t0 before Δt, and dt before n.
        parserNeu();                                                // parser neu erzeugen
        zdefsParsen(verbose); // die Definitionsliste parsen
        try {
            // The derivatives are fixed: s' is the variable v and v' is the variable a; only the
            // formula for a comes from the user.
            ds_dt=parser.parse("v"); parser.preprocess(ds_dt);
            dv_dt=parser.parse("a"); parser.preprocess(dv_dt);
        } catch (com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Error_with_parsing_DGL"), e.getMessage(), null, true);
            return;
        }
        try { // zuerst die DGL für 'a' analysieren...
            // The text is prefixed with "a=" so the field is parsed as a definition of a. A
            // StackOverflowError is passed to errorMsg with empty texts for aField; a syntax error
            // is reported, and in verbose mode it ends the method.
            a_node=parser.parse("a="+GreekLetterPanel.refactorTF(aField));
            parser.preprocess(a_node); aField.setBackground(modelFieldBackColor);
        } catch (StackOverflowError e) { // Fehlerfreigabe
            projekt.getViewer().errorMsg("", "", aField, false);
        } catch (TokenMgrError | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Die_Definition_von_a_ist_fehlerhaft!"), e.toString(), aField, verbose);
            if (verbose) return;
        }
        try { // ...dann die Zusatzdefinitionen
            // The definition text may hold several statements; initMultiParse and continueParsing
            // give one node per statement until null, and each node is preprocessed and kept in
            // defnodevec.
            String s=prepareTextForParsing(GreekLetterPanel.refactorTF(defField));
            parser.initMultiParse(s);
            Node node;
            while ((node=parser.continueParsing())!=null) {
                parser.preprocess(node); defnodevec.add(node);
            }
            defField.setBackground(modelFieldBackColor);
        } catch (StackOverflowError e) { // Fehlerfreigabe
            projekt.getViewer().errorMsg("", "", defField, false);
        } catch (TokenMgrError | Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Definitionen!"), e.toString(), defField, verbose);
            if (verbose) return;
        }
        try { // nun die Konstanten/Slider Variablen hinzufügen
            // Each constant is looked up among the parser variables first; an exception from
            // calcVarValue means the name is free. The names s and v always count as duplicates. A
            // duplicate only raises a warning, and the slider value is registered in any case.
            for (SuperSlider item : sliderListe) {
                SuperSlider slider=item; Object obj;
                try {
                    obj=parser.calcVarValue(slider.getName(), true);
                } catch (Exception ex) {
                    obj=null;
                }
                if (slider.getName().equals("s")||slider.getName().equals("v")) obj=slider;
                if (obj!=null) projekt.getViewer().warningMsg(slider.getName()+"' "+rbundle.getString("ist_mehrfach_definiert"), null);
                slider.setValue(slider.getValue()); parser.addVariable(slider.getName(), slider.getValue(verbose));
            }
        } catch (StackOverflowError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Definitionen!"),
                    rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), null, verbose);
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_einem_veraenderbaren_Parameter!"), e.toString(), null, verbose);
            if (verbose) return;
        }

        try {
            Node node=parser.parse(GreekLetterPanel.refactorTF(s0Field));
            // The start position is evaluated and registered as s, so the fields parsed later and
            // the stop condition can use it.
            parser.preprocess(node); s_start=(double)parser.evaluate(node); parser.addVariable("s", s_start);
            projekt.getViewer().clrErrCol(s0Field);
        } catch (StackOverflowError e) { // Fehlerfreigabe
            projekt.getViewer().errorMsg("", "", s0Field, false);
        } catch (TokenMgrError | Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Ort!"), e.toString(), s0Field, verbose);
            if (verbose) return;
        }
        try {
            Node node=parser.parse(GreekLetterPanel.refactorTF(v0Field));
            // The start velocity is handled the same way and registered as v.
            parser.preprocess(node); v_start=(double)parser.evaluate(node); parser.addVariable("v", v_start);
            projekt.getViewer().clrErrCol(v0Field);
        } catch (StackOverflowError e) { // Fehlerfreigabe
            projekt.getViewer().errorMsg("", "", v0Field, false);
        } catch (TokenMgrError | Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Anfangswerten_Geschw!"), e.toString(), v0Field, verbose);
            if (verbose) return;
        }
        try {
            Node node=parser.parse(GreekLetterPanel.refactorTF(t0Field));
            // The start time becomes tAnfang, which the Δt block below needs.
            parser.preprocess(node); tAnfang=(double)parser.evaluate(node);
            projekt.getViewer().clrErrCol(t0Field);
        } catch (StackOverflowError e) { // Fehlerfreigabe
            projekt.getViewer().errorMsg("", "", t0Field, false);
        } catch (EvaluationException | com.brarovel.jep.ParseException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld")+" t\u2080!", e.toString(), t0Field, verbose);
            if (verbose) return;
        }
        try {
            Node node=parser.parse(GreekLetterPanel.refactorTF(deltatField));
            // Δt is a duration: tEnde = tAnfang + Δt, e.g. t0=2 and Δt=10 give tEnde=12.
            parser.preprocess(node); tEnde=tAnfang+(double)parser.evaluate(node);
            projekt.getViewer().clrErrCol(deltatField);
        } catch (StackOverflowError e) { // Fehlerfreigabe
            projekt.getViewer().errorMsg("", "", deltatField, false);
        } catch (TokenMgrError | Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld")+" \u0394t!", e.toString(), deltatField, verbose);
            if (verbose) return;
        }
        try {
            // Parsing "dt=" plus the text registers dt as a parser variable, which other
            // expressions can then use; delta_t takes its value.
            Node node=parser.parse("dt="+GreekLetterPanel.refactorTF(dtField));
            parser.preprocess(node); delta_t=(double)parser.evaluate(node);
            projekt.getViewer().clrErrCol(dtField);
        } catch (StackOverflowError e) { // Fehlerfreigabe
            projekt.getViewer().errorMsg("", "", dtField, false);
        } catch (TokenMgrError | Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld")+" dt!", e.toString(), dtField, verbose);
            if (verbose) return;
        }
        // In dt mode the step count is derived and truncated: n = (long)((tEnde−tAnfang)/delta_t),
        // e.g. Δt=10 and dt=0.3 give 33.33…, so nField shows 33.
        if (dtnLab.getText().equals("\u21b2")) {
            try {
                Node node=parser.parse(GreekLetterPanel.refactorTF(dtField));
                parser.preprocess(node); delta_t=(double)parser.evaluate(node);
                projekt.getViewer().clrErrCol(dtField);
                nField.setText(""+(long)((tEnde-tAnfang)/delta_t));
            } catch (StackOverflowError e) { // Fehlerfreigabe
                projekt.getViewer().errorMsg("", "", dtField, false);
            } catch (TokenMgrError|EvaluationException|com.brarovel.jep.ParseException e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld")+" dt!",
                        Statics.translateErrMsg(e.getMessage()), dtField, verbose);
                if (verbose) return;
            }
        }
        // In n mode the step width is derived, delta_t = (tEnde−tAnfang)/n, and written into
        // dtField, e.g. Δt=10 and n=40 give 0.25. n is first cut to a long, so 40.9 counts as 40;
        // n=0 gives an infinite or NaN step width.
        if (dtnLab.getText().equals("\u21b0")) {
            try {
                Node node=parser.parse(GreekLetterPanel.refactorTF(nField));
                parser.preprocess(node); long l=((Double)parser.evaluate(node)).longValue();
                delta_t=(tEnde-tAnfang)/l; projekt.getViewer().clrErrCol(nField);
                dtField.setText(""+Statics.doubleToString(delta_t));
            } catch (StackOverflowError e) { // Fehlerfreigabe
                projekt.getViewer().errorMsg("", "", nField, false);
            } catch (TokenMgrError | EvaluationException | com.brarovel.jep.ParseException e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld")+" n!",
                        Statics.translateErrMsg(e.getMessage()), nField, verbose);
                if (verbose) return;
            }
        }
        // The sampling interval is cut to an int; with the option off it is 1, so every step is
        // stored.
        if (auswahlCB.isSelected()) {
            try {
                Node node=parser.parse(GreekLetterPanel.refactorTF(auswahlField));
                parser.preprocess(node); auswahlStep=((Double)parser.evaluate(node)).intValue();
                projekt.getViewer().clrErrCol(auswahlField);
            } catch (EvaluationException | com.brarovel.jep.ParseException e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld_fuer_die_Angabe_der_zu_ueberspringenden_Werte!"),e.getMessage(),
                        auswahlField, verbose);
                if (verbose) return;
            }
        }
        else {
            auswahlStep=1;
            projekt.getViewer().clrErrCol(auswahlField);
        } // wenn nicht aktiv, also unbenutzt
        // An interval of zero or less falls back to 1, which keeps the modulo test in berechneStep
        // from taking a remainder by zero.
        if (auswahlStep<=0) auswahlStep=1;
        // The number of leading steps to skip is cut to an int; with the option off it is 0.
        if (ersteCB.isSelected()) {
            try {
                Node node=parser.parse(GreekLetterPanel.refactorTF(ersteField));
                parser.preprocess(node);
                werteAuslassenAnz=((Double)parser.evaluate(node)).intValue();
                projekt.getViewer().clrErrCol(ersteField);
            } catch (EvaluationException | com.brarovel.jep.ParseException e) {
                projekt.getViewer().errorMsg(rbundle.getString("Fehler_im_Feld_fuer_die_Angabe_der_zu_ueberspringenden_ersten_Werte!"),
                        e.getMessage(), ersteField, verbose);
                if (verbose) return;
            }
        }
        else { werteAuslassenAnz=0; projekt.getViewer().clrErrCol(ersteField); } // wenn nicht aktiv, also unbenutzt
        // An empty stop field uses "1<0", which is always false, so berechneStep then stops only
        // at tEnde or on errors.
        String s="1<0";
        if (abbrBedField.getText().length()!=0) s=GreekLetterPanel.refactorTF(abbrBedField);
        projekt.getViewer().clrErrCol(abbrBedField);
        // t is set to the start time so the trial evaluation below can resolve it; that evaluation
        // only checks that the condition can be computed, and its result is discarded.
        parser.setVariable("t", tAnfang); // t für die Prüfung der Abbruchbedingung
        try { // nun die Abbruchbedingung analysieren...
            abbruchBedingung=parser.parse(s); parser.preprocess(abbruchBedingung);
            parser.evaluate(abbruchBedingung);
            projekt.getViewer().clrErrCol(abbrBedField);
        } catch (TokenMgrError|Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Analyse_der_Abbruchbedingung!"),
                    e.toString(), abbrBedField, verbose);
            if (verbose) return;
        }
        try {
            parser.addVariable("t", tAnfang);
            // Each definition is evaluated once at t=tAnfang, in text order, so a definition that
            // refers to itself (stack overflow) or fails to evaluate is reported before any run.
            for (Object defNode : defnodevec) {
                parser.evaluate((Node)defNode); parser.preprocess((Node)defNode);
            }
        } catch (StackOverflowError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Definitionen!"),
                    rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), defField, verbose);
            if (verbose) return;
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Definitionen!"), e.toString(), defField, verbose);
            if (verbose) return;
        }
        try {
            // Final trial evaluation of a with every name registered; a failure is flagged on
            // aField.
            parser.evaluate(a_node);
            aField.setBackground(modelFieldBackColor);
        } catch (StackOverflowError e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_den_Definitionen!"),
                    rbundle.getString("Eine_Variable_ist_durch_sich_selbst_definiert!"), aField, verbose);
            if (verbose) return;
        } catch (EvaluationException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Kann_'a'_nicht_berechnen!"), e.toString(), aField, verbose);
            if (verbose) return;
        }
    }

    @Override
    public void setEditierbar(boolean edbar) {
        // Read-only mode swaps the field border for an empty border with the same insets, so the
        // text does not shift; it also draws the pane border and the field backgrounds in the
        // sidebar colour. modelFieldBackColor is kept because werteAuslesen resets the backgrounds
        // to it after a successful parse.
        editierbar=edbar;
        aField.setEditable(edbar);  // Felder editierbar setzen
        defField.setEditable(edbar);
        if (edbar) { // TextFelder mit Rahmen
            aField.setBorder(saveTFBorder); defSPane.setBorder(saveSPaneBorder);
            modelFieldBackColor=Statics.fieldBackColor;
        }
        else { // keine Textfelder
            Insets is=aField.getBorder().getBorderInsets(aField);
            Border b=BorderFactory.createEmptyBorder(is.top, is.left, is.bottom, is.right);
            aField.setBorder(b);
            defSPane.setBorder(BorderFactory.createLineBorder(Statics.sidebarBackColor));
            modelFieldBackColor=Statics.sidebarBackColor;
        }
        aField.setBackground(modelFieldBackColor); defField.setBackground(modelFieldBackColor);
        // The extra-definitions button, the add button and every slider follow the new
        // editability.
        setZusatzDefsButton();
        addKonstButton.setEnabled(edbar);
        sliderListe.forEach((slider) -> {
            slider.setEditable(edbar);
        });
    }

//</editor-fold>

//<editor-fold desc="Methoden von Model">

    @Override
    public void startwerteSetzen(double[] werte) {
        // werte holds t, s and v at indices 0 to 2, in table-row order.
        t0Field.setText(Statics.doubleToString(werte[0]));
        s0Field.setText(Statics.doubleToString(werte[1]));
        v0Field.setText(Statics.doubleToString(werte[2]));
        // Each field goes through textFieldKeyHandle with a synthetic key event whose key code is
        // 0, so it is never taken as Shift+Enter: the change test runs against the committed text,
        // an undo step is recorded and the inputs are re-read.
        textFieldKeyHandle(new KeyEvent(t0Field,0,0L,0,0,'l'));
        textFieldKeyHandle(new KeyEvent(s0Field,0,0L,0,0,'l'));
        textFieldKeyHandle(new KeyEvent(v0Field,0,0L,0,0,'l'));
        // All table row selection is then cleared.
        projekt.getViewer().getTabelle().tab.removeRowSelectionInterval(0, projekt.getViewer().getTabelle().tab.getRowCount()-1);
    }

    @Override
    public void initWertetabelle() {      //Wertetabelle initialisieren
        // A one-row table is set up before the inputs are read, so the table is valid even when
        // reading fails and the method returns early.
        werteAnzahl=1; wertetabelle=new double[1][WERTENVAR];
        werteAuslesen(false);
        if (projekt.errorOccured()) return;
        // Row count is the stored steps plus start row 0 plus one spare, e.g. Δt=10, dt=0.1 and
        // interval 1 give 100+2=102 rows; with interval 10 it is 10+2=12.
        int len=(int)((tEnde-tAnfang)/delta_t/auswahlStep)+2;  // Wertetabelle auf korrekte Größe setzen
        try {
            wertetabelle=new double[len][WERTENVAR];
        } catch (OutOfMemoryError err) {
            // An OutOfMemoryError while allocating is reported with a hint to lower the count, and
            // the method returns.
            projekt.getViewer().errorMsg(rbundle.getString("Java_Speicherfehler!"),
                    rbundle.getString("Anzahl_verringern"), null, true);
            return;
        }
        // Row 0 holds the start values t0, s(t0) and v(t0) and the start acceleration.
        wertetabelle[0][0]=tAnfang;                               // nulltes Element in der Wertetabelle (Anfangswerte)
        try { // nachgerechnete Variablen hinzufügen
            parser.addVariable("t", new Double(tAnfang));
            parser.addVariable("s", new Double(s_start));
            parser.addVariable("v", new Double(v_start));
            wertetabelle[0][1]=s_start;
            wertetabelle[0][2]=v_start;
        } catch (JepException e) {
            projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Startwertberechnung!"), e.getMessage(), null, true);
            return;
        }
        try {
            // a is computed from the start state after the conditional variables, then read back
            // from the parser into column 3.
            zdefs.evaluateBedingteVariablen();
            parser.addVariable("a", parser.evaluate(a_node));
            wertetabelle[0][3]=(double)parser.calcVarValue("a", false);
            aField.setBackground(modelFieldBackColor);
        } catch (Exception e) {
            projekt.getViewer().errorMsg(rbundle.getString("Kann 'a' nicht berechnen!"), e.getMessage(), aField, true);
            return;
        }
        // Asks the diagram to redraw everything.
        projekt.getViewer().getDiagramm().plotAll=true;
    }

    @Override
    public void generierePlotArray(Koordinatensystem ks) { // die Plotwerte generieren
        // Plot points are the old table rows followed by the current rows, each passed through the
        // axis expressions of ks. When an error has been recorded, the last current row is left
        // out, as long as more than one row exists.
        Statics.println("gen. PlotArray ("+ks.varRechtsStr+"/"+ks.varHochStr+")"); int wanz=werteAnzahl;
        if (projekt.errorOccured()&&werteAnzahl>1) wanz--;
        // The plot array is rebuilt only when its length differs from the needed count; otherwise
        // the existing array is reused.
        if (werteAltAnzahl+wanz!=ks.plotArray.length) { // Platz muß neu angelegt werden
            try {
                ks.plotArray=new double[werteAltAnzahl+wanz][2];
                Statics.println("PlotArray created "+ks.plotArray.length);
            } catch (OutOfMemoryError ex) {
                projekt.getViewer().errorMsg(rbundle.getString("Java_Speicherfehler!"),
                        rbundle.getString("Anzahl_verringern"), null, true);
                ks.plotArray=new double[0][2];
                return;
            }
        }
        // If the axis expressions cannot be parsed, the plot is emptied.
        if (!ks.parseAchsen(parser)) {ks.plotArray=new double[0][2]; return;}
        try {
            // For every row, the parser gets t, s, v and a and the conditional variables are
            // evaluated again before the x and y expressions, which may depend on them.
            for (int i=0; i<werteAltAnzahl; i++) { // alte Werte ergänzen
                parser.addVariable("t", wertetabelleAlt[i][0]);
                parser.addVariable("s", wertetabelleAlt[i][1]);
                parser.addVariable("v", wertetabelleAlt[i][2]);
                parser.addVariable("a", wertetabelleAlt[i][3]);
                zdefs.evaluateBedingteVariablen();
                ks.plotArray[i][0]=(double)parser.evaluate(ks.xnode);
                ks.plotArray[i][1]=(double)parser.evaluate(ks.ynode);
            }
            for (int i=0; i<wanz; i++) { // neue Werte ergänzen und einfügen
                parser.addVariable("t", wertetabelle[i][0]);
                parser.addVariable("s", wertetabelle[i][1]);
                parser.addVariable("v", wertetabelle[i][2]);
                parser.addVariable("a", wertetabelle[i][3]);
                zdefs.evaluateBedingteVariablen();
                ks.plotArray[i+werteAltAnzahl][0]=(double)parser.evaluate(ks.xnode);
                ks.plotArray[i+werteAltAnzahl][1]=(double)parser.evaluate(ks.ynode);
            }
        } catch (Exception e) {
            // An exception whose text contains "Cannot find" is shown only as a warning that the
            // chosen axes give no valid values; other exceptions are shown as errors. In both
            // cases the plot array is emptied.
            if (e.toString().contains("Cannot find")) projekt.getViewer().warningMsg(rbundle.getString("Eine_gewählte_Achsenauftragung_ergibt_keine_gültigen_Werte!"), "");
            else projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Berechnung_der_Werte_fuer_das_Diagramm!"),
                    e.toString(), null, false);
            ks.plotArray=new double[0][2]; return;
        }
        projekt.getViewer().clrError();
    }

    @Override
    public void initBerechnung() { // Berechnung initialisieren
        // Order matters: the error flag is cleared before initWertetabelle, which either fills row
        // 0 or sets the flag again.
        projekt.setErrorOccured(false);                             // internen Error-Status setzen
        initWertetabelle(); // ggf. auch Abbruch bei auftretendem Fehler
        if (projekt.errorOccured()) return;
        // The first output time is one step after the start; berechneStep adds delta_t after every
        // step.
        tstern=tAnfang+delta_t;
        stepNummer=0;
        PhaseVector=new double[PHASENVAR];
        // Phase vector layout is [s, v, t]: the state values from columns 1 and 2 of row 0, with
        // the time last.
        for (int j=0; j<DGLNVAR; j++) PhaseVector[j]=wertetabelle[0][j+1];
        PhaseVector[DGLNVAR]=wertetabelle[0][0];                  // Anfangswerte für Berechnung setzen
        // The integrator is set up for DGLNVAR equations with the chosen accuracy and an end time
        // one step beyond tEnde.
        rk.rkinit(this, false, DGLNVAR, genauigkeit, tEnde+delta_t, delta_t);    // Integrator initialisieren
    }

//</editor-fold>

//<editor-fold desc="GUI-Methoden">

    @Override
    public void neu() {                 // mit Default-Werten initialisieren
        // Any running calculation is stopped first, since the fields and tables are about to be
        // replaced.
        stopCalculation();
        verfahren=Statics.RK; genauigkeit=0.000001; editierbar=true;
        editierbar=true; punktGroesse=7; linienStaerke=2; zeichFarbIndex=0; auswFarbIndex=160;
        // Each field's name is set to its text, so textFieldKeyHandle treats the defaults as
        // committed.
        aField.setText("F/m"); aField.setName("F/m");
        defField.setText("F=0"); defField.setName("F=0");
        sliderListe.clear();
        s0Field.setText("0"); s0Field.setName("0");
        v0Field.setText("0"); v0Field.setName("0");
        t0Field.setText("0"); t0Field.setName("0");
        deltatField.setText("10"); deltatField.setName("10");
        dtField.setText("0,1"); dtField.setName("0,1");
        nField.setText("100"); nField.setName("100");
        // Starts in dt mode, so werteAuslesen derives n from dt.
        dtnLab.setText("\u21b2");
        // Default constant m=1 with a slider range of 0 to 1, to go with the default formula F/m
        // and the definition F=0.
        konstanteHinzu("m", 1.0, 0.0, 1.0);
        auswahlCB.setSelected(false);
        auswahlField.setText(""); auswahlField.setName("");
        ersteCB.setSelected(false);
        ersteField.setText(""); ersteField.setName("");
        abbrBedField.setText(""); abbrBedField.setName("");
        // Clears both tables: a one-row current table and no old rows.
        werteAnzahl=1; werteAltAnzahl=0; wertetabelle=new double[1][WERTENVAR];
        wertetabelleAlt=new double[0][WERTENVAR];
        zdefs.loeschen();
        if (projekt.getTabelle()!=null) projekt.getTabelle().update();
        werteAuslesen(false);
        // Cleared last, because steps above, such as rebuilding the constants panel, mark the
        // project changed.
        projekt.setChanged(false);
    }

    @Override
    public void updateParamPanel() { // Konstantenpanel aktualisieren
        // Rebuilds the constants panel: the sliders go one per grid row in list order. When the
        // project is editable, the add button sits alone in row 0 if there are no sliders,
        // otherwise it goes into the second row of the last slider's own layout.
        GridBagConstraints gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0; gridBagConstraints.weightx=0.1; gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        SuperSlider slider=null;
        paramPanel.removeAll();
        for (int i=0; i<sliderListe.size(); i++) {
            slider=sliderListe.get(i);
            gridBagConstraints.gridy=i;
            gridBagConstraints.fill=GridBagConstraints.HORIZONTAL; paramPanel.add(slider, gridBagConstraints);
        }
        if (projekt.isEditierbar()) {
            gridBagConstraints.fill=GridBagConstraints.NONE;
            if (slider==null) {
                gridBagConstraints.gridy=0;
                gridBagConstraints.insets=new java.awt.Insets(2, 5, 0, 0);
                paramPanel.add(addKonstButton, gridBagConstraints);
            }
            else {
                gridBagConstraints.gridy=1; gridBagConstraints.weightx=0.0;
                gridBagConstraints.insets=new java.awt.Insets(0, 5, 0, 0);
                // slider still holds the last element from the loop, so the button ends up under
                // the last constant.
                slider.add(addKonstButton, gridBagConstraints);
            }
        }
        addKonstButton.setToolTipText(rbundle.getString("addKonstButton_TIP"));
        addKonstButton.setEnabled(projekt.isEditierbar());
        projekt.getViewer().updateSidebar();
        // Every rebuild marks the project changed.
        projekt.setChanged(true);
    }

    @Override
    public void showPrefs(boolean all) {
        (new NewtonIIEinstellungen(projekt)).showPrefs(all);
    }

//</editor-fold>

//<editor-fold desc="read-/saveFile-Methoden">

    @Override
    public String getVarName(int i) {
        // Maps a column index to the variable name used in every table row: 0 t, 1 s, 2 v, 3 a;
        // any other index gives "NDEF".
        if (i==0) return "t";
        if (i==1) return "s";
        if (i==2) return "v";
        if (i==3) return "a";
        return "NDEF";
    }

    @Override
    public void readData(ObjectInputStream objstr, String datformat, String kennung) throws Exception { // liest die Werte aus einem Dateistream ein
        // Streams whose format string contains "DataFormat" go to readDataV2. Otherwise the order
        // matches writeData after its leading "1D" tag: formula, definitions, extra definitions,
        // constants, the five start and time fields, stop condition, sampling options, method,
        // accuracy, editability, both tables and four display settings.
        if (datformat.contains("DataFormat")) {readDataV2(objstr);return;}
        // Each field's name is set to its loaded text so that text counts as committed.
        String aF=objstr.readUTF(); aField.setText(GreekLetterPanel.applySmartInputOnLoad(aF)); aField.setName(aField.getText());
        String defF=objstr.readUTF(); defField.setText(GreekLetterPanel.applySmartInputOnLoad(defF)); defField.setName(defField.getText());
        // Sets the rows of the definition area when its line count differs, then validates the
        // viewer.
        if (defField.getLineCount()!=defField.getRows()) {
            defField.setRows(defField.getLineCount()); projekt.getViewer().validate();
        } // bei Änderung der Zeilenanzahl auch setzen und verteilen
        zdefs.readDefListe(objstr); setZusatzDefsButton();
        // Old constants are removed and the panel rebuilt before the stored constants are added
        // one by one, each with value, minimum and maximum.
        sliderListe.clear(); updateParamPanel();
        int canz=objstr.readInt();
        for (int i=0; i<canz; i++) {
            String c1N=GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
            double c1V=objstr.readDouble();
            double c1Min=objstr.readDouble();
            double c1Max=objstr.readDouble();
            konstanteHinzu(c1N, c1V, c1Min, c1Max);
        }
        String s0F=objstr.readUTF(); s0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s0F)); s0Field.setName(s0Field.getText());
        String v0F=objstr.readUTF(); v0Field.setText(GreekLetterPanel.applySmartInputOnLoad(v0F)); v0Field.setName(v0Field.getText());
        String tAF=objstr.readUTF(); t0Field.setText(GreekLetterPanel.applySmartInputOnLoad(tAF)); t0Field.setName(t0Field.getText());
        String tEF=objstr.readUTF(); deltatField.setText(GreekLetterPanel.applySmartInputOnLoad(tEF)); deltatField.setName(deltatField.getText());
        String dtF=objstr.readUTF(); dtField.setText(GreekLetterPanel.applySmartInputOnLoad(dtF)); dtField.setName(dtField.getText());

        String abbrF=objstr.readUTF(); abbrBedField.setText(GreekLetterPanel.applySmartInputOnLoad(abbrF)); abbrBedField.setName(abbrF);

        boolean auswCB=objstr.readBoolean(); auswahlCB.setSelected(auswCB);
        String auswF=objstr.readUTF(); auswahlField.setText(auswF); auswahlField.setName(auswF);
        boolean eCB=objstr.readBoolean(); ersteCB.setSelected(eCB);
        String eF=objstr.readUTF(); ersteField.setText(eF); ersteField.setName(eF);
        verfahren=objstr.readInt(); genauigkeit=objstr.readDouble(); boolean edbar=objstr.readBoolean();
        // The inputs are re-parsed once all fields are loaded and before the tables are read.
        setEditierbar(edbar); werteAuslesen(false);

        int waltanz=objstr.readInt(); werteAltAnzahl=waltanz; double[][] walttab=new double[waltanz][WERTENVAR];
        for (int i=0; i<waltanz; i++) {
            for (int j=0; j<WERTENVAR; j++) walttab[i][j]=objstr.readDouble();
            // Formats whose string lacks "3_" store dimension extra doubles after each row; these
            // are read and dropped so the stream stays aligned.
            if (!datformat.contains("3_")) for (int j=0; j<dimension; j++) objstr.readDouble();
        } wertetabelleAlt=walttab;
        int wanz=objstr.readInt(); werteAnzahl=wanz; double wtab[][]=new double[wanz][WERTENVAR];
        for (int i=0; i<wanz; i++) {
            for (int j=0; j<WERTENVAR; j++) wtab[i][j]=objstr.readDouble();
            if (!datformat.contains("3_")) for (int j=0; j<dimension; j++) objstr.readDouble();
        }
        wertetabelle=wtab;
        punktGroesse=objstr.readInt(); linienStaerke=objstr.readInt(); zeichFarbIndex=objstr.readInt(); auswFarbIndex=objstr.readInt();
    }

    /**
     * Reads the random-access file layout: everything is first read into locals, then applied to
     * the fields. Rows hold DGLNVAR+2 = 4 doubles. One boolean before the stop condition and one
     * after the editability flag are read and ignored.
     */
    public void readDataV1(RandomAccessFile f) throws Exception { //liest die Werte aus einem Dateistream ein
        String aF=f.readUTF();
        String defF=f.readUTF();
        sliderListe.clear(); updateParamPanel();
        int canz=f.readInt();
        for (int i=0; i<canz; i++) {
            String c1N=GreekLetterPanel.applySmartInputOnLoad(f.readUTF());
            double c1V=f.readDouble(); double c1Min=f.readDouble(); double c1Max=f.readDouble();
            konstanteHinzu(c1N, c1V, c1Min, c1Max);
        }
        String s0F=f.readUTF(); String v0F=f.readUTF();
        String tAF=f.readUTF(); String tEF=f.readUTF();
        String dtF=f.readUTF();

        boolean auswCB=f.readBoolean();
        String auswF=f.readUTF();
        boolean eCB=f.readBoolean();
        String eF=f.readUTF();

        f.readBoolean(); String abbrF=f.readUTF();
        int waltanz=f.readInt(); double[][] walttab=new double[waltanz][DGLNVAR+2];
        for (int i=0; i<waltanz; i++) {
            for (int j=0; j<DGLNVAR+2; j++) walttab[i][j]=f.readDouble();
        }
        int wanz=f.readInt(); double wtab[][]=new double[wanz][DGLNVAR+2];
        for (int i=0; i<wanz; i++) for (int j=0; j<DGLNVAR+2; j++) wtab[i][j]=f.readDouble();
        double gen=f.readDouble(); boolean edbar=f.readBoolean(); f.readBoolean(); // ungenutzter Wert
        int verf=0;
        // Probes for the method value. If the next string contains "KSData", the method is 3 and
        // the file position is rewound so that string stays unread. Otherwise the position is
        // rewound and the method is read as an int; a failed string read ends up in that branch
        // too.
        long help=f.getFilePointer(); try { // test auf Neue-Version
            if (!f.readUTF().contains("KSData")) throw new Exception(rbundle.getString("Datei_fehlerhaft."));
            else verf=3; f.seek(help);
        } catch (Exception e) { f.seek(help); verf=f.readInt(); }
        aField.setText(GreekLetterPanel.applySmartInputOnLoad(aF)); aField.setName(aField.getText());
        defField.setText(GreekLetterPanel.applySmartInputOnLoad(defF)); defField.setName(defField.getText());
        if (defField.getLineCount()!=defField.getRows()) {
            defField.setRows(defField.getLineCount()); projekt.getViewer().validate();
        } // bei Änderung der Zeilenanzahl auch setzen und verteilen
        s0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s0F)); s0Field.setName(s0Field.getText());
        v0Field.setText(GreekLetterPanel.applySmartInputOnLoad(v0F)); v0Field.setName(v0Field.getText());
        t0Field.setText(GreekLetterPanel.applySmartInputOnLoad(tAF)); t0Field.setName(t0Field.getText());
        deltatField.setText(GreekLetterPanel.applySmartInputOnLoad(tEF)); deltatField.setName(deltatField.getText());
        dtField.setText(GreekLetterPanel.applySmartInputOnLoad(dtF)); dtField.setName(dtField.getText());
        auswahlCB.setSelected(auswCB); auswahlField.setText(auswF); auswahlField.setName(auswF);
        ersteCB.setSelected(eCB); ersteField.setText(eF); ersteField.setName(eF);
        abbrBedField.setText(GreekLetterPanel.applySmartInputOnLoad(abbrF)); abbrBedField.setName(abbrBedField.getText());
        werteAltAnzahl=waltanz; wertetabelleAlt=walttab;
        werteAnzahl=wanz; wertetabelle=wtab;
        // This layout holds no extra definitions, so the list is cleared.
        verfahren=verf; genauigkeit=gen; setEditierbar(edbar); zdefs.loeschen();
    }

    /**
     * Stream version of the readDataV1 layout, with the method read as an int and followed by the
     * four display settings; the extra definitions come last in the stream.
     */
    public void readDataV2(ObjectInputStream objstr) throws Exception { //liest die Werte aus einem Dateistream ein
        String aF=objstr.readUTF();
        String defF=objstr.readUTF();
        sliderListe.clear(); updateParamPanel();
        int canz=objstr.readInt();
        for (int i=0; i<canz; i++) {
            String c1N=GreekLetterPanel.applySmartInputOnLoad(objstr.readUTF());
            double c1V=objstr.readDouble(); double c1Min=objstr.readDouble(); double c1Max=objstr.readDouble();
            konstanteHinzu(c1N, c1V, c1Min, c1Max);
        }
        String s0F=objstr.readUTF(); String v0F=objstr.readUTF();
        String tAF=objstr.readUTF(); String tEF=objstr.readUTF();
        String dtF=objstr.readUTF();

        boolean auswCB=objstr.readBoolean();
        String auswF=objstr.readUTF();
        boolean eCB=objstr.readBoolean();
        String eF=objstr.readUTF();

        objstr.readBoolean(); String abbrF=objstr.readUTF();
        int waltanz=objstr.readInt(); double[][] walttab=new double[waltanz][DGLNVAR+2];
        for (int i=0; i<waltanz; i++) {
            for (int j=0; j<DGLNVAR+2; j++) walttab[i][j]=objstr.readDouble();
        }
        int wanz=objstr.readInt(); double wtab[][]=new double[wanz][DGLNVAR+2];
        for (int i=0; i<wanz; i++) for (int j=0; j<DGLNVAR+2; j++) wtab[i][j]=objstr.readDouble();
        double gen=objstr.readDouble(); boolean edbar=objstr.readBoolean(); objstr.readBoolean(); // ungenutzter Wert
        int verf=objstr.readInt();

        punktGroesse=objstr.readInt(); linienStaerke=objstr.readInt();
        zeichFarbIndex=objstr.readInt(); auswFarbIndex=objstr.readInt();

        aField.setText(GreekLetterPanel.applySmartInputOnLoad(aF)); aField.setName(aField.getText());
        defField.setText(GreekLetterPanel.applySmartInputOnLoad(defF)); defField.setName(defField.getText());
        if (defField.getLineCount()!=defField.getRows()) {
            defField.setRows(defField.getLineCount()); projekt.getViewer().validate();
        } // bei Änderung der Zeilenanzahl auch setzen und verteilen
        s0Field.setText(GreekLetterPanel.applySmartInputOnLoad(s0F)); s0Field.setName(s0Field.getText());
        v0Field.setText(GreekLetterPanel.applySmartInputOnLoad(v0F)); v0Field.setName(v0Field.getText());
        t0Field.setText(GreekLetterPanel.applySmartInputOnLoad(tAF)); t0Field.setName(t0Field.getText());
        // Every "tA" in the stored duration text is replaced by the stored start-time text, e.g.
        // "tA+5" with start "2" becomes "2+5".
        deltatField.setText(GreekLetterPanel.applySmartInputOnLoad(tEF.replaceAll("tA",tAF))); deltatField.setName(deltatField.getText());
        dtField.setText(GreekLetterPanel.applySmartInputOnLoad(dtF)); dtField.setName(dtField.getText());
        auswahlCB.setSelected(auswCB); auswahlField.setText(auswF); auswahlField.setName(auswF);
        ersteCB.setSelected(eCB); ersteField.setText(eF); ersteField.setName(eF);
        abbrBedField.setText(GreekLetterPanel.applySmartInputOnLoad(abbrF)); abbrBedField.setName(abbrF);
        werteAltAnzahl=waltanz; wertetabelleAlt=walttab;
        werteAnzahl=wanz; wertetabelle=wtab;
        verfahren=verf; genauigkeit=gen; setEditierbar(edbar);
        // The fields are re-parsed before the extra definitions are read, because those come last
        // in the stream.
        werteAuslesen(false);
        zdefs.readDefListe(objstr);
    }

    @Override
    public void writeData(ObjectOutputStream objstr) throws Exception {  // speichert die Werte in einem Dateistream
        // Writes the "1D" tag, then the fields in the order readData expects; the extra
        // definitions follow right after the formula and definition text.
        objstr.writeUTF("1D"); objstr.writeUTF(aField.getText()); objstr.writeUTF(defField.getText());
        zdefs.writeDefListe(objstr);
        objstr.writeInt(sliderListe.size());
        for (SuperSlider slider : sliderListe) {
            objstr.writeUTF(slider.getName());
            objstr.writeDouble(slider.getValue()); objstr.writeDouble(slider.getMin()); objstr.writeDouble(slider.getMax());
        }
        objstr.writeUTF(s0Field.getText()); objstr.writeUTF(v0Field.getText());
        objstr.writeUTF(t0Field.getText()); objstr.writeUTF(deltatField.getText());
        objstr.writeUTF(dtField.getText());
        objstr.writeUTF(abbrBedField.getText());
        objstr.writeBoolean(auswahlCB.isSelected()); objstr.writeUTF(auswahlField.getText());
        objstr.writeBoolean(ersteCB.isSelected()); objstr.writeUTF(ersteField.getText());
        objstr.writeInt(verfahren); objstr.writeDouble(genauigkeit); objstr.writeBoolean(editierbar);

        objstr.writeInt(werteAltAnzahl);
        // The column count comes from the array width, which is WERTENVAR=4 for tables built here;
        // with zero rows the inner loop never runs, so row 0 is never accessed.
        for (int i=0; i<werteAltAnzahl; i++) for (int j=0; j<wertetabelleAlt[0].length; j++) objstr.writeDouble(wertetabelleAlt[i][j]);
        objstr.writeInt(werteAnzahl);
        for (int i=0; i<werteAnzahl; i++) for (int j=0; j<wertetabelle[0].length; j++) objstr.writeDouble(wertetabelle[i][j]);

        // The four display settings close the record, matching the last line of readData.
        objstr.writeInt(punktGroesse); objstr.writeInt(linienStaerke); objstr.writeInt(zeichFarbIndex); objstr.writeInt(auswFarbIndex);
    }

    @Override
    public void writeTextData(RandomAccessFile f) throws Exception {
        // Writes a newline and the readable summary converted by refactorASCIIStr; writeBytes
        // keeps only the low eight bits of each char.
        f.writeBytes("\n"+GreekLetterPanel.refactorASCIIStr(getDataString()));
    }

    @Override
    public String getDataString() {
        // Builds a plain-text summary of the model: the equation for a, the definitions, the extra
        // definitions, the constants, the start values, the times, the stop condition, the method
        // and the sampling options, worded with the base bundle.
        String s=Statics.base_Bundle.getString("Gleichungen")+":\n a="+aField.getText()+"\n";
        // Newlines in the definition text become "; ", and a resulting ";;" is collapsed to ";".
        String s1=" "+Statics.base_Bundle.getString("mit")+"\n "+defField.getText().replace("\n","; ").replace(";;",";");
        if (!zdefs.defListe.isEmpty()) { s1+="; "; int j=1; // neue Zeile, wenn mehr als 100 Zeichen je Zeile
            for (int i=0; i<zdefs.defListe.size(); i++) {
                ZusatzDef help=zdefs.defListe.get(i);
                if (help.art.equals(Statics.base_Bundle.getString("Konstante"))||help.art.equals(Statics.base_Bundle.getString("Variable"))) s1=s1.concat(help.name+"="+help.definition);
                if (help.art.equals(Statics.base_Bundle.getString("Funktion"))) s1=s1.concat(help.name+"(x')="+help.definition);
                if (help.art.equals(Statics.base_Bundle.getString("Tabellenfkt"))) s1=s1.concat(help.name+"(x')="+Statics.base_Bundle.getString("Tabellenfkt"));
                if (help.art.equals(Statics.base_Bundle.getString("Bedingte_Var"))) s1=s1.concat(help.bedingung+"?"+help.positiv+":"+help.negativ);
                // Items are joined as "x; y and z": "; " after all but the last two, the bundle
                // word for "and" after the second to last, nothing after the last. With three
                // definitions: "; " after the first and "and" after the second.
                if (i<zdefs.defListe.size()-2) s1+="; "; if (i==zdefs.defListe.size()-2) s1+=(" "+Statics.base_Bundle.getString("und")+" ");
                // A line break is added each time s1 grows past the next multiple of 100
                // characters (100, 200, …), except after the last item.
                if (s1.length()>j*100&&i!=zdefs.defListe.size()-1) {s1+="\n "; j++;}
            }
        }
        s+=s1+"\n";
        if (sliderListe.size()>0) {
            s=s.concat(" "+Statics.base_Bundle.getString("sowie")+"\n ");
            for (int i=0; i<sliderListe.size(); i++) {
                SuperSlider slider=sliderListe.get(i);
                s+=GreekLetterPanel.factorASCIIStr(slider.getName())+"="+Statics.doubleToString(slider.getValue());
                // Same separator rule for the constants, e.g. "m=1" alone or "b=2 and m=1" for
                // two.
                if (i<sliderListe.size()-2) s+="; "; if (i==sliderListe.size()-2) s+=(" "+Statics.base_Bundle.getString("und")+" ");
            }
            s+="\n";
        }
        s=s.concat(Statics.base_Bundle.getString("Berechnungsdaten")+":\n ");
        s=s.concat(Statics.base_Bundle.getString("Startwerte")+": s(t\u2080)="+s0Field.getText()+" "+Statics.base_Bundle.getString("und")
                +" v(t\u2080)="+v0Field.getText()+"\n ");
        s=s.concat(Statics.base_Bundle.getString("Zeiten")+": t\u2080="+t0Field.getText()+"; \u0394t="+deltatField.getText()
                +" "+Statics.base_Bundle.getString("bei_Schrittweite")+" dt="+dtField.getText()+"\n ");
        if (!abbrBedField.getText().isEmpty()) s=s.concat(Statics.base_Bundle.getString("Zusätzliche_Abbruchbedingung")+": "+abbrBedField.getText()+"\n ");

        s=s.concat(Statics.base_Bundle.getString("Verfahren")+": ");
        // Method codes 0 to 3 select the Euler, Heun, RKstd and RKadapt texts, the last with the
        // accuracy added; any other code adds nothing after the label.
        switch(verfahren) {
            case 0: s=s.concat(Statics.base_Bundle.getString("Euler")); break;
            case 1: s=s.concat(Statics.base_Bundle.getString("Heun")); break;
            case 2: s=s.concat(Statics.base_Bundle.getString("RKstd")); break;
            case 3: s=s.concat(Statics.base_Bundle.getString("RKadapt")+" ("+Statics.base_Bundle.getString("Genauigkeit")+": "+Statics.doubleToString(genauigkeit)+")"); break;
        }
        s=s.concat("\n");

        if (auswahlCB.isSelected()||ersteCB.isSelected()) s=s.concat(Statics.base_Bundle.getString("Besonderheiten")+":\n");
        // The %1 placeholder is filled with the raw field text, not the parsed number.
        if (auswahlCB.isSelected()) s=s.concat(" "+Statics.base_Bundle.getString("Nur_jeder_%1_te_Wert_der_Berechnung_wurde_in_die_Wertetabelle_aufgenommen.").replace("%1", auswahlField.getText())+"\n");
        if (ersteCB.isSelected()) s=s.concat(" "+Statics.base_Bundle.getString("Die_ersten_%1_Werte_der_Berechnung_wurden_übersprungen.").replace("%1", ersteField.getText())+"\n");
        return s;
    }

//</editor-fold>

// Variablendeklaration
    private JPanel DGLPanel;
    private JLabel P1Label1;
    /**
     * Formula for a; werteAuslesen prefixes its text with "a=" before parsing.
     */
    private JTextField aField;
    private JTextField abbrBedField;
    private JButton addKonstButton;
    private JToggleButton advOptionButton;
    private JCheckBox auswahlCB;
    private JTextField auswahlField;
    private JPanel bWertePanel;
    /**
     * Its name property holds the last committed text, like the other input fields.
     */
    protected JTextArea defField;
    private JScrollPane defSPane;
    private JTextField deltatField;
    private JLabel deltatLab;
    /**
     * In n mode werteAuslesen overwrites this text with the derived step width.
     */
    private JTextField dtField;
    private JLabel dtLab;
    /**
     * Its text doubles as the dt/n mode flag read by werteAuslesen, so the two arrow characters
     * must stay as they are.
     */
    private JLabel dtnLab;
    private JCheckBox ersteCB;
    private JTextField ersteField;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JLabel modLabel;
    private JLabel modNameLabel;
    /**
     * In dt mode werteAuslesen overwrites this text with the derived step count.
     */
    private JTextField nField;
    private JLabel nLab;
    /**
     * Holds the constant sliders; updateParamPanel rebuilds its contents and its property-change
     * listener handles slider events.
     */
    private JPanel paramPanel;
    private JTextField s0Field;
    private JLabel s0Lab;
    private JPanel sWertePanel;
    private JTextField t0Field;
    private JLabel t0Lab;
    private JTextField v0Field;
    private JLabel v0Lab;
    private JPanel zDefsPanel;
    private JPanel zOptions;
    private JButton zusatzDefsButton;
    private JLabel zusatzDefsLabel;

}

/*
 * Builds and runs a sidebar panel with two parts: an optional comparison function, typed as text
 * with slider-controlled constants, and an optional set of comparison values taken from a table.
 * Edits to the text go through werteAuslesen. It normalises the text, parses each definition into
 * a Funktion with the shared XJep parser, binds the slider values as variables and test-evaluates
 * the result. createFunctionPlotArray and createWertePlotArray then sample the functions and the
 * table rows into arrays on a Koordinatensystem, and zeichne draws those arrays. The parser,
 * sliderListe and funktionen are shared by all of these steps, so the text must be parsed before
 * plotting. The panel state is saved and restored by writeData and readData, which must keep the
 * same field order.
 */
package de.zallevo.base;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.ParseException;
import com.brarovel.jep.parser.TokenMgrError;

import de.zallevo.guitools.AutoDialog;
import de.zallevo.guitools.GreekLetterPanel;
import de.zallevo.guitools.SuperSlider;
import de.zallevo.guitools.UndoableTextFieldEdit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.RenderingHints;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * encapsulates the view parameters, plot data, panel; view aspect of the "extras' classes
 */
public class Extras extends javax.swing.JPanel {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Looked up once, with Statics.locale, when the panel is created; every label, tooltip and
	 * error text comes from it, so a missing key fails at ResourceBundle.getString.
	 */
	private final ResourceBundle rbundle = ResourceBundle.getBundle("de/zallevo/base/resources/Extras", Statics.locale);
	
	/**
	 * Gives access to the model, the viewer and diagram, the editable flag and the changed flag;
	 * almost every handler reaches the diagram through it.
	 */
	private final Projekt projekt;

	//Parameter
	private final Vector sliderListe = new Vector();

	//Parsing
	private XJep parser;
	/**
	 * One parsed line of the form name(var) = expression, with an optional range. The NaN bounds
	 * mean no range was given, which makes createFunctionPlotArray take the interval from the
	 * model's first column. varSteps is the number of sample points, not the number of gaps.
	 */
	class Funktion {
		public String fktName;
		public String varName;
		double varVon = Double.NaN;
		double varBis = Double.NaN;
		int varSteps = 500;
		/**
		 * The expression to the right of the first '=', already preprocessed by the parser; it is
		 * evaluated once per sample point.
		 */
		Node fktNode;
	} //die Struktur einer zu berechnenden Funktion
	/**
	 * Rebuilt from scratch on every werteAuslesen call and holds only Funktion entries; lines
	 * without a function header are applied to the parser but not stored here.
	 */
	private final Vector funktionen = new Vector();


	//Vergleichsfunktion
	public int fktBreite = 2;
	/**
	 * Index into Diagramm.colorArray for the curve colour; neu restores it to 200.
	 */
	public int fktFarbIndex = 200;
	/**
	 * Diameter in pixels of each comparison dot; zeichneVglWerte centres the dot by subtracting
	 * wertePktGr/2, which is 3 for the default 7 because of integer division.
	 */
	public int wertePktGr = 7;
	/**
	 * Index into Diagramm.colorArray for the comparison dots; neu restores it to 100.
	 */
	public int werteFarbIndex = 100;

	/**
	 * Replaced by a new instance on each neu; its table supplies the comparison rows, and its
	 * column names serve as parser variable names.
	 */
	public VergleichsTabelle vtabelle;


	protected boolean plotAll = true;
	/**
	 * Cleared at the start of createFunctionPlotArray and set by zeichneFkt only after it has
	 * actually drawn a curve.
	 */
	public boolean fktPlotted;
	/**
	 * Reset on every zeichneVglWerte call and set once at least one dot has been drawn.
	 */
	public boolean wertePlotted;

	/**
	 * Set by error and cleared by noError; because werteAuslesen starts with noError, it reflects
	 * only the most recent check.
	 */
	public boolean errorOccured;
	/**
	 * Count of table rows that evaluated without an exception; it can be smaller than the length
	 * of ks.wertePlotArray, and only this many rows are drawn.
	 */
	protected int wertePlotAnzahl;


	//--- Konstruktor -------------------------------------------------------//
	public Extras(Projekt prj) {
		// Must be assigned before initComponents and neu run, because neu and updateParamPanel
		// reach the viewer through projekt.
		projekt = prj;

		initComponents();
		// The function field shares the popup menu held by GreekLetterPanel, so a right-click
		// there offers that menu instead of a field-specific one.
		fktField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);

		// The template button, the function field and the slider area start hidden;
		// fktCBoxItemStateChanged shows them when the function checkbox is ticked.
		templMenuButt.setVisible(false);
		fktScrollPane.setVisible(false);
		paramPanel.setVisible(false);

		// The table button stays hidden until werteCBox is ticked; see werteCBoxItemStateChanged.
		showTabButton.setVisible(false);

		// Resets all values and creates vtabelle; this call must come after initComponents because
		// it uses fktCBox, fktField and paramPanel.
		neu();
	}
	//-----------------------------------------------------------------------//


	//--- Funktionen und Listener fuer Initialisierung und View---------------//

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
  	@SuppressWarnings("unchecked")
  	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  	private void initComponents() {
  		java.awt.GridBagConstraints gridBagConstraints;

  		// The template popup is built first: four submenus (linear, polynomial, trigonometric,
  		// other), each item wired to a handler that inserts a formula and adds its constants.
  		templateMenu = new javax.swing.JPopupMenu();
  		linFktMennu = new javax.swing.JMenu();
  		propMI = new javax.swing.JMenuItem();
  		linFktMI = new javax.swing.JMenuItem();
  		polyMenu = new javax.swing.JMenu();
  		nParabMI = new javax.swing.JMenuItem();
  		ParabSFormMI = new javax.swing.JMenuItem();
  		ParabStdFormMI = new javax.swing.JMenuItem();
  		jSeparator4 = new javax.swing.JSeparator();
  		poly3uMI = new javax.swing.JMenuItem();
  		poly3aMI = new javax.swing.JMenuItem();
  		jSeparator2 = new javax.swing.JSeparator();
  		poly4gMI = new javax.swing.JMenuItem();
  		poly4aMI = new javax.swing.JMenuItem();
  		jSeparator1 = new javax.swing.JSeparator();
  		trigMenu = new javax.swing.JMenu();
  		sinFMI = new javax.swing.JMenuItem();
  		sinAMI = new javax.swing.JMenuItem();
  		jSeparator5 = new javax.swing.JSeparator();
  		cosFMI = new javax.swing.JMenuItem();
  		cosAMI = new javax.swing.JMenuItem();
  		jSeparator6 = new javax.swing.JSeparator();
  		tanFMI = new javax.swing.JMenuItem();
  		tanAMI = new javax.swing.JMenuItem();
  		sonstMenu = new javax.swing.JMenu();
  		hyperbelMI = new javax.swing.JMenuItem();
  		jSeparator3 = new javax.swing.JSeparator();
  		exp10MI = new javax.swing.JMenuItem();
  		expMI = new javax.swing.JMenuItem();
  		jSeparator7 = new javax.swing.JPopupMenu.Separator();
  		loglMI = new javax.swing.JMenuItem();
  		lnlMI = new javax.swing.JMenuItem();
  		fktPanel = new javax.swing.JPanel();
  		fktCBox = new javax.swing.JCheckBox();
  		jLabel1 = new javax.swing.JLabel();
  		templMenuButt = new javax.swing.JButton();
  		fktScrollPane = new javax.swing.JScrollPane();
  		fktField = new javax.swing.JTextArea();
  		paramPanel = new javax.swing.JPanel();
  		addKonstButton = new javax.swing.JButton();
  		wertePanel = new javax.swing.JPanel();
  		werteCBox = new javax.swing.JCheckBox();
  		werteLabel = new javax.swing.JLabel();
  		showTabButton = new javax.swing.JButton();

  		linFktMennu.setText(rbundle.getString("lineare_Funktionen"));

  		propMI.setText(rbundle.getString("prop_MI")); // NOI18N
  		propMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				propMIActionPerformed(evt);
  			}
  		});
  		linFktMennu.add(propMI);

  		linFktMI.setText(rbundle.getString("linFktMI")); // NOI18N
  		linFktMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				linFktMIActionPerformed(evt);
  			}
  		});
  		linFktMennu.add(linFktMI);

  		templateMenu.add(linFktMennu);

  		polyMenu.setText(rbundle.getString("Polynomfunktionen"));

  		nParabMI.setText(rbundle.getString("ParabelVFaktMI")); // NOI18N
  		nParabMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				nParabMIActionPerformed(evt);
  			}
  		});
  		polyMenu.add(nParabMI);

  		ParabSFormMI.setText(rbundle.getString("ParabelSFormMI")); // NOI18N
  		ParabSFormMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				ParabSFormMIActionPerformed(evt);
  			}
  		});
  		polyMenu.add(ParabSFormMI);

  		ParabStdFormMI.setText(rbundle.getString("ParabelStdMI")); // NOI18N
  		ParabStdFormMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				ParabStdFormMIActionPerformed(evt);
  			}
  		});
  		polyMenu.add(ParabStdFormMI);

  		polyMenu.add(jSeparator4);

  		poly3uMI.setText(rbundle.getString("Polynom3.Grad(ungerade)MI")); // NOI18N
  		poly3uMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				poly3uMIActionPerformed(evt);
  			}
  		});
  		polyMenu.add(poly3uMI);

  		poly3aMI.setText(rbundle.getString("Polynom3.GradAllgMI")); // NOI18N
  		poly3aMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				poly3aMIActionPerformed(evt);
  			}
  		});
  		polyMenu.add(poly3aMI);

  		polyMenu.add(jSeparator2);

  		poly4gMI.setText(rbundle.getString("Polynom4.Grad(gerade)MI")); // NOI18N
  		poly4gMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				poly4gMIActionPerformed(evt);
  			}
  		});
  		polyMenu.add(poly4gMI);

  		poly4aMI.setText(rbundle.getString("Polynom4.Grad(allg)MI")); // NOI18N
  		poly4aMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				poly4aMIActionPerformed(evt);
  			}
  		});
  		polyMenu.add(poly4aMI);

  		templateMenu.add(polyMenu);
  		templateMenu.add(jSeparator1);

  		trigMenu.setText(rbundle.getString("trig_Fkt")); // NOI18N

  		sinFMI.setText(rbundle.getString("SinusVFaktMI")); // NOI18N
  		sinFMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				sinFMIActionPerformed(evt);
  			}
  		});
  		trigMenu.add(sinFMI);

  		sinAMI.setText(rbundle.getString("SinusAllgMI")); // NOI18N
  		sinAMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				sinAMIActionPerformed(evt);
  			}
  		});
  		trigMenu.add(sinAMI);

  		trigMenu.add(jSeparator5);

  		cosFMI.setText(rbundle.getString("KosinunsVFaktMI")); // NOI18N
  		cosFMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				cosFMIActionPerformed(evt);
  			}
  		});
  		trigMenu.add(cosFMI);

  		cosAMI.setText(rbundle.getString("KosinusAllg")); // NOI18N
  		cosAMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				cosAMIActionPerformed(evt);
  			}
  		});
  		trigMenu.add(cosAMI);

  		trigMenu.add(jSeparator6);

  		tanFMI.setText(rbundle.getString("TangensVorfaktMI")); // NOI18N
  		tanFMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				tanFMIActionPerformed(evt);
  			}
  		});
  		trigMenu.add(tanFMI);

  		tanAMI.setText(rbundle.getString("TangensAllgMI")); // NOI18N
  		tanAMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				tanAMIActionPerformed(evt);
  			}
  		});
  		trigMenu.add(tanAMI);

  		templateMenu.add(trigMenu);

  		sonstMenu.setText(rbundle.getString("sonst_Fkt")); // NOI18N

  		hyperbelMI.setText(rbundle.getString("HyperbelMI")); // NOI18N
  		hyperbelMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				hyperbelMIActionPerformed(evt);
  			}
  		});
  		sonstMenu.add(hyperbelMI);

  		sonstMenu.add(jSeparator3);

  		exp10MI.setText(rbundle.getString("ExpFkt10MI")); // NOI18N
  		exp10MI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				exp10MIActionPerformed(evt);
  			}
  		});
  		sonstMenu.add(exp10MI);

  		expMI.setText(rbundle.getString("ExpEMI")); // NOI18N
  		expMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				expMIActionPerformed(evt);
  			}
  		});
  		sonstMenu.add(expMI);

  		sonstMenu.add(jSeparator7);

  		loglMI.setText(rbundle.getString("Log10MI")); // NOI18N
  		loglMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				loglMIActionPerformed(evt);
  			}
  		});
  		sonstMenu.add(loglMI);

  		lnlMI.setText(rbundle.getString("lnMI")); // NOI18N
  		lnlMI.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				lnlMIActionPerformed(evt);
  			}
  		});
  		sonstMenu.add(lnlMI);

  		templateMenu.add(sonstMenu);

  		// The panel itself uses a one-column GridBagLayout: function header in row 0, function
  		// text in row 1, sliders in row 2 and the comparison-values header in row 3.
  		setBackground(Statics.sidebarBackColor);
  		setLayout(new java.awt.GridBagLayout());

  		fktPanel.setBackground(Statics.sidebarBackColor);
  		fktPanel.setLayout(new java.awt.GridBagLayout());

  		fktCBox.setBackground(new java.awt.Color(222, 222, 222));
  		fktCBox.setToolTipText(rbundle.getString("Vergleichsfunktion_TIP"));
  		fktCBox.setContentAreaFilled(false);
  		fktCBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
  		// Ticking or clearing the box toggles the function widgets and triggers a diagram update.
  		fktCBox.addItemListener(new java.awt.event.ItemListener() {
  			public void itemStateChanged(java.awt.event.ItemEvent evt) {
  				fktCBoxItemStateChanged(evt);
  			}
  		});
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 0;
  		gridBagConstraints.gridy = 0;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
  		fktPanel.add(fktCBox, gridBagConstraints);

  		jLabel1.setFont(new java.awt.Font("Lucida Grande", 1, 13));
  		jLabel1.setForeground(new java.awt.Color(40, 40, 40));
  		jLabel1.setText(rbundle.getString("Vergleichsfunktion"));
  		jLabel1.setToolTipText(rbundle.getString("Vergleichsfunktion_TIP"));
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 1;
  		gridBagConstraints.gridy = 0;
  		gridBagConstraints.gridwidth = 3;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
  		gridBagConstraints.weightx = 0.1;
  		fktPanel.add(jLabel1, gridBagConstraints);

  		templMenuButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/dreieckrunter_klein.gif")));
  		templMenuButt.setToolTipText(rbundle.getString("VerglFktTemplateMenuButton_TIP"));
  		templMenuButt.setBorder(BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));
  		templMenuButt.setBorderPainted(false);
  		templMenuButt.setMargin(new java.awt.Insets(0, 0, 0, 2));
  		templMenuButt.setMaximumSize(new java.awt.Dimension(12, 12));
  		templMenuButt.setMinimumSize(new java.awt.Dimension(12, 12));
  		templMenuButt.setPreferredSize(new java.awt.Dimension(13, 9));
  		// The popup is opened on mouse press, not on the button's action; the action listener
  		// below does nothing.
  		templMenuButt.addMouseListener(new java.awt.event.MouseAdapter() {
  			public void mousePressed(java.awt.event.MouseEvent evt) {
  				templMenuButtMousePressed(evt);
  			}
  		});
  		templMenuButt.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				templMenuButtActionPerformed(evt);
  			}
  		});
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 4;
  		gridBagConstraints.gridy = 0;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.ABOVE_BASELINE_LEADING;
  		gridBagConstraints.weightx = 100.0;
  		fktPanel.add(templMenuButt, gridBagConstraints);

  		// Function header occupies row 0 of the panel, with 8 pixels above it.
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 0;
  		gridBagConstraints.gridy = 0;
  		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
  		gridBagConstraints.weightx = 0.2;
  		gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
  		add(fktPanel, gridBagConstraints);

  		fktScrollPane.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
  		// Vertical scrolling is switched off; instead fktFieldKeyTyped and updateParamPanel set
  		// the row count to the line count, so the field grows with its text.
  		fktScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
  		fktScrollPane.setAlignmentX(0.0F);
  		fktScrollPane.setAlignmentY(0.0F);

  		fktField.setBackground(new java.awt.Color(249, 249, 249));
  		fktField.setFont(new java.awt.Font("Serif", 2, 15));
  		fktField.setTabSize(4);
  		fktField.setToolTipText(rbundle.getString("VerglFktField_TIP"));
  		fktField.setMinimumSize(new java.awt.Dimension(10, 16));
  		// keyTyped adjusts the height of the field; keyReleased handles the text change, undo and
  		// re-parsing.
  		fktField.addKeyListener(new java.awt.event.KeyAdapter() {
  			public void keyTyped(java.awt.event.KeyEvent evt) {
  				fktFieldKeyTyped(evt);
  			}
  			public void keyReleased(java.awt.event.KeyEvent evt) {
  				fktFieldKeyReleased(evt);
  			}
  		});
  		fktScrollPane.setViewportView(fktField);

  		// Function text is placed in row 1 of the panel, indented 8 pixels on the left.
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 0;
  		gridBagConstraints.gridy = 1;
  		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
  		gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 3);
  		add(fktScrollPane, gridBagConstraints);

  		paramPanel.setBackground(new java.awt.Color(222, 222, 222));
  		paramPanel.setMaximumSize(new java.awt.Dimension(255, 16));
  		paramPanel.setName("dummy");
  		paramPanel.setOpaque(false);
  		// Changes to the sliders arrive as property events whose names begin with NameChanged,
  		// ValueChanged or Deleted; paramPanelPropChanged dispatches on those prefixes.
  		paramPanel.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
  			public void propertyChange(java.beans.PropertyChangeEvent evt) {
  				paramPanelPropChanged(evt);
  			}
  		});
  		paramPanel.setLayout(new java.awt.GridBagLayout());

  		addKonstButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/plus.gif")));//Icon
  		addKonstButton.setBorderPainted(false);
  		addKonstButton.setContentAreaFilled(false);
  		addKonstButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/plus_dis.gif")));
  		addKonstButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
  		addKonstButton.setMaximumSize(new java.awt.Dimension(16, 16));
  		addKonstButton.setMinimumSize(new java.awt.Dimension(12, 12));
  		addKonstButton.setPreferredSize(new java.awt.Dimension(12, 12));
  		addKonstButton.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				addKonstButtonActionPerformed(evt);
  			}
  		});
  		// Initial position of the add button; updateParamPanel later clears paramPanel and puts
  		// the button in again.
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 0;
  		gridBagConstraints.gridy = 0;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
  		gridBagConstraints.weightx = 0.1;
  		gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
  		paramPanel.add(addKonstButton, gridBagConstraints);

  		// The slider area is placed in row 2 of the panel.
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 0;
  		gridBagConstraints.gridy = 2;
  		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
  		add(paramPanel, gridBagConstraints);

  		wertePanel.setOpaque(false);
  		wertePanel.setLayout(new java.awt.GridBagLayout());

  		werteCBox.setBackground(new java.awt.Color(222, 222, 222));
  		werteCBox.setToolTipText(rbundle.getString("Vergleichswerte_TIP"));
  		werteCBox.setContentAreaFilled(false);
  		werteCBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
  		werteCBox.addItemListener(new java.awt.event.ItemListener() {
  			public void itemStateChanged(java.awt.event.ItemEvent evt) {
  				werteCBoxItemStateChanged(evt);
  			}
  		});
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 0;
  		gridBagConstraints.gridy = 0;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
  		gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 0);
  		wertePanel.add(werteCBox, gridBagConstraints);

  		werteLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13));
  		werteLabel.setForeground(new java.awt.Color(40, 40, 40));
  		werteLabel.setText(rbundle.getString("Vergleichswerte"));
  		werteLabel.setToolTipText(rbundle.getString("Vergleichswerte_TIP"));
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 1;
  		gridBagConstraints.gridy = 0;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
  		gridBagConstraints.weightx = 1.0;
  		gridBagConstraints.insets = new java.awt.Insets(7, 0, 0, 0);
  		wertePanel.add(werteLabel, gridBagConstraints);

  		showTabButton.setBackground(new java.awt.Color(251, 250, 250));
  		showTabButton.setFont(showTabButton.getFont().deriveFont(showTabButton.getFont().getSize()-2f));
  		showTabButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/lightgrey.png")));
  		showTabButton.setText(rbundle.getString("einblenden"));
  		showTabButton.setToolTipText(rbundle.getString("VWerteTabeinblenden_TIP"));
  		showTabButton.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
  		showTabButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
  		showTabButton.setMargin(new java.awt.Insets(1, 14, 1, 14));
  		showTabButton.setMaximumSize(new java.awt.Dimension(250, 13));
  		showTabButton.setMinimumSize(new java.awt.Dimension(110, 16));
  		showTabButton.setPreferredSize(new java.awt.Dimension(110, 16));
  		showTabButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/midgrey.png")));
  		showTabButton.addActionListener(new java.awt.event.ActionListener() {
  			public void actionPerformed(java.awt.event.ActionEvent evt) {
  				showTabButtonActionPerformed(evt);
  			}
  		});
  		// The table button sits to the right of the comparison-values label, anchored to the lower
  		// right.
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 2;
  		gridBagConstraints.gridy = 0;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
  		gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 3);
  		wertePanel.add(showTabButton, gridBagConstraints);

  		// The comparison-values header is placed in row 3 of the panel.
  		gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 0;
  		gridBagConstraints.gridy = 3;
  		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
  		add(wertePanel, gridBagConstraints);
  	}// </editor-fold>//GEN-END:initComponents

  	//--- Werte Listeners -------------------------------------------------//
  	private void werteCBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_werteCBoxItemStateChanged
  		// The table button is visible exactly while comparison values are switched on; the project
  		// is marked changed and the diagram refreshed either way.
  		showTabButton.setVisible(werteCBox.isSelected());
  		projekt.setChanged(true);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_werteCBoxItemStateChanged

  	//--- Fkt-Dialog und Listeners ----------------------------------------//

  	private void fktCBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_fktCBoxItemStateChanged
  		// All three function widgets follow the checkbox state together.
  		templMenuButt.setVisible(fktCBox.isSelected());
  		fktScrollPane.setVisible(fktCBox.isSelected());
  		paramPanel.setVisible(fktCBox.isSelected());

  		projekt.setChanged(true);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_fktCBoxItemStateChanged

  	private void paramPanelPropChanged(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_paramPanelPropChanged
  		// The property name carries an event prefix; the three prefixes are distinct, so at most
  		// one branch runs for a given event.
  		if (evt.getPropertyName().startsWith("NameChanged")) {
  			projekt.getViewer().getDiagramm().redrawDiagram();
  			projekt.setChanged(true);
  		}

  		if (evt.getPropertyName().startsWith("ValueChanged")) {
  			projekt.getViewer().getDiagramm().updateDiagramPlus();
  			// The diagram is updated before the model is told that a parameter changed.
  			projekt.getModel().parameterGeaendert();
  		}

  		if (evt.getPropertyName().startsWith("Deleted")) {//Slider wird geloescht
  			// The slider name starts after the seven-letter prefix and one further character, so
  			// an event named "DeletedXa" refers to the slider "a".
  			String ss = evt.getPropertyName().substring(8);//Name des Sliders hinter dem Praefix
  			// The loop must stop right after konstanteWeg, because that call removes the slider
  			// from the Vector being iterated, and continuing would make the fail-fast iterator
  			// throw.
  			for (Object sliderObj : sliderListe) {
  				if (((SuperSlider)sliderObj).getName().equals(ss)) {
  					konstanteWeg((SuperSlider)sliderObj);
  					break;
  				}
  			}
  			projekt.getViewer().getDiagramm().redrawDiagram();
  			return;
  		}
  	}//GEN-LAST:event_paramPanelPropChanged

  	private void addKonstButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addKonstButtonActionPerformed
  		// Default names follow the slider count: with 2 sliders the new one is c_3, passed through
  		// applySmartInputOnLoad; from 9 sliders on the plain name is used, so the tenth is c10.
  		// konstanteHinzu ignores a name that already exists.
  		if(sliderListe.size() < 9)
  			konstanteHinzu(GreekLetterPanel.applySmartInputOnLoad("c_" + (sliderListe.size()+1)), 1, 0, 2);
  		else
  			konstanteHinzu("c" + (sliderListe.size()+1), 1, 0, 2);
  		projekt.getViewer().getDiagramm().redrawDiagram();
  	}//GEN-LAST:event_addKonstButtonActionPerformed

  	private void fktFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_fktFieldKeyReleased
  		// The GreekLetterPanel hook runs first, so the comparison below sees the text after that
  		// hook has processed it.
  		JTextComponent tf = (JTextComponent) evt.getSource();
  		GreekLetterPanel.tfInputHook(tf);

  		// The component's name holds the text from the previous change; a key that left the text
  		// unchanged, such as an arrow key, stops here.
  		if (tf.getName().equals(tf.getText())) return;

  		// The undo entry records the old text (still held in the name) and the new text, so the
  		// name must be updated only after this line.
  		projekt.getViewer().addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
  		tf.setName(tf.getText());
  		projekt.setChanged(true);
  		// Re-parses with verbose false, so errors go to the error label instead of a dialog.
  		werteAuslesen(false);//errormessages only visible if wrong input (can be empty)
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_fktFieldKeyReleased

  	private void fktFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_fktFieldKeyTyped
  		JTextComponent tf = (JTextComponent) evt.getSource();

  		// If the number of text lines differs from the current row count, the field is resized to
  		// the line count and the viewer is validated so the sidebar layout follows.
  		int lines = ((JTextArea)tf).getLineCount();
  		int rows = ((JTextArea)tf).getRows();
  		if (lines != rows) {
  			((JTextArea)tf).setRows(lines);
  			projekt.getViewer().validate();//validate parent tree
  		}
  	}//GEN-LAST:event_fktFieldKeyTyped

  	private void propMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_propMIActionPerformed
  		// Variable 0 of the model becomes the argument and variable 1 the function name; an empty
  		// name falls back to t and x, giving for example x(t) = c*t.
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// The formula replaces the current selection, or is inserted at the caret when nothing is
  		// selected, through insertToFktField.
  		insertToFktField(var+"("+uvar+") = c*"+uvar+";");
  		// If a constant named c already exists, it keeps its current value and range; only missing
  		// constants are created, here with value 1 in 0..5.
  		konstanteHinzu("c", 1, 0, 5);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_propMIActionPerformed

  	private void linFktMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_linFktMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		insertToFktField(var+"("+uvar+") = a*"+uvar+" + b;");
  		// Each template creates its constants with a start value and a slider range, here a = 1 in
  		// -2..2 and b = 0.5 in -1..1.
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 0.5, -1, 1);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_linFktMIActionPerformed

  	private void nParabMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nParabMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// Same pattern as propMIActionPerformed, with one constant a for the factor.
  		insertToFktField(var+"("+uvar+") = a*"+uvar+"²;");
  		konstanteHinzu("a", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_nParabMIActionPerformed

  	private void ParabSFormMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ParabSFormMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// Three constants a, b and c shape the curve; existing sliders with these names are reused
  		// unchanged.
  		insertToFktField(var+"("+uvar+") = a*("+uvar+"-b)²+c;");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 0.5, -2, 2);
  		konstanteHinzu("c", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_ParabSFormMIActionPerformed

  	private void ParabStdFormMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ParabStdFormMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		insertToFktField(var+"("+uvar+") = a*"+uvar+"²+b*"+uvar+"+c;");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 0.5, -2, 2);
  		konstanteHinzu("c", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_ParabStdFormMIActionPerformed

  	private void poly3uMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_poly3uMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// Only odd powers plus the constant c appear in this formula.
  		insertToFktField(var+"("+uvar+") = a*"+uvar+"³+b*"+uvar+"+c;");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 0.5, -2, 2);
  		konstanteHinzu("c", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_poly3uMIActionPerformed

  	private void poly3aMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_poly3aMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// All four coefficients a to d get sliders, with b starting at 0.5 and the others at 1.
  		insertToFktField(var+"("+uvar+") = a*"+uvar+"³+b*"+uvar+"²+c*"+uvar+"+d;");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 0.5, -2, 2);
  		konstanteHinzu("c", 1, -2, 2);
  		konstanteHinzu("d", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_poly3aMIActionPerformed

  	private void poly4gMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_poly4gMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// Only even powers plus the constant c appear in this formula.
  		insertToFktField(var+"("+uvar+") = a*"+uvar+"⁴+b*"+uvar+"²+c;");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 0.5, -2, 2);
  		konstanteHinzu("c", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_poly4gMIActionPerformed

  	private void sinFMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sinFMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// The frequency constant is called omega when the argument is t and b otherwise; for t the
  		// result is x(t) = a*sin(omega*t).
  		String spez = "b";
  		if (uvar.equals("t")) spez = "omega";
  		insertToFktField(var+"("+uvar+") = a*sin("+spez+"*"+uvar+");");
  		konstanteHinzu("a", 1, -2, 2);
  		// The slider name goes through the same factorASCIIStr conversion as the inserted text, so
  		// the slider's variable name matches the name that appears in the formula.
  		konstanteHinzu(GreekLetterPanel.factorASCIIStr(spez), 0.5, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_sinFMIActionPerformed

  	private void sinAMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sinAMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		String spez = "b";
  		if (uvar.equals("t")) spez = "omega";
  		// Adds the phase c and the offset d to the plain form.
  		insertToFktField(var+"("+uvar+") = a*sin("+spez+"*"+uvar+"+c)+d;");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu(GreekLetterPanel.factorASCIIStr(spez), 0.5, -2, 2);
  		konstanteHinzu("c", 1, -2, 2);
  		konstanteHinzu("d", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_sinAMIActionPerformed

  	private void hyperbelMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_hyperbelMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// Inserts the factor a times 1 divided by the argument.
  		insertToFktField(var+"("+uvar+") = a*1/"+uvar+";");
  		konstanteHinzu("a", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_hyperbelMIActionPerformed

  	private void poly4aMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_poly4aMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// All five coefficients a to e get sliders.
  		insertToFktField(var+"("+uvar+") = a*"+uvar+"^4+b*"+uvar+"³+c*"+uvar+"²+d*"+uvar+"+e;");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 0.5, -2, 2);
  		konstanteHinzu("c", 1, -2, 2);
  		konstanteHinzu("d", 1, -2, 2);
  		konstanteHinzu("e", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_poly4aMIActionPerformed

  	private void cosFMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cosFMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		String spez = "b";
  		if (uvar.equals("t")) spez = "omega";
  		// Same naming rule for the frequency constant as in sinFMIActionPerformed.
  		insertToFktField(var+"("+uvar+") = a*cos("+spez+"*"+uvar+");");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu(GreekLetterPanel.factorASCIIStr(spez), 0.5, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_cosFMIActionPerformed

  	private void cosAMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cosAMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		String spez = "b";
  		if (uvar.equals("t")) spez = "omega";
  		insertToFktField(var+"("+uvar+") = a*cos("+spez+"*"+uvar+"+c)+d;");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu(GreekLetterPanel.factorASCIIStr(spez), 0.5, -2, 2);
  		konstanteHinzu("c", 1, -2, 2);
  		konstanteHinzu("d", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_cosAMIActionPerformed

  	private void tanFMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tanFMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		String spez = "b";
  		if (uvar.equals("t")) spez = "omega";
  		// Same naming rule for the frequency constant as in sinFMIActionPerformed.
  		insertToFktField(var+"("+uvar+") = a*tan("+spez+"*"+uvar+");");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu(GreekLetterPanel.factorASCIIStr(spez), 0.5, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_tanFMIActionPerformed

  	private void tanAMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tanAMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		String spez = "b";
  		if (uvar.equals("t")) spez = "omega";
  		insertToFktField(var+"("+uvar+") = a*tan("+spez+"*"+uvar+"+c)+d;");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu(GreekLetterPanel.factorASCIIStr(spez), 0.5, -2, 2);
  		konstanteHinzu("c", 1, -2, 2);
  		konstanteHinzu("d", 1, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_tanAMIActionPerformed

  	private void loglMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loglMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// b starts at 1 with range 0..2, so for a non-negative argument the product b*t stays
  		// non-negative.
  		insertToFktField(var+"("+uvar+") = a*log(b*"+uvar+");");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 1, 0, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_loglMIActionPerformed

  	private void lnlMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lnlMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		insertToFktField(var+"("+uvar+") = a*ln(b*"+uvar+");");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 1, 0, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_lnlMIActionPerformed

  	private void templMenuButtMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_templMenuButtMousePressed
  		// The popup appears 5 pixels right of and 2 pixels below the button's corner, and only
  		// while the button is enabled.
  		if (templMenuButt.isEnabled())
  			templateMenu.show(templMenuButt, 5,2);
  	}//GEN-LAST:event_templMenuButtMousePressed

  	/**
  	 * Left empty because the popup is opened by templMenuButtMousePressed.
  	 */
  	private void templMenuButtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_templMenuButtActionPerformed
  	}//GEN-LAST:event_templMenuButtActionPerformed

  	private void showTabButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_showTabButtonActionPerformed
  		// The viewer shows the comparison-value table.
  		projekt.getViewer().showVWerteTab();
  	}//GEN-LAST:event_showTabButtonActionPerformed

  	private void exp10MIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exp10MIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		// b is limited to 0..1, starting at 0.5, for the power of ten.
  		insertToFktField(var+"("+uvar+") = a*10^(b*"+uvar+");");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 0.5, 0, 1);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_exp10MIActionPerformed

  	private void expMIActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expMIActionPerformed
  		String uvar = projekt.getModel().getVarName(0);
  		if (uvar.length()==0) uvar = "t";
  		String var  = projekt.getModel().getVarName(1);
  		if (var.length()==0) var = "x";

  		insertToFktField(var+"("+uvar+") = a*exp(b*"+uvar+");");
  		konstanteHinzu("a", 1, -2, 2);
  		konstanteHinzu("b", 0.5, -2, 2);
  		projekt.getViewer().getDiagramm().updateDiagramPlus();
  	}//GEN-LAST:event_expMIActionPerformed

  	/**
  	 * helper, inserts text into the function field in place of the selection;
  	 * the text is passed through GreekLetterPanel.factorASCIIStr first
  	*/
  	private void insertToFktField(String txt) {
  		fktField.replaceSelection(GreekLetterPanel.factorASCIIStr(txt));
  	}

  	//--- Parameterfunktionen -----------------------------------------------//
  	public void konstanteHinzu(String n, double v, double mi, double ma) {
  		// Names must be unique: adding "a" while a slider named "a" exists does nothing, so
  		// templates never reset existing constants.
  		boolean inListe = false;
  		for (Object el : sliderListe) {
  			if (((SuperSlider)el).getName().equals(n))
  				inListe=true;
  		}
  		if (inListe) return;

  		// A new slider starts with value v in the range mi..ma and gets the viewer; it is
  		// appended, so it appears as the last row.
  		SuperSlider slider = new SuperSlider(n, v, mi, ma, projekt.getViewer());
  		sliderListe.add(slider);

  		// The panel is rebuilt after each addition, which also marks the project as changed.
  		updateParamPanel();
  	}

  	public void konstanteWeg(SuperSlider slider) {
  		// After removal the panel is rebuilt and the parser is fetched again from the model.
  		sliderListe.remove(slider);

  		updateParamPanel();
  		parserNeu();
  	}

  	public void updateParamPanel() {
  		// One constraints object is reused for every row; only gridy changes per slider, so slider
  		// i lands in row i.
  		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
  		gridBagConstraints.gridx = 0;
  		gridBagConstraints.weightx = 0.1;
  		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;

  		SuperSlider slider = null;
  		// All children are removed first, so the panel always mirrors sliderListe in its current
  		// order.
  		paramPanel.removeAll();
  		for (int i=0; i<sliderListe.size(); i++) {
  			slider = (SuperSlider)sliderListe.get(i);
  			gridBagConstraints.gridy = i;
  			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
  			paramPanel.add(slider, gridBagConstraints);
  		}

  		// The add button is shown only while the project is editable; when it is not, the button
  		// is also disabled below.
  		if (projekt.isEditierbar()) {
  			gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
  			// After the loop, slider still refers to the last slider; it is null only when
  			// sliderListe is empty.
  			if (slider == null) {//keine Slider: Button direkt ins Panel
  				gridBagConstraints.gridy = 0;
  				gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
  				paramPanel.add(addKonstButton, gridBagConstraints);
  			} else {//sonst unter den letzten Slider
  				// With sliders present, the button goes into row 1 of the last slider itself;
  				// adding it there detaches it from whatever container held it before.
  				gridBagConstraints.gridy = 1;
  				gridBagConstraints.weightx = 0;
  				gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
  				slider.add(addKonstButton, gridBagConstraints);
  			}
  		}

  		addKonstButton.setEnabled(projekt.isEditierbar());

  		// The row count is set to the line count again, because the rebuild can change the layout
  		// of the function field.
  		fktField.setRows(fktField.getLineCount());
  		// The sidebar is refreshed and the project marked changed on every rebuild, including the
  		// one done by neu.
  		projekt.getViewer().updateSidebar();
  		projekt.setChanged(true);
  	}

  	/** holt den Parser des Modells neu, nachdem dessen Werte ausgelesen wurden */
  	private void parserNeu() {//---- neuen Parser mit den alten Variablen ------------------
  		// The model re-reads its values first, so the parser fetched afterwards reflects the
  		// model's current state.
  		projekt.getModel().werteAuslesen(false);
  		parser = projekt.getModel().getParser();
  	}
  	//---- Funktions-Methoden -------------------------------------------------//

  	private Funktion parseFunctionText(String s) throws Exception {
  		// fkt is returned only for a function header; a line without one is still parsed and
  		// preprocessed, then null is returned.
  		Funktion fkt = new Funktion();
  		String input = "";
  		// Text after the first ':' is a range. In "x(t) = a*t: t = 0...10 # 50", part 0 is the
  		// definition and part 1 the range.
  		String[] inputs = s.split(":");
  		input = inputs[0];
  		input = input.trim();

  		int pos1 = input.indexOf("(");
  		int pos2;
  		// pos1 < 1 covers both a missing '(' (-1) and a leading '(' (0); either way the line is
  		// handled as an expression without a function header.
  		if (pos1<1) {//constants or other non-functional expression
  			try {
  				// A '#' and everything after it are dropped, but only when '#' is not the first
  				// character.
  				int ende = input.indexOf('#');//alles ab '#' abschneiden
  				if (ende>0)
  					input = input.substring(0, ende);
  				// Preprocessing is what applies the line to the parser; the parsed node itself is
  				// not kept.
  				Node node = parser.parse(GreekLetterPanel.refactorStr(input));
  				parser.preprocess(node);
  				return null;
  			} catch (Exception ex) {
  				// Every failure here, whatever its type, is turned into one Exception carrying the
  				// localised text and the input.
  				throw new Exception(rbundle.getString("Ungültige_Definition")+ " '" + input + ".");
  			}
  		} else {
  			// Everything before the first '(' is the function name, trimmed; "x(t) = a*t" gives x.
  			fkt.fktName = input.substring(0,pos1).trim();

  			// The first ')' in the line closes the argument; "x(t) = ..." gives the variable t.
  			pos2 = input.indexOf(")");
  			if (pos2<1)
  				throw new Exception(rbundle.getString("Keine_Klammerzu_gefunden!"));
  			fkt.varName = input.substring(pos1+1, pos2).trim();

  			// Searched from the start of the line, so the first '=' anywhere in the definition is
  			// used.
  			pos1 = input.indexOf("=");
  			if (pos1<1)
  				throw new Exception(rbundle.getString("Kein_Gleichheitszeichen!"));

  			// The expression is everything right of that '=', converted by refactorStr, then
  			// parsed and preprocessed into fktNode.
  			String s2 = input.substring(pos1+1, input.length());
  			fkt.fktNode = parser.parse(GreekLetterPanel.refactorStr(s2));
  			fkt.fktNode = parser.preprocess(fkt.fktNode);
  		}

  		// A range is read only when the line splits into exactly two parts.
  		if (inputs.length == 2) { //Bereich ist definiert
  			input = inputs[1];
  			input = input.trim();

  			pos1 = input.indexOf("=");//on err exit
  			if (pos1<1)
  				throw new Exception(rbundle.getString("Kein_Gleichheitszeichen"));
  			// The name left of '=' in the range replaces the variable name from the header.
  			fkt.varName = input.substring(0, pos1).trim();

  			// Trace for "t = 0...10 # 50": '=' is at 2 and "..." at 5, so the lower bound is " 0",
  			// giving 0; '#' is at 11, so the upper bound is "10 " and the step count " 50".
  			pos2 = input.indexOf("...");//on err exit
  			if (pos2<1)
  				throw new Exception(rbundle.getString("Keine_'...'"));
  			Node node = parser.parse(input.substring(pos1+1, pos2));
  			// The result is cast to Double; any other result type raises ClassCastException, which
  			// reaches werteAuslesen's generic catch.
  			fkt.varVon = (Double)parser.evaluate(node);

  			pos1 = input.indexOf("#");
  			// Without '#', or with '#' as the first character, everything after "..." is the upper
  			// bound and varSteps keeps its default of 500.
  			if (pos1<1) {//wenn es kein #-Zeichen gibt, alles dahinter als hoechsten Wert interpretieren
  				node = parser.parse(input.substring(pos2+3));
  				fkt.varBis = (Double)parser.evaluate(node);
  			} else {
  				node = parser.parse(input.substring(pos2+3, pos1));
  				fkt.varBis = (Double)parser.evaluate(node);
  				node = parser.parse(input.substring(pos1+1));
  				// The step count is truncated by intValue, so "# 50.9" gives 50 samples.
  				fkt.varSteps = ((Double)parser.evaluate(node)).intValue();
  			}
  		}

  		return fkt;
  	}

  	//---- Aktionen -----------------------------------------------------------//
  	public void werteAuslesen(boolean verbose) {
  		//-- Plots (re)building is NOT made here!!! this method is also called
  		//-- on param/value change or move update
      noError(null);

      // With the function switched off, nothing is parsed and funktionen keeps its previous
      // contents.
      if (!fktCBox.isSelected())
  			return;

  		// The parser is fetched from the model lazily; if the model still returns none, the method
  		// gives up without reporting an error.
  		if (parser == null)
  			parserNeu();
  		if (parser == null)
  			return;

  		try {//Auslesen der Funktionstextes: oderverzweigt...
  			// Normalisation turns each line into one ';'-separated statement. For "x(t)=a*t\n\n
  			// c=2", the newlines become ";;  c=2", the first loop removes spaces after ';', giving
  			// "x(t)=a*t;;c=2", and the second loop collapses ";;", giving "x(t)=a*t;c=2".
  			String input = fktField.getText().replace("\t", " ").replace("\n", ";");
  			do {
  				input = input.trim().replace("; ", ";");
  			} while (input.contains("; ")); //stellt normal einen zulaessigen Ausdruck her
  			do {
  				input = input.replace(";;", ";");
  			} while (input.contains(";;"));

  			// Each statement is parsed in order, so a constant defined on an earlier line has
  			// already been applied to the parser when later lines are parsed.
  			String[] inputs = input.split(";");
  			// Old functions are discarded before parsing; if parsing then fails partway,
  			// funktionen holds only the lines that parsed before the failure.
  			funktionen.removeAllElements();
  			for (String part : inputs) {
  				Funktion fkt = parseFunctionText(part);
  				if (fkt != null)
  					funktionen.add(fkt);
  			}
  			// Parsing succeeded, so any error colour on the field is cleared.
  			noError(fktField);
  		} catch (TokenMgrError e) {
  			String sError = e.getMessage();
  			error(rbundle.getString("Fehlerhafte_Definition!"), sError, fktField, verbose);
  			return;
  		} catch (ParseException e) {
  			String sError = e.getLocalizedMessage();
  			error(rbundle.getString("Fehlerhafte_Definition!"), sError, fktField, verbose);
  			return;
  		} catch (Exception e) {
  			String sError = e.toString().replace("\n", "  ");
  			error(rbundle.getString("Fehlerhafte_Definition!"), sError, fktField, verbose);
  			return;
  		}

  		//-- fuer die Parameter Variablen wieder hinzufuegen: oderverzweigt... --//
  		try {
  			// Slider values become parser variables only after all lines are parsed; the flag is
  			// passed on to each slider's getValue. Failures here do not colour the function field.
  			for (Object sliderObj : sliderListe) {
  				SuperSlider slider = (SuperSlider) sliderObj;
  				parser.addVariable(slider.getName(), slider.getValue(verbose));
  			}
  		} catch (Exception e) {
  			String sError = e.getMessage();
  			error(rbundle.getString("Fehler_bei_den_Parametern!"), sError, null, verbose);
  			return;
  		}

  		//-- Variablen der einzelnen Funktionen hinzufuegen: oderverzweigt... --//
  		try {
  			// Each function is test-evaluated at varVon, which is NaN when no range was given;
  			// this checks that the expression can be evaluated, not that it yields a finite value.
  			for (Object fktObj : funktionen) {
  				Funktion fkt = (Funktion) fktObj;
  				parser.addVariable(fkt.varName, new Double(fkt.varVon));
  				parser.evaluate(fkt.fktNode);
  			}
  			noError(fktField);
  		} catch (StackOverflowError e) {//no parser getter for max recursion depth (for below error message)
  			error(rbundle.getString("Die_Definition_der_Funktion_ist_fehlerhaft!"),
  					rbundle.getString("Etwas_ist_durch_sich_selbst_definiert!"), fktField, verbose);
  			return;
  		} catch(Exception e) {
  			error(rbundle.getString("Kann_die_Funktion_nicht_berechnen!"), e.toString(), fktField, verbose);
  			// The stack trace is printed in addition to the error shown to the user.
  			e.printStackTrace();
  			return;
  		}
  	}
  	//-------------------------------------------------------------------------//

  	public void error(String errText, String descrText, JComponent comp, boolean showMsg) {
  		// The background is changed only when it differs from the error colour, which avoids
  		// repainting for the same state.
  		if (comp != null)
  			if (!comp.getBackground().equals(Statics.fieldErrorColor)) {
  				comp.setBackground(Statics.fieldErrorColor);
  			}

  		// With showMsg set, a dialog with an OK button is opened; otherwise the error text and
  		// translated description go to the viewer's error label at level 1.
  		if (showMsg)
  			new AutoDialog(projekt.getViewer().getWindow()).display(errText, descrText, "OK");
  		else
  			projekt.getViewer().setErrorLabel(errText+"\n"+Statics.translateErrMsg(descrText), 1);
  		errorOccured = true;
  	}

  	/**
  	 * Resets the given field to the normal background, clears errorOccured and empties the error
  	 * label with level 0.
  	 */
  	public void noError(JComponent comp) {
  		if (comp != null)
  			comp.setBackground(Statics.fieldBackColor);

  		errorOccured = false;
  		projekt.getViewer().setErrorLabel("", 0);
  	}

  	public void createFunctionPlotArray(Koordinatensystem ks) {
  		// With the function switched off, an empty array is stored so that zeichneFkt draws
  		// nothing.
  		if (!showFunction()) {
  			ks.fktPlotArray = new double[0][3];
  			return;
  		}
  		// The text is re-parsed first, so sampling always uses the current text and slider values.
  		this.werteAuslesen(false);
  		// If the axis expressions cannot be parsed, no points are produced.
  		if (!ks.parseAchsen(parser)) {
  			ks.fktPlotArray = new double[0][3];
  			return;
  		}
  		fktPlotted = false;

  		// Each function overwrites ks.fktPlotArray, so after the loop the array holds the points
  		// of the last entry in funktionen.
  		for (Object f : funktionen) { //eventuell eine mehredimensionale Funktion
  			Funktion fkt = (Funktion) f;//-- Schleife Datenberechnung Funktion -------------
  			try {
  				double rvar = fkt.varVon;
  				// The step size makes the last sample land on varBis: for 0...10 with 500 steps,
  				// drv is 10/499 and the sample at index 499 is 10. With 1 step the divisor is 0,
  				// but only the point at varVon is used.
  				double drv = (fkt.varBis - fkt.varVon) / (fkt.varSteps-1);

  				// Without a range, the interval runs from the model's first to its last value in
  				// column 0 with 200 samples; for 0..4 that gives drv = 4/199.
  				if (Double.isNaN(fkt.varVon) || Double.isNaN(fkt.varBis)) {
  					//bei leeren Feldern (double.NaN)-Intervall mit Modelldaten erzeugen
  					rvar = projekt.getViewer().getProjekt().getModel().getWert(0, 0);
  					// This overwrites the Funktion's step count; werteAuslesen rebuilds funktionen
  					// before each sampling run.
  					fkt.varSteps = 200;
  					double endwert = projekt.getModel().getWert(projekt.getModel().getWerteAnzahl() - 1, 0);
  					drv = (endwert - rvar) / (fkt.varSteps - 1);
  				}

  				//Abspeicherung der Funktions-Daten in ein Array
  				if (ks instanceof Koordinatensystem3D)
  					ks.fktPlotArray = new double[fkt.varSteps][3];
  				else
  					ks.fktPlotArray = new double[fkt.varSteps][2];

  				// A negative step count makes the array allocation above throw; the outer catch
  				// then stores an empty array.
  				for (int i=0; i<fkt.varSteps; i++) {
  					// For each sample the argument is set, the model's dependent variables are
  					// updated, and the function value is stored under the function's name, so the
  					// axis expressions can refer to it by that name.
  					parser.addVariable(fkt.varName, rvar);
  					projekt.getModel().evaluateBedingteVariablen();
  					// The node is preprocessed again on every sample, after the model's
  					// evaluateBedingteVariablen call for that argument value.
  					parser.preprocess(fkt.fktNode);
  					parser.addVariable(fkt.fktName, parser.evaluate(fkt.fktNode));

  					try {
  						// The screen axes are expressions of their own; evaluating them after the
  						// function value is stored gives the plotted coordinates of this sample.
  						ks.fktPlotArray[i][0] = (Double)parser.evaluate(ks.xnode);
  						ks.fktPlotArray[i][1] = (Double)parser.evaluate(ks.ynode);
  						if (ks instanceof Koordinatensystem3D)
  							ks.fktPlotArray[i][2] = (Double)parser.evaluate(ks.znode);
  					} catch (StackOverflowError e) {//no parser getter for max recursion depth (for below error message)
  						error(rbundle.getString("Die_Definition_der_Funktion_ist_fehlerhaft!"), rbundle.getString("Etwas_ist_durch_sich_selbst_definiert!"), fktField, false);
  						ks.fktPlotArray = new double[0][3];
  						return;
  					} catch(Exception ex) {
  						error(rbundle.getString("Kann_die_Funktion_nicht_berechnen!"), ex.toString(), this.fktField, false);
  						ks.fktPlotArray = new double[0][3];
  						return;
  					}

  					// Accumulating drv means rounding errors can move the last sample slightly
  					// away from varBis.
  					rvar += drv;
  				}
  			} catch (Exception e) {
  				ks.fktPlotArray = new double[0][3];
  				return;
  			}
  		} //end for
  	}

  	public void createWertePlotArray(Koordinatensystem ks) {
  		// With comparison values switched off, the old array and count remain but are not drawn,
  		// because zeichneVglWerte checks the same checkbox.
  		if (!showVglWerte()) return;

  		// One slot per table row; rows that fail leave unused slots at the end of the array.
  		int wAnzahl = vtabelle.tab.getRowCount();
  		if (ks instanceof Koordinatensystem3D)
  			ks.wertePlotArray = new double[wAnzahl][3];
  		else
  			ks.wertePlotArray = new double[wAnzahl][2];

  		int zaehler=0;
  		Double value=null;
  		for (int i=0; i<wAnzahl; i++) {
  			try {
  				// Each cell value is assigned to the variable named after its column, so the axis
  				// expressions can use the table's column names.
  				for (int j=0; j < vtabelle.tab.getColumnCount(); j++) {
  					value = (Double)vtabelle.tab.getValueAt(i, j);
  					parser.setVariable(vtabelle.tab.getColumnName(j), value);
  				}

  				// Results are written at zaehler, not at i, so successful rows are packed together
  				// at the start of the array.
  				ks.wertePlotArray[zaehler][0] = (Double)parser.evaluate(ks.xnode);
  				ks.wertePlotArray[zaehler][1] = (Double)parser.evaluate(ks.ynode);
  				if (ks instanceof Koordinatensystem3D)
  					ks.wertePlotArray[zaehler][2] = (Double)parser.evaluate(ks.znode);

  				zaehler++;
  			} catch (Exception e) {
  				// A failing row is reported on the error label and skipped; the next rows are
  				// still evaluated.
  				error(rbundle.getString("Fehler_bei_der_Berechnung_der_Vergleichswerte_fuer_das_Diagramm!"),
  						e.getMessage(), null, false);
  			}
  		}

  		// zeichneVglWerte uses this count to ignore the unused slots at the end.
  		wertePlotAnzahl = zaehler;
  	}

  	public void zeichneFkt(Koordinatensystem ks, Graphics g) {
  		Statics.print("zeichneFkt");
  		// The curve is drawn only when the function is switched on and sampling produced at least
  		// one point.
  		if ((fktCBox.isSelected()) && ks.fktPlotArray.length != 0) {
  			// The curve is drawn as a polyline: each point is joined to the previous one.
  			Point pointAlt = ks.XyToScreen(ks.fktPlotArray[0][0], ks.fktPlotArray[0][1]);

  			// Colour and stroke width come from the public fields, so changes take effect on the
  			// next paint.
  			g.setColor(Diagramm.colorArray[fktFarbIndex]);
  			((Graphics2D)g).setStroke(new BasicStroke(fktBreite, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
  			for (int i=1; i<ks.fktPlotArray.length; i++) {
  				Point point = ks.XyToScreen(ks.fktPlotArray[i][0], ks.fktPlotArray[i][1]);
  				// A segment is drawn only when neither of its ends maps to screen y 0.
  				if ((pointAlt.y != 0) && (point.y != 0))
  					g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
  				// The previous point advances even for a skipped segment, so the next segment
  				// starts at this point.
  				pointAlt = point;
  			}
  			fktPlotted = true;
  		}
  	}

  	public void zeichneVglWerte(Koordinatensystem ks, Graphics g) {
  		Statics.print("zeichneVglWerte");
  		// The flag is reset before drawing, so it stays false when the checkbox is off or no dot
  		// could be drawn.
  		wertePlotted = false;
  		if (werteCBox.isSelected()) {
  			g.setColor(Diagramm.colorArray[werteFarbIndex]);
  			for (int i=0; i<wertePlotAnzahl; i++) {
  				try {
  					Point point = ks.XyToScreen(ks.wertePlotArray[i][0], ks.wertePlotArray[i][1]);
  					// Each dot is a filled circle of diameter wertePktGr, centred on the point by
  					// shifting half the diameter left and up.
  					g.fillOval(point.x-wertePktGr/2, point.y-wertePktGr/2, wertePktGr, wertePktGr);
  					wertePlotted = true;
  				} catch (ArrayIndexOutOfBoundsException e) {System.out.println(e);
  				} catch (Exception e) {System.out.println(e); }
  			}
  		}
  	}

  	public void zeichne(Koordinatensystem ks, Graphics g) {
  		// The curve is drawn first, so comparison dots appear on top of it.
  		zeichneFkt(ks, g);
  		zeichneVglWerte(ks, g);
  	}

  	//--- Listener und Startwerte -------------------------------------------//
  	public boolean showFunction() {
  		return fktCBox.isSelected();
  	}

  	public boolean showVglWerte() {
  		return werteCBox.isSelected();
  	}

  	public void neu() {
  		// Unticking the checkbox fires fktCBoxItemStateChanged, which hides the function widgets
  		// again.
  		fktCBox.setSelected(false);
  		fktBreite = 2;
  		fktFarbIndex = 200;

  		String s = "";
  		// The name and the text are both set to the same value, so the first key release compares
  		// against the reset text.
  		fktField.setName(s);
  		fktField.setText(s);

  		// Sliders are cleared before the panel is rebuilt, so the rebuild shows only the add
  		// button.
  		sliderListe.removeAllElements();
  		updateParamPanel(); //also add 'adds Parameter' button

  		werteCBox.setSelected(false);
  		wertePktGr = 7;
  		werteFarbIndex = 100;

  		// A fresh table replaces the old one; the viewer is given it only while its table view is
  		// selected.
  		vtabelle = new VergleichsTabelle(projekt);
  		if (projekt.getViewer().vTabelleIsSelected())
  			projekt.getViewer().setVWerteTab(vtabelle);
  		vtabelle.update();
  	}

  	public void setPlotAll(boolean bool) {
  		plotAll = bool;
  	}
  	//-------------------------------------------------------------------------//

  	public void readData(ObjectInputStream objstr, String datformat) throws Exception {
  		// Fields are read in exactly the order writeData writes them.
  		boolean fktCB = objstr.readBoolean();
  		
  		String fF = objstr.readUTF();
  		// The second string is read only to keep the stream position aligned with writeData.
  		objstr.readUTF();
  		
  		// Existing sliders are removed before the stored ones are added.
  		sliderListe.clear();
  		updateParamPanel();
  		
  		int canz = objstr.readInt();
  		for (int i=0; i<canz; i++) {
  			String c1N = objstr.readUTF();
  			double c1V = objstr.readDouble();
  			double c1Min = objstr.readDouble();
  			double c1Max = objstr.readDouble();
  			// Stored constants go through konstanteHinzu, so a duplicated name in the stream is
  			// kept only once, with its first value and range.
  			konstanteHinzu(c1N, c1V, c1Min, c1Max);
  		}
  		
  		int fbr = objstr.readInt();
  		int ffi = objstr.readInt();
  		
  		boolean werteCB = objstr.readBoolean();
  		
  		int rowanz = objstr.readInt();
  		int colanz = objstr.readInt();
  		// Each cell is read as a double; the value Double.MAX_VALUE marks an empty cell and
  		// becomes null.
  		Double[][] tabdata = new Double[rowanz][colanz];
  		for (int i=0; i<rowanz; i++) {
  			for (int j=0; j<colanz; j++) {
  				double dat = objstr.readDouble();
  				if (dat != Double.MAX_VALUE)
  					tabdata[i][j] = dat;
  				else
  					tabdata[i][j] = null;
  			}
  		}
  		int wpktgr = objstr.readInt();
  		int wfi = objstr.readInt();
  		
  		// The UI fields and display settings are applied only after the whole block has been read,
  		// so a failing read leaves them unchanged, although the sliders are already replaced.
  		fktCBox.setSelected(fktCB);
  		// The stored text goes through applySmartInputOnLoad before it is shown.
  		fktField.setText(GreekLetterPanel.applySmartInputOnLoad(fF));
  		fktBreite = fbr;
  		fktFarbIndex = ffi;
  		werteCBox.setSelected(werteCB);
  		vtabelle.update(tabdata);
  		wertePktGr = wpktgr;
  		werteFarbIndex = wfi;
  	}

  	public void writeData(ObjectOutputStream objstr) throws Exception {
  		// The order of fields here defines the file layout that readData expects.
  		objstr.writeBoolean(fktCBox.isSelected());
  		objstr.writeUTF(fktField.getText());
  		// A second string is written to fill the slot that readData reads and skips.
  		objstr.writeUTF("");

  		// Each slider is stored as name, value, minimum and maximum, preceded by the slider count.
  		objstr.writeInt(sliderListe.size());
  		for (Object sliderObj : sliderListe) {
  			SuperSlider slider = (SuperSlider) sliderObj;
  			objstr.writeUTF(slider.getName());
  			objstr.writeDouble(slider.getValue());
  			objstr.writeDouble(slider.getMin());
  			objstr.writeDouble(slider.getMax());
  		}
  		objstr.writeInt(fktBreite);
  		objstr.writeInt(fktFarbIndex);

  		objstr.writeBoolean(werteCBox.isSelected());

  		// The table is stored as row count, column count, then the cells row by row.
  		objstr.writeInt(vtabelle.tab.getRowCount());
  		objstr.writeInt(vtabelle.tab.getColumnCount());
  		for (int i=0; i<vtabelle.tab.getRowCount(); i++)
  			for (int j=0; j<vtabelle.tab.getColumnCount(); j++)
  				if (vtabelle.tab.getValueAt(i, j) != null) {
  					objstr.writeDouble((Double)vtabelle.tab.getValueAt(i, j));
  				} else {
  					// Empty cells are written as Double.MAX_VALUE; a cell that really holds that
  					// value is read back as empty.
  					objstr.writeDouble(Double.MAX_VALUE);
  				}
  		objstr.writeInt(wertePktGr);
  		objstr.writeInt(werteFarbIndex);
  	}

  	public void writeTextData(RandomAccessFile f) throws Exception {
  		// Writes the data string after refactorASCIIStr conversion, one byte per character, as
  		// RandomAccessFile.writeBytes does.
  		f.writeBytes(GreekLetterPanel.refactorASCIIStr(getDataString()));
  	}

  	public void printTextData(PrintWriter f) throws Exception {
  		// Writes the same converted data string as writeTextData, through the PrintWriter.
  		f.print(GreekLetterPanel.refactorASCIIStr(getDataString()));
  	}

  	public String getDataString() {
  		String s = "";
  		return s;
  	}

  	//--- Fktnen-Button Icon --------------------------------------------------//
  	class FktEinstButt extends JButton {
  		/**
  		 * The mouse listener's press handler is empty, so clicks are handled only by the normal
  		 * button behaviour.
  		 */
  		public FktEinstButt() {
  			addMouseListener(new java.awt.event.MouseAdapter() {
  				public void mousePressed(java.awt.event.MouseEvent evt) {
  				}
  			});
  		}

  		/**
  		 * The button is painted first; a line in the function colour and width is then drawn
  		 * across it with anti-aliasing.
  		 */
  		public void paint(Graphics g) {
  			super.paint(g);
  			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  			g.setColor(Diagramm.colorArray[fktFarbIndex]);
  			((Graphics2D)g).setStroke(new BasicStroke(fktBreite, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
  			// The line runs from 6 pixels in on the left to 7 pixels in on the right; fktBreite/16
  			// is integer division, so widths below 16 add no vertical shift.
  			g.drawLine(6, getHeight()/2 + fktBreite/16, getWidth()-7, getHeight()/2 + fktBreite/16);
  		}
  	}

  	/**
  	 * Replaces the parser used for all later parsing and plotting; werteAuslesen fetches one from
  	 * the model only while this is null.
  	 */
  	public void setParser(XJep newParser) {
  		parser = newParser;
  	}

  	//--- Variablendeklarationen ----------------------------------------------//

  	private JMenuItem ParabSFormMI;
  	private JMenuItem ParabStdFormMI;
  	private JButton addKonstButton;
  	private JMenuItem cosAMI;
  	private JMenuItem cosFMI;
  	private JMenuItem exp10MI;
  	private JMenuItem expMI;
  	/**
  	 * Public so other classes can read or set whether the comparison function is shown.
  	 */
  	public JCheckBox fktCBox;
  	private JTextArea fktField;
  	private JPanel fktPanel;
  	private JScrollPane fktScrollPane;
  	private JMenuItem hyperbelMI;
  	private JLabel jLabel1;
  	private JSeparator jSeparator1;
  	private JSeparator jSeparator2;
  	private JSeparator jSeparator3;
  	private JSeparator jSeparator4;
  	private JSeparator jSeparator5;
  	private JSeparator jSeparator6;
  	private JPopupMenu.Separator jSeparator7;
  	private JMenuItem linFktMI;
  	private JMenu linFktMennu;
  	private JMenuItem lnlMI;
  	private JMenuItem loglMI;
  	private JMenuItem nParabMI;
  	private JPanel paramPanel;
  	private JMenuItem poly3aMI;
  	private JMenuItem poly3uMI;
  	private JMenuItem poly4aMI;
  	private JMenuItem poly4gMI;
  	private JMenu polyMenu;
  	private JMenuItem propMI;
  	private JButton showTabButton;
  	private JMenuItem sinAMI;
  	private JMenuItem sinFMI;
  	private JMenu sonstMenu;
  	private JMenuItem tanAMI;
  	private JMenuItem tanFMI;
  	private JButton templMenuButt;
  	private JPopupMenu templateMenu;
  	private JMenu trigMenu;
  	/**
  	 * Public so other classes can read or set whether comparison values are shown.
  	 */
  	public JCheckBox werteCBox;
  	private JLabel werteLabel;
  	private JPanel wertePanel;
  	// End of variables declaration//GEN-END:variables
}

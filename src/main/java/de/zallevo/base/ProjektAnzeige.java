/*
 * Builds and drives the main window of one project: a Swing panel installed as the content pane of
 * a new HauptMenus frame. The left side is a sidebar with the project name, model and extras
 * panels, play and clear controls, the KS palette and a message area. The right side is a split
 * area holding the diagram and a table that can be folded away. The constructor builds the
 * components through initComponents and wires up the frame, but the diagram, the tables, the
 * extras and the global ESC listener appear only once init is called. Button, combo and resize
 * listeners forward to the project's model, tables and viewer, while the error methods write HTML
 * into msgLabel and set the project's error flag.
 */
package de.zallevo.base;

import de.zallevo.guitools.AutoDialog;
import de.zallevo.guitools.KSPalette;
import de.zallevo.guitools.KSPalette3D;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

/**
 * Grafische Anzeige eines Projektes.
 */
@SuppressWarnings("unchecked")
public final class ProjektAnzeige extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Texts for all labels and tooltips; the key "Modell-Ergebnis" is also matched against combo
	 * items in tabellenwahlCBItemStateChanged, so the combo model and that check must use the same
	 * key.
	 */
	private final ResourceBundle rbundle = // Anzuzeigender Text
			ResourceBundle.getBundle("de/zallevo/base/resources/Projekt",
					Statics.locale); // Locale

	/**
	 * Alias of this, used in the constructor where the panel becomes the frame's content pane.
	 */
	public ProjektAnzeige me = this; // Referenz auf dieses Objekt//

	private Projekt projekt;

	/**
	 * Frame created in the constructor from the project; getWindow and getMenus both return this
	 * same object.
	 */
	private final HauptMenus window; // Programmfenster

	/**
	 * Collects the edits passed to addEdit; init sets its limit to 100.
	 */
	protected UndoManager undoManager = new UndoManager(); // U-R-Manager

	/**
	 * Reset to null whenever showhideTable collapses the table.
	 */
	public Component focusOwner = null; // Für Focus-Wiederherstellung

	/**
	 * Null until init runs; resize handling, updateView and initDiagramm check for null, but the
	 * collapse branches of showhideTable call it directly.
	 */
	public Diagramm diagramm; // Diagramm-Objekt

	private final KSPalette ksPalette; // 2-D Modell-KSPalette

	private final KSPalette3D ksPalette3D; // 3-D Modell-KSPalette

	/**
	 * Splits the diagram (left) from tablePane (right); showhideTable treats the table as hidden
	 * when the divider lies beyond 99 % of this pane's width.
	 */
	public javax.swing.JSplitPane anzeigePane; // Anzeigebereich //

	private javax.swing.JButton clearButt;

	private javax.swing.JPanel errorPanel;

	private javax.swing.JPanel extrasPanel;

	/**
	 * Top-level split with the sidebar on the left and anzeigePane on the right.
	 */
	public javax.swing.JSplitPane generalPane;

	private javax.swing.JButton hideButton;

	private javax.swing.JButton infoButt;

	private javax.swing.JPanel ksPalettePanel;

	private javax.swing.JPanel modelPanel;

	private javax.swing.JLabel msgLabel;

	private javax.swing.JButton playButt;

	protected javax.swing.JTextField prjNameField; // Feld für Projektname //

	public javax.swing.JPanel sidebar; // Seitenleiste des Anzeigefensters //

	private javax.swing.JPanel sidebarPanel;

	private javax.swing.JScrollPane sidebarScrollPane;

	private javax.swing.JPanel steuerPanel; // Steuerungs-Bedienfeld wie
											// Play,

	private javax.swing.JButton tabClrButt;

	private javax.swing.JButton tabImportButt;

	/**
	 * Entry 0 shows the model result table and entry 1 the comparison values table;
	 * vTabelleIsSelected and showVWerteTab rely on this order.
	 */
	private javax.swing.JComboBox tabellenwahlCB;

	/**
	 * Holds whichever table is currently shown; it stays child 1 of tablePane, which redrawTable
	 * relies on.
	 */
	private javax.swing.JPanel tableContainer;

	/**
	 * Clear and import buttons, attached to tablePane only while the comparison table is shown.
	 */
	private javax.swing.JPanel tableButPane;

	private javax.swing.JPanel tableControlPane;

	private javax.swing.JPanel tablePane;

	private javax.swing.JPanel viewPane;

	/**
	 * Registered with the Toolkit in init and removed in closeWindow; null before init and after
	 * closing.
	 */
	private java.awt.event.AWTEventListener escListener; // globaler ESC-Listener

	// ===========================================================
	// Konstruktoren
	// ===========================================================

	// =============================================================================
	/**
	 * Konstruktoren.
	 */
	// =============================================================================

	public ProjektAnzeige(Projekt prj) {
		projekt = prj;
		// The frame is created first because setContentPane, the menu bar, showHideProgBar and
		// updateWindowTitle below all work on it.
		window = new HauptMenus(projekt);
		initComponents();
		// The first combo entry is the model result, which has no clear or import buttons, so the
		// button strip is detached to match the initial selection.
		tablePane.remove(tableButPane);
		tabellenwahlCB.setModel(new DefaultComboBoxModel(new String[] { rbundle.getString("Modell-Ergebnis"),
				rbundle.getString("Vergleichswerte") }));

		// Übernimmt jede Änderung im Feld als Projektnamen //
		prjNameField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent event) {
				// Each edit pushes the whole field text into the project. setText on the field
				// fires a removal and then an insertion, so the project briefly holds the
				// intermediate text between the two events.
				projekt.setPrjName(prjNameField.getText());
			}

			@Override
			public void insertUpdate(DocumentEvent event) {
				projekt.setPrjName(prjNameField.getText());
			}

			@Override
			public void changedUpdate(DocumentEvent event) {
				projekt.setPrjName(prjNameField.getText());
			}
		});

		window.setContentPane(me); // me = dieses JPanel

		// Verknüpfung der Methoden beim Closing des Fensters //
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				// Closing the frame hands the project to Statics.projektSchliessen; this panel
				// does nothing else on its own.
				Statics.projektSchliessen(projekt);
			}

			@Override
			public void windowActivated(WindowEvent evt) {
				// Makes this project the active one whenever its frame is activated, so
				// Statics.aktProjekt tracks the most recently activated project window.
				Statics.aktProjekt = projekt;
			}
		});

		window.setJMenuBar(window.menuBar); // Menues setzen

		// The title reflects the project name and its unsaved state; nothing here refreshes it
		// automatically, so it has to be called again when either changes.
		updateWindowTitle(); // Name im Titel des Fensters //
		// Both palettes are built up front; setKSPalette2D and setKSPalette3D only swap their
		// content panes into ksPalettePanel.
		ksPalette = new KSPalette(projekt); // 2-D Dynamische KS-Palette
		ksPalette3D = new KSPalette3D(projekt); // 3-D Dynamische KS-Palette
		// showHideProgBar ends with updateSidebar, which copies the project name into prjNameField
		// and, through the document listener, back into the project.
		showHideProgBar(Statics.prefsDialog.thePrefs.getBoolean("SHOWPROGBAR", false)); // Zeigt
																						// oder
																						// versteckt
																						// Progressbar
		anzeigePane.setRightComponent(null);
		// pack uses the preferred sizes from initComponents; because the table was detached just
		// before, the window opens showing only the diagram side.
		window.pack();
	}

	// =============================================================================
	/**
	 * Methoden
	 */
	// =============================================================================

	private void initComponents() {

		// The sidebar uses rows 0 (menu panel slot), 1 (name field and info button) and 2 (the
		// scrolling sidebarPanel). sidebarPanel stacks modelPanel, steuerPanel, extrasPanel,
		// ksPalettePanel and errorPanel in rows 0 to 4. The model, extras and palette panels stay
		// empty until other methods fill them.
		generalPane = new javax.swing.JSplitPane();
		sidebar = new javax.swing.JPanel();
		prjNameField = new javax.swing.JTextField();
		infoButt = new javax.swing.JButton();
		sidebarScrollPane = new javax.swing.JScrollPane();
		sidebarPanel = new javax.swing.JPanel();
		modelPanel = new javax.swing.JPanel();
		steuerPanel = new javax.swing.JPanel();
		playButt = new javax.swing.JButton();
		clearButt = new javax.swing.JButton();
		extrasPanel = new javax.swing.JPanel();
		ksPalettePanel = new javax.swing.JPanel();
		errorPanel = new javax.swing.JPanel();
		msgLabel = new javax.swing.JLabel();
		anzeigePane = new javax.swing.JSplitPane();
		viewPane = new javax.swing.JPanel();
		tablePane = new javax.swing.JPanel();
		tableControlPane = new javax.swing.JPanel();
		hideButton = new javax.swing.JButton();
		tabellenwahlCB = new javax.swing.JComboBox();
		tableContainer = new javax.swing.JPanel();
		tableButPane = new javax.swing.JPanel();
		tabClrButt = new javax.swing.JButton();
		tabImportButt = new javax.swing.JButton();

		setBackground(new java.awt.Color(214, 220, 224));
		setMinimumSize(new java.awt.Dimension(750, 550));
		setPreferredSize(new java.awt.Dimension(1000, 800));
		setLayout(new java.awt.BorderLayout());

		generalPane.setBorder(null);
		// Matches the sidebar's 315 px width so the divider starts right at its edge.
		generalPane.setDividerLocation(315);
		generalPane.setDividerSize(4);

		sidebar.setBackground(Statics.sidebarBackColor);
		sidebar.setMinimumSize(new java.awt.Dimension(315, 602));
		sidebar.setPreferredSize(new java.awt.Dimension(315, 602));
		sidebar.setLayout(new java.awt.GridBagLayout());

		prjNameField.setBackground(Statics.sidebarBackColor);
		prjNameField.setFont(prjNameField.getFont().deriveFont(prjNameField.getFont().getStyle() | java.awt.Font.BOLD,
				prjNameField.getFont().getSize() + 1));
		prjNameField.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		prjNameField.setToolTipText(rbundle.getString("Hier_kann_der_Projektname_geaendert_werden."));
		prjNameField.setBorder(null);
		// 2147483647 is Integer.MAX_VALUE, leaving the field's height unbounded.
		prjNameField.setMaximumSize(new java.awt.Dimension(200, 2147483647));
		prjNameField.setMinimumSize(new java.awt.Dimension(180, 17));
		prjNameField.setPreferredSize(new java.awt.Dimension(90, 17));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 7, 0, 2);
		sidebar.add(prjNameField, gridBagConstraints);

		infoButt.setBackground(Statics.sidebarBackColor);
		infoButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/infobutt.png"))); // NOI18N
		infoButt.setToolTipText(rbundle.getString("Informationen_zum_Projekt"));
		infoButt.setBorderPainted(false);
		infoButt.setMargin(new java.awt.Insets(5, 5, 5, 5));
		infoButt.setMaximumSize(new java.awt.Dimension(20, 20));
		infoButt.setMinimumSize(new java.awt.Dimension(20, 20));
		infoButt.setPreferredSize(new java.awt.Dimension(20, 20));
		infoButt.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				infoButtActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 3);
		sidebar.add(infoButt, gridBagConstraints);

		sidebarScrollPane.setBorder(null);
		sidebarScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sidebarScrollPane.setMinimumSize(new java.awt.Dimension(270, 600));
		sidebarScrollPane.setPreferredSize(new java.awt.Dimension(270, 600));

		sidebarPanel.setBackground(Statics.sidebarBackColor);
		sidebarPanel.setLayout(new java.awt.GridBagLayout());

		modelPanel.setLayout(new java.awt.BorderLayout());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
		sidebarPanel.add(modelPanel, gridBagConstraints);

		steuerPanel.setMaximumSize(new java.awt.Dimension(255, 35));
		steuerPanel.setMinimumSize(new java.awt.Dimension(255, 35));
		steuerPanel.setOpaque(false);
		steuerPanel.setPreferredSize(new java.awt.Dimension(255, 35));
		steuerPanel.setLayout(new java.awt.GridBagLayout());

		playButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/play.gif"))); // NOI18N
		playButt.setText(rbundle.getString("berechnen"));
		playButt.setToolTipText(rbundle.getString("Simulation_einmal_ausführen"));
		playButt.setFocusable(false);
		playButt.setIconTextGap(5);
		playButt.setMargin(new java.awt.Insets(0, 0, 0, 2));
		playButt.setPreferredSize(new java.awt.Dimension(130, 33));
		playButt.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				playButtPressed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
		steuerPanel.add(playButt, gridBagConstraints);

		clearButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/clear.gif"))); // NOI18N
		clearButt.setText(rbundle.getString("löschen"));
		clearButt.setToolTipText(rbundle.getString("clearButt_TIP"));
		clearButt.setFocusable(false);
		clearButt.setIconTextGap(5);
		clearButt.setMargin(new java.awt.Insets(0, 0, 0, 2));
		clearButt.setPreferredSize(new java.awt.Dimension(130, 33));
		clearButt.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				clearButtActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		// gridx 5 together with weightx 1.0 pushes the clear button to the right edge; the empty
		// columns between it and the play button take no width.
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
		steuerPanel.add(clearButt, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 3, 0);
		sidebarPanel.add(steuerPanel, gridBagConstraints);

		extrasPanel.setLayout(new java.awt.BorderLayout());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		sidebarPanel.add(extrasPanel, gridBagConstraints);

		ksPalettePanel.setLayout(new java.awt.BorderLayout());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		sidebarPanel.add(ksPalettePanel, gridBagConstraints);

		errorPanel.setBackground(Statics.sidebarBackColor);
		errorPanel.setMinimumSize(new java.awt.Dimension(255, 62));
		errorPanel.setPreferredSize(new java.awt.Dimension(255, 62));
		errorPanel.setLayout(new java.awt.GridBagLayout());

		msgLabel.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
		msgLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		msgLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.6;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		errorPanel.add(msgLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		// weighty 1.0 gives the remaining vertical space to errorPanel, so the rows above stay
		// packed at the top.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		sidebarPanel.add(errorPanel, gridBagConstraints);

		sidebarScrollPane.setViewportView(sidebarPanel);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 3);
		sidebar.add(sidebarScrollPane, gridBagConstraints);

		generalPane.setLeftComponent(sidebar);

		anzeigePane.setBorder(null);
		// 30000 lies beyond the pane's width, so the divider starts at the far right. Resize
		// weight 1.0 gives all extra space to the diagram, so the table starts collapsed.
		anzeigePane.setDividerLocation(30000);
		anzeigePane.setDividerSize(4);
		anzeigePane.setResizeWeight(1.0);
		anzeigePane.setPreferredSize(new java.awt.Dimension(900, 1400));

		viewPane.setBackground(new java.awt.Color(255, 255, 255));
		viewPane.setDoubleBuffered(false);
		viewPane.setFocusCycleRoot(true);
		viewPane.setOpaque(false);
		viewPane.setVerifyInputWhenFocusTarget(false);
		// Keeps the diagram sized to viewPane on every resize.
		viewPane.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent evt) {
				viewPaneComponentResized(evt);
			}
		});
		viewPane.setLayout(new java.awt.BorderLayout());
		anzeigePane.setLeftComponent(viewPane);

		tablePane.setBackground(Statics.sidebarBackColor);
		tablePane.setLayout(new java.awt.BorderLayout());

		tableControlPane.setBackground(Statics.sidebarBackColor);
		tableControlPane.setLayout(new java.awt.GridBagLayout());

		hideButton.setFont(new java.awt.Font("Lucida Grande", 0, 24)); // NOI18N
		hideButton.setForeground(new java.awt.Color(51, 51, 51));
		hideButton.setText("➟");
		hideButton.setToolTipText(rbundle.getString("Tabelle_ausblenden."));
		hideButton.setMaximumSize(new java.awt.Dimension(50, 29));
		hideButton.setMinimumSize(new java.awt.Dimension(50, 29));
		hideButton.setPreferredSize(new java.awt.Dimension(50, 29));
		hideButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				hideButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		tableControlPane.add(hideButton, gridBagConstraints);

		tabellenwahlCB.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
		tabellenwahlCB.setToolTipText(rbundle.getString("Art_der_Tabellenansicht_festlegen."));
		tabellenwahlCB.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				tabellenwahlCBItemStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		tableControlPane.add(tabellenwahlCB, gridBagConstraints);

		tablePane.add(tableControlPane, BorderLayout.NORTH);

		tableContainer.setBackground(Statics.sidebarBackColor);
		tableContainer.setLayout(new java.awt.BorderLayout());
		tablePane.add(tableContainer, BorderLayout.CENTER);

		tableButPane.setBackground(Statics.sidebarBackColor);
		tableButPane.setLayout(new java.awt.GridBagLayout());

		tabClrButt.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
		tabClrButt.setText(rbundle.getString("löschen..."));
		tabClrButt.setToolTipText(rbundle.getString("Alle_Werte_löschen."));
		tabClrButt.setPreferredSize(new java.awt.Dimension(120, 29));
		tabClrButt.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				tabClrButtActionPerformed(evt);
			}
		});

		tableButPane.add(tabClrButt, new java.awt.GridBagConstraints());

		tabImportButt.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
		tabImportButt.setText(rbundle.getString("importieren..."));
		tabImportButt.setToolTipText(rbundle.getString("Vergleichswerte_importieren_(TAB-Text)."));
		tabImportButt.setPreferredSize(new java.awt.Dimension(120, 29));
		tabImportButt.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				tabImportButtActionPerformed(evt);
			}
		});
		tableButPane.add(tabImportButt, new java.awt.GridBagConstraints());

		tablePane.add(tableButPane, BorderLayout.PAGE_END);

		anzeigePane.setRightComponent(tablePane);

		generalPane.setRightComponent(anzeigePane);

		add(generalPane, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Places the project's info window 25 px to the right of and 15 px above the button's screen
	 * position; getLocationOnScreen needs the button to be showing, which holds while it can be
	 * clicked.
	 */
	private void infoButtActionPerformed(java.awt.event.ActionEvent evt) {

		projekt.getInfoFenster().setLocation(infoButt.getLocationOnScreen().x + 25,
				infoButt.getLocationOnScreen().y - 15);
		projekt.getInfoFenster().setVisible(true);
	}

	/**
	 * Skipped while diagramm is still null before init; otherwise the diagram gets viewPane's
	 * exact width and height.
	 */
	private void viewPaneComponentResized(ComponentEvent evt) {

		int w = viewPane.getWidth();
		int h = viewPane.getHeight();
		if (diagramm != null) {
			diagramm.setSize(w, h);
		}
	}

	// =============================================================================
	/**
	 * Actions.
	 */
	// =============================================================================

	// Versucht die Simulation einmal auszuführen //
	private void playButtPressed(java.awt.event.ActionEvent evt) {
		// The ESC listener registered in init calls stopCalculation on this same project's model.
		projekt.getModel().calcOnce();
	}

	// Löscht die Modell-Daten //
	private void clearButtActionPerformed(java.awt.event.ActionEvent evt) {
		projekt.getModel().clearData(0);
	}

	/**
	 * Runs both when the old entry is deselected and when the new one is selected, and each call
	 * rebuilds tableContainer from the item in its event. The selection event comes second, so it
	 * decides the final content. Example: switching to comparison values first shows the model
	 * table (deselect of "Modell-Ergebnis") and then the comparison table with its buttons.
	 */
	private void tabellenwahlCBItemStateChanged(java.awt.event.ItemEvent evt) {

		tableContainer.removeAll();
		// contains is a substring test on the localized text, not an index comparison.
		if (evt.getItem().toString().contains(rbundle.getString("Modell-Ergebnis"))) {
			// Removing a panel that is not a child has no effect, so repeated calls leave the
			// layout unchanged.
			tablePane.remove(tableButPane);
			tableContainer.add(projekt.getTabelle(), BorderLayout.CENTER);
		} else {
			tableContainer.add(projekt.getExtras().vtabelle, BorderLayout.CENTER);
			// Adding a component that is already in tablePane first removes it, so the strip never
			// appears twice.
			tablePane.add(tableButPane, BorderLayout.SOUTH);
		}
		// The children were swapped without revalidate, so each container is laid out explicitly.
		tablePane.doLayout();
		tableContainer.doLayout();
		tableButPane.doLayout();
	}

	private void tabClrButtActionPerformed(java.awt.event.ActionEvent evt) {
		projekt.getExtras().vtabelle.clearAll();
	}

	private void tabImportButtActionPerformed(java.awt.event.ActionEvent evt) {
		projekt.getExtras().vtabelle.loadTab();
	}

	/**
	 * Goes through the project's viewer with -1, the toggle case of showhideTable.
	 */
	private void hideButtonActionPerformed(java.awt.event.ActionEvent evt) {
		projekt.getViewer().showhideTable(-1);
	}

	// =============================================================================
	/**
	 * GUI-Component-Anpassungsmethoden.
	 */
	// =============================================================================

	// ****************************************************************************
	/**
	 * Ausziehen/Wegklappen der Tabelle.
	 *
	 * @param size
	 *            Position der Trennlinie als Anteil der anzeigePane-Breite;
	 *            size<0: Tabelle abwechselnd mit bester Tabellengröße einblenden bzw. wegklappen; size=0: Trennlinie
	 *            an Position mit bester Tabellengröße; 0<size<=0.8: Trennlinie an fixe Position size;
	 *            0.8<size<0.95: Trennlinie an Position mit bester Tabellengröße; size>=0.95: Tabelle ausblenden
	 *
	 */
	// ****************************************************************************
	public void showhideTable(double size) {

		// tbreite is the width in pixels the table asks for, raised to at least 240 for the toggle
		// case and the 0.8–0.95 case; the divider is then set as a fraction of anzeigePane's
		// width.
		double d;
		double tbreite = projekt.getTabelle().evalTabWidth();
		if (tbreite < 240) {
			tbreite = 240;
		}

		if (size < 0) {
			// Collapsed means the divider lies beyond 99 % of the width. Example: a 1000 px pane
			// and a table asking for 300 px give d = 0.7, so the divider sits at about 700 px. A
			// table asking for 900 px gives 0.1, which is raised to 0.2; this also keeps the value
			// inside the 0..1 range that JSplitPane accepts.
			if (anzeigePane.getDividerLocation() > 0.99 * anzeigePane.getWidth()) { // Tabelle einblenden
				d = 1.0 - tbreite / (double) anzeigePane.getWidth();
				if (d < 0.2) {
					d = 0.2;
				}
				anzeigePane.setDividerLocation(d);
				// tablePane is reattached after the divider moves; child 0 of tablePane is
				// tableControlPane, which receives the focus.
				anzeigePane.setRightComponent(tablePane);
				tablePane.getComponent(0).requestFocus();

			} else { // Tabelle wegklappen
				// 1.0 moves the divider fully to the right and detaching tablePane hides the
				// table; diagramm must exist here, so init has to have run.
				anzeigePane.setDividerLocation(1.0);
				anzeigePane.setRightComponent(null);
				diagramm.requestFocus();
				focusOwner = null;
			}

		} else if (size == 0) {
			// Unlike the other cases, this uses the raw width without the 240 px minimum or the
			// 0.2 floor. Example: 100 px on a 1000 px pane gives 0.9. The table must be narrower
			// than the pane, because JSplitPane rejects proportions outside 0..1.
			tbreite = projekt.getTabelle().evalTabWidth();
			anzeigePane.setDividerLocation(1 - tbreite / (double) anzeigePane.getWidth());
			anzeigePane.setRightComponent(tablePane);
			tablePane.getComponent(0).requestFocus();
			return;

		} else if (size <= 0.8) {
			// Fixed fraction of the width; for example 0.5 splits diagram and table in half.
			anzeigePane.setDividerLocation(size);
			anzeigePane.setRightComponent(tablePane);
			tablePane.getComponent(0).requestFocus();
			return;

		} else if (size < 0.95) {
			// Values between 0.8 and 0.95 ask for the best fit, with the 240 px minimum but
			// without the 0.2 floor; showVWerteTab passes 0.9 to land here.
			anzeigePane.setDividerLocation(1 - tbreite / (double) anzeigePane.getWidth());

			anzeigePane.setRightComponent(tablePane);
			tablePane.getComponent(0).requestFocus();
			return;
		} else { // Tabelle wegklappen
			// size >= 0.95 collapses exactly like the toggle's collapse branch.
			anzeigePane.setDividerLocation(1.0);
			anzeigePane.setRightComponent(null);
			diagramm.requestFocus();
			focusOwner = null;
		}
	}

	/**
	 * If the selection changes, choosing index 1 fires the combo's item listener, which swaps in
	 * the comparison table and buttons; 0.9 then opens the table at its best width.
	 */
	public void showVWerteTab() {

		tabellenwahlCB.setSelectedIndex(1);
		showhideTable(0.9);
	}

	/**
	 * Shows the given table and attaches the button strip directly, without changing the combo
	 * selection.
	 */
	public void setVWerteTab(VergleichsTabelle vtab) {

		tableContainer.removeAll();
		tableContainer.add(vtab, BorderLayout.CENTER);
		tablePane.add(tableButPane, BorderLayout.SOUTH);
		tablePane.doLayout();
		tableContainer.doLayout();
		tableButPane.doLayout();
	}

	/**
	 * True only while the second entry, the comparison values, is selected.
	 */
	public boolean vTabelleIsSelected() {

		if (tabellenwahlCB.getSelectedIndex() == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Child 1 of tablePane is tableContainer; child 0 is the control strip and the button strip,
	 * when attached, comes after.
	 */
	public void redrawTable() {
		tablePane.getComponent(1).repaint();
		if (tablePane.getComponent(1) == projekt.getTabelle().tab) {
			System.out.println("ja");
		}

	}

	/**
	 * Selecting a different entry fires the item listener, which swaps the shown table.
	 */
	public void setTabellenWahlCB(int value) {
		tabellenwahlCB.setSelectedIndex(value);
	}

	// *****************************************************************************
	/**
	 * Undo-Redo.
	 */
	// *****************************************************************************

	// Verknüpft ein UndoableEdit mit dem Undo/Redo-Manager //
	public void addEdit(javax.swing.undo.UndoableEdit ue) {
		// After each new edit the menus refresh their undo and redo items; the null check covers a
		// project that has no viewer yet.
		undoManager.addEdit(ue);
		if (projekt.getViewer() != null) {
			projekt.getViewer().getMenus().updateUndoRedoItems();
		}
	}

	// Macht alle Undo/Redo-Schritte unmöglich (wenn ein Vorgang nicht rückgängig
	// gemacht werden soll )//
	public void discardAllEdits() {
		undoManager.discardAllEdits();
		if (projekt.getViewer() != null) {
			projekt.getViewer().getMenus().updateUndoRedoItems();
		}
	}

	// *****************************************************************************
	/**
	 * Alle Error/Warning-Methoden zur Verwendung im Programm.
	 */
	// *****************************************************************************

	// type: 0 = normal, 1 = Fehler, 2 = Warnung
	public void setErrorLabel(String str, int type) {
		// 1 selects the error color, 2 the warning color, and any other value the normal text
		// color.
		switch (type) {
		case 1:
			msgLabel.setForeground(Statics.sidebarErrorColor);
			break;
		case 2:
			msgLabel.setForeground(Statics.sidebarWarningColor);
			break;
		default:
			msgLabel.setForeground(Statics.sidebarTextColor);
		}
		// Wrapping in HTML lets the label wrap and render each newline as a paragraph break; for
		// example "A\nB" becomes "<HTML>A<p>B</HTML>". str must not be null.
		msgLabel.setText("<HTML>" + str.replace("\n", "<p>") + "</HTML>");

	}

	/**
	 * Returns the HTML-wrapped text as stored, not the string originally passed to setErrorLabel.
	 */
	public String getErrorLabel() {
		return msgLabel.getText();
	}

	public void setWarningLabel(String s) {
		setErrorLabel(s, 2);
	}

	/**
	 * Colors comp, if given, with the error background, then shows the message either in a dialog
	 * on the viewer's window or in the sidebar label in error color; in both cases the project's
	 * error flag is set.
	 */
	public void errorMsg(String errText, String descrText, JComponent comp, boolean showDialog) {
		if (comp != null) {
			comp.setBackground(Statics.fieldErrorColor);
		}

		if (showDialog) {
			new AutoDialog(projekt.getViewer().getWindow()).display(errText, descrText,
					Statics.base_Bundle.getString("OK"));
		} else {
			setErrorLabel(errText + "\n" + descrText, 1);
		}
		projekt.setErrorOccured(true);
	}

	/**
	 * Clears the label and the flag but leaves field backgrounds as they are; clrErrCol resets
	 * those one component at a time.
	 */
	public void clrError() {
		setErrorLabel("", 0);
		projekt.setErrorOccured(false);
	}

	/**
	 * Uses the warning color and does not touch the project's error flag.
	 */
	public void warningMsg(String errText, String descrText) {
		setErrorLabel(errText + "\n" + descrText, 2);
	}

	public void clrErrCol(JComponent comp) {
		if (comp != null) {
			comp.setBackground(Statics.fieldBackColor);
		}

	}

	public String getPrjName() {
		return prjNameField.getText();
	}

	public Projekt getProjekt() {
		return projekt;
	}

	/**
	 * Setzt das Panel, welches das Anzeigepanel für die Modelleigenschaften ist.
	 * 
	 * @param mp
	 */
	public void setModelPanel(JPanel mp) {
		// Previous content is removed first, so only the given panel is shown.
		modelPanel.removeAll();
		modelPanel.add(mp);
	}

	/**
	 * Setzt in der Sidebar das Anzeigepanel für die Extra-Eigenschaften.
	 * 
	 * @param ep
	 */
	public void setExtrasPanel(JPanel ep) {
		// Unlike setModelPanel, existing content is not removed first.
		extrasPanel.add(ep);
	}

	/**
	 * Blendet ProgressBar ein oder aus
	 * 
	 * @param showProgBar
	 */
	public void showHideProgBar(boolean showProgBar) {
		// The menu panel is removed in both branches; removing a non-child has no effect, and
		// removing before adding keeps it from being added twice. When shown, it sits in sidebar
		// row 0, spanning both columns above the name field and info button.
		if (!showProgBar) {
			sidebar.remove(window.getMenuPanel());
		} else {
			sidebar.remove(window.getMenuPanel());
			GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.gridheight = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			sidebar.add(window.getMenuPanel(), gridBagConstraints);
			window.getMenuPanel().validate();
		}

		updateSidebar();
	}

	/**
	 * Aktualisiert die Anzeige in der Sidebar
	 */
	public void updateSidebar() {
		// Writing the name triggers prjNameField's document listener, which stores the same text
		// back into the project.
		this.prjNameField.setText(this.projekt.getPrjName());
		sidebar.doLayout();
		sidebar.validate();
	}

	/**
	 * Aktualisiert die Zeichenfläche
	 */
	public void updateView() {
		// Both the table and the diagram are null-checked, so this can run before init.
		if (projekt.getTabelle() != null) {
			projekt.getTabelle().update(); // Daten ggf. wieder auffüllen
		}
		if (diagramm != null) {
			diagramm.updateDiagramPlus(); // Modellobjekte wieder auf Zeichenfläche setzen etc.
		}
		this.repaint();
	}

	/**
	 * Alle Aktualisierungen durchführen
	 */
	public void updateAll() {

		// Sidebar first, then table and diagram.
		updateSidebar();
		updateView();
	}

	/**
	 * Interne Darstellungen müssen zum Beginn neu berechnet werden. Links/Rechts-Achsen und Graphdaten würden durch
	 * diesen Befehl wieder neu gezeichnet.
	 */
	public void initDiagramm() {
		// Does nothing before init has created the diagram.
		if (diagramm != null) {
			diagramm.init();
		}
	}

	/**
	 * Hilfsmethode für schnellen Zugriff auf das diagramm-Feld
	 * 
	 * @return diagramm
	 */
	public Diagramm getDiagramm() {
		return diagramm;
	}

	/**
	 * Hilfsmethode für schnellen Zugriff auf das tabelle-Feld
	 * 
	 * @return tabelle
	 */
	public Tabelle getTabelle() {
		// Comes from the project; this panel keeps no table field of its own.
		return projekt.getTabelle();
	}

	public KSPalette getKSPalette() {
		return ksPalette;
	}

	public KSPalette3D getKSPalette3D() {
		return ksPalette3D;
	}

	/**
	 * Replaces the palette content and lets updateSidebar lay the sidebar out again.
	 */
	public void setKSPalette2D() {
		ksPalettePanel.removeAll();
		ksPalettePanel.add(ksPalette.getContentPane());
		ksPalettePanel.repaint();
		updateSidebar();

	}

	public void setKSPalette3D() {
		ksPalettePanel.removeAll();
		ksPalettePanel.add(ksPalette3D.getContentPane());
		ksPalettePanel.repaint();
		updateSidebar();
	}

	/**
	 * Setzt den Text im Feld für den Projektnamen.
	 * 
	 * @param txt
	 */
	public void setPrjNameFieldText(String txt) {
		// Any exception from setText is caught and ignored; when it succeeds, the document
		// listener also pushes the text to the project.
		try {
			prjNameField.setText(txt);
		} catch (Exception e) {
		}
	}

	/**
	 * Abfragemethode
	 *
	 * @return anzeigePane
	 */
	public javax.swing.JComponent getAnzeigePane() {
		return anzeigePane;
	}

	/**
	 * Abfragemethode
	 *
	 * @return window
	 */
	public JFrame getWindow() {
		return window;
	}

	/**
	 * Same frame as getWindow, typed as HauptMenus for menu access.
	 */
	public HauptMenus getMenus() {
		return window;
	}

	/**
	 * Abfragemethode
	 *
	 * @return Grenzen des Fensters
	 */
	public java.awt.Rectangle getWindowBounds() {
		return window.getBounds();
	}

	/**
	 * Schließt das Fenster
	 */
	public void closeWindow() {
		// The listener is registered with the Toolkit for the whole application, so it keeps
		// receiving key events after dispose unless removed here first.
		if (escListener != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(escListener);
			escListener = null;
		}
		window.dispose();
	}

	/**
	 * Zeigt das Fenster
	 */
	public void showWindow() {
		window.setVisible(true);
	}

	/**
	 * Aktualisiert den Titel des Fensters
	 */
	public final void updateWindowTitle() {

		String s = "";
		// A bullet prefix marks unsaved changes. Example: a changed project named "Test" gives "•
		// Test - " followed by the program name, two spaces, "V" and the version from prg_Bundle.
		if (projekt.hasChanged()) {
			s = "\u2022 ";
		}

		// Dem Projekt-Namen wird ein Prefix für ungespeicherte Daten und
		// der Programm-Name mit Version hinzugefügt //

		window.setTitle(s + projekt.getPrjName() + " - " + Statics.prg_Bundle.getString("PROGRAM_NAME") + "  V"
				+ Statics.prg_Bundle.getString("VERSION_NR"));
	}

	/**
	 * Finishes setup after construction: it creates the diagram in viewPane, fills the table and
	 * extras, shows the model table and sets the default project name. It is the only place
	 * diagramm is created, so it must run before showhideTable collapses the table. closeWindow
	 * removes only the listener stored last.
	 */
	public final void init() {
		this.diagramm = new Diagramm(projekt);
		viewPane.add(this.diagramm);
		// The table is filled before it is inserted into tableContainer below.
		projekt.getTabelle().update();
		projekt.getExtras().neu();
		extrasPanel.add(projekt.getExtras());

		tableContainer.add(projekt.getTabelle(), BorderLayout.CENTER);
		// The text goes through the document listener, so the project's name becomes the localized
		// default as well.
		setPrjNameFieldText(rbundle.getString("Neues_Projekt"));

		undoManager.setLimit(100); // limit von 100 Undo-Schritten

		// a listener for the global ESC key for stopping the calculation
		escListener = new java.awt.event.AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				// The event mask admits only key events, so the cast holds. Key-typed events carry
				// VK_UNDEFINED, so both the press and the release of ESC match, and each calls
				// stopCalculation.
				if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_ESCAPE) {
					projekt.getViewer().projekt.getModel().stopCalculation();
				}
			}
		};
		// Registered for the whole application, so ESC pressed in any window of the program
		// reaches this project's model.
		Toolkit.getDefaultToolkit().addAWTEventListener(escListener, AWTEvent.KEY_EVENT_MASK);

	}
}

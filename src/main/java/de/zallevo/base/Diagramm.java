/*
 * Draws the window area that holds either one to four 2D coordinate systems or a single 3D one,
 * arranged in nested JSplitPanes, together with a movable legend and a transparent overlay with
 * sliders and colour palettes. createKSysteme and createKSystem3D rebuild both the child
 * components and the koordinatensysteme list. readDiagramm and writeDiagramm store the settings
 * and each system's data in a fixed order, with a text tag that names the layout. overlayState is
 * the shared switch: showOverlay or a click on the legend sets it, paint then adds the overlay
 * panel, and the mouse and key handlers edit model or extras values until Enter, Escape or an
 * outside click closes it.
 */
package de.zallevo.base;

import de.zallevo.guitools.Legend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Diagramm representiert die zeichnerische Darstellung des Lösungsgraphen im Fenster, einschließlich
 * anderer Daten wie Vektorfelder, Isoklinen und Lösungskurven, die durch den Extras-Dialog erzeugt werden.
 * Dabei ist Diagramm i.W. ein Container für ein oder mehrere Koordinatensysteme (Klasse Koordinatensystem)
 * 
 */
public class Diagramm extends JPanel implements MouseListener, MouseMotionListener, KeyListener{

	/**
	 * Owning project. The constructor assigns it before init(), because init() already needs
	 * projekt.getViewer().
	 */
	private final Projekt projekt;
	/**
	 * Localised texts for the "no results" message in paint and for the overlay titles in
	 * paintOverlay, loaded for Statics.locale.
	 */
	private final ResourceBundle rbundle = ResourceBundle.getBundle("de/zallevo/base/resources/Diagramm", Statics.locale);

	/** Ein Overlay wird verwendet, um Slider und Farbpaletten zu zeichnen */
	private final JPanel overlay = new JPanel(){
		// The panel's background is fully transparent (set in init), so only what paintOverlay
		// draws covers the coordinate systems. init registers this class's mouse, motion and key
		// listeners on this overlay.
		@Override
		public void paint(Graphics g){
			super.paint(g);
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// paintOverlay measures with the Diagramm's own width and height, so its coordinates
			// match only after hasBeenResized has stretched the overlay to the whole panel.
			if (overlayState != 0) paintOverlay(g);
		}
	};
	
	/**
	 * Painted last in paint, translated to legendX/legendY, so it lies above every coordinate
	 * system.
	 */
	protected Legend legend;
	
	/**
	 * Top-left corner of the legend in panel pixels. mouseDragged moves it and adjustLegend pulls
	 * it back inside the panel.
	 */
	protected int legendX = 150, legendY = 30;
	/**
	 * Toggled by showHideLegend. While true, presses and clicks inside the legend rectangle are
	 * taken as legend actions.
	 */
	protected boolean showLegend = false;

	/**Kennzeichen für eine Änderung, ob das Diagramm neu gezeichnet werden soll */
	protected boolean needsUpdate;

	/**Variable für die Koordinatensysteme */
	protected ArrayList<Koordinatensystem> koordinatensysteme = new ArrayList<Koordinatensystem>();

	/**
	 * Chooses side by side (true) or stacked (false) for two or three systems. With four systems
	 * it is ignored, and writeDiagramm encodes it as the 'n'/'u' suffix of the layout tag.
	 */
	protected boolean nebeneinander;

	/**
	 * The active coordinate system. Legend dragging, the 3D axis labels and the palette update
	 * after loading all act on it.
	 */
	protected Koordinatensystem aktKS;

	/** Variablen für die Projekt-Eigenschaften */
	public int fontNumber, fontSize;
	/**
	 * Label font passed to the systems through getKSFont. fontNumber indexes Statics.fonts when
	 * readDiagramm rebuilds it.
	 */
	protected Font beschrFont;

	public boolean showMainGrid = true;
	public boolean showSmallGrid = true;
	public boolean achsenFaerben = true;
	/** Hinweis, ob das Scrollrad benutzt werden soll */
	public boolean scrollRad = true;
	/** Hinweis, ob zusätzlicher Platz (außerhalb des Graphen) für die Beschriftungen benötigt wird */
	public boolean achsenDehnen = true;
	
	/**
	 * Kept equal to colorArray[zeichFarbIndex] by the palette handlers for overlay state 3.
	 */
	public Color zeichenFarbe;
	/**
	 * Kept equal to colorArray[auswFarbIndex] by the palette handlers for overlay state 4.
	 */
	public Color auswahlFarbe;

	/** Kennzeichen, um das Zeichnen der Lösungskurven, der Gradienten- und der Richtungsfelder zu unterdrücken */
	public boolean plotAll;

	/** Array mit den möglichen Zeichenfarben */
	public static final Color[] colorArray = erzeugeFarbArray();


	/** Variablen für die Overlays */
	public int overlayState, overlayValue, overlaySave;


	// Konstruktor
	public Diagramm(Projekt prj) {
		plotAll = true;
		fontNumber = 4;
		fontSize = 14;
		beschrFont = new Font("Sans Serif", Font.PLAIN, fontSize); //$NON-NLS-1$
		nebeneinander = false;

		// Must be set before init(), which creates the legend from projekt.getViewer() and builds
		// the first layout.
		projekt = prj;

		init();
	}

	/**
	 * Resets the display flags, creates the legend and the overlay panel, and ends by building one
	 * 2D system. Each call adds another resize listener, so repeated calls repeat the resize
	 * handling.
	 */
	public final void init() {
		
		addComponentListener(new ComponentAdapter(){
			@Override
			public void componentResized(ComponentEvent evt){
				hasBeenResized(); // defined below...
			}
		});
		
		showMainGrid = true;
		showSmallGrid = true;
		achsenFaerben = true;

		plotAll = true;

		// Index 0 and index 160 of the 306-entry palette, the same indices the palette overlay
		// uses for states 3 and 4.
		zeichenFarbe = colorArray[0];
		auswahlFarbe = colorArray[0xA0];
		scrollRad = true;
		achsenDehnen = true;
		
		legend = new Legend(projekt.getViewer());
		
		// Null layout: children are positioned by hand in layoutKSysteme and hasBeenResized, both
		// of which size component 0 to the full panel.
		setLayout(null);
		overlay.setBackground(new Color(0, 0, 0, 0));
		// Provisional bounds. hasBeenResized replaces them with the full panel size on the first
		// resize.
		overlay.setBounds(100, 100, 600, 600);
		// The handlers are attached to the overlay, not to this panel, so in this code they
		// receive events only while paint has added the overlay.
		overlay.addMouseListener(this);
		overlay.addMouseMotionListener(this);
		overlay.addKeyListener(this);

		// One system, no redraw request. Its update and repaint happen in createKSysteme anyway.
		createKSysteme(1, true, false);

	}
	/**
	 * Component 0 is the topmost child: the overlay when paint has inserted it at index 0,
	 * otherwise the single system or the outer split pane. This needs at least one child, so
	 * createKSysteme must have been called with 1 to 4 systems.
	 */
	private void layoutKSysteme(){
		// oberste Komponente immer auf volle Größe setzen:
		this.getComponent(0).setBounds(0, 0, getWidth(), getHeight());

		for (Koordinatensystem koordinatensystem : koordinatensysteme) {
			// With four systems each one sits in an inner split pane inside the outer one, so the
			// grandparent is laid out. Otherwise the parent (the split pane or this panel) is
			// enough.
			if (koordinatensysteme.size()>3){
				koordinatensystem.getParent().getParent().doLayout();								
			} else{
				koordinatensystem.getParent().doLayout();
			}
		}

	}

	/**
	 * Leert die Liste der Koordinatensysteme.
	 */
	public void clearKSListe() {
		koordinatensysteme.clear();
	}


	/**
	 * Order matters: children are sized first, the legend is clamped to the new size, and the
	 * overlay is stretched so paintOverlay's centred coordinates line up before the redraw.
	 */
	public void hasBeenResized(){
		this.getComponent(0).setBounds(0, 0, getWidth(), getHeight());
		adjustLegend();
		layoutKSysteme();
		overlay.setBounds(0, 0, getWidth(), getHeight());
		redrawDiagram();
	}

	/**
	 * Erzeugt ein bis vier Koordinatensysteme
	 * 
	 * @param anzahl
	 *            Die anzuzeigende Anzahl an Koordinatensystemen (1...4)
	 * @param neben
	 *            Das Kennzeichen, ob die Koordinatensysteme nebeneinander oder übereinander angeordnet werden
	 *            sollen
	 * @param update
	 *            wird nicht ausgewertet; das Diagramm wird immer aktualisiert
	 */
	public final void createKSysteme(int anzahl, boolean neben, boolean update) {
		Statics.print("CreateKS..."); //$NON-NLS-1$

		JSplitPane sp;
		JSplitPane sp1;
		JSplitPane sp2;
		JSplitPane sp3;

		Koordinatensystem k1 = null;
		Koordinatensystem k2 = null;
		Koordinatensystem k3 = null;
		Koordinatensystem k4 = null;

		// The try below reads up to four existing systems and stops at the first missing index.
		// Those locals are then replaced by new systems in every case, and a 3D system in slot 0
		// is dropped before that.
		nebeneinander = neben;

		// alte Koordinatensysteme sichern
		try {
			k1 = koordinatensysteme.get(0);
			k2 = koordinatensysteme.get(1);
			k3 = koordinatensysteme.get(2);
			k4 = koordinatensysteme.get(3);
		} catch (Exception e) {
		}

		if (k1 instanceof Koordinatensystem3D) k1 = null;

		// Alle Koordinatensysteme vom Panel entfernen
		removeAll();
		// removeAll also takes the overlay away, so the state is reset and paint does not add it
		// again during the rebuild.
		overlayState = 0;
		koordinatensysteme.clear();

		// anzahl must be 1 to 4. Any other value leaves the panel empty, and layoutKSysteme then
		// has no component 0 to size.
		switch (anzahl) {
		case 1:
			k1 = new Koordinatensystem(this, 1);
			koordinatensysteme.add(k1);
			k1.activate();
			add(k1);
			break;

		case 2:
			// Divider of 5 px. A resize weight of 0.5 shares any size change equally between the
			// two systems.
			sp = new JSplitPane();
			sp.setDividerSize(5);
			sp.setResizeWeight(0.5);

			k1 = new Koordinatensystem(this, 1);
			koordinatensysteme.add(k1);
			k2 = new Koordinatensystem(this, 2);
			koordinatensysteme.add(k2);

			if (nebeneinander) {
				sp.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
				sp.setLeftComponent(k1);
				sp.setRightComponent(k2);
			} else {
				sp.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
				sp.setTopComponent(k1);
				sp.setBottomComponent(k2);
			}

			add(sp);
			// Divider placed after the split pane is added, as a fraction of its current size.
			sp.setDividerLocation(0.5);

			k1.activate();
			break;

		case 3:
			sp1 = new JSplitPane();
			sp1.setDividerSize(5);
			// Weight 0.33 for the outer split and 0.5 for the inner one give each of the three
			// systems about a third: k1 gets 1/3, and k2 and k3 each get half of the remaining
			// 2/3.
			sp1.setResizeWeight(0.33);

			sp2 = new JSplitPane();
			sp2.setDividerSize(5);
			sp2.setResizeWeight(0.5);
			sp2.setBorder(null);

			add(sp1);

			k1 = new Koordinatensystem(this, 1);
			koordinatensysteme.add(k1);
			k2 = new Koordinatensystem(this, 2);
			koordinatensysteme.add(k2);
			k3 = new Koordinatensystem(this, 3);
			koordinatensysteme.add(k3);

			if (nebeneinander) {
				sp1.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
				sp2.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
				sp1.setLeftComponent(k1);
				sp1.setRightComponent(sp2);
				sp2.setLeftComponent(k2);
				sp2.setRightComponent(k3);
			} else {
				sp1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
				sp2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
				sp1.setTopComponent(k1);
				sp1.setBottomComponent(sp2);
				sp2.setTopComponent(k2);
				sp2.setBottomComponent(k3);
			}

			sp1.setDividerLocation(0.33);
			sp2.setDividerLocation(0.5);

			k1.activate();
			break;

		case 4:
			sp1 = new JSplitPane();
			sp1.setDividerSize(5);
			sp1.setResizeWeight(0.5);

			sp2 = new JSplitPane();
			sp2.setDividerSize(5);
			sp2.setResizeWeight(0.5);
			sp2.setBorder(null);

			sp3 = new JSplitPane();
			sp3.setDividerSize(5);
			sp3.setResizeWeight(0.5);
			sp3.setBorder(null);

			add(sp1);

			k1 = new Koordinatensystem(this, 1);
			koordinatensysteme.add(k1);
			k2 = new Koordinatensystem(this, 2);
			koordinatensysteme.add(k2);
			k3 = new Koordinatensystem(this, 3);
			koordinatensysteme.add(k3);
			k4 = new Koordinatensystem(this, 4);
			koordinatensysteme.add(k4);

			// 2x2 grid: the vertical outer split holds two horizontal splits, giving k1|k2 on top
			// and k3|k4 below. For a vertical split, setLeft/RightComponent place the top and
			// bottom panes.
			sp1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
			sp2.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
			sp3.setOrientation(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
			sp1.setLeftComponent(sp2);
			sp1.setRightComponent(sp3);

			sp2.setLeftComponent(k1);
			sp2.setRightComponent(k2);
			sp3.setLeftComponent(k3);
			sp3.setRightComponent(k4);

			sp1.setDividerLocation(0.5);
			sp2.setDividerLocation(0.5);
			sp3.setDividerLocation(0.5);
			k1.activate();
			break;

		default:
			break;
		}

		// Switches the viewer's palette to 2D. A NullPointerException from this call is ignored,
		// so the layout is still built.
		try {
			projekt.getViewer().setKSPalette2D();
		} catch (NullPointerException e) {
		}

		// Layout first, then updateDiagramPlus recomputes every system and repaints, whatever the
		// update flag says.
		layoutKSysteme();

		updateDiagramPlus();

		Statics.println("fertig mit CreateKS"); //$NON-NLS-1$
	}

	/**
	 * Aktualisiert bzw. erzeugt ein 3D-Koordinatensystem
	 */
	public void createKSystem3D(boolean update) {

		// Alle Koordinatensysteme vom Panel entfernen
		removeAll();
		overlayState = 0;
		koordinatensysteme.clear();
		// A 3D rebuild always holds exactly one system. The palette and axis labels are set right
		// after it is activated.
		Koordinatensystem k = new Koordinatensystem3D(this);
		koordinatensysteme.add(k);
		k.activate();
		add(k);

		try {
			projekt.getViewer().setKSPalette3D();
		} catch (NullPointerException e) {
		}

		// Casts aktKS to Koordinatensystem3D, so it relies on the new 3D system being the active
		// one at this point.
		auftragungenNeu3D();

		layoutKSysteme();
		if (update) updateDiagram();
		Statics.println("fertig mit CreateKS3D"); //$NON-NLS-1$
	}

	/**
	 * Stellt die Auftragungsstrings für das 3D-KS neu ein
	 */
	public void auftragungenNeu3D() {
		((Koordinatensystem3D) aktKS).setAuftragungsStrings(projekt.getModel().getVarName(1), projekt.getModel()
				.getVarName(2), projekt.getModel().getVarName(3));
	}

	/**
	 * Methode zum lesen bzw. wiedereinsetzen von Daten im älteren Format
	 * 
	 * @param kennung
	 *            die Kennung, aus der Anzahl und Anordnung der Koordinatensysteme bestimmt werden
	 * @param ostr
	 *            der einzulesende ObjectInputStream
	 * @throws Exception
	 *             falls beim Lesen ein Fehler auftritt
	 */
	public void readKSDataV12(String kennung, ObjectInputStream ostr) throws Exception {
		Statics.println("*now reading Diagram (" + kennung + ") ..."); //$NON-NLS-1$ //$NON-NLS-2$

		// Defaults of one system, side by side. A tag such as "KSData" or "KSData3D" matches none
		// of the checks below and keeps them. "KSData4" keeps neben true, because four systems
		// ignore it.
		int ksanzahl = 1;
		boolean neben = true;

		if (kennung.contains("KSData4")) ksanzahl = 4; //$NON-NLS-1$
		else if (kennung.contains("KSData3n")) ksanzahl = 3; //$NON-NLS-1$
		else if (kennung.contains("KSData3u")) { //$NON-NLS-1$
			ksanzahl = 3;
			neben = false;
		} else if (kennung.contains("KSData2n")) ksanzahl = 2; //$NON-NLS-1$
		else if (kennung.contains("KSData2u")) { //$NON-NLS-1$
			ksanzahl = 2;
			neben = false;
		}

		// Older data: the 3D system is read and updated alone. For 2D, each created system reads
		// its own block in list order, so the count from the tag must match the written data.
		if (kennung.contains("KSData3D")) { //$NON-NLS-1$
			createKSystem3D(false);
			aktKS.readDataV12(ostr);
			aktKS.update();
		} else { // 2D KSe
			createKSysteme(ksanzahl, neben, false);
			for (int i = 0; i < koordinatensysteme.size(); i++) {
				Koordinatensystem ks = koordinatensysteme.get(i);
				Statics.print("read KS" + i + "..."); //$NON-NLS-1$ //$NON-NLS-2$
				ks.readDataV12(ostr);
			}
		}

		// The menu receives the same count and arrangement, so the layout choice shown agrees with
		// the loaded layout.
		projekt.getViewer().getMenus().adjustDarstSubMenu(ksanzahl, neben);

		Statics.println("\n*Diagram data read"); //$NON-NLS-1$
	}

	/**
	 * Methode zum lesen bzw. wiedereinsetzen der Daten (nach Laden eines Projekts)
	 * 
	 * @param kennung
	 *            die zuvor gelesene Kennung
	 * @param ostr
	 *            der einzulesende ObjectInputStream
	 * @throws Exception
	 *             falls beim Lesen ein Fehler auftritt
	 */
	public void readDiagramm(String kennung, ObjectInputStream ostr) throws Exception {
		// Any tag containing "KSData" is the older layout-only format. Otherwise the stream
		// continues with the fields exactly as writeDiagramm wrote them after "DiagrammData".
		if (kennung.contains("KSData")) { //$NON-NLS-1$
			readKSDataV12(kennung, ostr);
			return;
		}

		// Read order mirrors writeDiagramm: font number, size, then four display flags and the
		// legend flag. showMainGrid is neither written nor read.
		fontNumber = ostr.readInt();
		fontSize = ostr.readInt();
		// fontNumber must be a valid index into Statics.fonts. The size is applied as a float
		// point size.
		setKSFont(Statics.fonts[fontNumber].deriveFont((float) fontSize), fontNumber, fontSize);

		showSmallGrid = ostr.readBoolean();
		achsenFaerben = ostr.readBoolean();
		scrollRad = ostr.readBoolean();
		achsenDehnen = ostr.readBoolean();
		// wird durch showHideLegend() wieder umgekehrt
		showLegend = !ostr.readBoolean();
		// showLegend was stored inverted just before, and this toggle restores the saved value
		// while also clamping the legend and repainting.
		showHideLegend();

		int ksanzahl = 1;
		boolean neben = true;

		// Second tag, naming the layout. It is parsed the same way as in readKSDataV12.
		kennung = ostr.readUTF();

		if (kennung.contains("KSData4")) ksanzahl = 4; //$NON-NLS-1$
		else if (kennung.contains("KSData3n")) ksanzahl = 3; //$NON-NLS-1$
		else if (kennung.contains("KSData3u")) { //$NON-NLS-1$
			ksanzahl = 3;
			neben = false;
		} else if (kennung.contains("KSData2n")) ksanzahl = 2; //$NON-NLS-1$
		else if (kennung.contains("KSData2u")) { //$NON-NLS-1$
			ksanzahl = 2;
			neben = false;
		}

		if (kennung.contains("KSData3D")) { //$NON-NLS-1$
			createKSystem3D(false);
			aktKS.readData(ostr);
		} // 2D KSe
		else {
			createKSysteme(ksanzahl, neben, false);
			for (Koordinatensystem koordinatensystem : koordinatensysteme) {
				koordinatensystem.readData(ostr);
				// getNumber() (1 to 4 for 2D systems) indexes the project's axis-string arrays, so
				// the project sees the labels that were just read.
				projekt.auftragungsStringsR[koordinatensystem.getNumber()] = koordinatensystem.varRechtsStr;
				projekt.auftragungsStringsH[koordinatensystem.getNumber()] = koordinatensystem.varHochStr;
			}
		}
		// Both calls use aktKS, whichever system ended up active after the rebuild.
		aktKS.setPaletteValues();
		aktKS.update();
	}

	/**
	 * Methode zum Zurückspeichern der Darstellungsdaten (Project)
	 * 
	 * @param objstr
	 *            der auszuschreibende ObjectOutputStream
	 * @throws Exception
	 *             falls ein I/O-Fehler auftritt
	 */
	public void writeDiagramm(ObjectOutputStream objstr) throws Exception {
		// Tag that readDiagramm's caller sees. Because it lacks "KSData", readDiagramm takes the
		// current format path.
		objstr.writeUTF("DiagrammData"); //$NON-NLS-1$

		objstr.writeInt(fontNumber);
		objstr.writeInt(fontSize);
		objstr.writeBoolean(showSmallGrid);
		objstr.writeBoolean(achsenFaerben);
		objstr.writeBoolean(scrollRad);
		objstr.writeBoolean(achsenDehnen);
		objstr.writeBoolean(showLegend);

		// The 3D case writes a single system and returns, matching the single aktKS.readData in
		// readDiagramm.
		if (aktKS instanceof Koordinatensystem3D) { // 3D KS
			objstr.writeUTF("\nKSData3D\n"); //$NON-NLS-1$
			aktKS.writeData(objstr);
			return;
		} else
			switch (koordinatensysteme.size()) { // 2D KSe
			case 1:
				objstr.writeUTF("\nKSData\n"); //$NON-NLS-1$
				 break;
			case 2:
				if (nebeneinander) objstr.writeUTF("\nKSData2n\n"); //$NON-NLS-1$
				else objstr.writeUTF("\nKSData2u\n"); //$NON-NLS-1$
				break;
			case 3:
				if (nebeneinander) objstr.writeUTF("\nKSData3n\n"); //$NON-NLS-1$
				else objstr.writeUTF("\nKSData3u\n"); //$NON-NLS-1$
				break;
			case 4:
				objstr.writeUTF("\nKSData4\n"); //$NON-NLS-1$
				break;
			default:
				break;
			}

		// Systems are written in list order, the order the reader fills them in after
		// createKSysteme.
		for (Koordinatensystem koordinatensystem : koordinatensysteme) {
			koordinatensystem.writeData(objstr);
		}
	}

	/**
	 * Statussteuerung für selbsterstellte Slider
	 * 
	 */
	public void setSliderStatus(int status, int value) {
		// Sets the overlay directly. The value is also kept as overlaySave, the value Escape
		// restores.
		overlayState = status;
		overlayValue = value;
		overlaySave = value;
	}

	/**
	 * Aktualisiert (und zeichnet neu) das Diagramm durch Aufruf von update() (nur nötig nach einer
	 * Änderung in den Daten)
	 */
	public void updateDiagram() {
		Statics.println("UpdateDiagramm..."); //$NON-NLS-1$

		// Recomputes every system. Unlike redrawDiagram it does not call this panel's repaint,
		// hence updateDiagramPlus.
		for (Koordinatensystem koordinatensystem : koordinatensysteme) {
			Koordinatensystem k = koordinatensystem;
			k.update();
		}

		// Cleared so the next paint does not trigger the same recomputation again.
		needsUpdate = false;
	}

	/**
	 * Aktualisiert (und zeichnet neu) das Diagramm durch Aufruf von update() und nachfolgendem
	 * repaint(). Diese Methode muss immer verwendet werden, wenn sich Daten geändert haben.
	 * 
	 */
	public void updateDiagramPlus() {
		updateDiagram();
		repaint();
	}

	/**
	 * Zeichnet das Diagramm neu mit re_paint() (ohne Neuberechnung der Lösungen usw.)
	 */
	public void redrawDiagram() {
		Statics.print("redrawDiagramm..."); //$NON-NLS-1$

		for (Koordinatensystem koordinatensystem : koordinatensysteme) {
			Koordinatensystem k = koordinatensystem;
			// Repaints each system from its existing results, without recomputing.
			k.re_paint();
		}
		// Cleared before repaint, so paint does not start a full update. Handlers that set
		// needsUpdate and then call this method therefore only get the redraw.
		needsUpdate = false;
		repaint();
		Statics.println("redraw done."); //$NON-NLS-1$
	}

	@Override
	public void paint(Graphics g){
		// White background first, since the children and the legend are painted over it.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (overlayState != 0){
			// The overlay goes in at index 0, so it is the topmost child, is painted after the
			// systems and becomes the component layoutKSysteme stretches.
			if (!overlay.isShowing()) this.add(overlay, 0);
		}
		// Lazy recomputation when a change was only flagged.
		if (needsUpdate) updateDiagram();
		super.paint(g);

		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Message centred horizontally, 20 px above and 40 px below the middle. It is suppressed
		// while the overlay is visible, so the overlay box stays readable.
		if (projekt.getModel().parameterChanged && !(overlay.isShowing()) ){
			g.setColor(Color.GRAY);
			g.setFont(new Font("Dialog",Font.BOLD, 20)); //$NON-NLS-1$
			String s = rbundle.getString("Keine_Ergebnisse_f\u00fcr_die_aktuellen_Parameterwerte");
			g.drawString(s, getWidth()/2-g.getFontMetrics().stringWidth(s)/2, getHeight()/2-20);
			s = rbundle.getString("Bitte_die_Berechnung_neu_starten");
			g.drawString(s, getWidth()/2-g.getFontMetrics().stringWidth(s)/2, getHeight()/2+40);
		}
		if (showLegend){ 
			// The legend paints at its own origin, so the graphics are shifted and then shifted
			// back so later drawing is not displaced.
			g.translate(legendX, legendY);
			legend.paint(g);
			g.translate(-legendX, -legendY);
		}
	} 

	/**
	 * Draws a rounded box 450x140 centred in the panel, with a title row and either a colour
	 * palette (states 3, 4, 6, 8) or a 16-step slider (states 1, 2, 5, 7). States of 10 or more
	 * draw nothing.
	 */
	private void paintOverlay(Graphics g){
		if (overlayState < 10){
			g.setColor(Statics.transpBGColor);
			int left, hwidth, top;
			left = getWidth()/2-225;
			top = getHeight()/2-70;
			hwidth = 225;
			g.fillRoundRect(left, top, 2*hwidth, 140, 40, 40);
			g.setFont(new Font("Dialog",Font.BOLD, 26)); //$NON-NLS-1$
			String s;
			if (overlayState == 1){
				s = rbundle.getString("Punktgr\u00f6\u00dfe_DGL");
				// The title is centred on s alone, then moved left by 30 px for a "   " prefix or
				// 40 px for a "<  " prefix. Arrows mark the neighbouring states that mouseClicked
				// can switch to.
				drawSpecial(g, "   "+s+"  >", left+hwidth-g.getFontMetrics().stringWidth(s)/2-30, top+50); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (overlayState == 2){
				s = rbundle.getString("Linienst\u00e4rke_DGL");
				drawSpecial(g, "<  "+s+"  >", left+hwidth-g.getFontMetrics().stringWidth(s)/2-40, top+50); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (overlayState == 3){
				s = rbundle.getString("Zeichenfarbe_DGL");
				drawSpecial(g, "<  "+s+"  >", left+hwidth-g.getFontMetrics().stringWidth(s)/2-40, top+50); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (overlayState == 4){
				s = rbundle.getString("Auswahlfarbe_DGL");
				drawSpecial(g, "<  "+s, left+hwidth-g.getFontMetrics().stringWidth(s)/2-40, top+50); //$NON-NLS-1$
			}
			if (overlayState == 5){
				s = rbundle.getString("Linienst\u00e4rke_Funktion");
				drawSpecial(g, "   "+s+"  >", left+hwidth-g.getFontMetrics().stringWidth(s)/2-30, top+50); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (overlayState == 6){
				s = rbundle.getString("Farbe_der_Funktion");
				drawSpecial(g, "<  "+s, left+hwidth-g.getFontMetrics().stringWidth(s)/2-40, top+50); //$NON-NLS-1$
			}
			if (overlayState == 7){
				s = rbundle.getString("Punktgr\u00f6\u00dfe_Vergl.-Werte");
				drawSpecial(g, "   "+s+"  >", left+hwidth-g.getFontMetrics().stringWidth(s)/2-30, top+50); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (overlayState == 8){
				s = rbundle.getString("Farbe_der_Vergl.-Werte");
				drawSpecial(g, "<  "+s, left+hwidth-g.getFontMetrics().stringWidth(s)/2-40, top+50); //$NON-NLS-1$
			}
			// Palette states: 3, 4, 6 and 8.
			if (overlayState>=3 && overlayState != 5 && overlayState != 7){ // Paletten
				g.setColor(Statics.transpBGColorDark);
				// The palette has 306 entries, one pixel column each, so it starts at
				// left+(450-306)/2 = left+72, which is panel x width/2-153. Two dark rounded rects
				// offset by one pixel form its frame.
				g.fillRoundRect(left+(2*hwidth-colorArray.length)/2-2,top+90-2, colorArray.length+3, 16, 3, 3);
				g.fillRoundRect(left+(2*hwidth-colorArray.length)/2-1,top+90-1, colorArray.length+3, 16, 3, 3);
				for (int i=0; i<colorArray.length;i++){
					g.setColor(colorArray[i]);
					g.drawLine(i+left+(2*hwidth-colorArray.length)/2, top+90, i+left+(2*hwidth-colorArray.length)/2, top+102);
				}
				g.setColor(Color.BLACK);
				((Graphics2D)g).setStroke(new BasicStroke(2));
				// Marker around column overlayValue, about 4 px left of it and 22 px tall, drawn
				// with a 2 px stroke.
				g.drawRoundRect(overlayValue+left+(2*hwidth-colorArray.length)/2-4, top+90-5, 5, 22, 3, 3);
			}
			else { // Slider
				g.setColor(Statics.transpBGColorDark);
				int i;
				// Sixteen dark cells 10 px wide at a 14 px pitch, starting at panel x width/2-105.
				for (i=0; i<16; i++)
					g.fillRect(left+120+14*i, top+90, 10, 12);
				// The first overlayValue cells are redrawn light with a dark rim. Value 0 shows no
				// light cells and 16 shows all.
				for (i=0; i<overlayValue; i++){
					g.setColor(Statics.transpBGColorDark);
					g.fillRoundRect(left+119+14*i,top+90, 12, 13, 3, 3);
					g.setColor(new Color(250, 250, 250));
					g.fillRect(left+120+14*i, top+90, 10, 12);
				}
			}
		}
	}
	/**
	 * Three dark copies offset by (-1,-1), (1,1) and (2,2) form an outline and shadow, and the
	 * light text on top stays legible over any plot.
	 */
	private void drawSpecial(Graphics g, String s, int x, int y){
		g.setColor(Statics.transpBGColorDark);
		g.drawString(s, x-1, y-1);
		g.drawString(s, x+1, y+1);
		g.drawString(s, x+2, y+2);
		g.setColor(new Color(250, 250, 250));
		g.drawString(s, x, y);
	}
	/** 
	 * Zeigt das Ticks-Overlay an
	 * @param state
	 */ 
	public void showOverlay(int state){
		overlayState = state;
		// Loads the current model or extras value for the state into overlayValue and overlaySave.
		// The repaint then lets paint add the overlay.
		setOverlayValues(state);
		repaint();
	}

	public void showHideLegend(){
		// After turning on, the legend is clamped into the panel, since it may have been placed
		// before a resize.
		showLegend = !showLegend;
		if (showLegend) adjustLegend();
		repaint();
	}
	
	// für die drag&drop-Situation:
	int x1=-1, x2=-1;
	/**
	 * Drag anchor: x1/y1 are set on press and advanced only when a move is accepted, and x2/y2
	 * hold the latest drag point (-1 right after a press).
	 */
	int y1, y2;
	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// whatToDo 20: Legende wird verschoben
		if (overlayState == 0 && aktKS.whatToDo == Statics.MOVELEGEND){
			// The legend moves by the drag delta only if its new corner stays strictly between 0
			// and panel size minus legend size. A refused axis keeps its old anchor, so the delta
			// builds up until the move fits.
			x2 = e.getPoint().x;
			y2 = e.getPoint().y;
			if (legendX+x2-x1 > 0 && legendX+x2-x1 < getWidth()-legend.getWidth()){
				legendX = legendX+x2-x1;
				x1 = x2;
			}
			if (legendY+y2-y1 > 0 && legendY+y2-y1 < getHeight()-legend.getHeight()){
				legendY = legendY+y2-y1;
				y1 = y2;
			}
			repaint();
			return;
		}
		if (overlayState == 3 || overlayState == 4 || overlayState == 6 || overlayState == 8){
			// Hit test uses left = width/2-200, so i = x-(width/2-200)-(400-306)/2 =
			// x-width/2+153. Column 0 is then panel x width/2-153, the same column paintOverlay
			// draws first. Example: x = width/2 gives index 153.
			int left = getWidth()/2-200;
			int top = getHeight()/2-70;
			// The vertical band is 25 px on either side of top+95, which covers the palette strip
			// drawn from top+90 to top+102.
			if (Math.abs(e.getY()-(top+95))<25){
				int i  = e.getX()-left-(400-colorArray.length)/2;
				if (i<0 || i>colorArray.length-1) return;
				overlayValue = i;
				if (overlayState == 3) {projekt.getModel().zeichFarbIndex = overlayValue; zeichenFarbe =colorArray[overlayValue]; projekt.getModel().repaint();}
				if (overlayState == 4) {projekt.getModel().auswFarbIndex = overlayValue; auswahlFarbe =colorArray[overlayValue]; projekt.getModel().repaint();}
				if (overlayState == 6) {projekt.getExtras().fktFarbIndex = overlayValue; projekt.getExtras().repaint();}
				if (overlayState == 8) {projekt.getExtras().werteFarbIndex = overlayValue; projekt.getExtras().repaint();}
				// The handler goes through updateDiagramPlus, so each drag step recomputes every
				// system. mousePressed only redraws.
				needsUpdate = true;
				updateDiagramPlus();
			}
		}
		else if (overlayState == 1 || overlayState == 2 || overlayState == 5 || overlayState == 7){
			int left = getWidth()/2-200;
			int top = getHeight()/2-70;
			if (Math.abs(e.getY()-(top+95))<25){
				// Slider index = (x-width/2+114)/14 with integer division. A click at x = width/2
				// gives 114/14 = 8, and cell k (starting at width/2-105+14k) maps to k. Only 0 to
				// 16 are accepted.
				int i = (e.getX()-left-100+14)/14;
				if (i<0 || i>16) return;
				overlayValue = i;
				if (overlayState == 1){
					projekt.getModel().punktGroesse = overlayValue;
					projekt.getModel().repaint();
				}
				if (overlayState == 2){
					projekt.getModel().linienStaerke = overlayValue;
					projekt.getModel().repaint();
				}
				if (overlayState == 5){
					projekt.getExtras().fktBreite = overlayValue;
					projekt.getExtras().repaint();
				}
				if (overlayState == 7){
					projekt.getExtras().wertePktGr = overlayValue;
					projekt.getExtras().repaint();
				}
				needsUpdate = true;
				updateDiagramPlus();
			}
		}
	}
	/**
	 * States outside 1 to 8 leave overlayValue unchanged, but it is still copied to overlaySave.
	 */
	private void setOverlayValues(int state) {
		switch (state){
		case 1: overlayValue = projekt.getModel().punktGroesse; break;
		case 2: overlayValue = projekt.getModel().linienStaerke; break;
		case 3: overlayValue = projekt.getModel().zeichFarbIndex; break;
		case 4: overlayValue = projekt.getModel().auswFarbIndex; break;
		case 5: overlayValue = projekt.getExtras().fktBreite; break;
		case 6: overlayValue = projekt.getExtras().fktFarbIndex; break;
		case 7: overlayValue = projekt.getExtras().wertePktGr; break;
		case 8: overlayValue = projekt.getExtras().werteFarbIndex; break;
		}
		overlaySave = overlayValue;
	}
	@Override
	public void mouseClicked(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		// Outer click box of 500x170 around the centre, 25 px wider and 15 px taller on each side
		// than the painted 450x140 box.
		int left = getWidth()/2-250, top = getHeight()/2-85;

		if (showLegend){
			int dy =y - legendY;

			// A click inside the legend opens a slider overlay. The row clicked, measured by dy
			// from the legend top, picks the state: below 20 px gives state 1. A 39 px legend uses
			// its lower row for state 5 if a function is plotted, else 7. A 55 px legend splits at
			// 20 and 38 px into states 1, 5 and 7.
			if (x>legendX && x < legendX + legend.getWidth() && y > legendY && dy < legend.getHeight()){
				overlayState=1;
				if (legend.getHeight()==39 && dy > 20){ 
					if (projekt.getExtras().fktPlotted) overlayState=5;
					else overlayState=7; 
				}
				if (legend.getHeight()==55 && dy > 20){
					if (dy < 38) overlayState=5;
					else overlayState=7;
				}
				setOverlayValues(overlayState);

				repaint();
				return;
			}
		}

		// A click outside the outer box closes the overlay and keeps the current values. Escape in
		// keyPressed is the way to restore them.
		if (overlayState >0 && (x<left || y<top || x >left+500 || y>top+170)){
			overlayState = 0;
			this.remove(overlay);
			redrawDiagram();
			return;
		}

		if (overlayState >0 && overlayState <10){ // Klick in das Ticks-Overlay
			top = getHeight()/2-70;
			// Clicks within 20 px of top+40 hit the title row. The right half steps forward and
			// the left half steps back inside the groups {1,2,3,4}, {5,6} and {7,8}. Example:
			// right in state 4 gives 5, which is reset to 4, and left in state 5 gives 4, which is
			// reset to 5.
			if (Math.abs(y-(top+40))<20){
				if (x>getWidth()/2){ overlayState++; if (overlayState == 5) overlayState = 4; if (overlayState == 7) overlayState = 6; if (overlayState == 9) overlayState = 8; }
				else {overlayState--; if (overlayState==0) overlayState = 1; if (overlayState == 4) overlayState = 5; if (overlayState == 6) overlayState = 7; }
				setOverlayValues(overlayState);
			}
			redrawDiagram();
			return;
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Anchors the drag for mouseDragged and clears the previous end point.
		x1 = e.getX(); y1 = e.getY();
		x2=-1; y2=-1;
		
		if (showLegend){
			int xs = e.getXOnScreen(), ys = e.getYOnScreen();
			// Compared in screen coordinates: the legend's panel position plus this panel's screen
			// origin.
			int lxs = legendX + getLocationOnScreen().x, lys = legendY + getLocationOnScreen().y;

			if (xs > lxs && xs < lxs + legend.getWidth() && ys > lys && ys < lys + legend.getHeight()){
				// Marks the active system as moving the legend. mouseDragged checks this mode, and
				// the press is not passed on to the palette or slider.
				aktKS.whatToDo = Statics.MOVELEGEND;
				return;
			}
		}

		if (overlayState == 3 || overlayState == 4 || overlayState == 6 || overlayState == 8){
			int left = getWidth()/2-200;
			int top = getHeight()/2-70;
			// Same index calculation as mouseDragged, but with a narrower band of 15 px. After the
			// change only a redraw follows, without recomputation.
			if (Math.abs(e.getY()-(top+95))<15){
				int i  = e.getX()-left-(400-colorArray.length)/2;
				if (i<0 || i>colorArray.length-1) return;
				overlayValue = i;
				if (overlayState == 3) {projekt.getModel().zeichFarbIndex = overlayValue; zeichenFarbe =colorArray[overlayValue]; projekt.getModel().repaint();}
				if (overlayState == 4) {projekt.getModel().auswFarbIndex = overlayValue; auswahlFarbe =colorArray[overlayValue]; projekt.getModel().repaint();}
				if (overlayState == 6) {projekt.getExtras().fktFarbIndex = overlayValue; projekt.getExtras().repaint();}
				if (overlayState == 8) {projekt.getExtras().werteFarbIndex = overlayValue; projekt.getExtras().repaint();}
				needsUpdate = true;
				redrawDiagram();
			}
		}
		else if (overlayState == 1 || overlayState == 2 || overlayState == 5 || overlayState == 7){
			int left = getWidth()/2-200;
			int top = getHeight()/2-70;
			if (Math.abs(e.getY()-(top+95))<15){
				int i = (e.getX()-left-100+14)/14;
				if (i<0 || i>16) return;
				overlayValue = i;
				if (overlayState == 1){
					projekt.getModel().punktGroesse = overlayValue;
					projekt.getModel().repaint();
				}
				if (overlayState == 2){
					projekt.getModel().linienStaerke = overlayValue;
					projekt.getModel().repaint();
				}
				if (overlayState == 5){
					projekt.getExtras().fktBreite = overlayValue;
					projekt.getExtras().repaint();
				}
				if (overlayState == 7){
					projekt.getExtras().wertePktGr = overlayValue;
					projekt.getExtras().repaint();
				}
				needsUpdate = true;
				redrawDiagram();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Closes or steps the overlay on release through mouseClicked when the release event
		// reports a click count of zero.
		if (overlayState>0 && e.getClickCount()==0) mouseClicked(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Step size for arrow keys. It grows by one with each press event and keyReleased resets it to
	 * 1, so holding a key speeds up: steps of 1, 2 and 3 give +1, +3 and +6.
	 */
	private int overlaydelta = 1;
	@Override
	public void keyPressed(KeyEvent e){
		// The limit is 16 for every state except 3 and 4, which may reach the last palette index,
		// 305. The value is clamped to 0 at the bottom.
		int overlaymax = 16;
		if (overlayState == 3 || overlayState == 4) overlaymax = colorArray.length-1;
		if (e.getKeyCode() == KeyEvent.VK_RIGHT && overlayState !=0){
			// After clamping, the value is written to the same model or extras field that
			// setOverlayValues read for this state, and the owner is repainted.
			overlayValue+=overlaydelta;
			overlaydelta++;
			if (overlayValue > overlaymax) overlayValue = overlaymax;
			if (overlayValue < 0) overlayValue = 0;
			if (overlayState == 1){
				projekt.getModel().punktGroesse = overlayValue;
				projekt.getModel().repaint();
			}
			if (overlayState == 2){
				projekt.getModel().linienStaerke = overlayValue;
				projekt.getModel().repaint();
			}
			if (overlayState == 3) {projekt.getModel().zeichFarbIndex = overlayValue; zeichenFarbe =colorArray[overlayValue]; projekt.getModel().repaint();}
			if (overlayState == 4) {projekt.getModel().auswFarbIndex = overlayValue; auswahlFarbe =colorArray[overlayValue]; projekt.getModel().repaint();}
			if (overlayState == 5){
				projekt.getExtras().fktBreite = overlayValue;
				projekt.getExtras().repaint();
			}
			if (overlayState == 6) {projekt.getExtras().fktFarbIndex = overlayValue; projekt.getExtras().repaint();}
			if (overlayState == 7){
				projekt.getExtras().wertePktGr = overlayValue;
				projekt.getExtras().repaint();
			}
			if (overlayState == 8) {projekt.getExtras().werteFarbIndex = overlayValue; projekt.getExtras().repaint();}
			needsUpdate = true;
			redrawDiagram();
		}
		if (e.getKeyCode() == KeyEvent.VK_LEFT && overlayState !=0){
			overlayValue-=overlaydelta;
			overlaydelta++;
			if (overlayValue > overlaymax) overlayValue = overlaymax;
			if (overlayValue < 0) overlayValue = 0;
			if (overlayState == 1){
				projekt.getModel().punktGroesse = overlayValue;
				projekt.getModel().repaint();
			}
			if (overlayState == 2){
				projekt.getModel().linienStaerke = overlayValue;
				projekt.getModel().repaint();
			}
			if (overlayState == 3) {projekt.getModel().zeichFarbIndex = overlayValue; zeichenFarbe =colorArray[overlayValue]; projekt.getModel().repaint();}
			if (overlayState == 4) {projekt.getModel().auswFarbIndex = overlayValue; auswahlFarbe =colorArray[overlayValue]; projekt.getModel().repaint();}
			if (overlayState == 5){
				projekt.getExtras().fktBreite = overlayValue;
				projekt.getExtras().repaint();
			}
			if (overlayState == 6) {projekt.getExtras().fktFarbIndex = overlayValue; projekt.getExtras().repaint();}
			if (overlayState == 7) {
				projekt.getExtras().wertePktGr = overlayValue;
				projekt.getExtras().repaint();
			}
			if (overlayState == 8) {projekt.getExtras().werteFarbIndex = overlayValue; projekt.getExtras().repaint();}
			needsUpdate = true;
			redrawDiagram();
		}
		// Escape writes back overlaySave, the value from when the overlay opened or its state last
		// changed, then closes the overlay.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE  && overlayState !=0){
			if (overlayState == 1){
				projekt.getModel().punktGroesse = overlaySave;
				projekt.getModel().repaint();
			}
			if (overlayState == 2){
				projekt.getModel().linienStaerke = overlaySave;
				projekt.getModel().repaint();
			}
			if (overlayState == 3) {projekt.getModel().zeichFarbIndex = overlaySave; zeichenFarbe =colorArray[overlaySave]; projekt.getModel().repaint();}
			if (overlayState == 4) {projekt.getModel().auswFarbIndex = overlaySave; auswahlFarbe =colorArray[overlaySave]; projekt.getModel().repaint();}
			if (overlayState == 5){
				projekt.getExtras().fktBreite = overlaySave;
				projekt.getExtras().repaint();
			}
			if (overlayState == 6) {projekt.getExtras().fktFarbIndex = overlaySave; projekt.getExtras().repaint();}
			if (overlayState == 7){
				projekt.getExtras().wertePktGr = overlaySave;
				projekt.getExtras().repaint();
			}
			if (overlayState == 8) {projekt.getExtras().werteFarbIndex = overlaySave; projekt.getExtras().repaint();}
			overlayState = 0;
			this.remove(overlay);
			needsUpdate = true;
			redrawDiagram();
		}
		// Enter keeps the edited values and closes the overlay. Removing the overlay makes the
		// systems topmost again.
		if (e.getKeyCode() == KeyEvent.VK_ENTER  && overlayState !=0){
			overlayState = 0;
			this.remove(overlay);
			needsUpdate = true;
			redrawDiagram();
		}
	}

	@Override
	public void keyReleased(KeyEvent e){
		// Resets the acceleration, so the next arrow press moves by 1 again.
		if (overlayState !=0) overlaydelta = 1;
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Sets the font used for descriptions in the coordinate systems.
	 * 
	 */
	public void setKSFont(Font font, int fn, int fs) {
		// Only stores the font and its indices, with no redraw. readDiagramm and writeDiagramm
		// persist fontNumber and fontSize, not the Font object.
		beschrFont = font;
		fontNumber = fn;
		fontSize = fs;
	}

	/**
	 * Label font for the coordinate systems, as set by the constructor or setKSFont.
	 */
	public Font getKSFont(){
		return beschrFont;
	}
	/*
	 * Methode, mit der die Änderungen in den Einstellungen übernommen werden können
	 */
	public void einstellungenGeaendert(boolean gitterGrob, boolean gitterFein, boolean achsFaerb, boolean scrollrad, boolean achsdehn) {
		// Only stores the flags. The caller must redraw for them to take effect.
		showMainGrid = gitterGrob;
		showSmallGrid = gitterFein;
		achsenFaerben = achsFaerb;
		scrollRad = scrollrad;
		achsenDehnen = achsdehn;
	}

	public void adjustLegend(){
		if (showLegend){
			// Moves the legend back into the panel with a 15 px margin when it overhangs right or
			// bottom. Example: a panel 800 wide, a legend 200 wide and legendX 700 gives 585.
			if (legendX+legend.getWidth() > getWidth()) legendX = getWidth() - legend.getWidth() - 15;
			if (legendY+legend.getHeight() > getHeight()) legendY = getHeight() - legend.getHeight() - 15;
		}
	}
	/*
	 * Methode, die das Farbarray generiert
	 */
	private static Color[] erzeugeFarbArray() {
		// Builds the palette as six ramps, each stepping one RGB component by 5 from 0 to 250 or
		// from 255 down to 5, so every ramp has 51 entries. Each ramp is scaled by its own factor.
		int maxwert = 255;
		int wo = 0;
		int r=255;
		int b=0;

		int step = 5;
		double fak = 0.83;
		// 6*255/5 = 306 slots, exactly filled by the six 51-entry ramps.
		Color[] colArr = new Color[6*maxwert/step];
		int gg;
		for (gg = 0; gg < maxwert; gg+=step){
			colArr[wo] =new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
			wo++;
		}
		gg = maxwert;
		fak = 0.55;
		for (r = maxwert; r > 0; r-=step){
			colArr[wo] =new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
			wo++;
		}
		r=0;
		fak = 0.72;
		for (b = 0; b < maxwert; b+=step){
			colArr[wo] =new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
			wo++;
		}
		b=maxwert;
		fak = 0.88;
		for (gg = maxwert; gg > 0; gg-=step){
			colArr[wo] =new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
			wo++;
		}
		gg=0;
		fak = 0.7;
		for (r = 0; r < maxwert; r+=step){
			colArr[wo] =new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
			wo++;
		}
		r=maxwert;
		fak = 0.6;
		for (b = maxwert; b > 0; b-=step){
			// In the last ramp, b values below 15 (10 and 5) set the factor to 0, so the final two
			// entries are black.
			if (b<3*step) fak = 0;
			colArr[wo] =new Color((int)(r*fak), (int)(gg*fak), (int)(b*fak));
			wo++;
		}
		return colArr;
	}

	public Projekt getProjekt() {
		return projekt;
	}

	/**
	 * Counts the systems in the list: one in 3D mode, otherwise as many as createKSysteme built.
	 */
	public int getKSAnzahl(){
		return koordinatensysteme.size();
	}
}

package de.zallevo.base;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import com.brarovel.jep.functions.Random;
import com.brarovel.jep.functions.Signum;
import de.zallevo.guitools.GreekLetterPanel;
import de.zallevo.guitools.SuperSlider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * <p>Description: als GeneralModel für das Projekt gedacht,
 * und als allgemeingültiges Superobjekt für jeden
 * Modelltyp (Dimension)
 *
 * Hält die Daten für eine mehrdimensionale Wertetabelle
 */
public class Model extends JPanel {
  private static final long serialVersionUID = 1L;

  // a ref to the project. For AutoCalc and AutoPlot
  public Projekt projekt;


  public Color modelFieldBackColor = Statics.fieldBackColor;

  // die aktuellen Slidervoreinstellungen
  public ArrayList<SuperSlider> sliderListe = new ArrayList<SuperSlider>();

  // Berechnungsparameter, m. Defaultwerten
  public boolean editierbar = true;

  public int dimension = 1;


  // Anzahl der zu berechnenden Variablen in AltData, AktData
  public int DGLNVAR;
  public int PHASENVAR;

  public int WERTENVAR; // Anzahl der verwertbaren Variablen

  public int verfahren;

  // Berechnungsparameter
  public double genauigkeit;

  // diese Vektoren werden gebraucht und bei Konstruktion jeweils mit Arrays
  // beliebiger (n-dim) Länge gefüttert.
  public double PhaseVector[]; // Y
  public double PhaseVectorNeu[]; // for RungeKutta()
  public double PhaseVectorStern[]; // for RungeKutta()

  // eben die tabellarischen Daten
  public double wertetabelle[][];
  public double wertetabelleAlt[][]; // alte gesicherte Daten
  public int werteAnzahl;            // Anzahl der Datenzeilen
  public int werteAltAnzahl;            // Anzahl der gesicherten Datenzeilen

  public XJep parser;
  public Node abbruchBedingung;

  // temporäre / Zwischenspeichervariablen
  public int stepNummer; // aktuelle Zeile
  public int auswahlStep; // selektierte Zeile
  public int werteAuslassenAnz = 0; // ab dieser Anzahl wird der erste Wert beim Zeichnen ausgelassen
  public double tAnfang;
  public double tEnde;
  public double delta_t = 0.2;
  public double tstern; // für RungeKutta

  // Diese Größen sind als Defaults gedacht
  public int punktGroesse = 7;
  public int linienStaerke = 2;
  public int zeichFarbIndex = 0;
  public int auswFarbIndex = 160;

  //Referenz auf die Hilfsdefinitionen
  public ZusatzDefs zdefs;
  public boolean parameterChanged = false;

  public static final String validChars = "a-zA-Z\u0391-\u03c9";
  public static final String validCharsExt = "0-9a-zA-Z\u0391-\u03c9\u2081-\u2089";

  /**
   * Konstruktor, Aufgabe: merke das Projekt
   */
  public Model(Projekt prj) {
    projekt = prj;
  }

  /**
   *  Funktion, muss für DGL definiert werden.
   */
  public void dgl(double aktTime, double[] YVector, double[] dYdt) throws Exception {}

  /**
   *  Automatischer Berechnungspfad bis zu einem Abbruchkriterium
   *  @param changeListener für fortschrittsanzeige
   */
  public synchronized void starteBerechnung(PropertyChangeListener changeListener) {
    initBerechnung();
    while (berechneStep() == false) {} // runs until the end!
    parameterChanged = false;
    projekt.getViewer().updateView();
  }

  /**
   * Liest die Werte neu aus und berechnet einmal.
   */
  public synchronized void calcOnce() {
    werteAuslesen(false);
    starteBerechnung(null);
  }

  public synchronized void calcContinous() { // continues calculation
    starteBerechnung(null);
  }

  public synchronized void stopCalculation() {}

  /**
   * Wird aus "starteBerechnung" heraus vor der Berechnung aufgerufen
   */
  public synchronized void initBerechnung() {}
  /**
   * Wird aus "starteBerechnung" heraus für jeden Schritt aufgerufen
   * returns true, so Schleife stoppen
  **/
  public synchronized boolean berechneStep() { return false; }

  /**
   * Dient dem Löschen der Daten in der Wertetabelle
   */
  public void clearData(int how) { // default Implementierung
    // how definition:
    // 0 == startwerte wiederherstellen
    // 1 == Berechnungsdaten löschen
    // 2 == alte Werte übernehmen
    switch (how) {
      case 0: // startwerte wiederherstellen
      	if (werteAnzahl == 1) { // clearen einer Startzeile
      		if ((wertetabelleAlt != null) && (wertetabelleAlt.length != 0)) {
						startwerteSetzen(wertetabelleAlt[0]);
						deleteWertetabelleAlt();
		  			initWertetabelle();
	        	projekt.setChanged(true);
        	} else {
            double[] dd = {0.0, 0.0, 0.0};
		  			startwerteSetzen(dd);
		  			initWertetabelle();
        		projekt.getViewer().getDiagramm().updateDiagramPlus();
						projekt.setChanged(true);
					}
      	} else {
		    	initWertetabelle();
		      projekt.setChanged(true);
        }
        break;
      case 1: // Berechnungsdaten löschen
	    	initWertetabelle();
        projekt.setChanged(true);
        break;
      case 2: // auschließend alte Werte übernehmen
	    	startwerteSetzen(wertetabelleAlt[0]);
        deleteWertetabelleAlt();
	    	initWertetabelle();
        projekt.setChanged(true);
        break;
    }
    projekt.getViewer().getDiagramm().updateDiagramPlus();
  }

  public void neu(){}

  /**
   * sichere die Tabelle bis zur Zeile "row",
   * übernimm deren Werte als Anfangswerte
   * und lösche die Berechnungsdaten
   */
  public void startwerteSetzen(int row) {
  	int anzalt = 0;
  	if (wertetabelleAlt != null) anzalt = wertetabelleAlt.length;
    if (row < anzalt) anzalt = 0;
    sichereWertetabelle(row);
    startwerteSetzen(wertetabelle[row-anzalt]);
    tstern = PhaseVector[DGLNVAR] - delta_t;
    clearData(1);
  }

  public void startwerteSetzen(double[] werte) {}

  /**
   * initialisiere Wertetabelle
   */
  public void initWertetabelle() {}

  /**
   * Löscht die gesicherten alten Daten
   */
  public void deleteWertetabelleAlt(){
  	wertetabelleAlt = null;
  	werteAltAnzahl = 0;
  }

  /**
   * Diese Funktion kommt beim Parsen zum Einsatz.
   * Die Formel wird von eventuellen Kommentaren ("#" oder "---") befreit.
   * Außerdem werden alle Newlines durch ";" ersetzt
   * @param txt ein String mit Zeilen.
   * @return ein String mit mit Statements zum direkten Parsen.
   */
  public String prepareTextForParsing(String txt){
    String[] zeile = txt.split("\n");
    String s = "";
    for (int i=0; i<zeile.length; i++) {
      if (zeile[i].contains("#")) zeile[i] = zeile[i].substring(0, zeile[i].indexOf("#")).trim();
      if (zeile[i].contains("---")) zeile[i] = zeile[i].substring(0, zeile[i].indexOf("---")).trim();
      s += zeile[i] + ";";
    }
    // hier sind leere Zeilen => ";;"
    do {
      s = s.replace("; ", ";");
    } while (s.contains("; "));
    do {
      s = s.replace(";;", ";");
    } while (s.contains(";;"));
    return s;
  }


  /**
   * Parst alle Zusatzdefinitionen neu
   */
  public void zdefsParsen(boolean verbose) {
    zdefs.bedListe.clear();
    zdefs.posListe.clear();
    zdefs.negListe.clear();
    for (Object defListe : zdefs.defListe) {
      ZusatzDef zd = (ZusatzDef) defListe;
      zd.parse(projekt, parser, zdefs, verbose);
      zd.parse(projekt, parser, zdefs, verbose);
    }
  }



  /**
   * Liest die Werte für die Berechnung aus
   */
  public synchronized void werteAuslesen(boolean verbose) {}

  /**
   * erzeugt plotArray des Koordinatensystems "ks"
   * durch wertetabellenauslesung
   */
  public void generierePlotArray(Koordinatensystem ks) {}



  /**
   * Zeichnet die alten und aktuellen Daten sowie die ausgewählten Zeilen.
   * Daten kommen immer über das Koordinatensystem angeliefert.
   */
  public void zeichne(Koordinatensystem ks, Graphics g, int[] selectedRows) {
    if (ks.plotArray.length != werteAltAnzahl + werteAnzahl) return;

    int pGr = punktGroesse;       // Größe des Punktes
    int altanz = 0;								// Anzahl der alten Daten
    int plotStartIndex = 0;

    if (werteAuslassenAnz > 0 && werteAnzahl > werteAuslassenAnz) plotStartIndex = 1;

    Color zeichenFarbe = Diagramm.colorArray[zeichFarbIndex];
    Color auswahlFarbe = Diagramm.colorArray[auswFarbIndex];
    Color heller = new Color(zeichenFarbe.getRed(),zeichenFarbe.getGreen(),zeichenFarbe.getBlue(), 120);

    Graphics2D g2d = (Graphics2D)g;
    g2d.setStroke(new BasicStroke(linienStaerke));

    if (wertetabelleAlt != null) altanz = werteAltAnzahl;

    // alle vorherigen Experimente erst einmal zeichnen
    if (projekt.getViewer().getDiagramm().plotAll) {
      Point pointAlt;
      if (altanz != 0) { // Der weiße Hintergrund wird mitgezeichnet.
				pointAlt = ks.XyToScreen(ks.getPlotValueX(plotStartIndex), ks.getPlotValueY(plotStartIndex));
				g.setColor(Color.WHITE); g.fillRect(pointAlt.x-pGr/2, pointAlt.y-pGr/2, pGr, pGr);
				g.setColor(heller); g.fillRect(pointAlt.x-pGr/2, pointAlt.y-pGr/2, pGr, pGr);
				Point point;
				for (int i=plotStartIndex+1; i<altanz; i++) {
					point = ks.XyToScreen(ks.getPlotValueX(i), ks.getPlotValueY(i));
	        if (point.x != pointAlt.x || point.y != pointAlt.y) {
	          if (linienStaerke > 0) {
            g.setColor(Color.WHITE); g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
            g.setColor(heller); g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
	          }
		        if (punktGroesse > 0) {
            g.setColor(Color.WHITE); g.fillRect(point.x-pGr/2, point.y-pGr/2, pGr, pGr);
            g.setColor(heller); g.fillRect(point.x-pGr/2, point.y-pGr/2, pGr, pGr);
	          }
	        }
          pointAlt = point;
			  }
				point = ks.XyToScreen(ks.getPlotValueX(altanz), ks.getPlotValueY(altanz));
        g.setColor(Color.WHITE); g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
        g.setColor(heller); g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
      }

      // zeichne die aktuellen Daten
      if (werteAnzahl > 0 && altanz > 0) {
				pointAlt = ks.XyToScreen(ks.getPlotValueX(altanz), ks.getPlotValueY(altanz));
      } else {
				pointAlt = ks.XyToScreen(ks.getPlotValueX(plotStartIndex), ks.getPlotValueY(plotStartIndex));
      }
			g.setColor(zeichenFarbe); g.fillOval(pointAlt.x-pGr/2, pointAlt.y-pGr/2, pGr, pGr);
			Point point;
      for (int i=plotStartIndex+1; i<werteAnzahl; i++) {
        point = ks.XyToScreen(ks.getPlotValueX(i+altanz), ks.getPlotValueY(i+altanz));
        if (point.x != pointAlt.x || point.y != pointAlt.y) {
	        if (linienStaerke > 0) g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
	        if (punktGroesse > 0 && point.y != Integer.MAX_VALUE) g.fillOval(point.x-pGr/2, point.y-pGr/2, pGr, pGr);
          pointAlt = point;
        }
      }
		}

    //selektiere aktive Daten
    if (selectedRows.length != 0) {
			heller = new Color(auswahlFarbe.getRed(),auswahlFarbe.getGreen(),auswahlFarbe.getBlue(), 120);
      Point pointAlt;
      int row = selectedRows[0];
      if (row < altanz) {
        // Wenn die erste Zeile ein alter Wert ist
        // Der weiße Hintergrund wird mitgezeichnet.
        g.setColor(heller); pointAlt = ks.XyToScreen(ks.getPlotValueX(row), ks.getPlotValueY(row));
        g.setColor(Color.WHITE); g.fillRect(pointAlt.x-pGr/2, pointAlt.y-pGr/2, pGr, pGr);
        g.setColor(heller); g.fillRect(pointAlt.x-pGr/2, pointAlt.y-pGr/2, pGr, pGr);
      } else {
        g.setColor(auswahlFarbe);
        pointAlt = ks.XyToScreen(ks.getPlotValueX(row), ks.getPlotValueY(row));
        g.fillOval(pointAlt.x-pGr/2, pointAlt.y-pGr/2, pGr, pGr);
      }
	    Point point;
      int rowmerke = row;
      for (int i=1; i<selectedRows.length; i++) {
        row = selectedRows[i];
        if (row < altanz) {
          point = ks.XyToScreen(ks.getPlotValueX(row), ks.getPlotValueY(row));
          // macht zeichnen sinn? Kein Ausrutzer?
          if (((point.x != pointAlt.x) || (point.y != pointAlt.y)) && (row - rowmerke < 2)) {
            // Zeichne weisse und farbige Linie
            if (linienStaerke > 0) {
              g.setColor(Color.WHITE); g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
              g.setColor(heller); g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
            }
          }
          // Der weiße Hintergrund wird mitgezeichnet.
          g.setColor(Color.WHITE); g.fillRect(point.x-pGr/2, point.y-pGr/2, pGr, pGr);
          g.setColor(heller); g.fillRect(point.x-pGr/2, point.y-pGr/2, pGr, pGr);
        } else {
          g.setColor(auswahlFarbe);
          point = ks.XyToScreen(ks.getPlotValueX(row), ks.getPlotValueY(row));
          // macht zeichnen sinn? Kein Ausrutzer?
          if (((point.x != pointAlt.x) || (point.y != pointAlt.y)) && (row - rowmerke < 2)) {
            if (linienStaerke > 0) {
              if (row == altanz) { // wenn letzte alte mit erster neuer Zeile ausgewählt
                g.setColor(Color.WHITE); g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
                g.setColor(heller); g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
                g.setColor(auswahlFarbe);
              } else g.drawLine(pointAlt.x, pointAlt.y, point.x, point.y);
            }
          }
          // Zeichne Ellipse als "ausgewählt"
          g.fillOval(point.x-pGr/2, point.y-pGr/2, pGr, pGr);
        }
        pointAlt = point;
        rowmerke = row;
      }
    }
    // always draw border
    Point point = ks.XyToScreen(ks.getPlotValueX(altanz), ks.getPlotValueY(altanz));
	  g.setColor( Color.black);
    g.drawOval(point.x-punktGroesse/2 -1, point.y-punktGroesse/2 -1, punktGroesse+2, punktGroesse+2);
  }




  /**
   * für Konstanten-1-Dim-Vorwahlen
   * Namen, Wert, min und max Wert wählbar
   */
  public void konstanteHinzu(String n, double v, double mi, double ma) {
    SuperSlider slider = new SuperSlider(GreekLetterPanel.factorASCIIStr(n), v, mi, ma, projekt.getViewer());
    sliderListe.add(slider);
    updateParamPanel();
    werteAuslesen(false);
  }

  /**
   * Lösche den Slider
   */
	public void konstanteWeg(SuperSlider slider) {
    sliderListe.remove(slider);
    updateParamPanel();
    werteAuslesen(false);
	}

	public void updateParamPanel(){}


	/**
	 * markiert das Projekt als verändert
	 * und berechnet ggf. neu (AutoCalc)
	 */
	public void parameterGeaendert() {
    parameterChanged = true;
    projekt.setChanged(true);
    if (projekt.autoCalc) projekt.getModel().calcOnce();
    else {
	  	initWertetabelle();
      projekt.getViewer().updateView();
    }
  }

  public void setZusatzDefsButton() {}

  public void evaluateBedingteVariablen() throws Exception {
    zdefs.evaluateBedingteVariablen();
  }

  public void showPrefs(boolean all) {}

  public void readData(ObjectInputStream objstr, String datformat, String kennung) throws Exception {}

  public void writeData(ObjectOutputStream objstr) throws Exception {}

  public void writeTextData(RandomAccessFile f) throws Exception {
    // erweitere Projektfilebeschreibung
    f.writeBytes("\n" + GreekLetterPanel.refactorASCIIStr(getDataString()));
  }

  /**
	 * schreibt die Modelldaten in den PrintWriter
   */
  public void printTextData(PrintWriter f) throws Exception {
    // erweitere Projektfilebeschreibung mit Modellfunktion
    f.print("\n" + getDataString());
  }

  /**
	 * delivers main equations as definition string
   */
  public String getDataString() {
    return "";
  }


  /**
   * die aktuelle Wertetabelle wird gesichert
   */
  public void sichereWertetabelle(int toIndex) {
  	if (toIndex == -1) return;
  	int anzalt = 0;
  	if (wertetabelleAlt != null) anzalt = wertetabelleAlt.length;

    double[][] tab = new double[toIndex][wertetabelle[0].length];
    for (int i=0; i<toIndex; i++) {
      if (i < anzalt) System.arraycopy(wertetabelleAlt[i], 0, tab[i], 0, wertetabelle[0].length);
      else System.arraycopy(wertetabelle[i-anzalt], 0, tab[i], 0, wertetabelle[0].length);
    }
    wertetabelleAlt = tab;
    werteAltAnzahl = toIndex;
  }



  /**
   * liefert dem User einen neuen Parser
   */
  public void parserNeu() {
    parser = new XJep();
    parser.setAllowUndeclared(true);
    parser.setAllowAssignment(true);
    parser.setImplicitMul(true);
    try { addMyDefinitions(parser);
    } catch (Exception e) {}
  }

  /**
   * fügt dem User neue Funktionen zu
   */
  public void addMyDefinitions(XJep p) throws JepException {
    if (p == null) return;
    p.addFunction("sgn", new Signum());
    p.addFunction("random", new Random());

    p.addConstant("pi", Math.PI);
    p.addConstant("\u03c0", Math.PI);
    p.addConstant("\u04bd", Math.E); // eulersche Konstante

    p.addConstant("\u0109", 2.99792458E08);
    p.addConstant("\u011d", 9.80665);
    p.addConstant("\u011c", 6.673e-11);
    p.addConstant("\u00ea", 1.602176462e-19);
    p.addConstant("\u00e9", 1.602176462e-19);
    p.addConstant("q_el", 1.602176462e-19);
    p.addConstant("m\u0302", 9.10938188e-31);
    p.addConstant("m_el", 9.10938188e-31);
    p.addConstant("\u0271", 9.10938188e-31);
    p.addConstant("\u1e3f", 9.10938188e-31);
    p.addConstant("\u03b5_0", 8.854187817e-12);
    p.addConstant("\u03bc_0", 1.2566370614359173e-06);
    p.addConstant("\u0125", 6.62606876e-34);
    p.addConstant("\u0127", 1.0545715964207855e-34);
    p.addConstant("\u00fb", 1.66053873e-27);
  }

  public String getVarName(int i){ return ""; }
  public String[] getSpaltenNamen() {
    String[] spnam = new String[WERTENVAR];
    for (int i=0; i<WERTENVAR; i++) spnam[i] = getVarName(i);
    return spnam;
  }
  public int getDimension(){ return dimension; }
  public Projekt getProjekt(){ return projekt; }
  public XJep getParser(){ return parser; }
  public double getWert(int i, int j){ return wertetabelle[i][j]; }
  public double getWertAlt(int i, int j){ return wertetabelleAlt[i][j]; }
  public int getWerteAnzahl(){ return werteAnzahl; }
  public int getWerteAltAnzahl(){ return werteAltAnzahl; }
  public int getZeichFarbIndex(){ return zeichFarbIndex; }
  public int getLinienStaerke(){ return linienStaerke; }
  public int getPunktGroesse(){ return punktGroesse; }
  public void setEditierbar(boolean bool){}
}

/*
 * Draws a rotatable, zoomable 3D coordinate system: three axes with arrowheads and labels, three
 * grid planes through the origin, the model's data points joined by lines, and optionally a
 * comparison function and comparison values. update() parses the three axis expressions.
 * generierePlotArrays3D then evaluates them for the old and new model values, calls
 * calcMinMaxValues to set the axis ranges, and divides every coordinate by its axis span. paint
 * projects the scaled points with calc3DXY, using rotation angles, perspective, scale and origin
 * offsets that mouse drags and the wheel change. readData and writeData store these fields in one
 * fixed order.
 */
package de.zallevo.base;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.parser.TokenMgrError;

import de.zallevo.guitools.GreekLetterPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ResourceBundle;

public class Koordinatensystem3D extends Koordinatensystem implements MouseListener, MouseMotionListener, MouseWheelListener {

    /**
     * Bundle of localized error texts, chosen by Statics.locale when the instance is created.
     */
    private final ResourceBundle rbundle = ResourceBundle.getBundle("de/zallevo/base/resources/Koordinatensystem", Statics.locale);
    private final Projekt projekt;
    /**
     * Same object as this; handed out as the mouse listener and as the palette's coordinate
     * system.
     */
    private final Koordinatensystem3D me = this;
    
    private Color xColor;
    private Color yColor;
    private Color zColor;
    /**
     * Cached sine and cosine of phi (a), theta (b) and gamma (c). paint refreshes them before any
     * drawing. Until the first paint they are all zero, and calc3DXY uses whatever values the last
     * paint left.
     */
    private double Cosa;
    private double Sina;
    private double Cosb;
    private double Sinb;
    private double Cosc;
    private double Sinc;
    /**
     * Perspective distance used in the projection denominators. The larger it is, the closer
     * pers*v/(pers-w) gets to v, and the flatter the view.
     */
    private double pers = 500.0;
    /**
     * phi and theta are rotation angles in radians, changed by mouse drags in steps of 0.1. In
     * this class gamma is set only by readData.
     */
    private double phi = -2.443460952792061;
    private double theta = 2.792526803190927;
    private double gamma = 0;
    /**
     * Pixels per scaled unit as a fraction of panel height. For example, height 500 and 0.4 give
     * about 200 pixels for the unit coordinate 1.0, before perspective.
     */
    private double scalefactor = 0.4;
    /**
     * xoffset and yoffset are the screen position of the projected origin in pixels; the first
     * resize puts it at the panel centre.
     */
    private int xoffset = -999; // just a magic number to test if values are not yet initialized
    private int yoffset;
    /**
     * Gray with alpha 100 of 255, so the grid planes show through each other and the data.
     */
    private final Color gridColor = new Color(100, 100, 100, 100);

    /**
     * Range of the third axis, kept alongside the inherited XMin/XMax and YMin/YMax ranges.
     */
    double ZMin;
    double ZMax;
    
    /** Variablenname auf Achse 1 */
    public String varXStr = "x";
    /** Variablenname auf Achse 2 */
    public String varYStr = "y";
    /** Variablenname auf Achse 3 */
    public String varZStr = "z";

    /**
     * Comparison function points and comparison values, already divided by the axis spans; they
     * stay empty until generierePlotArrays3D fills them.
     */
    double[][] fplotArray = new double[0][0];
    double[][] wplotArray = new double[0][0];
    
    int width; // width when last refreshed x,y values for plotting
    int height; // height when last refreshed x,y values for plotting

    /** Creates a 3D coordinate system */
    public Koordinatensystem3D(Diagramm d) {
	// diagramm must be set first, because the project and the viewer are reached through it. The
	// axis strings come from model variables 1 to 3 and are stored before the palette receives
	// this system and the label strings.
	diagramm = d;
        projekt = diagramm.getProjekt();
        anzeige = projekt.getViewer();
        initComponents();
	setAuftragungsStrings(projekt.getModel().getVarName(1), projekt.getModel().getVarName(2), projekt.getModel().getVarName(3));
        anzeige.getKSPalette3D().setKS(me);
	anzeige.getKSPalette3D().auftragungGeaendert(varXStr, varYStr, varZStr);
        addMouseListener(me);
        addMouseMotionListener(me);
	addMouseWheelListener(me);
        // An empty array with three columns, so plotDglvalues draws nothing until
        // generierePlotArrays3D has run.
        plotArray = new double[0][3];
    }

    private void initComponents() {
	addComponentListener(new ComponentAdapter() {
            @Override
	    public void componentResized(ComponentEvent evt) {
		formComponentResized(evt);
            }
	});
    }

    /**
     * Keeps the origin at the same relative place when the panel is resized. For example, xoffset
     * 300 in width 600 becomes 300*800/600 = 400 after a resize to width 800. The -999 marker
     * means there is no earlier size yet, so the origin is centred instead.
     */
    private void formComponentResized(ComponentEvent evt) {
        if (xoffset == -999) {
            xoffset = getWidth() / 2;
            yoffset = getHeight() / 2;
            width = getWidth();
            height = getHeight();
        } else {
            xoffset = (xoffset * getWidth()) / width;
            yoffset = (yoffset * getHeight()) / height;
            width = getWidth();
            height = getHeight();
        }
	// The saved width and height are updated before the diagram refresh, so the next resize scales
	// from the current size.
	diagramm.updateDiagramPlus();
    }

    /** current mapped x,y values for x,y-plot */
    int X = 10, Y = 10;
    
    /**
     * Last mouse position, set on press and after each drag step; drag direction and shift
     * translation are measured from it.
     */
    int mousex, mousey;

    /** projects a 3D point onto the screen and stores the result in X and Y */
    void calc3DXY(double x, double y, double z) {
        // Negates y, rotates by phi in the x-y plane (x1, y1), by theta using x1 and z (z2), and
        // by gamma using y1 and z2 (y3, z3), then divides by a perspective term. The results go
        // into the fields X and Y, so callers must copy them before the next projection. Example
        // with all angles 0, height 500, scalefactor 0.4 and pers 500: point (0,1,0) gives y1 = -1
        // and y3 = -1, so X = (int)(200*500*(-1)/501) + xoffset = xoffset - 199.
        y = -y;
        double x1 = x * Cosa + y * Sina;
        double y1 = y * Cosa - x * Sina;
        double z2 = z * Cosb - x1 * Sinb;
        double y3 = y1 * Cosc + z2 * Sinc;
        double z3 = z2 * Cosc - y1 * Sinc;
        // The int cast truncates toward zero before the origin offset is added.
        X = (int) (getHeight() * scalefactor * (pers * y3 / (pers - y1))) + xoffset;
        Y = (int) (getHeight() * scalefactor * (pers * z3 / (pers - z2))) + yoffset;
    }

    @Override
    public void paint(Graphics g) {
	Graphics2D g2 = (Graphics2D) g;
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        // The trig caches are recomputed on every repaint, so angle changes from dragging take
        // effect here before any point is projected.
        Sina = Math.sin(phi);
        Sinb = Math.sin(theta);
        Sinc = Math.sin(gamma);
        Cosa = Math.cos(phi);
        Cosb = Math.cos(theta);
        Cosc = Math.cos(gamma);

	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(new BasicStroke(1.5f));

        // x axis: a segment from -1 to 1.05, two short arrowhead strokes from the tip at 1.06, and
        // the axis expression drawn 5 pixels right of and above the projected point 1.05.
        g.setColor(xColor);
        draw3DLine(g2, 0, 0, 0, 1.05f, 0, 0); // Strecke
        draw3DLine(g2, -1.0, 0, 0, 0, 0, 0); // Strecke
        draw3DLine(g2, 1.06f, 0, 0, 1.02f, 0, 0.02f); // Pfeilspitze
        draw3DLine(g2, 1.06f, 0, 0, 1.02f, 0, -0.02f); // Pfeilspitze
        calc3DXY(1.05f, 0, 0);
        g.drawString(varXStr, X + 5, Y - 5);


	// y axis, built the same way as the x axis along the second coordinate.
	g.setColor(yColor);
        draw3DLine(g2, 0, 0, 0, 0, 1.05f, 0.00); // Strecke
        draw3DLine(g2, 0, -1, 0, 0, 0, 0.00); // Strecke
        draw3DLine(g2, 0, 1.06f, 0, 0, 1.02f, 0.02f); // Pfeilspitze
        draw3DLine(g2, 0, 1.06f, 0, 0, 1.02f, 0.02f); // Pfeilspitze
        draw3DLine(g2, 0, 1.06f, 0, 0, 1.02f, -0.02f); // Pfeilspitze
        calc3DXY(0, 1.05f, 0);
        g.drawString(varYStr, X + 5, Y - 5);

	// z axis; its label sits slightly left of and higher above the tip than the other two labels.
	g.setColor(zColor);
        draw3DLine(g2, 0, 0, 0, 0, 0, 1.05f); // Strecke
        draw3DLine(g2, 0, 0, -1, 0, 0, 0); // Strecke
        draw3DLine(g2, 0, 0, 1.06f, 0.02f, 0, 1.01f); // Pfeilspitze
        draw3DLine(g2, 0, 0, 1.06f, -0.02f, -0.0f, 1.01f); // Pfeilspitze
        calc3DXY(0, 0, 1.05f);
        g.drawString(varZStr, X - 4, Y - 8);

        // The grids set their own color and a thinner stroke; the data plot sets its own stroke
        // again afterwards.
        xyGitternetz(g2);
        xzGitternetz(g2);
        yzGitternetz(g2);
    
        plotDglvalues(g2);
	// The overlays use fplotArray and wplotArray, which generierePlotArrays3D fills under the same
	// two extras flags.
	if (projekt.getExtras().showFunction()) {
            drawFunction(g2);
        }
	if (projekt.getExtras().showVglWerte()) {
            drawVWerte(g2);
        }
    }

    /** renders a point */
    public void draw3DPoint(Graphics2D g, double x, double y, double z, int w) {
        // Centres a filled disc of diameter w on the projected point; integer division means w = 5
        // puts the top-left corner at X-2, Y-2.
        calc3DXY(x, y, z);
        g.fillOval(X - w / 2, Y - w / 2, w, w);
    }

    /** draws a line with the given coordinates */
    public void draw3DLine(Graphics2D g, double x1, double y1, double z1, double x2, double y2, double z2) {
        // The first projected point is copied into locals because the second calc3DXY call
        // overwrites X and Y.
        calc3DXY(x1, y1, z1);
        int xk1 = X, yk1 = Y;
        calc3DXY(x2, y2, z2);
        int xk2 = X, yk2 = Y;
        g.drawLine(xk1, yk1, xk2, yk2);
    }

    /** displays x-y-grid */
    public void xyGitternetz(Graphics2D g) {
	// i runs from -10 to 10, giving 21 lines in each direction at steps of 0.1 across -1..1 in the
	// plane z = 0, that is 42 lines. i * .1f is float arithmetic, so the positions carry small
	// float rounding.
	g.setColor(gridColor);
	g.setStroke(new BasicStroke(0.5f));
	for (int i = -10; i < 11; i++) {
            draw3DLine(g, i * .1f, -1.0, 0.0f, i * .1f, 1.0, 0.0f); // Längengrade
            draw3DLine(g, -1.0, i * .1f, 0.0f, 1.0, i * .1f, 0.0f); // Breitengrade
	}
    }

    /** displays x-z-grid */
    public void xzGitternetz(Graphics2D g) {
	// Same 21-by-21 line grid, in the plane y = 0.
	g.setColor(gridColor);
	g.setStroke(new BasicStroke(0.5f));
	for (int i = -10; i < 11; i++) {
            draw3DLine(g, i * .1f, 0.0f, -1.0, i * .1f, 0.0f, 1.0); // Längengrade
            draw3DLine(g, -1.0, 0.0f, i * .1f, 1.0, 0.0f, i * .1f); // Breitengrade
	}
    }

    /** displays y-z-grid */
    public void yzGitternetz(Graphics2D g) {
	// Same 21-by-21 line grid, in the plane x = 0.
	g.setColor(gridColor);
	g.setStroke(new BasicStroke(0.5f));
	for (int i = -10; i < 11; i++) {
            draw3DLine(g, 0.0f, i * .1f, -1.0, 0.0f, i * .1f, 1.0); // Längengrade
            draw3DLine(g, 0.0f, -1.0, i * .1f, 0.0f, 1.0, i * .1f); // Breitengrade
	}
    }

    /** Berechnet die minimalen und maximalen Werte für die angezeigte Achse */
    public void calcMinMaxValues() {
        // An axis whose auto-fit box is selected gets its range from the data plus 5% padding on
        // each side and turns anpassColor; an unselected axis keeps its range and turns black.
        // Example: min 0 and max 10 give XMin -0.5 and XMax 10.5. An infinite min or max returns
        // at once, so the later axes and the final min/max checks are skipped.
        if (anzeige.getKSPalette3D().achse1AnpCB.isSelected()) {
            double min = findeXMin();
            double max = findeXMax();
            if (Double.isInfinite(min) || Double.isInfinite(max)) {
                return;
            }                                       // verhindert Absturz
            // Double.MIN_VALUE is the smallest positive double, so this only catches values that
            // are zero or next to zero; such data gets the default range -1..1.
            if ((Math.abs(min) <= Double.MIN_VALUE) && (Math.abs(max) <= Double.MIN_VALUE)) {
                min = -1;
                max = 1;
            }    // wenn nur 0-Werte, dann Default setzen
	    // If all values are equal, the range is widened to reach zero. For example, 3,3 becomes
	    // 0,6. Equal zeros were already handled above.
	    if (Math.abs(max - min) < Double.MIN_VALUE) {
                if (min < 0) {
                    min = 2 * min;
                    max = 0;
                } else if (min > 0) {
                    min = 0;
                    max = 2 * max;
                }
            }                        
            // sonst wenn nur Werte gleich sind
            // -2,-2 --> -4,0
            XMin = min - 0.05 * (max - min);
	    XMax = max + 0.05 * (max - min);
	    xColor = anpassColor;
	} else {
	    xColor = Color.BLACK;
	}
        // Second axis, following the same steps as the first.
        if (anzeige.getKSPalette3D().achse2AnpCB.isSelected()) {
            double min = findeYMin();
            double max = findeYMax();
            if (Double.isInfinite(min) || Double.isInfinite(max)) {
                return;
            }                                       // verhindert Absturz
	    if ((Math.abs(min) <= Double.MIN_VALUE) && (Math.abs(max) <= Double.MIN_VALUE)) {
                min = -1;
                max = 1;
            }    // wenn nur 0-Werte, dann Default setzen
	    if (Math.abs(max - min) < Double.MIN_VALUE) {
                if (min < 0) {
                    min = 2 * min;
                    max = 0;
                } else if (min > 0) {
                    min = 0;
                    max = 2 * max;
                }
            }                        // sonst wenn nur Werte gleich sind
	    YMin = min - 0.05 * (max - min);
	    YMax = max + 0.05 * (max - min);
	    yColor = anpassColor;
	} else {
	    yColor = Color.BLACK;
        }
        // Third axis, following the same steps as the first.
        if (anzeige.getKSPalette3D().achse3AnpCB.isSelected()) {
            double min = findeZMin();
            double max = findeZMax();
            if (Double.isInfinite(min) || Double.isInfinite(max)) {
                return;
            }                                       // verhindert Absturz
            if ((Math.abs(min) <= Double.MIN_VALUE) && (Math.abs(max) <= Double.MIN_VALUE)) {
                min = -1;
                max = 1;
            }    // wenn nur 0-Werte, dann Default setzen
	    if (Math.abs(max - min) < Double.MIN_VALUE) {
                if (min < 0) {
                    min = 2 * min;
                    max = 0;
                } else if (min > 0) {
                    min = 0;
                    max = 2 * max;
                }
            }                        // sonst wenn nur Werte gleich sind
	    ZMin = min - 0.05 * (max - min);
	    ZMax = max + 0.05 * (max - min);
	    zColor = anpassColor;
	} else {
	    zColor = Color.BLACK;
        }
        // Runs for every axis, including ranges set by the wheel or by readData. If min is not
        // below max, max becomes min + |min|; for example XMin 4 and XMax 3 give XMax 8.
        if (XMin >= XMax) {
            XMax = XMin + Math.abs(XMin); // nicht erlauben, dass Max <= min --> Fehler
        }
        if (YMin >= YMax) {
            YMax = YMin + Math.abs(YMin); // nicht erlauben, dass Max <= min --> Fehler
        }
        if (ZMin >= ZMax) {
            ZMax = ZMin + Math.abs(ZMin); // nicht erlauben, dass Max <= min --> Fehler
        }

    } // calcMinMaxValues()

    /** Zeichnet die Messwerte in die Grafik */
    public void plotDglvalues(Graphics2D g) {

        // When the model's werteAuslassenAnz is positive, row 0 is neither drawn as a point nor
        // joined to row 1.
        int plotStartIndex = 0; // index at which plotting of the data values starts
	if (projekt.getModel().werteAuslassenAnz > 0) {
            plotStartIndex = 1;
        }
        
        // set the color
	g.setColor(Diagramm.colorArray[projekt.getModel().getZeichFarbIndex()]);
	// Line width and color come from the model's drawing settings.
	g.setStroke(new BasicStroke(projekt.getModel().getLinienStaerke()));

        // nothing to draw if plotArray has no entries to plot
        if (plotArray.length <= plotStartIndex) return;

	// draw first point and lines between them
        draw3DPoint(g, plotArray[plotStartIndex][0], plotArray[plotStartIndex][1], plotArray[plotStartIndex][2], projekt.getModel().getPunktGroesse());
	for (int i = plotStartIndex + 1; i < plotArray.length; i++) {
            draw3DLine(g, plotArray[i - 1][0], plotArray[i - 1][1], plotArray[i - 1][2],
                plotArray[i][0], plotArray[i][1], plotArray[i][2]);
            draw3DPoint(g, plotArray[i][0], plotArray[i][1], plotArray[i][2], projekt.getModel().getPunktGroesse());
        }

    } // plotDglvalues

    /** Zeichnet die Vergleichsfunktion in das Diagramm. */
    public void drawFunction(Graphics2D g) {
        // A polyline through consecutive fplotArray entries; with fewer than two entries nothing
        // is drawn.
        g.setColor(Diagramm.colorArray[projekt.getModel().getProjekt().getExtras().fktFarbIndex]);
        g.setStroke(new BasicStroke(projekt.getModel().getProjekt().getExtras().fktBreite));
        for (int i = 0; i < fplotArray.length - 1; i++) {
            draw3DLine(g, fplotArray[i][0], fplotArray[i][1], fplotArray[i][2], fplotArray[i + 1][0], fplotArray[i + 1][1], fplotArray[i + 1][2]);
        }
    }

    /** Zeichnet die Vergleichswerte in das Diagramm. */
    public void drawVWerte(Graphics2D g) {
	// The loop bound comes from extras.wertePlotAnzahl, so it relies on wplotArray having been
	// sized from the same count in generierePlotArrays3D.
	g.setColor(Diagramm.colorArray[projekt.getExtras().werteFarbIndex]);
	for (int i = 0; i < projekt.getExtras().wertePlotAnzahl; i++) {
            draw3DPoint(g, wplotArray[i][0], wplotArray[i][1], wplotArray[i][2], projekt.getExtras().wertePktGr);
        }
    }

    /** Transformiert die Formelwerte in Parserformat */
    public boolean parseAchsen3D(XJep parser) {
	// Parses each axis expression, after GreekLetterPanel.refactorStr, and preprocesses it. The
	// first failure shows an error on that axis field and returns false, so later axes are not
	// parsed and keep their error marking. Each success clears its field's error color, and true
	// means all three parsed.
	try {
            xnode = parser.parse(GreekLetterPanel.refactorStr(varXStr));
            parser.preprocess(xnode);
        } catch (TokenMgrError e) {
	    anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Achse_1"), e.getMessage(), anzeige.getKSPalette3D().getAchse1Field(), false);
            return false;
        } catch (Exception e) {
	    anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Achse_1"), e.getMessage(), anzeige.getKSPalette3D().getAchse1Field(), false);
            return false;
        }
	anzeige.clrErrCol(anzeige.getKSPalette3D().getAchse1Field());
        try {
            ynode = parser.parse(GreekLetterPanel.refactorStr(varYStr));
            parser.preprocess(ynode);
        } catch (TokenMgrError e) {
	    anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Achse_2"), e.getMessage(), anzeige.getKSPalette3D().getAchse2Field(), false);
            return false;
        } catch (Exception e) {
	    anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Achse_2"), e.getMessage(), anzeige.getKSPalette3D().getAchse2Field(), false);
            return false;
        }
	anzeige.clrErrCol(anzeige.getKSPalette3D().getAchse2Field());
        try {
            znode = parser.parse(GreekLetterPanel.refactorStr(varZStr));
            parser.preprocess(znode);
        } catch (TokenMgrError e) {
	    anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Achse_3"), e.getMessage(), anzeige.getKSPalette3D().getAchse3Field(), false);
            return false;
        } catch (Exception e) {
	    anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Achse_3"), e.getMessage(), anzeige.getKSPalette3D().getAchse3Field(), false);
            return false;
        }
	anzeige.clrErrCol(anzeige.getKSPalette3D().getAchse3Field());
        return true;
    }

    /** Erzeugt 3dimensionales plotArray double[][] für die Graphische Darstellung in 3D
    // benutzt _nicht_ Double.IsInfinite oder IsNaN, um keine Plotpunkte mittendrin rauszufiltern
    */

    public void generierePlotArrays3D() {
	// Number of new values to plot. When the project reports an error and there are several
	// values, the last one is left out.
	int wanz = projekt.getModel().getWerteAnzahl();
	if (projekt.errorOccured() && (projekt.getModel().getWerteAnzahl() > 1)) {
	    wanz--;
	}

	// The array is reallocated only when the row count changes; otherwise the existing rows are
	// overwritten. If allocation fails, a message is shown and a one-row array is kept.
	if (projekt.getModel().getWerteAltAnzahl() + wanz != plotArray.length) {
            try {
                plotArray = new double[projekt.getModel().getWerteAltAnzahl() + wanz][3];
            } catch (OutOfMemoryError ex) {
		projekt.getViewer().errorMsg(rbundle.getString("Java_Speicherfehler!"), rbundle.getString("Anzahl_verringern"), null, true);
                plotArray = new double[1][3];
                return;
            }
        }

        int i = 0;
	try {
	    // The axis strings are parsed into nodes with the model's parser, and each node is then
	    // evaluated once per row.
	    xnode = projekt.getModel().getParser().parse(varXStr);
	    ynode = projekt.getModel().getParser().parse(varYStr);
	    znode = projekt.getModel().getParser().parse(varZStr);

	    // Old values fill rows 0 to alt-1 and new values follow from row alt; with alt = 3 and
	    // wanz = 2, rows 3 and 4 hold the new values. For each row, every model variable
	    // 0..dimension is set in the parser before the three nodes are evaluated.
	    for (i = 0; i < projekt.getModel().getWerteAltAnzahl(); i++) {

		for (int j = 0; j <= projekt.getModel().getDimension(); j++) {
		    projekt.getModel().getParser().addVariable(projekt.getModel().getVarName(j), projekt.getModel().getWertAlt(i, j));
		}

		// evaluate returns Object; a result that is not a Double throws ClassCastException, which
		// the Exception branch handles.
		plotArray[i][0] = (Double) projekt.getModel().getParser().evaluate(xnode);   // alte Werte
		plotArray[i][1] = (Double) projekt.getModel().getParser().evaluate(ynode);
		plotArray[i][2] = (Double) projekt.getModel().getParser().evaluate(znode);
	    }
	    for (i = 0; i < wanz; i++) {

		for (int j = 0; j <= projekt.getModel().getDimension(); j++) {
		    projekt.getModel().getParser().addVariable(projekt.getModel().getVarName(j), projekt.getModel().getWert(i, j));  // neue Werte
                }

		plotArray[i + projekt.getModel().getWerteAltAnzahl()][0] = (Double) projekt.getModel().getParser().evaluate(xnode);
		plotArray[i + projekt.getModel().getWerteAltAnzahl()][1] = (Double) projekt.getModel().getParser().evaluate(ynode);
		plotArray[i + projekt.getModel().getWerteAltAnzahl()][2] = (Double) projekt.getModel().getParser().evaluate(znode);
	    }
	} catch (Exception e) {
	    // On a failure the plot becomes empty, and returning here skips calcMinMaxValues and the
	    // scaling, so the axis ranges stay as they were.
	    projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Berechnung_der_Werte_für_das_Diagramm!"), e.toString(), null, false);
            plotArray = new double[0][2];
            return;
        } catch (TokenMgrError e) {
	    projekt.getViewer().errorMsg(rbundle.getString("Fehler_bei_der_Berechnung_der_Werte_für_das_Diagramm!"), e.toString(), null, false);
            plotArray = new double[0][2];
            return;
        }

	calcMinMaxValues(); // muss nach der Neugenerierung von plotArray aufgerufen werden, da nun erst feststeht wie viele Werte ... max etc. ...
	
	// scale plotArray to the axis ranges
	double DeltaX = XMax - XMin;  
	double DeltaY = YMax - YMin;
	double DeltaZ = ZMax - ZMin;
        // Coordinates are divided by the span only, not shifted by the minimum. With XMin -0.5 and
        // XMax 10.5 the span is 11, so x = 10 becomes about 0.909.
        for (i = 0; i < plotArray.length; i++) {
	    plotArray[i][0] = plotArray[i][0] / DeltaX;
	    plotArray[i][1] = plotArray[i][1] / DeltaY;
	    plotArray[i][2] = plotArray[i][2] / DeltaZ;
        }

	// Extras fills the inherited fktPlotArray through this object, and a scaled copy goes into a
	// new fplotArray.
	if (projekt.getExtras().showFunction()) {
	    projekt.getExtras().createFunctionPlotArray(this);
	    this.fplotArray = new double[fktPlotArray.length][3];

            for (i = 0; i < fktPlotArray.length; i++) {
		fplotArray[i][0] = fktPlotArray[i][0] / DeltaX;
		fplotArray[i][1] = fktPlotArray[i][1] / DeltaY;
		fplotArray[i][2] = fktPlotArray[i][2] / DeltaZ;
            }
        }
	// Extras fills the inherited wertePlotArray; wertePlotAnzahl rows of it are scaled into a new
	// wplotArray.
	if (projekt.getExtras().showVglWerte()) {
	    projekt.getExtras().createWertePlotArray(this);
	    this.wplotArray = new double[projekt.getExtras().wertePlotAnzahl][3];

            for (i = 0; i < projekt.getExtras().wertePlotAnzahl; i++) {
		wplotArray[i][0] = wertePlotArray[i][0] / DeltaX;
		wplotArray[i][1] = wertePlotArray[i][1] / DeltaY;
		wplotArray[i][2] = wertePlotArray[i][2] / DeltaZ;
            }
        }
    } // method generierePlotArrays3D

    /**
     * Smallest x among rows that count. A row counts if plotAll is set, the table has no
     * selection, or its index is selected. Unless the second or third axis is auto-fitted, its y
     * and z must also lie strictly inside the current ranges. If no row qualifies, the minimum
     * over all rows is used. An empty plotArray returns Double.MAX_VALUE.
     */
    private double findeXMin() {
	double min = Double.MAX_VALUE, x, y, z;

        /* nachschauen, ob eine Tabellenzeile ausgewählt wurde und sich diese auswirkt */
	int[] rows = projekt.getModel().getProjekt().getTabelle().tab.getSelectedRows();
	boolean isok;

        for (int i = 0; i < plotArray.length; i++) {
	    // Row i of plotArray is matched against table row index i.
	    isok = projekt.getViewer().getDiagramm().plotAll || rows.length == 0 || isInArray(i, rows); // ist Zeile in Selektion?

	    x = plotArray[i][0];
	    y = plotArray[i][1];
	    z = plotArray[i][2];
	    if (((anzeige.getKSPalette3D().achse2AnpCB.isSelected() || anzeige.getKSPalette3D().achse3AnpCB.isSelected()) ||
                    (((y > YMin) && (y < YMax) && (z > ZMin) && (z < ZMax)))) && (x < min) && isok) {
                min = x;
            }
        }
        if (min == Double.MAX_VALUE) {           // da oben nur die Werte berücksichtigt wurden, die im sichtbaren Bereich einer _anderen_ Achse lagen,
            for (int i = 0; i < plotArray.length; i++) { // muss hier das allgemeine Minimum gesucht werden
                x = plotArray[i][0];
                if (x < min) {
                    min = x;
                }
            }
        }
	// With the axis visible, a positive range is pulled down to include zero; for example, min 3
	// with XMax 10 returns 0.
	if ((min > 0) && (XMax > 0) && achseSichtbar) {
	    min = 0;
	}
        return min;
    } // findeXMin

    /**
     * Largest x, using the same row filter and fallback as findeXMin; an empty plotArray returns
     * -Double.MAX_VALUE.
     */
    private double findeXMax() {
	double max = -Double.MAX_VALUE, x, y, z;

        /* nachschauen, ob eine Tabellenzeile ausgewählt wurde und sich diese auswirkt */
	int[] rows = projekt.getModel().getProjekt().getTabelle().tab.getSelectedRows();
	boolean isok;

        for (int i = 0; i < plotArray.length; i++) {

	    isok = projekt.getViewer().getDiagramm().plotAll || rows.length == 0 || isInArray(i, rows); // ist Zeile in Selektion?

	    x = plotArray[i][0];
	    y = plotArray[i][1];
	    z = plotArray[i][2];
	    if (((anzeige.getKSPalette3D().achse2AnpCB.isSelected() || anzeige.getKSPalette3D().achse3AnpCB.isSelected()) ||
                    (((y > YMin) && (y < YMax) && (z > ZMin) && (z < ZMax)))) && (x > max) && isok) {
                max = x;
            }
        }
        if (max == -Double.MAX_VALUE) {          // da oben nur die Werte berücksichtigt wurden, die im sichtbaren Bereich einer _anderen_ Achse lagen,
            for (double[] plotArray1 : plotArray) { // muss hier das allgemeine Maximum gesucht werden
                x = plotArray1[0];
                if (x > max) {
                    max = x;
                }
            }
        }
	// With the axis visible, an all-negative range is stretched up to include zero.
	if ((max < 0) && (XMin < 0) && achseSichtbar) {
	    max = 0;
	}
        return max;
    } // findeXMax

    /**
     * Smallest y; here the x and z ranges filter rows unless the first or third axis is
     * auto-fitted.
     */
    private double findeYMin() {
	double min = Double.MAX_VALUE, x, y, z;

        /* nachschauen, ob eine Tabellenzeile ausgewählt wurde und sich diese auswirkt */
	int[] rows = projekt.getModel().getProjekt().getTabelle().tab.getSelectedRows();
	boolean isok;

        for (int i = 0; i < plotArray.length; i++) {

	    isok = projekt.getViewer().getDiagramm().plotAll || rows.length == 0 || isInArray(i, rows); // ist Zeile in Selektion?

	    x = plotArray[i][0];
	    y = plotArray[i][1];
	    z = plotArray[i][2];
	    if (((anzeige.getKSPalette3D().achse1AnpCB.isSelected() || anzeige.getKSPalette3D().achse3AnpCB.isSelected()) ||
                    (((x > XMin) && (x < XMax) && (z > ZMin) && (z < ZMax)))) && (y < min) && isok) {
                min = y;
            }
        }
        if (min == Double.MAX_VALUE) {           // da oben nur die Werte berücksichtigt wurden, die im sichtbaren Bereich einer _anderen_ Achse lagen,
            for (int i = 0; i < plotArray.length; i++) { // muss hier das allgemeine Minimum gesucht werden
                y = plotArray[i][1];
                if (y < min) {
                    min = y;
                }
            }
        }
	if ((min > 0) && (YMax > 0) && achseSichtbar) {
	    min = 0;
	}
        return min;
    } // findeYMin

    /**
     * Largest y, with the same filter as findeYMin.
     */
    private double findeYMax() {
	double max = -Double.MAX_VALUE, x, y, z;

        /* nachschauen, ob eine Tabellenzeile ausgewählt wurde und sich diese auswirkt */
	int[] rows = projekt.getModel().getProjekt().getTabelle().tab.getSelectedRows();
	boolean isok;

        for (int i = 0; i < plotArray.length; i++) {

	    isok = projekt.getViewer().getDiagramm().plotAll || rows.length == 0 || isInArray(i, rows); // ist Zeile in Selektion?

	    x = plotArray[i][0];
	    y = plotArray[i][1];
	    z = plotArray[i][2];
	    if (((anzeige.getKSPalette3D().achse1AnpCB.isSelected() || anzeige.getKSPalette3D().achse3AnpCB.isSelected()) ||
                    (((x > XMin) && (x < XMax) && (z > ZMin) && (z < ZMax)))) && (y > max) && isok) {
                max = y;
            }
        }
        if (max == -Double.MAX_VALUE) {          // da oben nur die Werte berücksichtigt wurden, die im sichtbaren Bereich einer _anderen_ Achse lagen,
            for (int i = 0; i < plotArray.length; i++) { // muss hier das allgemeine Maximum gesucht werden
                y = plotArray[i][1];
                if (y > max) {
                    max = y;
                }
            }
        }
	if ((max < 0) && (YMin < 0) && achseSichtbar) {
	    max = 0;
	}
        return max;
    } // findeYMax

    /**
     * Smallest z; here the x and y ranges filter rows unless the first or second axis is
     * auto-fitted.
     */
    private double findeZMin() {
	double min = Double.MAX_VALUE, x, y, z;

        /* nachschauen, ob eine Tabellenzeile ausgewählt wurde und sich diese auswirkt */
	int[] rows = projekt.getModel().getProjekt().getTabelle().tab.getSelectedRows();
	boolean isok;

        for (int i = 0; i < plotArray.length; i++) {

	    isok = projekt.getViewer().getDiagramm().plotAll || rows.length == 0 || isInArray(i, rows); // ist Zeile in Selektion?

	    x = plotArray[i][0];
	    y = plotArray[i][1];
	    z = plotArray[i][2];
	    if (((anzeige.getKSPalette3D().achse1AnpCB.isSelected() || anzeige.getKSPalette3D().achse2AnpCB.isSelected()) ||
                    (((x > XMin) && (x < XMax) && (y > YMin) && (y < YMax)))) && (z < min) && isok) {
                min = z;
            }
        }
        if (min == Double.MAX_VALUE) {           // da oben nur die Werte berücksichtigt wurden, die im sichtbaren Bereich einer _anderen_ Achse lagen,
            for (int i = 0; i < plotArray.length; i++) { // muss hier das allgemeine Minimum gesucht werden
                z = plotArray[i][2];
                if (z < min) {
                    min = z;
                }
            }
        }
	if ((min > 0) && (ZMax > 0) && achseSichtbar) {
	    min = 0;
	}
        return min;
    } // findeZMin

    /**
     * Largest z, with the same filter as findeZMin.
     */
    private double findeZMax() {
	double max = -Double.MAX_VALUE, x, y, z;

        /* nachschauen, ob eine Tabellenzeile ausgewählt wurde und sich diese auswirkt */
	int[] rows = projekt.getModel().getProjekt().getTabelle().tab.getSelectedRows();
	boolean isok;

        for (int i = 0; i < plotArray.length; i++) {

	    isok = projekt.getViewer().getDiagramm().plotAll || rows.length == 0 || isInArray(i, rows); // ist Zeile in Selektion?

	    x = plotArray[i][0];
	    y = plotArray[i][1];
	    z = plotArray[i][2];
	    if (((anzeige.getKSPalette3D().achse1AnpCB.isSelected() || anzeige.getKSPalette3D().achse2AnpCB.isSelected()) ||
                    (((x > XMin) && (x < XMax) && (y > YMin) && (y < YMax)))) && (z > max) && isok) {
                max = z;
            }
        }
        if (max == -Double.MAX_VALUE) {          // da oben nur die Werte berücksichtigt wurden, die im sichtbaren Bereich einer _anderen_ Achse lagen,
            for (int i = 0; i < plotArray.length; i++) { // muss hier das allgemeine Maximum gesucht werden
                z = plotArray[i][2];
                if (z > max) {
                    max = z;
                }
            }
        }
	if ((max < 0) && (ZMin < 0) && achseSichtbar) {
	    max = 0;
	}
        return max;
    } // findeZMax

    /* Einstellen der Strings für die graphische Auftragung */
    public void setAuftragungsStrings(String xstr, String ystr, String zstr) {
	// Only stores the expressions; they are parsed in parseAchsen3D and generierePlotArrays3D.
	this.varXStr = xstr;
	this.varYStr = ystr;
	this.varZStr = zstr;
    }

    @Override
    public boolean isInArray(int val, int[] arr) {
        // Linear search that returns false for an empty array.
        for (int i = 0; i < arr.length; i++) {
	    if (val == arr[i]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update() {
	// Without a model there is nothing to evaluate. The parse result is not checked, and
	// generierePlotArrays3D parses the strings again itself.
	if (projekt.getModel() == null) {
            return;
        }
        parseAchsen3D(projekt.getModel().parser);
	generierePlotArrays3D();
	Statics.println("KS updated");
    }

    // **************   mouse events ***************

    @Override
    public void mousePressed(MouseEvent e) {
        // The press point is the reference for the following drag deltas, and the diagram also
        // receives the press.
        mousex = e.getX();
	mousey = e.getY();
	diagramm.mousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
	// Resetting whatToDo ends a legend move, so later drags rotate or translate again.
	whatToDo = Statics.NOTHING;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        // On a double-click with the legend shown, the diagram handles the click first, and a
        // nonzero overlayState ends the handling here. Otherwise all three axes return to auto-fit
        // and the diagram is rebuilt.
        if (e.getClickCount() == 2) {
            if (diagramm.showLegend) {
                diagramm.mouseClicked(e);
		if (diagramm.overlayState != 0) {
                    return;
                }
            }
	    anzeige.getKSPalette3D().setAnpCB(true, true, true);
	    diagramm.updateDiagramPlus();
        }
    }
    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // A legend move takes priority. getModifiersEx includes mouse-button masks, so an ordinary
        // button drag is nonzero and rotates the view.
        int mx = e.getX();
	int my = e.getY();

	if (whatToDo == Statics.MOVELEGEND) {
	    diagramm.mouseDragged(e);
            return;
        }

        if (e.getModifiersEx() != 0) {
	    // shift down --> translation
            int onmask = InputEvent.SHIFT_DOWN_MASK;
            if ((e.getModifiersEx() & onmask) == onmask) {
                // The origin follows the mouse; dragging from x 100 to 130 adds 30 to xoffset.
                xoffset -= mousex - mx;
                yoffset -= mousey - my;
                mousex = mx;
                mousey = my;
            } else {		     // otherwise --> rotation
                // Only the direction counts: each drag event changes phi or theta by 0.1 radian,
                // however far the mouse moved.
                if (mousex > mx) {
                    phi -= 0.1;
                }
                if (mousex < mx) {
                    phi += 0.1;
                }
                if (mousey > my) {
                    theta += 0.1;
                }
                if (mousey < my) {
                    theta -= 0.1;
                }
                mousex = mx;
                mousey = my;
            }
        }
	diagramm.redrawDiagram();
    } // mouseDragged

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
	if (!diagramm.scrollRad) {
            return;
        }

        // Wheel rotation r < 0 gives factor*|r|^0.1, and r > 0 gives its reciprocal. On non-mac
        // systems r = -1 gives 1.2 and r = 1 gives about 0.833.
        double zoomFaktor = e.getWheelRotation();
        double factor = 1.1;
        if (!Statics.os.contains("mac")) {
	    factor = 1.2;
        }

        if (zoomFaktor < 0.0) {
            zoomFaktor = factor * Math.pow(-zoomFaktor, 0.1);
        } else {
            zoomFaktor = 1.0 / (factor * Math.pow(zoomFaktor, 0.1));
        }

        // Shift divides scalefactor by the zoom factor; for example 0.4 / 1.2 is about 0.333. Alt
        // changes pers, and any other modifier combination returns without changes.
        if (e.getModifiersEx() != 0) {

            // shift down --> change of the display scale
            int onmask = InputEvent.SHIFT_DOWN_MASK;
            if ((e.getModifiersEx() & onmask) == onmask) {
                if (zoomFaktor != 1.0) {
		    scalefactor /= zoomFaktor;
                }
	        diagramm.redrawDiagram();
                return;
            }

            // alt down --> change of 3D perspective
            onmask = InputEvent.ALT_DOWN_MASK;
            if ((e.getModifiersEx() & onmask) == onmask) {
                if (zoomFaktor != 1.0) {
		    pers /= zoomFaktor;
	            if (pers > 500) {
                        pers = 500;
                    }
                    if (pers < 500) {
                        pers = 500;
                    }
                }
	        diagramm.redrawDiagram();
                return;
            }

            return;
        }

        // if no Modifiers --> do scaling

        if (zoomFaktor != 1.0) {
	    // Auto-fit is switched off and the diagram refreshed before all six range limits are
	    // multiplied. For example, -1..1 with factor 1.2 becomes -1.2..1.2, which shows the data
	    // smaller.
	    anzeige.getKSPalette3D().setAnpCB(false, false, false);
	    diagramm.updateDiagramPlus();
            
            XMin = XMin * zoomFaktor;
            XMax = XMax * zoomFaktor;
            YMin = YMin * zoomFaktor;
            YMax = YMax * zoomFaktor;
            ZMin = ZMin * zoomFaktor;
            ZMax = ZMax * zoomFaktor;
	    diagramm.redrawDiagram();
        }
    } // mouseWheelMoved

    // **************   read/write data **************

    @Override
    public void readData(ObjectInputStream objstr) throws Exception {
        // The read order must match writeData exactly: for each axis the string, auto-fit flag,
        // min and max; then axis visibility, the three angles, scalefactor and the two relative
        // offsets.
        String xstr = objstr.readUTF();
        boolean xa = objstr.readBoolean();
        double xmi = objstr.readDouble();
        double xma = objstr.readDouble();
        String ystr = objstr.readUTF();
        boolean ya = objstr.readBoolean();

        double ymi = objstr.readDouble();
        double yma = objstr.readDouble();
        String zstr = objstr.readUTF();
        boolean za = objstr.readBoolean();
        double zmi = objstr.readDouble();
        double zma = objstr.readDouble();
        boolean as = objstr.readBoolean();

        anzeige.getKSPalette3D().setAnpCB(xa, ya, za);
        XMin = xmi;
        XMax = xma;
        YMin = ymi;
        YMax = yma;
	ZMin = zmi;
	ZMax = zma;
        achseSichtbar = as;
        // GreekLetterPanel.repairCDot is applied to the stored strings before they are set.
        setAuftragungsStrings(GreekLetterPanel.repairCDot(xstr), GreekLetterPanel.repairCDot(ystr), GreekLetterPanel.repairCDot(zstr));
        phi = objstr.readDouble();
        theta = objstr.readDouble();
        gamma = objstr.readDouble();
        scalefactor = objstr.readDouble();
        
        double xfak = objstr.readDouble();
        double yfak = objstr.readDouble();
        // The offsets are stored as fractions and scaled here by the diagram size; 0.5 with width
        // 800 gives 400.
        xoffset = (int) (xfak * diagramm.getWidth());
        yoffset = (int) (yfak * diagramm.getHeight());
        // The saved size is recorded so the next resize scales the offsets from it.
        width = diagramm.getWidth();
        height = diagramm.getHeight();
    }

    @Override
    public void writeData(ObjectOutputStream objstr) throws Exception {
	// Writes in the exact order readData expects.
	objstr.writeUTF(varXStr);
        objstr.writeBoolean(anzeige.getKSPalette3D().achse1AnpCB.isSelected());
	objstr.writeDouble(XMin);
	objstr.writeDouble(XMax);
	objstr.writeUTF(varYStr);
        objstr.writeBoolean(anzeige.getKSPalette3D().achse2AnpCB.isSelected());
	objstr.writeDouble(YMin);
	objstr.writeDouble(YMax);
	objstr.writeUTF(varZStr);
        objstr.writeBoolean(anzeige.getKSPalette3D().achse3AnpCB.isSelected());
	objstr.writeDouble(ZMin);
	objstr.writeDouble(ZMax);
	objstr.writeBoolean(achseSichtbar);
        objstr.writeDouble(phi);
        objstr.writeDouble(theta);
        objstr.writeDouble(gamma);
        objstr.writeDouble(scalefactor);
        // The offsets are written as fractions of the panel size, so 300 in width 600 becomes 0.5
        // and the origin keeps its relative place at another window size.
        objstr.writeDouble((xoffset * 1.0) / getWidth());
        objstr.writeDouble((yoffset * 1.0) / getHeight());
    }

    @Override
    public void export(Graphics2D g) {
	// Export reuses paint, so the exported image matches the screen.
	paint(g);
    }
}

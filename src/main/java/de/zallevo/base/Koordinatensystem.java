/*
 * Shows one coordinate system of a diagram as a Swing panel: it parses the two axis expressions,
 * has the project's model and extras compute point arrays, and renders axes, grid, data and extras
 * into an off-screen image that paint copies to the screen. The pixel/world mapping lives in
 * XFaktor, YFaktor, XVersch and YVersch, which calcFakVersch derives from XMin..YMax and the
 * cached panel size, so ranges or size must be changed before calcFakVersch and only then
 * XyToScreen or ScreenToXy used. Mouse, wheel and key handlers share whatToDo, x1/y1/x2/y2,
 * mouseGedrueckt and tasteGedrueckt across press, drag and release to pan, stretch an axis, zoom a
 * rectangle or select data points. noUpdate makes update return at once while several auto-fit
 * flags are changed in a row. writeData and readData store the axis settings in one fixed field
 * order.
 */
package de.zallevo.base;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.parser.TokenMgrError;

import de.zallevo.guitools.GreekLetterPanel;
import de.zallevo.guitools.KSEinstellung;
import de.zallevo.guitools.KSPalette;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The panel is its own mouse, motion, wheel and key listener and registers itself in the
 * two-argument constructor; as ClipboardOwner it is passed as owner of the text the copy actions
 * place on the system clipboard.
 */
public class Koordinatensystem extends JPanel
        implements MouseListener, MouseMotionListener, MouseWheelListener,
                   KeyListener, Cloneable, ClipboardOwner {

    /**
     * Localized labels for menu items and messages; since a JMenuItem's action command defaults to
     * its text, handlePopupMenu must compare commands against the same bundle strings.
     */
    private final ResourceBundle rbundle =
        ResourceBundle.getBundle("de/zallevo/base/resources/Koordinatensystem",
                                 Statics.locale);

    private final JPopupMenu popup = new JPopupMenu();
    /**
     * Reference to this panel, passed as listener and clipboard owner.
     */
    private final Koordinatensystem me = this;
    protected Diagramm diagramm;
    protected ProjektAnzeige anzeige;
    /**
     * Off-screen buffer at panel size; stays null until createBImage gets a positive width and
     * height, and re_paint does nothing while it is null.
     */
    private BufferedImage ks_image;
    /**
     * Cached panel size used by calcFakVersch, by the drawing code and by the axis-matching
     * methods; set in panelResized and createBImage.
     */
    private int breite, hoehe;
    /**
     * Index into the project's auftragungsStringsR/H arrays that supplied the initial axis
     * expressions.
     */
    private int number;

    /**
     * Visible world range; when rechtsAnp or hochAnp is true calcValuesForPainting refits the
     * matching pair from the data on every drawing, otherwise drags, wheel, zoom, axis matching
     * and the settings dialog set it.
     */
    public double
            XMin = -10,
            XMax = 10,
            YMin = -10,
            YMax = 10;
    /**
     * XBigTicksVon is the first major tick at or above XMin, a whole multiple of XBigTickDist; the
     * small distance is the big one divided by the small tick count. calcXTickValues and
     * calcYTickValues compute them.
     */
    public double
            XBigTicksVon = 0.1,
            XBigTickDist = 1,
            XSmallTickDist,
            YBigTicksVon = 0.1,
            YBigTickDist = 0.2,
            YSmallTickDist;

    /**
     * Number of small subdivisions per major tick; replaced by calcXTickValues/calcYTickValues
     * while autoFeinX/autoFeinY are true.
     */
    public int XSmallTicks = 4,
               YSmallTicks = 4;

    /**
     * autoGitter lets the major tick distance follow the range and panel size; autoFein lets the
     * subdivision count follow the leading digit of that distance.
     */
    public boolean
              autoGitterX = true,
              autoGitterY = true,
              autoFeinX = true,
              autoFeinY = true;

    /**
     * Expressions plotted on the horizontal and vertical axis; parseAchsen turns them into xnode
     * and ynode.
     */
    public String
            varRechtsStr = "t",
            varHochStr = "s";
    /**
     * rechtsAnp/hochAnp switch on fitting of the horizontal/vertical range to the data;
     * achseSichtbar makes the fitted range reach to zero so the other axis stays in view.
     */
    public boolean rechtsAnp = true,
                   hochAnp = true,
                   achseSichtbar = true;
    /**
     * Linear mapping: world x = pixel x * XFaktor + XVersch, world y = pixel y * YFaktor +
     * YVersch; YFaktor is negative because screen y grows downward, so pixel row 0 maps to YMax.
     */
    private double
            XVersch,
            YVersch,
            XFaktor,
            YFaktor;

    /**
     * While true, update returns without parsing or drawing; set around pairs of auto-fit setters
     * so a refresh they trigger does no work.
     */
    private boolean noUpdate = false;

    /* plotArray = Koordinatenwerte für die Datenpunkte
        Array[Anzahl Datenpunkte][x/y] */
    public double[][]
        plotArray = new double[1][2],
        fktPlotArray = new double[1][2],
        wertePlotArray = new double[1][2];

    /**
     * Parse trees of varRechtsStr and varHochStr, built by parseAchsen right before the model is
     * asked to generate plotArray for this system.
     */
    public Node
            xnode,
            ynode,
            znode;

    /**
     * Axis colours chosen in calcValuesForPainting: anpassColor for an auto-fitting axis, black
     * otherwise.
     */
    Color rechtsColor;
    Color hochColor;


    /**
     * Leaves diagramm and anzeige null, registers no listeners and builds no popup.
     */
    public Koordinatensystem() {
    }

    /**
     * Konstruktor, Standardwerte für Proj
     */
    public Koordinatensystem(Diagramm d) {
        // Uses index 1 into the project's axis-expression arrays.
        this(d, 1);
    }

    /**
     * Konstruktor, Standardwerte für Proj
     */
    public Koordinatensystem(Diagramm d, int i) {
        // diagramm must be set first because the viewer lookup below and every later step reach
        // the project through it.
        diagramm = d;
        number = i;
        
        anzeige = diagramm.getProjekt().getViewer();

        // Starting tick settings; calcXTickValues and calcYTickValues replace the distances and
        // counts while the auto flags stay true.
        XBigTickDist = 0.2;
        YBigTickDist = 0.2;
        XSmallTicks = 1;
        YSmallTicks = 1;
        autoGitterX = true;
        autoGitterY = true;
        autoFeinX = true;
        autoFeinY = true;
        varRechtsStr = "t";
        varHochStr = "s";
        rechtsAnp = true;
        hochAnp = true;
        achseSichtbar = true;

        // Each resize rebuilds the off-screen image and the pixel/world mapping for the new size.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent evt) {
                panelResized();
            }
        });
        // The panel listens to its own events; keys arrive only while it has focus, which activate
        // requests.
        addMouseListener(me);
        addMouseMotionListener(me);
        addMouseWheelListener(me);
        addKeyListener(me);

        // The popup is built before it is installed, so Swing shows the finished menu on the
        // platform's popup trigger.
        createPopup();
        setComponentPopupMenu(popup);

        // Takes the axis expressions without calling update, so no model or image is needed during
        // construction.
        setAuftragungsStringsOhne(d.getProjekt().auftragungsStringsR[i],
                                  d.getProjekt().auftragungsStringsH[i]);
    } // new Koordinatensystem

    /**
     * Builds 13 top-level components whose positions the visibility listener relies on: 0 copy
     * all, 1 copy selection, 2 separator, 3 clear selection, 4 draw selection/all, 5 take as start
     * values, 6 separator, 7 auto-axes submenu, 8 match vertical to horizontal, 9 match horizontal
     * to vertical, 10 axes-visible checkbox, 11 separator, 12 axis settings. Inserting or
     * reordering items shifts these indices.
     */
    private void createPopup() {
        // One listener for all items; the item's text arrives as action command and selects the
        // branch in handlePopupMenu.
        ActionListener al = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                handlePopupMenu(e.getActionCommand(), (JMenuItem) e.getSource());
            }
        };

        JMenuItem mit = new JMenuItem(rbundle.getString("Alle_Werte_kopieren"));
        mit.addActionListener(al);
        popup.add(mit);
        mit = new JMenuItem(rbundle.getString("Auswahl_kopieren"));
        mit.addActionListener(al);
        popup.add(mit);
        popup.add(new JSeparator());
        mit = new JMenuItem(rbundle.getString("Auswahl_aufheben"));
        mit.addActionListener(al);
        popup.add(mit);
        mit = new JMenuItem(rbundle.getString("Nur_Auswahl_zeichnen"));
        mit.addActionListener(al);
        popup.add(mit);
        mit = new JMenuItem(rbundle.getString("Als_neue_Startwerte_übernehmen"));
        mit.addActionListener(al);
        popup.add(mit);
        popup.add(new JSeparator());
        JMenu untermenu = new JMenu(rbundle.getString("automatische_Achsen"));
        // These four check items form a choice of which axes auto-fit; "beide_Achsen" starts
        // checked to match the constructor's defaults, and the visibility listener re-marks the
        // right one each time.
        mit = new JCheckBoxMenuItem(rbundle.getString("beide_Achsen"));
        mit.addActionListener(al);
        mit.setSelected(true);
        untermenu.add(mit);
        mit = new JCheckBoxMenuItem(rbundle.getString("nur_Rechtsachse"));
        mit.addActionListener(al);
        untermenu.add(mit);
        mit = new JCheckBoxMenuItem(rbundle.getString("nur_Hochachse"));
        mit.addActionListener(al);
        untermenu.add(mit);
        mit = new JCheckBoxMenuItem(rbundle.getString("ausgeschaltet"));
        mit.addActionListener(al);
        untermenu.add(mit);
        popup.add(untermenu);
        mit = new JMenuItem(rbundle.getString("Hoch-_an_Rechtsachse_anpassen"));
        mit.addActionListener(al);
        popup.add(mit);
        mit = new JMenuItem(rbundle.getString("Rechts-_an_Hochachse_anpassen"));
        mit.addActionListener(al);
        popup.add(mit);
        mit = new JCheckBoxMenuItem(rbundle.getString("Achsen_immer_sichtbar"));
        mit.setSelected(true);
        mit.addActionListener(al);
        popup.add(mit);
        popup.add(new JSeparator());
        mit = new JMenuItem(rbundle.getString("Achsen_einstellen..."));
        mit.addActionListener(al);
        popup.add(mit);

        popup.addPopupMenuListener(new PopupMenuListener() {

            // Recomputes which items are usable from the current data, selection and flags each
            // time the menu opens.
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                // Everything is disabled first, then only the items that apply are enabled again.
                for (int i = 0; i < popup.getComponentCount(); i++) {
                    popup.getComponent(i).setEnabled(false);
                }
                // Copying all values is offered only when the model holds more than one value row.
                if (diagramm.getProjekt().getModel().werteAnzahl>1)
                {
                    popup.getComponent(0).setEnabled(true);
                }
                if (diagramm.getProjekt().getTabelle().tab.getSelectedRowCount() > 0) { // ACHTUNG! Nichts übernehmen, wenn selectedRow = -1 !!
                    popup.getComponent(1).setEnabled(true);
                    popup.getComponent(3).setEnabled(true);
                    // Taking values as start values needs exactly one selected row, because the
                    // handler reads getSelectedRow.
                    if (diagramm.getProjekt().getTabelle().tab.getSelectedRowCount() == 1) {
                        popup.getComponent(5).setEnabled(true);
                    }
                    // Item 4 toggles its text: "Nur_Auswahl_zeichnen" while everything is drawn,
                    // "Alles_zeichnen" otherwise; since the text is the action command,
                    // handlePopupMenu handles both labels.
                    String s = rbundle.getString("Alles_zeichnen");
                    if (diagramm.plotAll == true) {
                        s = rbundle.getString("Nur_Auswahl_zeichnen");
                    }
                    ((JMenuItem) popup.getComponent(4)).setText(s);
                    popup.getComponent(4).setEnabled(true);
                } else {
                    // With no selection but only the selection being drawn, clearing and drawing
                    // everything are still offered so the view can get back to all points.
                    if (diagramm.plotAll == false) {
                        popup.getComponent(3).setEnabled(true);
                        String s = rbundle.getString("Alles_zeichnen");
                        ((JMenuItem) popup.getComponent(4)).setText(s);
                        popup.getComponent(4).setEnabled(true);
                    }
                }
                popup.getComponent(7).setEnabled(true);
                // A JCheckBoxMenuItem does not clear its siblings, so all four are unchecked
                // before the one matching rechtsAnp/hochAnp is checked; for example rechtsAnp true
                // and hochAnp false checks item 1.
                JMenu anpMenu = (JMenu) popup.getComponent(7);
                for (int i = 0; i < anpMenu.getItemCount(); i++) {
                    anpMenu.getItem(i).setSelected(false);
                }
                if (rechtsAnp == true && hochAnp == true) {
                    anpMenu.getItem(0).setSelected(true);
                }
                if (rechtsAnp == true && hochAnp == false) {
                    anpMenu.getItem(1).setSelected(true);
                }
                if (rechtsAnp == false && hochAnp == true) {
                    anpMenu.getItem(2).setSelected(true);
                }
                if (rechtsAnp == false && hochAnp == false) {
                    anpMenu.getItem(3).setSelected(true);
                }
                popup.getComponent(8).setEnabled(true);
                popup.getComponent(9).setEnabled(true);
                popup.getComponent(10).setEnabled(true);
                // Syncs the checkbox with achseSichtbar, which setSelectedAchseSichtbar can change
                // outside this menu.
                if (achseSichtbar == true) {
                    ((JCheckBoxMenuItem) popup.getComponent(10)).setSelected(true);
                } else {
                    ((JCheckBoxMenuItem) popup.getComponent(10)).setSelected(false);
                }
                popup.getComponent(12).setEnabled(true);
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }

            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
        });
    }

    /**
     * Tests the command against every label in turn without else, so each branch whose label
     * matches runs; the labels come from rbundle, as in createPopup.
     */
    void handlePopupMenu(String cmd, JMenuItem item) {
        if (cmd.equals(rbundle.getString("Alle_Werte_kopieren"))) {
            // Builds tab-separated text with one line per model row up to werteAnzahl, taking the
            // column count from row 0; each cell, the last included, is followed by a tab, so two
            // columns give "a<TAB>b<TAB>" per line.
            String text = "";
            for (int i = 0; i < diagramm.getProjekt().getModel().werteAnzahl; i++) {
                String zeile = "";
                for (int j = 0; j < diagramm.getProjekt().getModel().wertetabelle[0].length; j++) {
                    zeile = zeile + diagramm.getProjekt().getModel().wertetabelle[i][j] + "\t";
                }
                text = text + zeile + "\n";
            }
            // Puts the text on the system clipboard with this panel as owner; lostOwnership does
            // nothing.
            Clipboard chip = getToolkit().getSystemClipboard();
            StringSelection cont = new StringSelection(text);
            chip.setContents(cont, me);
        }

        if (cmd.equals(rbundle.getString("Auswahl_kopieren"))) {
            // Same text layout, but only for model rows whose index is among the table's selected
            // rows; rows come out in model order, whatever order they were selected in.
            String text = "";
            int[] rows = diagramm.getProjekt().getTabelle().tab.getSelectedRows();
            for (int i = 0; i < diagramm.getProjekt().getModel().werteAnzahl; i++) {
                if (isInArray(i, rows) == true) {
                    String zeile = "";
                    for (int j = 0; j < diagramm.getProjekt().getModel().wertetabelle[0].length; j++) {
                        zeile = zeile + diagramm.getProjekt().getModel().wertetabelle[i][j] + "\t";
                    }
                    text = text + zeile + "\n";
                }
            }
            Clipboard chip = getToolkit().getSystemClipboard();
            StringSelection cont = new StringSelection(text);
            chip.setContents(cont, me);
        }

        if (cmd.equals(rbundle.getString("Auswahl_aufheben"))) {
            // Clears the whole row selection by removing the interval from 0 to the last row, then
            // draws all points again.
            diagramm.getProjekt().getTabelle().tab.removeRowSelectionInterval(0, diagramm.getProjekt().getTabelle().tab.getRowCount() - 1);
            diagramm.plotAll = true;
            diagramm.needsUpdate = true;
            diagramm.updateDiagramPlus();
        }

        // needsUpdate is set before updateDiagramPlus so the diagram recomputes instead of only
        // repainting.
        if (cmd.equals(rbundle.getString("Nur_Auswahl_zeichnen"))) {
            diagramm.plotAll = false;
            diagramm.needsUpdate = true;
            diagramm.updateDiagramPlus();
        }

        if (cmd.equals(rbundle.getString("Alles_zeichnen"))) {
            diagramm.plotAll = true;
            diagramm.needsUpdate = true;
            diagramm.updateDiagramPlus();
        }

        if (cmd.equals(rbundle.getString("Als_neue_Startwerte_übernehmen"))) {
            // The selected row is read before the selection is cleared, since afterwards
            // getSelectedRow would no longer return it.
            int row = diagramm.getProjekt().getTabelle().tab.getSelectedRow();
            diagramm.getProjekt().getTabelle().tab.removeRowSelectionInterval(0, diagramm.getProjekt().getTabelle().tab.getRowCount() - 1);
            diagramm.getProjekt().getModel().startwerteSetzen(row);
            diagramm.needsUpdate = true;
            diagramm.updateDiagramPlus();
        }


        // The four submenu choices map onto the two auto-fit flags; each setter calls
        // updateDiagramPlus, so one choice triggers two diagram updates.
        if (cmd.equals(rbundle.getString("beide_Achsen"))) {
            setSelectedRechtsAnp(true);
            setSelectedHochAnp(true);
        }
        if (cmd.equals(rbundle.getString("nur_Rechtsachse"))) {
            setSelectedRechtsAnp(true);
            setSelectedHochAnp(false);
        }
        if (cmd.equals(rbundle.getString("nur_Hochachse"))) {
            setSelectedRechtsAnp(false);
            setSelectedHochAnp(true);
        }
        if (cmd.equals(rbundle.getString("ausgeschaltet"))) {
            setSelectedRechtsAnp(false);
            setSelectedHochAnp(false);
        }
        if (cmd.equals(rbundle.getString("Hoch-_an_Rechtsachse_anpassen"))) {
            hochAnRechtsAnp();
        }
        if (cmd.equals(rbundle.getString("Rechts-_an_Hochachse_anpassen"))) {
            rechtsAnHochAnp();
        }
        // Flips the field rather than reading the checkbox; the visibility listener syncs the
        // checkbox the next time the menu opens.
        if (cmd.equals(rbundle.getString("Achsen_immer_sichtbar"))) {
            setSelectedAchseSichtbar(!achseSichtbar);
        }
        // Opens the axis settings dialog for this coordinate system.
        if (cmd.equals(rbundle.getString("Achsen_einstellen..."))) {
            KSEinstellung einst = new KSEinstellung(this, diagramm.getProjekt());
            einst.activate();
        }
    }

    /**
     * The index given to the constructor.
     */
    public int getNumber() {
        return number;
    }
    
//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public Object clone() {
        try {
            // Object.clone copies the fields shallowly, so the clone shares arrays, nodes,
            // diagramm and the popup with this panel; on failure the error is logged and null
            // returned.
            Koordinatensystem ksneu = (Koordinatensystem) super.clone();
            return ksneu;
        } catch (Exception e) {
            Statics.println(e.toString());
            return null;
        }
    } // clone

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public boolean parseAchsen(XJep parser) {
        // The horizontal expression is parsed and preprocessed first; on failure the error goes to
        // the palette's horizontal field and false is returned before ynode is touched.
        // TokenMgrError is an Error, not an Exception, so it needs its own catch.
        try {
            xnode = parser.parse(GreekLetterPanel.refactorStr(varRechtsStr));
            parser.preprocess(xnode);
        } catch (TokenMgrError e) {
            anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Rechtsachse!"),
                             e.getMessage(),
                             anzeige.getKSPalette().getRechtsField(),
                             false);
            return false;
        } catch (Exception e) {
            anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Rechtsachse!"),
                             e.getMessage(),
                             anzeige.getKSPalette().getRechtsField(),
                             false);
            return false;
        }
        // The error marking is cleared only after the horizontal expression succeeded.
        anzeige.clrErrCol(anzeige.getKSPalette().getRechtsField());
        try {
            ynode = parser.parse(GreekLetterPanel.refactorStr(varHochStr));
            parser.preprocess(ynode);
        } catch (TokenMgrError e) {
            anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Hochachse!"), e.getMessage(),
                             anzeige.getKSPalette().getHochField(), false);
            return false;
        } catch (Exception e) {
            anzeige.errorMsg(rbundle.getString("Fehler_bei_der_Auftragung_für_die_Hochachse!"),
                             e.getMessage(),
                             anzeige.getKSPalette().getHochField(),
                             false);
            return false;
        }
        // Both expressions parsed, so the vertical field's error marking is cleared and true
        // returned.
        anzeige.clrErrCol(anzeige.getKSPalette().getHochField());
        return true;
    } // parseAchsen

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void update() {
        // Lets a run of setter calls skip the parse-and-draw cycle; callers reset the flag
        // themselves.
        if (noUpdate) {
            return;
        }
        // Without a model there is nothing to parse against or plot.
        if (diagramm.getProjekt().getModel() == null)
            return;
        Statics.println("now updating KS(" + varHochStr + "/" + varRechtsStr + ")");
        // The result is not checked; parseAchsen has already reported any error in the palette.
        parseAchsen(diagramm.getProjekt().getModel().parser); // baut xnode, ynode
        // The model's array comes first, then the extras build function and comparison-value
        // arrays with the same parser, and only then is the image redrawn.
        diagramm.getProjekt().getModel().generierePlotArray(this);
        if (diagramm.getProjekt().getExtras() != null) {
            diagramm.getProjekt().getExtras().setParser(diagramm.getProjekt().getModel().parser);
            diagramm.getProjekt().getExtras().createFunctionPlotArray(this);
            diagramm.getProjekt().getExtras().createWertePlotArray(this);
        }
        Statics.println("KS updated");
        // Renders into the off-screen image and schedules a screen repaint.
        re_paint();
    } // update


    public void re_paint() {
        // The image exists only after createBImage saw a positive size, so updates before the
        // first layout draw nothing.
        if (ks_image == null) return; // Bild noch nicht bereit

        // zeichneKS runs first because it refits the ranges and recomputes the mapping; model data
        // and extras are then placed with that mapping, the model highlighting the table's
        // selected rows.
        Graphics g = ks_image.getGraphics();
        zeichneKS(g);
        diagramm.getProjekt().getModel().zeichne(this, g,
                   diagramm.getProjekt().getTabelle().getSelectedRows());
        if (diagramm.getProjekt().getExtras() != null)
            diagramm.getProjekt().getExtras().zeichne(this, g);
        // The image's Graphics is released; repaint then lets paint copy the finished image to the
        // screen.
        g.dispose();
        repaint();
        Statics.println("KS & Extras gezeichnet");
    }

    /**
     * Rebuilds the image at once instead of waiting for the component listener.
     */
    public void setSize(int w, int h) {
        super.setSize(w, h);
        panelResized();
    }
//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void panelResized() {
        // Takes the real component size, rebuilds image and mapping, then repaints the diagram.
        breite = getWidth();
        hoehe = getHeight();
        Statics.println("KS panel resized (" + breite + "/" + hoehe + ")");
        createBImage(breite, hoehe);
        diagramm.repaint();
    } // panelResized


    /**
     * Stores the size and makes a new RGB image only when both sides are positive, otherwise the
     * old image (or null) stays; the mapping is recomputed either way, so a zero side makes
     * XFaktor or YFaktor infinite until the next positive size.
     */
    public final void createBImage(int b, int h) {
        breite = b;
        hoehe = h;
        Statics.print("Creating KS image (" + b + "/" + h + ")...");
        if ((b>0) && (h>0))
            ks_image = new BufferedImage(b, h, BufferedImage.TYPE_INT_RGB);
        // The mapping must match the new size before re_paint draws.
        calcFakVersch();
        re_paint();
    }
//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public double getPlotValueX(int i) {
        // i must be below plotArray.length; no check is done.
        return plotArray[i][0];
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public double getPlotValueY(int i) {
        return plotArray[i][1];
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void hochAnRechtsAnp() {
        // Gives the vertical axis the horizontal scale: tick settings are copied, then YMax and
        // YMin are chosen so one pixel spans the same world distance and the origin stays on its
        // pixel row. Example: XFaktor 0.05, origin at y 150, hoehe 300 gives fakneu -0.05, YMax =
        // 7.5 and YMin = 7.5 - 15 = -7.5.
        YBigTickDist = XBigTickDist;
        YSmallTicks = XSmallTicks;
        Point merkeUrsprung = XyToScreen(0, 0);
        double fakneu = -XFaktor;
        YMax = -merkeUrsprung.y * fakneu;
        YMin = YMax + fakneu * hoehe;
        // Both auto-fit flags go off so calcValuesForPainting keeps the new ranges; any update
        // reached through the first setter returns at once because noUpdate is set.
        noUpdate = true;
        setSelectedRechtsAnp(false);
        noUpdate = false;
        setSelectedHochAnp(false);
    } // hochAnRechtsAnp

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void rechtsAnHochAnp() {
        // Mirror of hochAnRechtsAnp for the horizontal axis, keeping the origin's pixel column.
        // Example: YFaktor -0.05, origin at x 100, breite 400 gives fakneu 0.05, XMin = -5 and
        // XMax = 20 - 5 = 15.
        XBigTickDist = YBigTickDist;
        XSmallTicks = YSmallTicks;
        Point merkeUrsprung = XyToScreen(0, 0);
        double fakneu = -YFaktor;
        XMin = -merkeUrsprung.x * fakneu;
        XMax = fakneu * breite + XMin;
        noUpdate = true;
        setSelectedRechtsAnp(false);
        noUpdate = false;
        setSelectedHochAnp(false);
    } // rechtsAnHochAnp

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void setSelectedRechtsAnp(boolean what) {
        // Updates the flag, shows both flags in the palette checkboxes and asks the diagram to
        // refresh.
        rechtsAnp = what;
        diagramm.getProjekt().getViewer().getKSPalette().setAnpCB(rechtsAnp, hochAnp);
        diagramm.updateDiagramPlus();
    } // setSelectedRechtsAnp

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void setSelectedHochAnp(boolean what) {
        hochAnp = what;
        diagramm.getProjekt().getViewer().getKSPalette().setAnpCB(rechtsAnp, hochAnp);
        diagramm.updateDiagramPlus();
    } // setSelectedHochAnp

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void setSelectedAchseSichtbar(boolean what) {
        // Updates the flag, mirrors it in the palette checkbox and refreshes the diagram.
        achseSichtbar = what;
        diagramm.getProjekt().getViewer().getKSPalette().setAchseSichtbCB(achseSichtbar);
        diagramm.updateDiagramPlus();
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void setAuftragungsStrings(String r, String h) {
        // Stores the expressions, shows them in the palette, then runs a full update.
        varRechtsStr = r;
        varHochStr = h;
        diagramm.getProjekt().getViewer().getKSPalette().auftragungGeaendert(r, h);
        update();
    } // setAuftragungsStrings

    /**
     * Like setAuftragungsStrings but without update, for use while constructing or loading, when
     * no model or image may exist.
     */
    public final void setAuftragungsStringsOhne(String r, String h) {
        varRechtsStr = r;
        varHochStr = h;
        diagramm.getProjekt().getViewer().getKSPalette().auftragungGeaendert(r, h);
    } // setAuftragungsStringsOhne

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public boolean isInArray(int val, int[] arr) {
        // Linear search; an empty array gives false.
        for (int i = 0; i < arr.length; i++) {
            if (val == arr[i]) {
                return true;
            }
        }
        return false;
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void paintImage(Graphics g) {
        // Copies the prepared off-screen image to the given graphics at the origin.
        g.drawImage(ks_image, 0, 0, this);
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    @Override
    public void paint(Graphics g) {
        Statics.print("paint KS...");

        // The buffered image comes first; the rubber band and the active-system frame are drawn
        // only on screen, never into the image.
        paintImage(g);

        ((Graphics2D)g).setStroke(new BasicStroke(2));
        int x, y, w, h;

        // The rubber band shows only in selection or zoom mode while the button is held and after
        // the first drag step, since mousePressed resets x2 to -1.
        if (((whatToDo == Statics.DOSELECTION) || (whatToDo == Statics.ZOOMKS)) && (mouseGedrueckt == true) && (x2 != -1)) {
            // Normalizes the two corners into position and positive size, whichever way the mouse
            // was dragged.
            if (x1 < x2) {
                x = x1;
                w = x2 - x1;
            } else {
                x = x2;
                w = x1 - x2;
            }
            if (y1 < y2) {
                y = y1;
                h = y2 - y1;
            } else {
                y = y2;
                h = y1 - y2;
            }
            g.drawRect(x, y, w, h);
        }

        // The blue frame marks the active system only when the diagram has more than one.
        if ((diagramm.koordinatensysteme.size()>1) && (getWidth()>1))
            if (this == diagramm.aktKS) {
               g.setColor(new Color(120,150,255));
               g.drawRect(1, 1, getWidth()-2, getHeight()-2);
            }

        Statics.println("done.");
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void calcFakVersch() {
        // Example: XMin -10, XMax 10, breite 400 gives XFaktor 0.05 and XVersch -10; YMin -10,
        // YMax 10, hoehe 300 gives YFaktor about -0.0667 and YVersch 10.
        try {
            XFaktor = (XMax - XMin) / breite;
            YFaktor = -(YMax - YMin) / hoehe;
            XVersch = XMin;
            YVersch = YMax;
        } catch (Exception e) {
        }

    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public Point XyToScreen(double x, double y) {
        // Inverse of ScreenToXy, with the cast truncating toward zero; with the example mapping x
        // 0 gives (0 + 10) / 0.05 = 200. A NaN coordinate is moved to Integer.MAX_VALUE so the
        // point lands far off screen.
        Point point = new Point();
        point.x = (int) ((x - XVersch) / XFaktor);
        point.y = (int) ((y - YVersch) / YFaktor);
        if (Double.isNaN(x) ||
            Double.isNaN(y))
            point.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
        return point;
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public double[] ScreenToXy(int xscreen, int yscreen) {
        // Pixel to world; with the example mapping pixel (200, 150) gives 200 * 0.05 - 10 = 0 and
        // 150 * -0.0667 + 10 = 0.
        double[] v = new double[2];
        v[0] = xscreen * XFaktor + XVersch;
        v[1] = yscreen * YFaktor + YVersch;
        return v;
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    private void calcXTickValues() {
        // In auto mode the raw distance is the range divided by the label count for the width,
        // then snapped to 1, 2, 5 or 10 times a power of ten. Example: range 20, breite 400 gives
        // 8 labels and 2.5, potenz 0, Math.round 3, bestimmeDelta 2, so XBigTickDist 2. In manual
        // mode delta only carries the distance's leading digit for choosing small ticks.
        double delta;
        if (autoGitterX == true) {
            delta = (XMax - XMin) / ermittleEintAnz(breite); // Maximum an Unterteilungen für sinnvolle Beschriftung
        } else {
            delta = XBigTickDist;
        }
        int potenz = bestimmePotenz(delta);
        if (autoGitterX == true) {
            delta = bestimmeDelta(Math.round(delta / Math.pow(10, potenz)));
            // bestimmeDelta gives 0 only for a leading digit outside 1..10; then the previous
            // distance stays.
            if (delta != 0) {
                XBigTickDist = delta * Math.pow(10, potenz);
            }
        } else {
            delta = Math.round(XBigTickDist / Math.pow(10, potenz));
        }
        // First major tick at or above XMin: XMin -10 with distance 2 gives ceil(-5) * 2 = -10;
        // XMin -9.3 gives -8.
        XBigTicksVon = Math.ceil(XMin / XBigTickDist) * XBigTickDist;
        if (autoFeinX == true) {
            // Maps the leading digit to subdivisions: 0 or 1 give 5, 6 or 9 give 3, 8 gives 4, any
            // other digit is used as the count itself; the auto distances 1, 2, 5, 10 thus give 5,
            // 2, 5 and 10 small steps.
            switch ((int) delta) {
                case 0:
                case 1: {
                    XSmallTicks = 5;
                    break;
                }
                case 6:
                case 9: {
                    XSmallTicks = 3;
                    break;
                }
                case 8: {
                    XSmallTicks = 4;
                    break;
                }
                default: {
                    XSmallTicks = (int) delta;
                }
            }
        }
        // The small distance is derived after the count is final, e.g. big distance 2 with 2
        // subdivisions gives 1.
        XSmallTickDist = XBigTickDist / XSmallTicks;
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    private void calcYTickValues() {
        // Same procedure as calcXTickValues, driven by the vertical range, hoehe and the Y fields.
        double delta;
        if (autoGitterY == true) {
            delta = (YMax - YMin) / ermittleEintAnz(hoehe); // Maximum an Unterteilungen für sinnvolle Beschriftung
        } else {
            delta = YBigTickDist;
        }
        int potenz = bestimmePotenz(delta);
        if (autoGitterY == true) {
            delta = bestimmeDelta(Math.round(delta / Math.pow(10, potenz)));
            if (delta != 0) {
                YBigTickDist = delta * Math.pow(10, potenz);
            }
        } else {
            delta = Math.round(YBigTickDist / Math.pow(10, potenz));
        }
        // First major tick at or above YMin, a whole multiple of YBigTickDist.
        YBigTicksVon = Math.ceil(YMin / YBigTickDist) * YBigTickDist;
        if (autoFeinY == true) {
            // Same digit-to-subdivision table as on the horizontal axis.
            switch ((int) delta) {
                case 0:
                case 1: {
                    YSmallTicks = 5;
                    break;
                }
                case 6:
                case 9: {
                    YSmallTicks = 3;
                    break;
                }
                case 8: {
                    YSmallTicks = 4;
                    break;
                }
                default: {
                    YSmallTicks = (int) delta;
                }
            }
        }
        YSmallTickDist = YBigTickDist / YSmallTicks;
    }

    /**
     * Colour of auto-fitting axes; zeichneKS resets it to black or this shade according to
     * achsenFaerben on each drawing.
     */
    Color anpassColor = new Color(180, 80, 120);

    /**
     * Fits the ranges of auto-fitting axes to the data with 5 percent padding, repairs empty or
     * reversed ranges, computes mapping and ticks, then widens a fitted range so labels near the
     * origin fit and recomputes the mapping. An infinite bound stops it after drawing a message
     * into g.
     */
    public void calcValuesForPainting(Graphics g) {
        // Maximal- und Minimalwerte für Auftragungsbereich festlegen
        String s;
        if (rechtsAnp == true) {

            // findeXMin/findeXMax include selected data, function values and comparison values,
            // and pull the range to zero when achseSichtbar is set.
            double min = findeXMin();
            double max = findeXMax();
            if ((Double.isInfinite(min) == true) ||
                (Double.isInfinite(max) == true)) {
                g.setColor(Color.GRAY);
                g.setFont(new Font("Dialog", Font.BOLD, 20));
                s = rbundle.getString("Fehler_bei_der_Anpassung_der_Rechtsachse!");
                g.drawString(s, breite / 2 - g.getFontMetrics().stringWidth(s) / 2, hoehe / 2 - 20);
                s = rbundle.getString("Eingabe_überprüfen_oder_Achse_manuell_Anpassen.");
                g.drawString(s, breite / 2 - g.getFontMetrics().stringWidth(s) / 2, hoehe / 2 + 40);
                // Returning early leaves ranges, mapping and ticks as they were and also skips the
                // vertical axis.
                return;
            }
            // Both bounds zero (absolute value at most the smallest positive double) become -1..1.
            if ((Math.abs(min) <= Double.MIN_VALUE) && (Math.abs(max) <= Double.MIN_VALUE)) {
                min = -1;
                max = 1;
            }
            // Equal bounds are stretched away from zero: 3..3 becomes 0..6 and -2..-2 becomes
            // -4..0; the padding below then turns 0..6 into -0.3..6.3.
            if (Math.abs(max - min) < Double.MIN_VALUE) {
                if (min < 0) {
                    min = 2 * min;
                    max = 0;
                } else {
                    if (min > 0) {
                        min = 0;
                        max = 2 * max;
                    }
                }
            }
            // + 5 Prozent, damit auch die Randwerte als Teilstrich erscheinen
            XMin = min - 0.05 * (max - min);
            // Padding example: data 0..10 gives XMin -0.5 and XMax 10.5.
            XMax = max + 0.05 * (max - min);
            // Auto-fitted axes are drawn in anpassColor.
            rechtsColor = anpassColor;
        } else {
            rechtsColor = Color.BLACK;
        }
        if (hochAnp == true) {
            double min = findeYMin();
            double max = findeYMax();
            if ((Double.isInfinite(min) == true) ||
                (Double.isInfinite(max) == true)) {
                g.setColor(Color.GRAY);
                g.setFont(new Font("Dialog", Font.BOLD, 20));
                s = rbundle.getString("Fehler_bei_der_Anpassung_der_Hochachse!");
                g.drawString(s, breite / 2 - g.getFontMetrics().stringWidth(s) / 2, hoehe / 2 - 20);
                s = rbundle.getString("Eingabe_überprüfen_oder_Achse_manuell_Anpassen.");
                g.drawString(s, breite / 2 - g.getFontMetrics().stringWidth(s) / 2, hoehe / 2 + 40);
                return;
            }
            if ((Math.abs(min) <= Double.MIN_VALUE) && (Math.abs(max) <= Double.MIN_VALUE)) {
                min = -1;
                max = 1;
            }
            if (Math.abs(max - min) < Double.MIN_VALUE) {
                if (min < 0) {
                    min = 2 * min;
                    max = 0;
                } else {
                    if (min > 0) {
                        min = 0;
                        max = 2 * max;
                    }
                }
            }
            // + 5 Prozent, damit auch die Randwerte als Teilstrich erscheinen
            YMin = min - 0.05 * (max - min);
            YMax = max + 0.05 * (max - min);
            hochColor = anpassColor;
        } else {
            hochColor = Color.BLACK;
        }

        // Falls immer noch nicht Min < Max, ausweichen
        if (XMin >= XMax) {
            XMax = XMin + Math.abs(XMin);
        }
        if (YMin >= YMax) {
            YMax = YMin + Math.abs(YMin);
        }

        // First mapping and ticks for this range, needed to measure the labels.
        calcFakVersch();
        calcXTickValues();
        calcYTickValues();

        // Labels use up to two decimals, or scientific notation when the major distance is above
        // 900 or below 0.01.
        DecimalFormat df = new DecimalFormat("#.##");
        if ((XBigTickDist > 900) || (XBigTickDist < 0.01)) {
            df = new DecimalFormat("0.0##E0");
        }

        // maximale Breite der Beschriftung bestimmen
        int maxbeschrbreite = 0;
        // The widest major-tick label on the horizontal axis sets how much room the vertical axis
        // needs to its left.
        g.setFont(diagramm.beschrFont);
        double xxx = XBigTicksVon;
        while (xxx <= XMax) {
            int sbreite = g.getFontMetrics().stringWidth(df.format(xxx));
            if (sbreite > maxbeschrbreite) {
                maxbeschrbreite = sbreite;
            }
            xxx += XBigTickDist;
        }
        // Pixel margins become world distances: label width plus 10 and font height plus 10 pixels
        // for room beside and below the axes, 5 pixels for the far sides.
        double[] nullpunkt = ScreenToXy(0, 0);
        double[] zeichenplatz = ScreenToXy(maxbeschrbreite + 10, g.getFontMetrics().getHeight() + 10);
        double[] rechtsoben = ScreenToXy(5, 5);
        // For an auto-fitted horizontal range, a negative XMin closer to zero than the label room
        // is pushed out so the vertical axis sits far enough right; example with 0.05 per pixel
        // and 30 pixels room: XMin -0.5 becomes -1.5. XMax above zero is likewise kept at least 5
        // pixels' worth right of zero.
        if (rechtsAnp == true) {
            double minabstand = Math.abs(nullpunkt[0] - zeichenplatz[0]);
            if (XMin < 0) {
                if (XMin > -minabstand) {
                    XMin = -minabstand;
                }
            }
            minabstand = Math.abs(nullpunkt[0] - rechtsoben[0]);
            if (XMax > 0) {
                if (XMax < minabstand) {
                    XMax = minabstand;
                }
            }
        }
        // Same for an auto-fitted vertical range, using the font height so labels under the
        // horizontal axis fit.
        if (hochAnp == true) {
            double minabstand = Math.abs(nullpunkt[1] - zeichenplatz[1]);
            if (YMin < 0) {
                if (YMin > -minabstand) {
                    YMin = -minabstand;
                }
            }
            minabstand = Math.abs(nullpunkt[1] - rechtsoben[1]);
            if (YMax > 0) {
                if (YMax < minabstand) {
                    YMax = minabstand;
                }
            }
        }
        // Only the mapping is recomputed for the widened range; ticks follow on the second call
        // from zeichneKS.
        calcFakVersch();
    } // calcValuesForPainting

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void zeichneKS(Graphics g) {
        Statics.println("zeicheKS2D...");
        Point point1, point2;
        // Clears the image to white at the cached size before any layer is drawn.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, breite, hoehe);

        // achsenFaerben decides whether auto-fitted axes are tinted.
        if (diagramm.achsenFaerben == false) {
            anpassColor = Color.BLACK;
        } else {
            anpassColor = new Color(180, 80, 120);
        }

        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                         RenderingHints.VALUE_ANTIALIAS_ON);
        ((Graphics2D)g).setStroke(new BasicStroke(1));

        // The first call widens the range for label room; the second recomputes ticks and mapping
        // for that range.
        calcValuesForPainting(g);
        calcValuesForPainting(g); // muss 2 mal aufgerufen werden, um ein gutes Ergebnis zu bekommen

        //
        // Hintergrundgitter zeichnen
        //
        if (diagramm.showSmallGrid == true) {
            // Fine grid: vertical lines walk left from XBigTicksVon while above XMin and right
            // while below XMax at the small distance, then horizontal lines in the same way.
            g.setColor(Color.LIGHT_GRAY);
            double xxx, yyy;
            xxx = XBigTicksVon;
            while (xxx > XMin) {
                point1 = XyToScreen(xxx, YMin);
                point2 = XyToScreen(xxx, YMax);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
                xxx -= XSmallTickDist;
            }
            xxx = XBigTicksVon;
            while (xxx < XMax) {
                point1 = XyToScreen(xxx, YMin);
                point2 = XyToScreen(xxx, YMax);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
                xxx += XSmallTickDist;
            }
            yyy = YBigTicksVon;
            while (yyy > YMin) {
                point1 = XyToScreen(XMin, yyy);
                point2 = XyToScreen(XMax, yyy);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
                yyy -= YSmallTickDist;
            }
            yyy = YBigTicksVon;
            while (yyy < YMax) {
                point1 = XyToScreen(XMin, yyy);
                point2 = XyToScreen(XMax, yyy);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
                yyy += YSmallTickDist;
            }
        }
        // Main grid, same walk as the fine grid at the major distances.
        if (diagramm.showMainGrid == true) {
            g.setColor(Color.GRAY);
            double xxx, yyy;
            xxx = XBigTicksVon;
            while (xxx > XMin) {
                point1 = XyToScreen(xxx, YMin);
                point2 = XyToScreen(xxx, YMax);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
                xxx -= XBigTickDist;
            }
            xxx = XBigTicksVon;
            while (xxx < XMax) {
                point1 = XyToScreen(xxx, YMin);
                point2 = XyToScreen(xxx, YMax);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
                xxx += XBigTickDist;
            }
            yyy = YBigTicksVon;
            while (yyy > YMin) {
                point1 = XyToScreen(XMin, yyy);
                point2 = XyToScreen(XMax, yyy);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
                yyy -= YBigTickDist;
            }
            yyy = YBigTicksVon;
            while (yyy < YMax) {
                point1 = XyToScreen(XMin, yyy);
                point2 = XyToScreen(XMax, yyy);
                g.drawLine(point1.x, point1.y, point2.x, point2.y);
                yyy += YBigTickDist;
            }
        }

        // Label font for axis names and tick labels.
        g.setFont(diagramm.beschrFont);
        //
        // x- und y- achsen zeichnen
        //
        // waagrechte Achse, geh nach rechts
        g.setColor(rechtsColor);
        // The horizontal axis is a 1-pixel-high rectangle at world y 0 from XMin to XMax, so two
        // pixel rows; if 0 is outside YMin..YMax it lies off the image.
        point1 = XyToScreen(XMin, 0);
        point2 = XyToScreen(XMax, 0);
        g.drawRect(point1.x, point1.y, point2.x - point1.x, 1);
        // Pfeilspitze
        g.drawLine(point2.x - 9, point2.y - 4, point2.x - 1, point2.y); // -8 nach innen
        g.drawLine(point2.x - 9, point2.y + 5, point2.x - 1, point2.y + 1); // -8 nach innen
        // senkrechte Achse, geh nach oben
        g.setColor(hochColor);
        // The vertical axis is a 1-pixel-wide rectangle at world x 0 from YMax down to YMin, with
        // its arrow at the top.
        point1 = XyToScreen(0, YMin);
        point2 = XyToScreen(0, YMax);
        g.drawRect(point2.x, point2.y, 1, point1.y - point2.y);
        // Pfeilspitze
        g.drawLine(point2.x - 4, point2.y + 8, point2.x, point2.y);
        g.drawLine(point2.x + 5, point2.y + 8, point2.x + 1, point2.y);
        //
        // Gitterpunkte auf waagrechter Achse
        //
        double xxx;
        Point Pt;
        g.setColor(rechtsColor);
        // Small tick marks on the horizontal axis, walking both directions from XBigTicksVon at
        // the small distance.
        xxx = XBigTicksVon;
        while (xxx > XMin) {
            Pt = XyToScreen(xxx, 0);
            g.drawLine(Pt.x, Pt.y - 2, Pt.x, Pt.y + 3);
            xxx -= XSmallTickDist;
        }
        xxx = XBigTicksVon;
        while (xxx < XMax) {
            Pt = XyToScreen(xxx, 0);
            g.drawLine(Pt.x, Pt.y - 2, Pt.x, Pt.y + 3);
            xxx += XSmallTickDist;
        }
        DecimalFormat df;
        // Same format threshold as calcValuesForPainting, so label widths match what was measured
        // there.
        if ((XBigTickDist > 900) || (XBigTickDist < 0.01)) {
            df = new DecimalFormat("0.0##E0");
        } else {
            df = new DecimalFormat("#.##");
        }
        // Namen von waagrechter Achse (z.B. t) ausgeben
        int fw = g.getFontMetrics().stringWidth(varRechtsStr);
        // 52/70 of the font ascent serves as text height for placing labels below the axis and the
        // vertical axis name.
        int fh = (int) (((float) g.getFontMetrics().getAscent()) * 52f / 70f);
        int shoehe = fh;
        point2 = XyToScreen(XMax, 0);
        g.setColor(Color.BLACK);
        // The axis name sits left of the arrow tip, just above the axis.
        g.drawString(varRechtsStr, point2.x - fw - 4, point2.y - 6);

        //
        // Beschriftung der waagrechten und senkrechten Achse
        //
        String s;
        int sbreite;
        xxx = XBigTicksVon;
        // Major ticks get longer marks (4 up, 5 down) and a label centred under them.
        while (xxx < XMax) {
            Pt = XyToScreen(xxx, 0);
            g.setColor(rechtsColor);
            g.drawLine(Pt.x, Pt.y - 4, Pt.x, Pt.y + 5);
            s = df.format(xxx);
            sbreite = g.getFontMetrics().stringWidth(s);
            // Negative values get the width of one more minus sign, which moves their labels
            // further left.
            if (xxx < 0) {
                sbreite += g.getFontMetrics().stringWidth("-");
            }
            // When the axis is below the bottom edge (within 20 pixels of it or beyond) labels are
            // pinned to the bottom; when above the top, to baseline 13. Pinned labels are dark
            // grey with achsenFaerben, otherwise they keep rechtsColor set just before.
            if (Pt.y > hoehe - 20) { // Hintergrundfarbe des Strings ändern
                if (diagramm.achsenFaerben == true) {
                    g.setColor(Color.DARK_GRAY);
                }
                g.drawString(s, Pt.x - sbreite / 2, hoehe - 3);
            } else if (Pt.y < -3) {
                if (diagramm.achsenFaerben == true) {
                    g.setColor(Color.DARK_GRAY);
                }
                g.drawString(s, Pt.x - sbreite / 2, 13);
            } else {
                g.setColor(Color.BLACK);
                g.drawString(s, Pt.x - sbreite / 2, Pt.y + fh + 9);
            }
            xxx += XBigTickDist;
        }
        // senkrechte Gitterpunkte
        g.setColor(hochColor);
        double yyy;
        yyy = YBigTicksVon;
        // Small tick marks on the vertical axis, walking both directions from YBigTicksVon.
        while (yyy > YMin) {
            Pt = XyToScreen(0, yyy);
            g.drawLine(Pt.x - 2, Pt.y, Pt.x + 3, Pt.y);
            yyy -= YSmallTickDist;
        }
        yyy = YBigTicksVon;
        while (yyy < YMax) {
            Pt = XyToScreen(0, yyy);
            g.drawLine(Pt.x - 2, Pt.y, Pt.x + 3, Pt.y);
            yyy += YSmallTickDist;
        }
        //
        // Namen von senkrechter Achse (z.B. s) ausgeben
        //
        if ((YBigTickDist > 900) || (YBigTickDist < 0.01)) {
            // The vertical labels choose their format from YBigTickDist with the same thresholds.
            df = new DecimalFormat("0.0##E0");
        } else {
            df = new DecimalFormat("#.##");
        }
        g.setColor(Color.BLACK);
        point2 = XyToScreen(0, YMax);
        // The vertical axis name sits right of the top of the axis.
        g.drawString(varHochStr, point2.x + 7, point2.y + shoehe + 4);
        // senkrechte Achse beschriften
        yyy = YBigTicksVon;
        // Labels go left of the vertical axis; if the axis is closer to the left edge than the
        // label is wide they are pinned to the left edge, if beyond the right edge to the right
        // edge, dark grey with achsenFaerben.
        while (yyy < YMax) {
            Pt = XyToScreen(0, yyy);
            g.setColor(hochColor);
            g.drawLine(Pt.x - 4, Pt.y, Pt.x + 5, Pt.y);
            s = df.format(yyy);
            sbreite = g.getFontMetrics().stringWidth(s);
            if (Pt.x < sbreite) { // Hintergrundfarbe des Strings ändern
                if (diagramm.achsenFaerben == true) {
                    g.setColor(Color.DARK_GRAY);
                }
                g.drawString(s, 2, Pt.y + shoehe / 2 + 2);
            } else if (Pt.x > breite + 3) {
                if (diagramm.achsenFaerben == true) {
                    g.setColor(Color.DARK_GRAY);
                }
                g.drawString(s, breite - sbreite - 3, Pt.y + shoehe / 2 + 2);
            } else {
                g.setColor(Color.BLACK);
                if (!s.equals("0") && !s.equals("-0")) // damit die 0 nicht doppelt auftaucht
                {
                    g.drawString(s, Pt.x - sbreite - 5, Pt.y + shoehe / 2 + 2);
                }
            }
            yyy += YBigTickDist;
        }

    } // zeichneKS

    /**
     * Setzt Werte in der Palette
     */
    public void setPaletteValues() {
        // Points the shared palette at this system and fills it with this system's expressions and
        // flags.
        KSPalette ksPalette = diagramm.getProjekt().getViewer().getKSPalette();
        ksPalette.setKS(this);
        ksPalette.auftragungGeaendert(varRechtsStr, varHochStr);
        ksPalette.setAnpCB(rechtsAnp, hochAnp);
        ksPalette.setAchseSichtbCB(achseSichtbar);
    }

    /**
     * Setzt diese KS auf aktiv
     */
    public void activate() {
        // Focus lets the space and control/meta keys reach keyPressed; the diagram then repaints
        // so the active frame moves here.
        requestFocus();
        diagramm.aktKS = this;
        setPaletteValues();
        diagramm.repaint();
    }

 //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void lostOwnership(Clipboard clipboard, Transferable transferable) {
    }

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    int whatToDo = Statics.NOTHING; // 4=verschieben 5=waagrechte Achse dehnen 6=senkrechte Achse dehnen
    // 7=Auswahl zoomen 8=Datenpunkte auswählen 20=an das Diagramm weitergeben
    int x1 = -1,
        x2 = -1,
        y1,
        y2;
    /**
     * mouseGedrueckt is true between press and release; tasteGedrueckt means a key chose the mode,
     * which keeps mouseMoved from changing it.
     */
    boolean mouseGedrueckt = false,
            tasteGedrueckt = false;

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    private boolean isOnXAxis(Point point) {
        // True within 15 pixels above or below the origin's row, anywhere along the panel's width;
        // origin at y 150 and a point at y 160 gives 10 < 16.
        Point nullpkt = XyToScreen(0, 0);
        return ((Math.abs(point.y - nullpkt.y)) < 16);
    }

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    private boolean isOnYAxis(Point point) {
        // True within 15 pixels left or right of the origin's column.
        Point nullpkt = XyToScreen(0, 0);
        return ((Math.abs(point.x - nullpkt.x)) < 16);
    }

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void mouseMoved(MouseEvent e) {
        // A key-chosen mode takes precedence over hovering.
        if (tasteGedrueckt == true) {
            return;
        }
        // Near both axes means near the origin and selects panning; near one axis selects
        // stretching only when achsenDehnen is set, otherwise mode and cursor stay as before.
        if ((isOnXAxis(e.getPoint())) && (isOnYAxis(e.getPoint()))) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            whatToDo = Statics.MOVEKS; // verschieben
        } else if (isOnXAxis(e.getPoint())) {
            if (diagramm.achsenDehnen == true) {
                setCursor(new Cursor(Cursor.MOVE_CURSOR));
                whatToDo = Statics.ZOOMKSX;
            }
        } else if (isOnYAxis(e.getPoint())) {
            if (diagramm.achsenDehnen == true) {
                setCursor(new Cursor(Cursor.MOVE_CURSOR));
                whatToDo = Statics.ZOOMKSY;
            }
        } else {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            whatToDo = Statics.NOTHING;
        }
    }

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //

    public void mouseDragged(MouseEvent e) {
        // Acts only with a mode and the button held, and ignores moves of 2 pixels or less in both
        // directions from the last stored drag point.
        if ((whatToDo != Statics.NOTHING) && (mouseGedrueckt == true)) {
            if ((Math.abs(e.getX() - x2) > 2) ||
                (Math.abs(e.getY() - y2) > 2)) {

                switch (whatToDo) {
                    // Panning turns auto-fit off for both axes and shifts all four bounds by the
                    // world distance between the last and current point, so content follows the
                    // cursor; at 0.05 per pixel a 20-pixel drag to the right lowers XMin and XMax
                    // by 1. The start point then moves with the mouse, making each step
                    // incremental.
                    case Statics.MOVEKS: { // verschieben
                        noUpdate = true;
                        setSelectedRechtsAnp(false);
                        setSelectedHochAnp(false);
                        noUpdate = false;
                        x2 = e.getX();
                        y2 = e.getY();
                        double[] ko1 = ScreenToXy(x1, y1);
                        double[] ko2 = ScreenToXy(x2, y2);
                        XMin -= ko2[0] - ko1[0];
                        XMax -= ko2[0] - ko1[0];
                        YMin -= ko2[1] - ko1[1];
                        YMax -= ko2[1] - ko1[1];
                        diagramm.updateDiagramPlus();
                        x1 = x2;
                        y1 = y2;
                        return;
                    }
                    // Stretches the horizontal range so the world value grabbed at x1 lands at x2.
                    // A negative value keeps XMax fixed: XMin -10, XMax 10, width 400, grab at 100
                    // (-5), drag to 200 gives xf 15 / 200 = 0.075 and XMin -20. A value of zero or
                    // more keeps XMin fixed instead.
                    case Statics.ZOOMKSX: { // waagrechte Achse dehnen
                        x2 = e.getX();
                        y2 = e.getY();
                        // Moves onto or past an edge are ignored, as x2 0 would divide by zero in
                        // the fixed-XMin branch and x2 equal to the width in the other.
                        if ((x2 <= 0) || (x2 >= getWidth())) {
                            return;
                        }
                        double[] ko1 = ScreenToXy(x1, y1);
                        if (ko1[0] < 0) {
                            double xf = (XMax - ko1[0]) / ((double)(getWidth() - x2));
                            XMin = XMax - xf * getWidth();
                        }
                        if (ko1[0] >= 0) {
                            double xf = (ko1[0] - XMin) / (double) x2;
                            XMax = XMin + xf * getWidth();
                        }
                        x1 = x2;
                        y1 = y2;
                        diagramm.updateDiagramPlus();
                        return;
                    }
                    // Vertical counterpart: a negative grabbed value keeps YMax fixed. YMin -10,
                    // YMax 10, height 300, grab at 225 (-5), drag to 150 gives yf 15 / 150 = 0.1
                    // and YMin -20; pixel 150 then maps to -5 again.
                    case Statics.ZOOMKSY: { // senkrechte Achse dehnen
                        x2 = e.getX();
                        y2 = e.getY();
                        if ((y2 <= 0) || (y2 >= getHeight())) {
                            return;
                        }
                        double[] ko1 = ScreenToXy(x1, y1);
                        if (ko1[1] < 0) {
                            double yf = (YMax - ko1[1]) / y2;
                            YMin = YMax - yf * getHeight();
                        }
                        if (ko1[1] >= 0) {
                            double yf = (ko1[1] - YMin) / (getHeight() - y2);
                            YMax = YMin + yf * getHeight();
                        }
                        x1 = x2;
                        y1 = y2;
                        diagramm.updateDiagramPlus();
                        return;
                    }
                    // Legend dragging is handled by the diagram.
                    case Statics.MOVELEGEND: {
                        diagramm.mouseDragged(e);
                        return;
                    }
                    // Zooming turns auto-fit off, then falls through to DOSELECTION to draw the
                    // rubber band the same way.
                    case Statics.ZOOMKS: { // Auswahl zoomen
                        if (rechtsAnp == true) {
                            setSelectedRechtsAnp(false);
                        }
                        if (hochAnp == true) {
                            setSelectedHochAnp(false);
                        }
                        // (hier kein break)
                    }
                    case Statics.DOSELECTION: {
                        // The band is drawn straight onto the screen graphics, not into ks_image;
                        // later repaints draw it through paint.
                        Graphics gra = getGraphics();
                        ((Graphics2D)gra).setStroke(new BasicStroke(2));
                        // an neuer Stelle zeichnen
                        x2 = e.getX();
                        y2 = e.getY();

                        int x, y, w, h;
                        if (x1 < x2) {
                            x = x1;
                            w = x2 - x1;
                        } else {
                            x = x2;
                            w = x1 - x2;
                        }
                        if (y1 < y2) {
                            y = y1;
                            h = y2 - y1;
                        } else {
                            y = y2;
                            h = y1 - y2;
                        }
                        gra.drawRect(x, y, w, h);
                        gra.dispose();

                        // In selection mode with more than one table row, index i of plotArray is
                        // selected in the table when its point lies strictly inside the rectangle
                        // in world coordinates; in zoom mode or with fewer rows the diagram is
                        // redrawn instead.
                        if ((whatToDo == Statics.DOSELECTION) && (diagramm.getProjekt().getTabelle().tab.getRowCount() > 1)) {
                            double[] vect1 = ScreenToXy(x1, y1);
                            double[] vect2 = ScreenToXy(x2, y2);
                            double h1;
                            if (vect1[0] > vect2[0]) {
                                h1 = vect1[0];
                                vect1[0] = vect2[0];
                                vect2[0] = h1;
                            }
                            if (vect1[1] > vect2[1]) {
                                h1 = vect1[1];
                                vect1[1] = vect2[1];
                                vect2[1] = h1;
                            }

                            // View updates are held back while the selection is cleared and
                            // rebuilt, then done once; changeSelection with toggle true adds each
                            // row to the selection.
                            diagramm.getProjekt().getTabelle().disallowUpdateView();
                            diagramm.getProjekt().getTabelle().tab.removeRowSelectionInterval(0, diagramm.getProjekt().getTabelle().tab.getRowCount() - 1);
                            for (int i = 0; i < plotArray.length; i++) {
                                if ((plotArray[i][0] > vect1[0]) && (plotArray[i][0] < vect2[0])) {
                                    if ((plotArray[i][1] > vect1[1]) && (plotArray[i][1] < vect2[1])) {
                                        diagramm.getProjekt().getTabelle().tab.changeSelection(i, 0, true, false);
                                    }
                                }
                            }
                            diagramm.getProjekt().getTabelle().allowUpdateView();
                            diagramm.getProjekt().getTabelle().updateView();
                        } else {
                            diagramm.redrawDiagram();
                        }
                    }
                }
            }
        }
    }

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void mouseClicked(MouseEvent e) {
        // Any click ends the current mode. A double click near an axis opens the settings dialog;
        // elsewhere it restores auto-fitting and automatic ticks for both axes and passes the
        // click on to the legend when shown.
        Point pkt = e.getPoint();
        whatToDo = Statics.NOTHING;
        if (e.getClickCount() == 2) {
            if (isOnXAxis(pkt)) {
                KSEinstellung einst = new KSEinstellung(this, diagramm.getProjekt());
                einst.activate();
                diagramm.updateDiagram();
            } else if (isOnYAxis(pkt)) {
                KSEinstellung einst = new KSEinstellung(this, diagramm.getProjekt());
                einst.activate();
                diagramm.updateDiagramPlus();
            } else {
                noUpdate = true;
                setSelectedRechtsAnp(true);
                setSelectedHochAnp(true);
                noUpdate = false;
                autoGitterY = true;
                autoGitterX = true;
                autoFeinY = true;
                autoFeinX = true;
                diagramm.updateDiagramPlus();
                if (diagramm.showLegend) diagramm.mouseClicked(e);
            }
        }
    }

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void mousePressed(MouseEvent e) {
        // The pressed system becomes active before the diagram sees the event.
        if (diagramm.aktKS != this) activate();
        diagramm.mousePressed(e);
        mouseGedrueckt = true;
        x1 = e.getX();
        y1 = e.getY();
        // x2 = -1 marks that no drag step has happened yet; paint checks it before drawing a band.
        x2 = -1;
        y2 = -1;

        // Alt forces rectangle zoom and meta forces panning, overriding the mode mouseMoved chose.
        if ((e.getModifiersEx() & KeyEvent.ALT_DOWN_MASK) != 0) {
            whatToDo = Statics.ZOOMKS; // Auswahl zoomen
        }
        if ((e.getModifiersEx() & KeyEvent.META_DOWN_MASK) != 0) {
            whatToDo = Statics.MOVEKS; // verschieben des gesamten Koord.Systems
        }
        // Starting an axis stretch turns off auto-fit for that axis so the new range is not
        // refitted away; noUpdate keeps the setter's refresh from running update.
        noUpdate = true;
        if (whatToDo == Statics.ZOOMKSX) {
            setSelectedRechtsAnp(false);
        }
        if (whatToDo == Statics.ZOOMKSY) {
            setSelectedHochAnp(false);
        }
        noUpdate = false;
        // A press without any other mode starts point selection.
        if (whatToDo == Statics.NOTHING) {
            whatToDo = Statics.DOSELECTION; // Datenpunkte auswählen
        }
    }

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void mouseReleased(MouseEvent e) {
        mouseGedrueckt = false;
        if (whatToDo == Statics.NOTHING) {
            return;
        }
        // The zoom rectangle's corners become the new ranges in world coordinates, ordered so min
        // is below max.
        if (whatToDo == Statics.ZOOMKS) {
            double[] vect1 = ScreenToXy(x1, y1);
            double[] vect2 = ScreenToXy(x2, y2);

            if (vect1[0] < vect2[0]) {
                XMin = vect1[0];
                XMax = vect2[0];
            } else {
                XMin = vect2[0];
                XMax = vect1[0];
            }
            if (vect1[1] < vect2[1]) {
                YMin = vect1[1];
                YMax = vect2[1];
            } else {
                YMin = vect2[1];
                YMax = vect1[1];
            }
            diagramm.redrawDiagram();
        }
        // A selection drag that moved in both directions ends with a redraw, which removes the
        // band drawn directly on screen.
        if ((whatToDo == Statics.DOSELECTION) && (x1 != e.getX()) && (y1 != e.getY())) {
            double[] vect1 = ScreenToXy(x1, y1);
            double[] vect2 = ScreenToXy(e.getX(), e.getY());
            double h;
            if (vect1[0] > vect2[0]) {
                h = vect1[0];
                vect1[0] = vect2[0];
                vect2[0] = h;
            }
            if (vect1[1] > vect2[1]) {
                h = vect1[1];
                vect1[1] = vect2[1];
                vect2[1] = h;
            }
            diagramm.redrawDiagram();
        }

        // A key-chosen mode stays for the next press until the key is released.
        if (tasteGedrueckt == false) {
            whatToDo = Statics.NOTHING;
        }
    }

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void mouseEntered(MouseEvent e) {
    }

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void mouseExited(MouseEvent e) {
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Wheel zoom works only when the diagram enables it.
        if (diagramm.scrollRad == false) {
            return;
        }

        noUpdate = true;
        boolean skaliereX = true, skaliereY = true;
        // Shift scales only horizontally and alt only vertically, each turning off auto-fit of the
        // axis it scales; with both held alt wins. Without modifiers auto-fit goes off only when
        // both axes fit, so an axis that alone stays auto-fitting is refitted on repaint.
        if (e.getModifiersEx() != 0) {
            int onmask = KeyEvent.SHIFT_DOWN_MASK;
            if ((e.getModifiersEx() & onmask) == onmask) {
                setSelectedRechtsAnp(false); // nur waagrecht skalieren
                skaliereX = true;
                skaliereY = false;
            }
            onmask = KeyEvent.ALT_DOWN_MASK;
            if ((e.getModifiersEx() & onmask) == onmask) {
                setSelectedHochAnp(false); // nur senkrecht skalieren
                skaliereX = false;
                skaliereY = true;
            }
        } else {
            if ((rechtsAnp == true) && (hochAnp == true)) {
                setSelectedRechtsAnp(false);
                setSelectedHochAnp(false);
            }
        }
        noUpdate = false;
        // Negative rotation multiplies the range by factor * |rotation|^0.1 (zoom out), positive
        // divides by it (zoom in); non-mac, one step out gives 1.2, two steps in give 1 / (1.2 *
        // 1.072), about 0.78.
        double zoomFaktor = e.getWheelRotation();

        double[] ko = ScreenToXy(e.getX(), e.getY());

        double factor =
                1.1;
        // The step is 1.1 when the OS name contains "mac", otherwise 1.2.
        if (!Statics.os.contains("mac")) {
            factor = 1.2;
        }

        if (zoomFaktor < 0) {
            zoomFaktor = factor * Math.pow(-zoomFaktor, 0.1);
        } else {
            zoomFaktor = 1 / (factor * Math.pow(zoomFaktor, 0.1));
        }
        // Mausposition wird beim Scrollen fixiert

        if (zoomFaktor != 1.0) {
            if (skaliereX == true) {
                // XMin is chosen so the pixel under the mouse keeps its world value ko[0], and the
                // width times the scaled XFaktor gives XMax.
                XMin = ko[0] - e.getX() * XFaktor * zoomFaktor;
                XMax = getWidth() * XFaktor * zoomFaktor + XMin;
            }
            if (skaliereY == true) {
                // Same for y with YMax as the anchor; YFaktor is negative, so adding the scaled
                // height gives the lower YMin.
                YMax = ko[1] - e.getY() * YFaktor * zoomFaktor;
                YMin = YMax + getHeight() * YFaktor * zoomFaktor;
            }
            diagramm.redrawDiagram();
        }
    } // mouseWheelMoved

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    int sliderdelta = 1;

    public void keyPressed(KeyEvent e) {
        // Holding space selects panning and control or meta selects rectangle zoom; tasteGedrueckt
        // keeps hovering from changing the mode while the key is down.
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            whatToDo = Statics.MOVEKS; // verschieben des gesamten Koord.Systems
            tasteGedrueckt = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_META || e.getKeyCode() == KeyEvent.VK_CONTROL) {
            setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
            whatToDo = Statics.ZOOMKS;
            tasteGedrueckt = true;
        }
    } // keyPressed

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void keyReleased(KeyEvent e) {
        // Any key release clears the mode and the key flag, whichever key was pressed.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        whatToDo = Statics.NOTHING;
        tasteGedrueckt = false;
    } // keyReleased

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//
    public void keyTyped(KeyEvent e) {
    }

//
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
//

    private double ermittleEintAnz(int groesse) {
        // Number of major intervals for a side of the given pixel size: at least 600 gives 10, 400
        // to 599 gives 8, 200 to 399 gives 6, 100 to 199 gives 3, below 100 gives 2.
        double ret = 10; // Maximum an Unterteilungen für sinnvolle Beschriftung

        if (groesse < 600) {
            ret = 8;
        }
        if (groesse < 400) {
            ret = 6;
        }
        if (groesse < 200) {
            ret = 3;
        }
        if (groesse < 100) {
            ret = 2;
        }
        return ret;
    }

    private int bestimmePotenz(double zahl) {
        // Decimal exponent of the leading digit of a positive finite value: 0.03 becomes 0.3 then
        // 3 after two steps, giving -2; 250 shrinks three times to 0.25, giving 3 - 1 = 2.
        int potenz = 0;
        if (zahl < 1) {
            do {
                zahl *= 10;
                potenz++;
            } while ((int) zahl < 1);
            potenz = -potenz;
        } else {
            do {
                zahl /= 10;
                potenz++;
            } while ((int) zahl >= 1);
            potenz--;
        }
        return potenz;
    }

    private int bestimmeDelta(long ersteZiffer) {
        // Snaps a rounded leading digit to a nice step: 1 to 1, 2 or 3 to 2, 4 to 7 to 5, 8 to 10
        // to 10; anything else gives 0.
        int delta = 0;
        if (ersteZiffer == 1) {
            delta = 1;
        }
        if ((ersteZiffer == 2) || (ersteZiffer == 3)) {
            delta = 2;
        }
        if ((ersteZiffer == 4) || (ersteZiffer == 5) ||
            (ersteZiffer == 6) || (ersteZiffer == 7)) {
            delta = 5;
        }
        if ((ersteZiffer == 8) || (ersteZiffer == 9) || (ersteZiffer == 10)) {
            delta = 10;
        }
        return delta;
    }

    private double findeXMin() {
        // Smallest x among plotArray points that are drawn (all when plotAll or nothing is
        // selected, else selected rows); with hochAnp off only points with y strictly inside
        // YMin..YMax count. An empty plotArray gives 1.
        int[] rows = diagramm.getProjekt().getTabelle().tab.getSelectedRows();
        int anz = plotArray.length;
        if (anz == 0) {
            return 1;
        }
        double min = Double.MAX_VALUE;
        for (int i = 0; i < anz; i++) {
            boolean isok = ((diagramm.plotAll) || (rows.length == 0) ||
                            (isInArray(i, rows) == true));
            double x = plotArray[i][0];
            double y = plotArray[i][1];
            if (((hochAnp) || ((y > YMin) && (y < YMax))) && (x < min) && (isok)) {
                min = x;
            }
        }
        // Function points count with any y; a failure on a single point is skipped.
        if (diagramm.getProjekt().getExtras().showFunction()) {
            for (double[] fktPlotArray1 : fktPlotArray) {
                try {
                    double xvalue = fktPlotArray1[0];
                    if (xvalue < min) {
                        min = xvalue;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Comparison values use the same y filter as data points.
        if (diagramm.getProjekt().getExtras().showVglWerte()) {
            for (double[] wertePlotArray1 : wertePlotArray) {
                try {
                    double xvalue = wertePlotArray1[0];
                    double yvalue = wertePlotArray1[1];
                    if ((hochAnp ||
                         ((yvalue > YMin) && (yvalue < YMax))) &&
                        (xvalue < min)) {
                        min = xvalue;
                    }
                } catch (Exception e) {
                }
            }
        }
        // When no point qualified, the minimum over all data points is used.
        if (min == Double.MAX_VALUE) // kein Punkt in der Auswahl
        {
            for (int i = 0; i < anz; i++) {
                double x = plotArray[i][0];
                if (x < min) {
                    min = x;
                }
            }
        }
        // With achseSichtbar and an all-positive range, the minimum drops to 0 so the vertical
        // axis stays visible; data 3..8 give 0..8.
        if (min > 0) {
            if ((XMax > 0) && (achseSichtbar == true)) {
                min = 0;
            }
        }
        return min;
    } // findeXMin

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    private double findeXMax() {
        // Largest x, with the same filters, fallback and empty result of 1 as findeXMin.
        int[] rows = diagramm.getProjekt().getTabelle().tab.getSelectedRows();
        int anz = plotArray.length;
        if (anz == 0) {
            return 1;
        }
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < anz; i++) {
            boolean isok = ((diagramm.plotAll) || (rows.length == 0) ||
                            (isInArray(i, rows) == true));
            double x = plotArray[i][0];
            double y = plotArray[i][1];
            if (((hochAnp) || ((y > YMin) && (y < YMax))) && (x > max) && (isok)) {
                max = x;
            }
        }
        if (diagramm.getProjekt().getExtras().showFunction()) {
            for (double[] fktPlotArray1 : fktPlotArray) {
                try {
                    double xvalue = fktPlotArray1[0];
                    if (xvalue > max) {
                        max = xvalue;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (diagramm.getProjekt().getExtras().showVglWerte()) {
            for (double[] wertePlotArray1 : wertePlotArray) {
                try {
                    double xvalue = wertePlotArray1[0];
                    double yvalue = wertePlotArray1[1];
                    if ((hochAnp ||
                         ((yvalue > YMin) && (yvalue < YMax))) &&
                        (xvalue > max)) {
                        max = xvalue;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (max == -Double.MAX_VALUE) // nicht in der Auswahl
        {
            for (int i = 0; i < anz; i++) {
                double x = plotArray[i][0];
                if (x > max) {
                    max = x;
                }
            }
        }
        // With achseSichtbar and an all-negative range, the maximum rises to 0.
        if (max < 0) {
            if ((XMin < 0) && (achseSichtbar == true)) {
                max = 0;
            }
        }
        return max;
    } // findeXMax

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    private double findeYMin() {
        // Smallest y; with rechtsAnp off only points with x strictly inside XMin..XMax count. An
        // empty plotArray gives -1.
        int[] rows = diagramm.getProjekt().getTabelle().tab.getSelectedRows();
        int anz = plotArray.length;
        if (anz == 0) {
            return -1;
        }
        double min = Double.MAX_VALUE;
        for (int i = 0; i < anz; i++) {
            boolean isok = ((diagramm.plotAll) || (rows.length == 0) ||
                            (isInArray(i, rows) == true));
            double x = plotArray[i][0];
            double y = plotArray[i][1];
            if (((rechtsAnp) || ((x > XMin) && (x < XMax))) && (y < min) && (isok)) {
                min = y;
            }
        }
        if (diagramm.getProjekt().getExtras().showFunction()) {
            for (double[] fktPlotArray1 : fktPlotArray) {
                try {
                    double yvalue = fktPlotArray1[1];
                    if (yvalue < min) {
                        min = yvalue;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (diagramm.getProjekt().getExtras().showVglWerte()) {
            for (double[] wertePlotArray1 : wertePlotArray) {
                try {
                    double xvalue = wertePlotArray1[0];
                    double yvalue = wertePlotArray1[1];
                    if ((rechtsAnp ||
                         ((xvalue > XMin) && (xvalue < XMax))) &&
                        (yvalue < min)) {
                        min = yvalue;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (min == Double.MAX_VALUE) // kein Punkt in der Auswahl
        {
            for (int i = 0; i < anz; i++) {
                double y = plotArray[i][1];
                if (y < min) {
                    min = y;
                }
            }
        }

        // With achseSichtbar and an all-positive range, the minimum drops to 0 so the horizontal
        // axis stays visible.
        if (min > 0) {
            if ((YMax > 0) && (achseSichtbar == true)) {
                min = 0;
            }
        }

        return min;
    } // findeYMin

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    private double findeYMax() {
        // Largest y with the same filters; an empty plotArray gives 1.
        int[] rows = diagramm.getProjekt().getTabelle().tab.getSelectedRows();
        int anz = plotArray.length;
        if (anz == 0) {
            return 1;
        }
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < anz; i++) {
            boolean isok = ((diagramm.plotAll) || (rows.length == 0) ||
                            (isInArray(i, rows) == true));
            double x = plotArray[i][0];
            double y = plotArray[i][1];
            if (((rechtsAnp) || ((x > XMin) && (x < XMax))) && (y > max) && (isok)) {
                max = y;
            }
        }
        if (diagramm.getProjekt().getExtras().showFunction()) {
            for (double[] fktPlotArray1 : fktPlotArray) {
                try {
                    double yvalue = fktPlotArray1[1];
                    if (yvalue > max) {
                        max = yvalue;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (diagramm.getProjekt().getExtras().showVglWerte()) {
            for (double[] wertePlotArray1 : wertePlotArray) {
                try {
                    double xvalue = wertePlotArray1[0];
                    double yvalue = wertePlotArray1[1];
                    if ((rechtsAnp ||
                         ((xvalue > XMin) && (xvalue < XMax))) &&
                        (yvalue > max)) {
                        max = yvalue;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (max == -Double.MAX_VALUE) // nicht in der Auswahl
        {
            for (int i = 0; i < anz; i++) {
                double y = plotArray[i][1];
                if (y > max) {
                    max = y;
                }
            }
        }
        // With achseSichtbar and an all-negative range, the maximum rises to 0.
        if (max < 0) {
            if ((YMin < 0) && (achseSichtbar == true)) {
                max = 0;
            }
        }
        return max;
    } // findeYMax

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void readData(ObjectInputStream objstr) throws Exception {
        // Reads in exactly the order writeData writes; any change to one must be mirrored in the
        // other.
        XBigTickDist = objstr.readDouble();
        YBigTickDist = objstr.readDouble();
        autoGitterX = objstr.readBoolean();
        autoGitterY = objstr.readBoolean();
        XSmallTicks = objstr.readInt();
        YSmallTicks = objstr.readInt();
        autoFeinX = objstr.readBoolean();
        autoFeinY = objstr.readBoolean();
        varRechtsStr = objstr.readUTF();
        rechtsAnp = objstr.readBoolean();
        XMin = objstr.readDouble();
        XMax = objstr.readDouble();
        varHochStr = objstr.readUTF();
        hochAnp = objstr.readBoolean();
        YMin = objstr.readDouble();
        YMax = objstr.readDouble();
        achseSichtbar = objstr.readBoolean();
    } // readData

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void readDataV12(ObjectInputStream objstr) throws Exception {
        // readDataV12 layout: axis fields interleaved with diagram-wide grid, colour, wheel and
        // stretch settings plus two packed RGB colours. Everything is read first and only then
        // assigned.
        double xbig = objstr.readDouble();
        double ybig = objstr.readDouble();
        boolean agx = objstr.readBoolean();
        boolean agy = objstr.readBoolean();
        boolean smg = objstr.readBoolean();
        int xsmt = objstr.readInt();
        int ysmt = objstr.readInt();
        boolean afx = objstr.readBoolean();
        boolean afy = objstr.readBoolean();
        boolean ssmg = objstr.readBoolean();
        boolean achsf = objstr.readBoolean();
        boolean sr = objstr.readBoolean();
        boolean ad = objstr.readBoolean();
        String vr = objstr.readUTF();
        boolean ra = objstr.readBoolean();
        double xmi = objstr.readDouble();
        double xma = objstr.readDouble();
        String vh = objstr.readUTF();
        boolean ha = objstr.readBoolean();
        double ymi = objstr.readDouble();
        double yma = objstr.readDouble();
        boolean as = objstr.readBoolean();
        int zf = objstr.readInt(); // zeichenFarbe
        int af = objstr.readInt(); // auswahlFarbe

        XBigTickDist = xbig;
        YBigTickDist = ybig;
        autoGitterX = agx;
        autoGitterY = agy;
        diagramm.showMainGrid = smg;
        XSmallTicks = xsmt;
        YSmallTicks = ysmt;
        autoFeinX = afx;
        autoFeinY = afy;
        diagramm.showSmallGrid = ssmg;
        diagramm.achsenFaerben = achsf;
        diagramm.scrollRad = sr;
        diagramm.achsenDehnen = ad;
        XMin = xmi;
        XMax = xma;
        YMin = ymi;
        YMax = yma;
        achseSichtbar = as;
        // Stored expressions go through repairCDot and reach the palette without an update.
        setAuftragungsStringsOhne(GreekLetterPanel.repairCDot(vr), 
                                  GreekLetterPanel.repairCDot(vh));
        // The auto-fit flags are assigned after the palette call, and plotAll is reset so all
        // points are drawn.
        rechtsAnp = ra;
        hochAnp = ha;
        diagramm.plotAll = true;
        diagramm.zeichenFarbe = new Color(zf);
        diagramm.auswahlFarbe = new Color(af);
    } // readDataV12

    //
    // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //
    public void writeData(ObjectOutputStream objstr) throws Exception {
        // Field order the readData method expects; the diagram-wide settings read by readDataV12
        // are not written.
        objstr.writeDouble(XBigTickDist);
        objstr.writeDouble(YBigTickDist);
        objstr.writeBoolean(autoGitterX);
        objstr.writeBoolean(autoGitterY);
        objstr.writeInt(XSmallTicks);
        objstr.writeInt(YSmallTicks);
        objstr.writeBoolean(autoFeinX);
        objstr.writeBoolean(autoFeinY);
        objstr.writeUTF(varRechtsStr);
        objstr.writeBoolean(rechtsAnp);
        objstr.writeDouble(XMin);
        objstr.writeDouble(XMax);
        objstr.writeUTF(varHochStr);
        objstr.writeBoolean(hochAnp);
        objstr.writeDouble(YMin);
        objstr.writeDouble(YMax);
        objstr.writeBoolean(achseSichtbar);
    } // writeData


    /**
     * Exportiert das Diagramm
     */
    public void export(Graphics2D g) {
        // Draws the same layers as re_paint onto the given graphics, then the legend shifted to
        // its position; translating back restores the original origin.
        zeichneKS(g);
        diagramm.getProjekt().getModel().zeichne(this, g, diagramm.getProjekt().getTabelle().tab.getSelectedRows());
        if (diagramm.getProjekt().getExtras() != null) 
            diagramm.getProjekt().getExtras().zeichne(this, g);
        if (diagramm.showLegend) {
            int dx = diagramm.legendX;
            g.translate(dx, diagramm.legendY);
            diagramm.legend.paint(g);
            g.translate(-dx, -diagramm.legendY);
        }
    }

} // Koordinatensystem

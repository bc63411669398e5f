/*
 * Drives the project window's menu items as a user would and checks what they produce: text, PDF,
 * SVG and image exports, print preview layouts, table copying and number formats, loading
 * comparison values, diagram layouts and the help menu. setUp builds a fresh project and computes
 * its model once, and every test works on that project. klick finds a menu item by its bundle
 * text, selects its top-level menu so the menu listeners update the entries, and then clicks the
 * item on the event thread. dateiWaehlen starts an action that opens a modal file chooser and
 * fills that chooser in from the test thread. tearDown disposes all windows and resets the static
 * table format, because that state is shared by all tests.
 */
package de.zallevo.base;

import static de.zallevo.base.ProgrammUmgebung.feld;
import static de.zallevo.base.ProgrammUmgebung.komponenten;
import static de.zallevo.base.ProgrammUmgebung.warte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.zallevo.guitools.AutoDialog;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Export, Druckvorschau, Tabellen-, Diagramm- und Hilfemenü, aufgerufen über die Menüpunkte
 * des Projektfensters (unter Xvfb). Dateidialoge werden aus einem zweiten Thread bedient.
 */
public class ExportUndMenueTest {

    /**
     * Menu texts are looked up here by key; menuePunkt falls back to the key itself when the
     * bundle lacks it, so a plain label such as "2" also works.
     */
    private static final ResourceBundle MENUS = ResourceBundle.getBundle("de/zallevo/base/resources/Menus");

    /**
     * A modal dialog that is never answered makes the test fail after 60 seconds instead of
     * hanging the run.
     */
    @Rule
    public Timeout zeit = Timeout.seconds(60);

    /**
     * Export targets go into a fresh folder that is deleted after each test.
     */
    @Rule
    public TemporaryFolder ordner = new TemporaryFolder();

    private Projekt prj;

    @Before
    public void setUp() throws Exception {
        // neuesProjekt runs the program setup and Statics.neuesProjekt on the event thread and
        // returns the last project in the list.
        prj = ProgrammUmgebung.neuesProjekt();
        prj.setPrjName("Exporttest");
        ((JTextComponent) feld(prj.getModel(), "defField")).setText("F=2"); // s = t², v = 2t
        // The model must be computed before the tests read the value table, the menus and the
        // diagram; if it yields one value or none, the error label text becomes the failure
        // message.
        SwingUtilities.invokeAndWait(() -> prj.getModel().calcOnce());
        assertTrue(prj.getViewer().getErrorLabel(), prj.getModel().werteAnzahl > 1);
    }

    @After
    public void tearDown() throws Exception {
        // Runs on the event thread so that disposing the windows does not race with Swing work
        // still queued from the test.
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every window, including previews and dialogs the test left open.
            for (Window w : Window.getWindows()) w.dispose();
            Statics.projektListe.remove(prj);
            // Tabelle.df and nachkStellen are static, and the table menu test changes them to two
            // decimals; restoring "0.000" and 3 keeps later tests on the default format.
            Tabelle.df.applyPattern("0.000");
            Tabelle.nachkStellen = 3;
        });
    }

    // ---------------------------------------------------------------- 1. Export

    @Test
    public void projektdatenUndWertetabelleAlsText() throws Exception {
        // newFile creates the target file up front; dateiWaehlen presses Fortfahren on any
        // AutoDialog that appears before the chooser.
        File daten = ordner.newFile("daten.txt");
        dateiWaehlen(() -> klick("Projektdaten_als_Text"), daten);
        String text = new String(Files.readAllBytes(daten.toPath()), StandardCharsets.UTF_8);
        // The export starts with the project name, then the document type from the program bundle
        // in parentheses, on its own line.
        assertTrue(text, text.startsWith("Exporttest(" + Statics.prg_Bundle.getString("DOKUMENT_ART") + ")\n"));
        // Each definition sits on its own line with one leading space; a=F/m is not set in setUp,
        // so it comes from the new project, while F=2 is the value typed in.
        assertTrue(text, text.contains("\n a=F/m\n") && text.contains("\n F=2\n"));

        File tabelle = ordner.newFile("tabelle.txt");
        dateiWaehlen(() -> klick("Wertetabelle_als_Text"), tabelle);
        List<String> zeilen = Files.readAllLines(tabelle.toPath(), StandardCharsets.UTF_8);
        // The header is the localized word Wertetabelle plus a colon; kopf > 0 requires the
        // project data to come before it.
        int kopf = zeilen.indexOf(ResourceBundle.getBundle("de/zallevo/base/resources/Projekt", Statics.locale)
                .getString("Wertetabelle") + ":");
        assertTrue(zeilen.toString(), kopf > 0);
        // The line after the header holds the column names joined by tabs, with a trailing tab.
        assertEquals(String.join("\t", prj.getModel().getSpaltenNamen()) + "\t", zeilen.get(kopf + 1));
        // Every line after the header and the name line is one value row; for example, a header at
        // index 10 and 62 lines leave 62 - 10 - 2 = 50 rows.
        assertEquals(prj.getModel().werteAnzahl, zeilen.size() - kopf - 2);
        // kopf + 3 is table row 1; comparing it with the string the table shows proves that the
        // export uses the table's number format.
        assertEquals(prj.getTabelle().tab.getValueAt(1, 1), zeilen.get(kopf + 3).split("\t")[1]);
    }

    @Test
    public void diagrammAlsPdfSvgPngUndJpg() throws Exception {
        // The file is not created first; dateiWaehlen picks the chooser filter whose extension
        // matches the name, and that filter selects the output format.
        File pdf = new File(ordner.getRoot(), "bild.pdf");
        dateiWaehlen(() -> klick("Diagramm_als_Grafik"), pdf);
        byte[] kopf = new byte[5];
        // Only the first five bytes are needed for the PDF signature check.
        System.arraycopy(Files.readAllBytes(pdf.toPath()), 0, kopf, 0, 5);
        assertEquals("%PDF-", new String(kopf, StandardCharsets.US_ASCII));

        File svg = new File(ordner.getRoot(), "bild.svg");
        dateiWaehlen(() -> klick("Diagramm_als_Grafik"), svg);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Turns off loading of an external DTD, so a doctype line in the SVG does not make the
        // parser fetch anything.
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        assertEquals("svg", dbf.newDocumentBuilder().parse(svg).getDocumentElement().getNodeName());

        // The images must match the current coordinate system's pixel size, so this export renders
        // only aktKS, not the whole diagram.
        Koordinatensystem ks = prj.getViewer().getDiagramm().aktKS;
        for (String format : new String[] {"png", "jpg"}) {
            File bild = new File(ordner.getRoot(), "bild." + format);
            // The same menu item serves both formats; the filter chosen from the extension decides
            // which one is written.
            dateiWaehlen(() -> klick("Diagramm_als_Bild"), bild);
            BufferedImage img = ImageIO.read(bild);
            // ImageIO.read returns null when no reader recognizes the file, so a non-null result
            // means the image was written in a readable format.
            assertNotNull(format, img);
            assertEquals(ks.getWidth(), img.getWidth());
            assertEquals(ks.getHeight(), img.getHeight());
        }
        // der Ort des Projekts bleibt, Speichern geht nicht an den Ort der Bilder
        assertEquals("", prj.getPath());
    }

    // ---------------------------------------------------------------- 2. Druckvorschau

    @Test
    public void druckvorschauEinesUndAllerSysteme() throws Exception {
        Diagramm diag = prj.getViewer().getDiagramm();
        // zwei Systeme nebeneinander: alle auf ein Blatt im Querformat
        klick("Zwei_Systeme_nebeneinander");
        // printItem puts every system of the diagram into the preview.
        DruckFenster df = vorschau("printItem");
        // ks, modus and pPage are private fields of the preview, read through reflection.
        Koordinatensystem[] ks = (Koordinatensystem[]) feld(df, "ks");
        assertEquals(2, ks.length);
        assertEquals(20, feld(df, "modus"));
        // Two systems side by side are laid out on a landscape page.
        assertEquals(PageFormat.LANDSCAPE, ((PageFormat) feld(df, "pPage")).getOrientation());
        // The second copy is placed to the right of the first one.
        assertTrue(ks[1].getX() > ks[0].getX());
        assertFalse(diag.koordinatensysteme.contains(ks[0])); // Kopien, das Diagramm bleibt unverändert
        // Prints page 0 and checks that page 1 does not exist, so both systems fit on one sheet.
        seiteDrucken(df);

        // drei Systeme übereinander: Hochformat, gestapelt
        klick("Drei_Systeme_uebereinander");
        // The stacked layout switches the page to portrait, and each system lies below the one
        // before it.
        df = vorschau("printItem");
        ks = (Koordinatensystem[]) feld(df, "ks");
        assertEquals(21, feld(df, "modus"));
        assertEquals(PageFormat.PORTRAIT, ((PageFormat) feld(df, "pPage")).getOrientation());
        assertTrue(ks[1].getY() > ks[0].getY() && ks[2].getY() > ks[1].getY());
        seiteDrucken(df);

        // nur das aktuelle System
        df = vorschau("printSelItem");
        // printSelItem fills only slot 0; slots 1 to 3 must stay null.
        ks = (Koordinatensystem[]) feld(df, "ks");
        assertEquals(1, feld(df, "modus"));
        assertNotNull(ks[0]);
        // The entry is compared by its varHochStr, not by identity.
        assertEquals(diag.aktKS.varHochStr, ks[0].varHochStr);
        assertTrue(ks[1] == null && ks[2] == null && ks[3] == null);
        seiteDrucken(df);
    }

    // öffnet die Vorschau über den Menüpunkt
    private DruckFenster vorschau(String menuKey) throws Exception {
        // Disposes any earlier preview first; otherwise the search below could return the preview
        // from the previous call.
        for (Window w : Window.getWindows()) if (w instanceof DruckFenster) SwingUtilities.invokeAndWait(w::dispose);
        // klick returns only after the item's action has run on the event thread, so the new
        // preview is already showing when the loop looks for it.
        klick(menuKey);
        for (Window w : Window.getWindows()) if (w instanceof DruckFenster && w.isShowing()) return (DruckFenster) w;
        throw new AssertionError("keine Druckvorschau");
    }

    // was PrinterJob.print mit dem Printable tut: Seite 0 zeichnen, Seite 1 gibt es nicht
    private void seiteDrucken(DruckFenster df) throws Exception {
        PageFormat pf = (PageFormat) feld(df, "pPage");
        // The image is sized to the page format, so one pixel stands for one page unit.
        BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int[] ergebnis = new int[2];
        // Both print calls run on the event thread; the array carries their results out of the
        // lambda, and checked exceptions are wrapped because Runnable cannot throw them.
        SwingUtilities.invokeAndWait(() -> {
            try {
                ergebnis[0] = df.print(g, pf, 0);
                ergebnis[1] = df.print(g, pf, 1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // PAGE_EXISTS for page 0 and NO_SUCH_PAGE for page 1 are the answers PrinterJob expects
        // from a Printable with a single page.
        assertEquals(Printable.PAGE_EXISTS, ergebnis[0]);
        assertEquals(Printable.NO_SUCH_PAGE, ergebnis[1]);
    }

    // ---------------------------------------------------------------- 3. Tabellenmenü

    @Test
    public void tabelleKopierenNotationUndNachkommastellen() throws Exception {
        Tabelle tab = prj.getTabelle();
        klick("Alle_Werte_kopieren");
        // The clipboard holds the column-name line plus one line per value, hence werteAnzahl + 1
        // lines.
        String[] zeilen = zwischenablage().split("\n");
        assertEquals(String.join("\t", prj.getModel().getSpaltenNamen()) + "\t", zeilen[0]);
        assertEquals(prj.getModel().werteAnzahl + 1, zeilen.length);

        // Rows 2 and 3 are selected, both ends included.
        SwingUtilities.invokeAndWait(() -> tab.tab.setRowSelectionInterval(2, 3));
        klick("Auswahl_kopieren");
        zeilen = zwischenablage().split("\n");
        assertEquals(2, zeilen.length);
        assertEquals(tab.tab.getValueAt(3, 2), zeilen[1].split("\t")[2]);

        klick("Einblenden"); // Notation und Stellen gibt es im Menü nur bei sichtbarer Tabelle
        // With the default three decimals a value looks like 1.234E-2; the separator may be a
        // point or a comma, depending on the locale.
        klick("Wissenschaftliche_Notation");
        assertTrue(tab.scientificNotation);
        assertTrue((String) tab.tab.getValueAt(3, 0), ((String) tab.tab.getValueAt(3, 0)).matches("-?\\d[.,]\\d{3}E-?\\d+"));
        // "2" is not a bundle key, so the literal menu text "2" is matched and the digits drop to
        // two, as in 1.23E-2.
        klick("2"); // Nachkommastellen
        assertTrue((String) tab.tab.getValueAt(3, 0), ((String) tab.tab.getValueAt(3, 0)).matches("-?\\d[.,]\\d{2}E-?\\d+"));
        // Switching back to decimal notation keeps the two decimals, as in 12.34; tearDown
        // restores three.
        SwingUtilities.invokeAndWait(() -> tab.toDecimalNotation());
        assertTrue((String) tab.tab.getValueAt(3, 1), ((String) tab.tab.getValueAt(3, 1)).matches("-?\\d+[.,]\\d{2}"));
    }

    @Test
    public void vergleichswerteAusTextUndCmblDatei() throws Exception {
        VergleichsTabelle vt = prj.getExtras().vtabelle;
        File txt = ordner.newFile("werte.txt");
        // Tab-separated with a header line; the second data row uses a decimal comma, and the test
        // expects it to read as 0.5.
        Files.write(txt.toPath(), "t\ts\tv\n0\t1\t2\n0,5\t1,5\t2,5\n1\t3\t4\n".getBytes(StandardCharsets.UTF_8));
        // loadTab opens the file chooser, so it must run through dateiWaehlen.
        dateiWaehlen(() -> vt.loadTab(), txt);
        // die Kopfzeile wird übersprungen, die Tabelle hat nur die gelesenen Zeilen
        assertEquals(3, vt.getRowCount());
        assertEquals(0.5, (Double) vt.tab.getValueAt(1, 0), 0);
        assertEquals(4.0, (Double) vt.tab.getValueAt(2, 2), 0);
        // Strg+Z schneidet keine Zeile aus
        SwingUtilities.invokeAndWait(() -> {
            vt.tab.setRowSelectionInterval(1, 1);
            // A synthetic Ctrl+Z is handed directly to each key listener of the table rather than
            // posted to the event queue, so the result is known as soon as invokeAndWait returns.
            KeyEvent strgZ = new KeyEvent(vt.tab, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : vt.tab.getKeyListeners()) l.keyPressed(strgZ);
        });
        // Row 1 still holds 0.5 after Ctrl+Z, so no row was removed.
        assertEquals(0.5, (Double) vt.tab.getValueAt(1, 0), 0);
        // eingeblendet landen die drei Wertepaare (t|s) im Diagramm
        Koordinatensystem ks = prj.getViewer().getDiagramm().aktKS;
        SwingUtilities.invokeAndWait(() -> {
            // The checkbox must be set first, because createWertePlotArray builds the points from
            // the table into ks.
            prj.getExtras().werteCBox.setSelected(true);
            prj.getExtras().createWertePlotArray(ks);
        });
        assertEquals(3, prj.getExtras().wertePlotAnzahl);
        // Index [2][1] is the s value of the third row (1, 3, 4), which is 3.0.
        assertEquals(3.0, ks.wertePlotArray[2][1], 0);

        // Logger-Pro-Datei: Zeilenzahl aus <ColumnEnd>, dann je Spalte die Werte in <ColumnCells>
        File cmbl = ordner.newFile("messung.cmbl");
        // ColumnEnd 2 gives two rows; the three DataColumn blocks that follow hold the values for
        // t, s and v, one value per line.
        StringBuilder sb = new StringBuilder("<Document>\n<ColumnEnd>2</ColumnEnd>\n");
        for (String spalte : new String[] {"0\n0.1", "5\n6", "-1\n-2"})
            sb.append("<DataColumn>\n<ColumnCells>\n").append(spalte).append("\n</ColumnCells>\n</DataColumn>\n");
        Files.write(cmbl.toPath(), sb.append("</Document>\n").toString().getBytes(StandardCharsets.UTF_8));
        dateiWaehlen(() -> vt.loadTab(), cmbl);
        // Loading the second file replaces the three rows from the text file with its two rows.
        assertEquals(2, vt.getRowCount());
        // Row 1 takes the second value of each column: 0.1, 6 and -2.
        assertEquals(0.1, (Double) vt.tab.getValueAt(1, 0), 0);
        assertEquals(6.0, (Double) vt.tab.getValueAt(1, 1), 0);
        assertEquals(-2.0, (Double) vt.tab.getValueAt(1, 2), 0);
    }

    // ---------------------------------------------------------------- 4. Diagrammmenü

    @Test
    public void einBisVierSystemeUnd3D() throws Exception {
        Diagramm diag = prj.getViewer().getDiagramm();
        String[] punkte = {"Ein_Koordinatensystem", "Zwei_Systeme_uebereinander", "Zwei_Systeme_nebeneinander",
                "Drei_Systeme_uebereinander", "Drei_Systeme_nebeneinander", "Vier_Koordinatensysteme"};
        // anzahl[i] is the number of systems expected after clicking punkte[i].
        int[] anzahl = {1, 2, 2, 3, 3, 4};
        for (int i = 0; i < punkte.length; i++) {
            klick(punkte[i]);
            assertEquals(punkte[i], anzahl[i], diag.koordinatensysteme.size());
            // After each layout change the first system becomes the current one.
            assertEquals(punkte[i], diag.koordinatensysteme.get(0), diag.aktKS);
            for (Koordinatensystem ks : diag.koordinatensysteme) assertTrue(punkte[i], ks.isShowing());
            if (anzahl[i] > 1) { // das zweite System rechts neben bzw. unter dem ersten
                // Keys containing uebereinander expect the second system below the first with the
                // same x; the others expect it to the right with the same y.
                boolean unter = punkte[i].contains("uebereinander");
                // The screen positions settle only after layout, so warte polls for up to 10
                // seconds instead of checking once.
                warte(() -> {
                    java.awt.Point a = diag.koordinatensysteme.get(0).getLocationOnScreen();
                    java.awt.Point b = diag.koordinatensysteme.get(1).getLocationOnScreen();
                    return unter ? b.y > a.y && b.x == a.x : b.x > a.x && b.y == a.y;
                });
            }
        }
        assertTrue(diag.nebeneinander);

        // The 3D model needs its own values before the 3D view can draw anything.
        SwingUtilities.invokeAndWait(() -> prj.switchModel("3D"));
        SwingUtilities.invokeAndWait(() -> prj.getModel().calcOnce());
        klick("3D-Darstellung");
        // The 3D view replaces the earlier four systems with a single Koordinatensystem3D.
        assertEquals(1, diag.koordinatensysteme.size());
        assertTrue(diag.aktKS instanceof Koordinatensystem3D);
        assertTrue(diag.aktKS.isShowing());
        // Drawing off screen makes any exception thrown while painting the 3D view fail the test.
        zeichne(diag);
    }

    @Test
    public void automatischeAchsenUndLegende() throws Exception {
        Diagramm diag = prj.getViewer().getDiagramm();
        // ausgeschaltet turns off automatic scaling on both axes.
        klick("ausgeschaltet");
        assertFalse(diag.aktKS.rechtsAnp || diag.aktKS.hochAnp);
        diag.aktKS.XMin = -1;
        diag.aktKS.XMax = 1000;
        // With scaling off, drawing must keep the manually set XMax of 1000.
        zeichne(diag);
        assertEquals(1000, diag.aktKS.XMax, 0);

        klick("beide_Achsen");
        assertTrue(diag.aktKS.rechtsAnp && diag.aktKS.hochAnp);
        zeichne(diag);
        // tEnde is the time in column 0 of the last computed row.
        double tEnde = prj.getModel().wertetabelle[prj.getModel().werteAnzahl - 1][0];
        // Automatic scaling sets XMax just past the last time, for example between 10 and 12 for
        // tEnde = 10.
        assertTrue(diag.aktKS.XMax > tEnde && diag.aktKS.XMax < 1.2 * tEnde);

        klick("Legende_einblenden");
        assertTrue(diag.showLegend);
        // The pixel check below reads the border of the legend box from this image.
        BufferedImage img = zeichne(diag);
        // weißer Kasten mit schwarzem Rand an der Stelle der Legende
        assertEquals(0xFF000000, img.getRGB(diag.legendX + 60, diag.legendY + 1));
        klick("Legende_einblenden"); // derselbe Punkt, beim Öffnen des Menüs umbenannt in "Legende ausblenden"
        assertFalse(diag.showLegend);
    }

    @Test
    public void punktgroesseMitEscapeVerworfen() throws Exception {
        Diagramm diag = prj.getViewer().getDiagramm();
        // The original point size is kept so the test can tell a change from a restore.
        int alt = prj.getModel().punktGroesse;
        // Berechnung opens an overlay, shown as overlayState 1, in which keys change the point
        // size.
        klick("Berechnung");
        assertEquals(1, diag.overlayState);
        // The right arrow must change punktGroesse; Escape must then bring back the old value and
        // close the overlay.
        for (int taste : new int[] {KeyEvent.VK_RIGHT, KeyEvent.VK_ESCAPE}) {
            SwingUtilities.invokeAndWait(() -> diag.keyPressed(new KeyEvent(diag, KeyEvent.KEY_PRESSED, 0, 0, taste, KeyEvent.CHAR_UNDEFINED)));
            assertEquals(taste == KeyEvent.VK_RIGHT, prj.getModel().punktGroesse != alt);
        }
        assertEquals(0, diag.overlayState);
    }

    private BufferedImage zeichne(Diagramm diag) throws Exception {
        // ARGB keeps untouched pixels transparent, so only drawn pixels carry color.
        BufferedImage img = new BufferedImage(diag.getWidth(), diag.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // Drawing happens on the event thread: the current system first, then the whole diagram
        // into the image that the caller inspects.
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D g = img.createGraphics();
            diag.aktKS.zeichneKS(img.createGraphics());
            diag.paint(g);
        });
        return img;
    }

    // ---------------------------------------------------------------- 5. Hilfemenü

    @Test
    public void webUndMailGehenAnDesktop() throws Exception {
        // hier kann java.awt.Desktop weder Browser noch Mailprogramm aufrufen (sonst startete eines)
        Assume.assumeTrue(!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)
                && !Desktop.getDesktop().isSupported(Desktop.Action.MAIL));
        // Each help address must parse as a URI with a scheme, so the failures below come from
        // Desktop itself and not from a malformed address.
        for (String k : new String[] {"Tutorialadresse", "Handbuchadresse", "Webadresse", "Mailadresse"})
            assertNotNull(k, new URI(Statics.prg_Bundle.getString(k)).getScheme());
        // System.err is redirected while the four help items run and restored in finally even if a
        // click throws.
        PrintStream alt = System.err;
        ByteArrayOutputStream puffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(puffer, true));
        try {
            for (String k : new String[] {"Einfuehrung", "Handbuch", "Web_Site_besuchen", "EMail_an_den_Autor"}) klick(k);
        } finally {
            System.setErr(alt);
        }
        // jeder Punkt endet in java.awt.Desktop (browse/mail bzw. getDesktop) mit einer
        // UnsupportedOperationException, die der Menüpunkt abfängt
        String ausgabe = puffer.toString();
        // split with limit -1 keeps empty trailing parts, so five parts mean exactly four
        // occurrences, one per item; for example "aXbXc" split at X gives three parts.
        assertEquals(ausgabe, 5, ausgabe.split("java.lang.UnsupportedOperationException", -1).length);
        // Likewise, four stack frames must name Desktop.browse, mail or getDesktop.
        assertEquals(ausgabe, 5, ausgabe.split("java.awt.Desktop.(browse|mail|getDesktop)\\(", -1).length);
        // The project window stays open after the caught exceptions.
        assertTrue(prj.getViewer().getWindow().isShowing());
    }

    // ---------------------------------------------------------------- Hilfen

    // klickt den Menüpunkt mit dem Text aus dem Menus-Bundle (oder dem Text selbst) im Projektfenster
    // wie ein Benutzer: das Menü öffnen (menuSelected passt die Einträge an), dann den Punkt wählen
    private void klick(String key) {
        // Climbs from the item to the top-level menu: an item inside a popup continues at the
        // popup's invoker, so items in submenus also reach the JMenu on the menu bar.
        JMenuItem item = menuePunkt(key);
        Component c = item;
        while (!(c.getParent() instanceof javax.swing.JMenuBar))
            c = c.getParent() instanceof javax.swing.JPopupMenu ? ((javax.swing.JPopupMenu) c.getParent()).getInvoker() : c.getParent();
        JMenu menu = (JMenu) c;
        // Selecting the menu fires its menu listeners before the click, which renames entries such
        // as the legend item.
        Runnable r = () -> {
            menu.setSelected(true);
            item.doClick();
            menu.setSelected(false);
        };
        try {
            // Runs the click directly when already on the event thread, because invokeAndWait
            // would throw there; checked exceptions are rethrown unchecked.
            if (SwingUtilities.isEventDispatchThread()) r.run();
            else SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private JMenuItem menuePunkt(String key) {
        // komponenten descends into every menu, and JMenu headers are skipped so that only items
        // are matched; the first item with the text wins.
        String text = MENUS.containsKey(key) ? MENUS.getString(key) : key;
        for (Component c : komponenten(prj.getViewer().getWindow().getJMenuBar()))
            if (c instanceof JMenuItem && !(c instanceof JMenu) && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
        throw new AssertionError("kein Menüpunkt " + text);
    }

    // startet die Aktion, bestätigt eine Rückfrage, wählt im Dateidialog die Datei und wartet das Ende ab
    private void dateiWaehlen(Runnable aktion, File datei) throws Exception {
        // fertig is set in finally, so the final wait also ends when the action throws.
        AtomicBoolean fertig = new AtomicBoolean();
        // invokeLater is needed because the action blocks in the modal chooser and the test thread
        // must stay free to fill it in.
        SwingUtilities.invokeLater(() -> {
            try {
                aktion.run();
            } finally {
                fertig.set(true);
            }
        });
        JFileChooser[] fc = new JFileChooser[1];
        // Each poll presses Fortfahren on any showing AutoDialog and records any file chooser;
        // waiting ends once a chooser has been found.
        warte(() -> {
            for (Window w : Window.getWindows()) {
                if (!w.isShowing()) continue;
                if (w instanceof AutoDialog) {
                    for (Component k : komponenten(w))
                        if (k instanceof JButton && Statics.base_Bundle.getString("Fortfahren").equals(((JButton) k).getText()))
                            SwingUtilities.invokeLater(((JButton) k)::doClick);
                }
                for (Component k : komponenten(w)) if (k instanceof JFileChooser) fc[0] = (JFileChooser) k;
            }
            return fc[0] != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            String name = datei.getName();
            // Picks the filter whose extension matches the file name, so the export format follows
            // the name, as in bild.svg.
            for (FileFilter f : fc[0].getChoosableFileFilters())
                if (f instanceof Projekt.MyFilenameFilter && name.endsWith("." + ((Projekt.MyFilenameFilter) f).extension))
                    fc[0].setFileFilter(f);
            fc[0].setSelectedFile(datei);
            // approveSelection closes the chooser as if OK had been pressed.
            fc[0].approveSelection();
        });
        // Waits until the action has returned, so the file is complete before the test reads it.
        warte(fertig::get);
    }

    private String zwischenablage() throws Exception {
        // Reads the text that the copy menu items put on the system clipboard.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
}

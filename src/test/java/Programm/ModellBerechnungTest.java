/*
 * JUnit 4 tests that create a new project for each test. Each test fills model fields by name,
 * runs calcOnce on the Swing event thread and checks the value table against closed-form motion. A
 * daemon thread hides any showing AutoDialog every 100 ms, so a modal error dialog cannot block a
 * test. tearDown stops that thread and removes and disposes the project on the event thread. In
 * the 1D tables, column 0 is t, 1 is s, 2 is v and 3 is a.
 */
package Programm;

import static de.zallevo.base.ProgrammUmgebung.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zallevo.base.Model;
import de.zallevo.base.ProgrammUmgebung;
import de.zallevo.base.Projekt;
import de.zallevo.base.Statics;
import de.zallevo.base.ZusatzDef;
import de.zallevo.guitools.AutoDialog;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Berechnungen der Modelle, wie sie das Projektfenster ausführt:
 * Felder setzen, calcOnce, Wertetabelle prüfen.
 */
public class ModellBerechnungTest {

    /**
     * Any test running past 60 seconds fails, for instance one stuck waiting for a dialog.
     */
    @Rule
    public Timeout zeit = Timeout.seconds(60);

    private Projekt prj;
    private Thread dialogSchliesser;

    @Before
    public void setUp() throws Exception {
        prj = ProgrammUmgebung.neuesProjekt();
        // ein modaler Fehlerdialog darf keinen Test anhalten
        dialogSchliesser = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    // Hiding goes through invokeLater so the Swing window is only touched on the
                    // event thread.
                    if (w instanceof AutoDialog && w.isShowing()) SwingUtilities.invokeLater(() -> w.setVisible(false));
                }
                // An interrupt during sleep ends the thread; an interrupt between sleeps ends it
                // through the loop condition.
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon, the thread cannot keep the JVM running if it is never interrupted.
        dialogSchliesser.setDaemon(true);
        dialogSchliesser.start();
    }

    @After
    public void tearDown() throws Exception {
        dialogSchliesser.interrupt();
        // invokeAndWait makes sure the old project is gone before the next setUp runs.
        SwingUtilities.invokeAndWait(() -> {
            Statics.projektListe.remove(prj);
            prj.getViewer().getWindow().dispose();
        });
    }

    private Model model() {
        return prj.getModel();
    }

    // setzt Felder des Modells (Name, Text, Name, Text, ...)
    private void felder(String... nameText) throws Exception {
        // Arguments come in name/text pairs; an odd count throws at nameText[i + 1].
        for (int i = 0; i < nameText.length; i += 2) ((JTextComponent) feld(model(), nameText[i])).setText(nameText[i + 1]);
    }

    private void rechne() throws Exception {
        // The assertion message is the viewer's error label, so a failed calculation reports its
        // error text. More than one row counts as success.
        SwingUtilities.invokeAndWait(() -> model().calcOnce());
        assertTrue(prj.getViewer().getErrorLabel(), model().werteAnzahl > 1);
    }

    private double[][] tabelle() {
        // Only the first werteAnzahl rows are filled; copyOf trims the table to them.
        return Arrays.copyOf(model().wertetabelle, model().werteAnzahl);
    }

    @Test
    public void konstanteKraftAusDenFeldern() throws Exception {
        // The run starts at t0 = 1 and lasts 2, so t goes from 1 to 3. With a = 2, s = 1 + 3(t−1)
        // + (t−1)² and v = 3 + 2(t−1); at t = 2, s is 5.
        felder("aField", "F/m", "defField", "F=2", "s0Field", "1", "v0Field", "3",
                "t0Field", "1", "deltatField", "2", "dtField", "0.1");
        rechne();
        double[][] tab = tabelle();
        assertTrue(tab.length >= 20);
        assertEquals(1.0, tab[0][0], 1e-12);
        // A tolerance of 0.11, just over dt, allows the last stored step to end short of t = 3.
        assertEquals(3.0, tab[tab.length - 1][0], 0.11);
        for (double[] z : tab) {
            double t = z[0] - 1;
            assertEquals(1 + 3 * t + t * t, z[1], 1e-9);
            assertEquals(3 + 2 * t, z[2], 1e-9);
            assertEquals(2.0, z[3], 1e-12);
        }
    }

    @Test
    public void federMitDenVierVerfahren() throws Exception {
        // With D = 1, s0 = 1 and v0 = 0, the exact solution checked below is s = cos t.
        felder("aField", "-D/m*s", "defField", "D=1", "s0Field", "1", "v0Field", "0",
                "deltatField", "10", "dtField", "0.1");
        double[] fehler = new double[4];
        for (int verfahren = 0; verfahren < 4; verfahren++) {
            model().verfahren = verfahren;
            model().genauigkeit = 1e-9; // Schritte kleiner als dt: Zwischenwerte aus rkipol
            rechne();
            double[][] tab = tabelle();
            // 10 / 0.1 gives 101 rows, counting t = 0; the tolerance of 1 allows for rounding of
            // the step count.
            assertEquals(101, tab.length, 1);
            for (double[] z : tab) fehler[verfahren] = Math.max(fehler[verfahren], Math.abs(z[1] - Math.cos(z[0])));
        }
        // Euler, Heun, Runge-Kutta, adaptives Runge-Kutta: jedes genauer als das vorige
        assertTrue(Arrays.toString(fehler), fehler[0] > fehler[1] && fehler[1] > fehler[2] && fehler[2] > fehler[3]);
        assertTrue(fehler[2] < 1e-4);
    }

    @Test
    public void genauigkeitAusDenProjekteinstellungen() throws Exception {
        felder("aField", "-D/m*s", "defField", "D=1", "s0Field", "1", "v0Field", "0",
                "deltatField", "10", "dtField", "1");
        model().verfahren = 3; // RK adaptiv, Genauigkeit 1e-6
        rechne();
        // With dt = 1, row 10 holds t = 10.
        double fein = tabelle()[10][1];
        // showPrefs opens a modal dialog, so it must be started with invokeLater or the test
        // thread would block.
        SwingUtilities.invokeLater(() -> prj.showPrefs(true)); // Projekt > Einstellungen..., modal
        JSlider[] gen = new JSlider[1];
        // warte polls until a showing dialog contains a JSlider; if there are several, the last
        // one found is kept.
        ProgrammUmgebung.warte(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    for (Component k : ProgrammUmgebung.komponenten((JDialog) w)) if (k instanceof JSlider) gen[0] = (JSlider) k;
            return gen[0] != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // Slider value 2 must give an accuracy of 1e-2, as asserted below. Hiding the window
            // ends the modal dialog.
            gen[0].setValue(2);
            SwingUtilities.getWindowAncestor(gen[0]).setVisible(false);
        });
        assertEquals(1e-2, model().genauigkeit, 0);
        rechne();
        // The coarser accuracy must move the value at t = 10 by more than 1e-6.
        assertTrue(Math.abs(tabelle()[10][1] - fein) > 1e-6);
    }

    @Test
    public void abbruchbedingungUndNurJederNteWert() throws Exception {
        felder("aField", "2", "deltatField", "10", "dtField", "0.1", "abbrBedField", "t>2.25", "auswahlField", "5");
        ((JCheckBox) feld(model(), "auswahlCB")).setSelected(true);
        rechne();
        // gespeichert jeder 5. Schritt: t = 0; 0,5; 1; 1,5; 2 - ab 2,3 gilt t>2,25, die Rechnung endet
        double[][] tab = tabelle();
        // The checks below expect s = t², which follows from a = 2 only if s0 and v0 are 0.
        assertEquals(5, tab.length);
        for (int i = 0; i < tab.length; i++) {
            assertEquals(0.5 * i, tab[i][0], 1e-9);
            assertEquals(tab[i][0] * tab[i][0], tab[i][1], 1e-9);
        }
    }

    @Test
    public void wurfIn2DUnd3D() throws Exception {
        // switchModel runs on the event thread; after it, the field names belong to the 2D model.
        SwingUtilities.invokeAndWait(() -> prj.switchModel("2D"));
        assertEquals(2, model().getDimension());
        // x = 3t and y = 4t − 5t² are checked over t = 0 to 0.8 in steps of 0.1, which is 9 rows.
        felder("vx0Field", "3", "vy0Field", "4", "ayField", "-10", "deltatField", "0.8", "dtField", "0.1");
        rechne();
        double[][] tab = tabelle();
        assertEquals(9, tab.length);
        for (double[] z : tab) { // t, x, y, vx, vy, ax, ay
            assertEquals(3 * z[0], z[1], 1e-9);
            assertEquals(4 * z[0] - 5 * z[0] * z[0], z[2], 1e-9);
            assertEquals(4 - 10 * z[0], z[4], 1e-9);
        }

        SwingUtilities.invokeAndWait(() -> prj.switchModel("3D"));
        assertEquals(3, model().getDimension());
        // In 3D the table is t, x, y, z, vx, vy, vz, ax, ay, az, so z[3] is the height and z[9] is
        // az.
        felder("vx0Field", "1", "vy0Field", "2", "vz0Field", "4", "azField", "-10", "deltatField", "0.8", "dtField", "0.1");
        rechne();
        tab = tabelle();
        assertEquals(9, tab.length);
        for (double[] z : tab) { // t, x, y, z, vx, vy, vz, ax, ay, az
            assertEquals(z[0], z[1], 1e-9);
            assertEquals(2 * z[0], z[2], 1e-9);
            assertEquals(4 * z[0] - 5 * z[0] * z[0], z[3], 1e-9);
            assertEquals(-10, z[9], 1e-12);
        }
    }

    private ZusatzDef def(String art, String name, String definition) {
        ZusatzDef zd = new ZusatzDef();
        // art is taken from the localized bundle so it matches the text the model compares
        // against.
        zd.art = ResourceBundle.getBundle("de/zallevo/base/resources/ZusatzDefs", Statics.locale).getString(art);
        zd.name = name;
        zd.definition = definition;
        return zd;
    }

    @Test
    public void zusatzdefinitionenImKraftterm() throws Exception {
        ZusatzDef tab = def("Tabellenfkt", "tab", "");
        tab.xDat.addAll(Arrays.asList(0.0, 1.0, 2.0, 3.0));
        // The four points lie on x², so polynomial interpolation gives 1.5² = 2.25 at x = 1.5.
        tab.yDat.addAll(Arrays.asList(0.0, 1.0, 4.0, 9.0));
        ZusatzDef bed = def("Bedingte_Var", "B", "");
        bed.bedingung = "t<1";
        bed.positiv = "1";
        bed.negativ = "0";
        // kk = 2 and f(3) = 3² = 9. B is 1 while t < 1 and 0 after that.
        model().zdefs.defListe.addAll(Arrays.asList(def("Konstante", "kk", "2"), def("Funktion", "f", "var^2"), tab, bed));
        felder("aField", "kk+f(3)+tab(1.5)+B", "deltatField", "2", "dtField", "0.5");
        // tab(1,5) linear, als Polynom (x²) und als natürlicher Spline
        double[] erwartet = {2.5, 2.25, 2.2};
        for (int interpolation = 0; interpolation < 3; interpolation++) {
            tab.interpolation = interpolation;
            rechne();
            double[][] t = tabelle();
            assertEquals(5, t.length);
            // For linear interpolation, a at t = 0 is 2 + 9 + 2.5 + 1 = 14.5.
            assertEquals(2 + 9 + erwartet[interpolation] + 1, t[0][3], 1e-9); // t=0: B=1
            // With dt = 0.5, row 4 is t = 2, where B is already 0.
            assertEquals(2 + 9 + erwartet[interpolation], t[4][3], 1e-9);     // t=2: B=0
        }
    }

    @Test
    public void sgnUndRandomInEinerFormel() throws Exception {
        // 2·sgn(−3) + sgn(0) = −2 + 0, so the test also requires sgn(0) = 0. With a = −2 and v0 =
        // 0, s = s0 − t².
        felder("aField", "2*sgn(-3)+sgn(0)", "s0Field", "random()", "deltatField", "1", "dtField", "0.1");
        rechne();
        double[][] tab = tabelle();
        double s0 = tab[0][1];
        // random() must lie in [0, 1).
        assertTrue(s0 >= 0 && s0 < 1);
        for (double[] z : tab) {
            assertEquals(-2, z[3], 1e-12);
            assertEquals(s0 - z[0] * z[0], z[1], 1e-9);
        }
    }

    @Test
    public void undefinierteVariableStopptMitFehler() throws Exception {
        felder("aField", "F/m+q", "dtField", "0.1");
        // calcOnce is called directly instead of rechne, because rechne asserts a successful run.
        SwingUtilities.invokeAndWait(() -> model().calcOnce());
        // das Feld bleibt als fehlerhaft markiert, die Tabelle leer
        assertEquals(Statics.fieldErrorColor, ((JTextComponent) feld(model(), "aField")).getBackground());
        // Zero or one row means the calculation stopped at the undefined q.
        assertTrue(model().werteAnzahl <= 1);
    }
}

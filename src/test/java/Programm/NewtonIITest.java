/*
 * Starts the NewtonII program through its Swing interface and checks the global state that Statics
 * holds afterwards: the start selection window, the project list, the current project, the dialogs
 * and the saved preferences. Each step that touches Swing runs on the event dispatch thread
 * through amEDT, and later checks read the state that step left behind. Before each test the
 * program's Preferences node is copied aside and emptied. After each test all windows are
 * disposed, the project list is cleared and the old entries are written back, so each main call
 * begins like a fresh start. Helpers find text fields, buttons and menu items by tooltip or label
 * texts from the resource bundles, and they simulate typing by calling key listeners directly. One
 * test runs the program in a separate JVM so that it can watch the process exit.
 */
package Programm;

import static de.zallevo.base.ProgrammUmgebung.komponenten;
import static de.zallevo.base.ProgrammUmgebung.warte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.zallevo.base.ProgrammUmgebung;
import de.zallevo.base.Projekt;
import de.zallevo.base.Statics;
import de.zallevo.guitools.GreekLetterPanel;
import de.zallevo.guitools.SplashScreen;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Der Programmstart, wie NewtonII.main ihn zusammensetzt: Startauswahl, Projekt als Argument,
 * Programmeinstellungen, About-Box, Eingabehilfe und Fehlermeldung in der Sidebar (unter Xvfb).
 * Der Preferences-Knoten des Programms wird vor jedem Test gesichert und danach wiederhergestellt.
 */
public class NewtonIITest {

    /**
     * Supplies the name of the preferences node, the project file suffix and the tooltip texts
     * that feld and knopf compare against.
     */
    private static final ResourceBundle PRG = ResourceBundle.getBundle("resources/Programm");
    /**
     * Supplies the menu item labels that menuePunkt compares against the text of each item.
     */
    private static final ResourceBundle MENUS = ResourceBundle.getBundle("de/zallevo/base/resources/Menus");
    /**
     * The node the program reads its start settings from; tests write entries here before calling
     * main so that main sees them.
     */
    private final Preferences prefs = Preferences.userRoot().node(PRG.getString("PROGRAM_PREFERECES"));
    /**
     * Holds the entries that existed before the test; prefsSichern fills it and aufraeumen writes
     * it back.
     */
    private final Map<String, String> gesichert = new HashMap<>();

    /**
     * Copies every existing key and value, then clears and flushes the node, so the program starts
     * with no stored settings during the test.
     */
    @Before
    public void prefsSichern() throws Exception {
        for (String k : prefs.keys()) gesichert.put(k, prefs.get(k, null));
        prefs.clear();
        prefs.flush();
    }

    /**
     * Windows are closed first, then sync pulls in values that another JVM wrote, such as in the
     * Beenden test. After that the node is cleared so that keys written by the test do not
     * survive, and the saved entries are put back and flushed.
     */
    @After
    public void aufraeumen() throws Exception {
        aufraeumenOhnePrefs();
        prefs.sync();
        prefs.clear();
        for (Map.Entry<String, String> e : gesichert.entrySet()) prefs.put(e.getKey(), e.getValue());
        prefs.flush();
    }

    /**
     * With empty preferences, main must leave the start selection visible and load no project. No
     * splash screen may still be showing once main has returned on the event thread.
     */
    @Test(timeout = 60000)
    public void startZeigtNachDemSplashDieStartauswahl() throws Exception {
        amEDT(() -> NewtonII.main(new String[0]));
        assertTrue(Statics.startAuswahl.isVisible());
        assertTrue(Statics.projektListe.isEmpty());
        // Checks every window the application created, because a SplashScreen may still exist as
        // long as it is hidden.
        for (Window w : Window.getWindows()) assertFalse(w instanceof SplashScreen && w.isVisible());
    }

    @Test(timeout = 60000)
    public void startOhneLetztesProjektZeigtDieStartauswahl() throws Exception {
        // The stored last project names a file that does not exist in the temp directory, so with
        // this start mode main must still end at the start selection with an empty project list.
        prefs.putInt("PROGSTART", 2);
        prefs.put("LAST_PROJECT_PATH", System.getProperty("java.io.tmpdir"));
        prefs.put("LAST_PROJECT_FNAME", "gibt_es_nicht." + PRG.getString("prj_suffix"));
        amEDT(() -> NewtonII.main(new String[0]));
        assertTrue(Statics.startAuswahl.isVisible());
        assertTrue(Statics.projektListe.isEmpty());
    }

    @Test(timeout = 60000)
    public void startMitProjektdateiLaedtDasProjekt() throws Exception {
        // Saves a real project file through the program's own save path, closes everything, and
        // then passes that file's path to main as its only argument.
        File dir = new File(System.getProperty("java.io.tmpdir"));
        File datei = new File(dir, "wurf_test." + PRG.getString("prj_suffix"));
        amEDT(() -> {
            NewtonII.main(new String[0]);
            Statics.neuesProjekt();
            Projekt prj = Statics.aktProjekt;
            prj.setPrjName("Wurf");
            // Writes the private fields dateiVerzeichnis and dateiName by reflection so that
            // projektSpeichern writes the file into the temp directory.
            setze(prj, "dateiVerzeichnis", dir.getPath());
            setze(prj, "dateiName", datei.getName());
            assertTrue(prj.projektSpeichern(false));
        });
        // Keeps the preferences but disposes the windows and empties the project list, so the
        // second main call starts with nothing open.
        aufraeumenOhnePrefs();

        // The finally block deletes the temp file even when an assertion fails.
        try {
            amEDT(() -> {
                NewtonII.main(new String[] {datei.getPath()});
                // Checked inside the same event-thread step, directly after main, so it sees the
                // state main left behind.
                assertSame(Statics.projektListe.get(0), Statics.aktProjekt);
            });
            assertEquals(1, Statics.projektListe.size());
            assertEquals("Wurf", Statics.projektListe.get(0).getPrjName());
            assertEquals(datei.getName(), Statics.projektListe.get(0).getFileName());
            assertFalse(Statics.startAuswahl.isVisible());

            // dieselbe Datei mit Projekt > öffnen... aus dem Dateiwahldialog: kein zweites Fenster, ein Eintrag
            SwingUtilities.invokeLater(menuePunkt(Statics.aktProjekt, MENUS.getString("oeffnen..."))::doClick);
            // A one-element array lets the polling lambda hand the found chooser back to the test
            // thread. The menu click above is queued with invokeLater instead of amEDT, so the
            // test thread can keep polling while the dialog is open.
            JFileChooser[] fc = new JFileChooser[1];
            // Polls until a showing window contains a JFileChooser; fc[0] keeps the last one
            // found.
            warte(() -> {
                for (Window w : Window.getWindows())
                    for (Component c : komponenten(w)) if (w.isShowing() && c instanceof JFileChooser) fc[0] = (JFileChooser) c;
                return fc[0] != null;
            });
            // Approves the same file that is already loaded, as a user picking it in the dialog
            // would.
            amEDT(() -> {
                fc[0].setSelectedFile(datei);
                fc[0].approveSelection();
            });
            // This is a separate invokeAndWait, so it runs behind the events queued during the
            // approval and the checks see their effect.
            amEDT(() -> {
                // Opening the already loaded file must add neither a second project nor a second
                // usedDocs entry.
                assertEquals(1, Statics.projektListe.size());
                assertEquals(1, Statics.usedDocs.size());
                // ein anderes Projekt ist das aktuelle, bis die Datei erneut geladen wird
                Statics.neuesProjekt();
                // projektLaden gets the directory with a trailing separator and the file name.
                // Because it returns true and the existing list entry becomes current again, the
                // open project is reused rather than loaded twice.
                assertTrue(Statics.projektLaden(dir.getPath() + File.separator, datei.getName()));
                assertSame(Statics.projektListe.get(0), Statics.aktProjekt);
            });
        } finally {
            datei.delete();
        }
    }

    @Test(timeout = 60000)
    public void letzteFenstergroesseFuerNeueProjekte() throws Exception {
        // With USE_WINDOW_SIZE set, a new project window must take the stored bounds exactly; left
        // 20, top 30, width 400 and height 300 give Rectangle(20, 30, 400, 300).
        prefs.putBoolean("USE_WINDOW_SIZE", true);
        prefs.putInt("MAINWIN_LEFT", 20);
        prefs.putInt("MAINWIN_TOP", 30);
        prefs.putInt("MAINWIN_WIDTH", 400);
        prefs.putInt("MAINWIN_HEIGHT", 300);
        amEDT(() -> {
            NewtonII.main(new String[0]);
            Statics.neuesProjekt();
        });
        // Read on the test thread once invokeAndWait has returned, so the window has already been
        // built.
        assertEquals(new Rectangle(20, 30, 400, 300), Statics.aktProjekt.getViewer().getWindow().getBounds());
    }

    @Test(timeout = 60000)
    public void startauswahlNeuOeffnetEinProjektMitDem1DModell() throws Exception {
        // newButt is a field of the start selection that feld reaches by name. Clicking it must
        // create exactly one project using NIIModel1D, show its window and hide the start
        // selection.
        amEDT(() -> {
            NewtonII.main(new String[0]);
            ((JButton) ProgrammUmgebung.feld(Statics.startAuswahl, "newButt")).doClick();
        });
        assertEquals(1, Statics.projektListe.size());
        assertTrue(Statics.aktProjekt.getModel() instanceof NIIModel1D);
        assertTrue(Statics.aktProjekt.getViewer().getWindow().isVisible());
        assertFalse(Statics.startAuswahl.isVisible());
    }

    /** Startet das Programm und klickt in der Startauswahl auf "Programm beenden" (eigene JVM). */
    public static class Beenden {
        /**
         * Runs on the child JVM's main thread. If the click ends the JVM inside doClick, the exit
         * line below is never reached and the parent receives the status set by that exit.
         */
        public static void main(String[] args) throws Exception {
            NewtonII.main(new String[0]);
            ((JButton) ProgrammUmgebung.feld(Statics.startAuswahl, "closeButt")).doClick();
            System.exit(2); // Programm wurde nicht beendet
        }
    }

    @Test(timeout = 120000)
    public void startauswahlBeendenBeendetDasProgramm() throws Exception {
        // Starts the child with the same java binary and class path as this JVM. Its output is
        // discarded, so nothing has to read the child's streams while the test waits.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Beenden.class.getName())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // waitFor returns false once 90 seconds pass, which fails the test; destroyForcibly in
            // finally ends a child that is still running.
            assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        } finally {
            p.destroyForcibly();
        }
        // Status 0 means the click ended the program, while 2 means Beenden reached its own exit
        // line.
        assertEquals(0, p.exitValue());
        // Statics.quit hat die Einstellungen gespeichert (sync sieht die andere JVM erst nach bis zu einer Sekunde)
        warte(() -> {
            // Sync errors are ignored and the polling simply continues; the default of -1
            // separates a missing key from a stored 0.
            try {
                prefs.sync();
            } catch (Exception e) {
            }
            return prefs.getInt("PROGSTART", -1) == 0;
        });
    }

    @Test(timeout = 60000)
    public void programmeinstellungenSpeichernDenStartmodusFuerDenNaechstenStart() throws Exception {
        amEDT(() -> {
            NewtonII.main(new String[0]);
            Statics.neuesProjekt();
        });
        // The item is clicked with invokeLater because of the modal dialog, and the test thread
        // then polls for the dialog to appear.
        JMenuItem item = menuePunkt(Statics.aktProjekt, MENUS.getString("Programmeinstellungen..."));
        SwingUtilities.invokeLater(item::doClick); // der Dialog ist modal
        warte(() -> Statics.prefsDialog.isVisible());
        amEDT(() -> {
            // Index 1 of progStartCB is the new-project start mode. Confirming with the default
            // button must store 1 under PROGSTART.
            Statics.prefsDialog.progStartCB.setSelectedIndex(1); // neues Projekt
            Statics.prefsDialog.getRootPane().getDefaultButton().doClick();
        });
        // Waits until the dialog has closed, so the value has been written before it is read.
        warte(() -> !Statics.prefsDialog.isVisible());
        assertEquals(1, prefs.getInt("PROGSTART", -1));

        // Preferences stay in place here, so the second main call reads PROGSTART 1. It must then
        // open one project directly, without showing the start selection.
        aufraeumenOhnePrefs();
        amEDT(() -> NewtonII.main(new String[0]));
        assertEquals(1, Statics.projektListe.size());
        assertFalse(Statics.startAuswahl.isVisible());
    }

    @Test(timeout = 60000)
    public void aboutBoxAusDemMenue() throws Exception {
        amEDT(() -> {
            NewtonII.main(new String[0]);
            Statics.neuesProjekt();
            // The click runs inside invokeAndWait, so this step returns only if showing the about
            // box does not block the event thread.
            menuePunkt(Statics.aktProjekt, MENUS.getString("ueber")).doClick();
        });
        assertTrue(Statics.aboutBox.isVisible());
    }

    @Test(timeout = 60000)
    public void griechischerBuchstabeUndGetippterIndexWerdenGerechnet() throws Exception {
        amEDT(() -> {
            NewtonII.main(new String[0]);
            Statics.neuesProjekt();
            Projekt prj = Statics.aktProjekt;
            knopf(prj, "addKonstButton_TIP").doClick(); // Schieberegler C₂ = 1 (neben m)
            // Finds the field by its tooltip text, which the PRG bundle supplies under the key
            // aField_TIP.
            JTextComponent aField = feld(prj, "aField_TIP");

            // Kontextmenue: π ersetzt die Auswahl
            aField.selectAll();
            // Setting the invoker makes aField the target of the letter buttons without showing
            // the popup; clicking the π button must replace the selected text.
            GreekLetterPanel.greekLettersPM.setInvoker(aField);
            for (Component c : komponenten(GreekLetterPanel.greekLettersPM))
                if (c instanceof JButton && "\u03c0".equals(((JButton) c).getText())) ((JButton) c).doClick();
            assertEquals("\u03c0", aField.getText());

            // getippt: "_2" wird beim Loslassen der Taste zum Index
            aField.getDocument().insertString(1, "*C_2", null);
            // After the insertion at index 1 the text is "π*C_2", which is five characters long.
            // Placing the caret at 5 puts it behind "_2", so the key-release handler turns that
            // pair into a subscript and the text becomes "π*C₂".
            aField.setCaretPosition(5);
            losgelassen(aField, KeyEvent.VK_2, '2');
            assertEquals("\u03c0*C\u2082", aField.getText());

            // With the slider C₂ at 1, the expression π*C₂ evaluates to Math.PI; getWert(0, 3)
            // reads that result at those indices.
            prj.getModel().calcOnce();
            assertEquals(Math.PI, prj.getModel().getWert(0, 3), 1e-12);
        });
    }

    @Test(timeout = 60000)
    public void syntaxfehlerZeigtDieUebersetzteMeldungInDerSeitenleiste() throws Exception {
        amEDT(() -> {
            NewtonII.main(new String[0]);
            Statics.neuesProjekt();
            JTextComponent dtField = feld(Statics.aktProjekt, "dtField_TIP");
            // "0.01+" ends in an operator without an operand. Releasing the plus key triggers the
            // parse, and the sidebar must show the base_Bundle text for an unexpected end of
            // expression.
            dtField.setText("0.01+");
            dtField.setCaretPosition(5);
            losgelassen(dtField, KeyEvent.VK_ADD, '+');
        });
        // Read on the test thread after the step has finished on the event thread.
        String meldung = Statics.aktProjekt.getViewer().getErrorLabel();
        assertTrue(meldung, meldung.contains(Statics.base_Bundle.getString("Unerwartetes_Ende_des_Audrucks")));
    }

    // --- Hilfen ---

    interface Schritt {
        /**
         * Works like Runnable but may throw checked exceptions, so a step can call methods that
         * declare Exception.
         */
        void run() throws Exception;
    }

    /** fuehrt die Schritte auf dem Event-Dispatch-Thread aus, wie ein Klick es taete */
    private static void amEDT(Schritt schritt) throws Exception {
        // A one-element array carries anything thrown on the event thread back to the calling
        // thread, because a lambda cannot assign a local variable. Without it, failed assertions
        // would be lost on the event thread and the test would pass.
        Throwable[] fehler = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                schritt.run();
            } catch (Throwable e) {
                fehler[0] = e;
            }
        });
        // Errors are rethrown first, so an AssertionError keeps its type; any other throwable is
        // cast to Exception.
        if (fehler[0] instanceof Error) throw (Error) fehler[0];
        if (fehler[0] != null) throw (Exception) fehler[0];
    }

    /** schliesst alle Fenster; wartet darauf hoechstens 10 s, damit das Aufraeumen nie haengt */
    private static void aufraeumenOhnePrefs() throws Exception {
        // The work is queued with invokeLater and waited on through the latch. When await returns
        // false after 10 s, the cleanup continues anyway.
        java.util.concurrent.CountDownLatch fertig = new java.util.concurrent.CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            // Window.getWindows also returns hidden windows such as the start selection or the
            // about box, so every window the program created is disposed.
            for (Window w : Window.getWindows()) w.dispose();
            Statics.projektListe.clear();
            // Clearing aktProjekt as well keeps the next test from seeing a project left over from
            // this one.
            Statics.aktProjekt = null;
            fertig.countDown();
        });
        fertig.await(10, TimeUnit.SECONDS);
    }

    /**
     * Builds a KEY_RELEASED event with no modifiers and calls each listener's keyReleased
     * directly. This skips focus and the event queue, so the handlers run right away inside the
     * calling step.
     */
    private static void losgelassen(JTextComponent tf, int code, char zeichen) {
        KeyEvent e = new KeyEvent(tf, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, zeichen);
        for (KeyListener l : tf.getKeyListeners()) l.keyReleased(e);
    }

    /**
     * Returns the first text component in the content pane whose tooltip equals the PRG text for
     * tipKey. Otherwise it throws an AssertionError naming the key, so the test fails with a
     * readable message.
     */
    private static JTextComponent feld(Projekt prj, String tipKey) {
        for (Component c : komponenten(prj.getViewer().getWindow().getContentPane()))
            if (c instanceof JTextComponent && PRG.getString(tipKey).equals(((JTextComponent) c).getToolTipText()))
                return (JTextComponent) c;
        throw new AssertionError("kein Feld " + tipKey);
    }

    /**
     * Works like feld but matches any AbstractButton by its tooltip.
     */
    private static AbstractButton knopf(Projekt prj, String tipKey) {
        for (Component c : komponenten(prj.getViewer().getWindow().getContentPane()))
            if (c instanceof AbstractButton && PRG.getString(tipKey).equals(((AbstractButton) c).getToolTipText()))
                return (AbstractButton) c;
        throw new AssertionError("kein Knopf " + tipKey);
    }

    /**
     * Compares the label text from MENUS with each item that komponenten yields for the menu bar;
     * the first match wins.
     */
    private static JMenuItem menuePunkt(Projekt prj, String text) {
        for (Component c : komponenten(prj.getViewer().getWindow().getJMenuBar()))
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
        throw new AssertionError("kein Menuepunkt " + text);
    }

    /**
     * getDeclaredField searches only the object's own class, so a field inherited from a
     * superclass causes a NoSuchFieldException. setAccessible opens private fields for writing.
     */
    private static void setze(Object o, String name, Object wert) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, wert);
    }
}

package de.zallevo.base;

import static org.junit.Assert.assertTrue;

import Programm.NIIModelLauncher;
import de.zallevo.guitools.GreekLetterPanel;
import de.zallevo.guitools.SmartInput;
import de.zallevo.guitools.UsedDocs;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Gemeinsame Hilfen der Swing-Tests: das Programm ohne Startfenster, wie NewtonII.main es
 * zusammensetzt (einmal je JVM), neue Projekte, private Felder, Komponenten und Warten.
 */
public class ProgrammUmgebung {

    /** was NewtonII.main vor dem ersten Fenster anlegt; im Event-Thread aufzurufen */
    public static void starten() {
        if (Statics.modelLauncher != null) return;
        Statics.modelLauncher = new NIIModelLauncher();
        Statics.smartInput = new SmartInput();
        new GreekLetterPanel(Statics.smartInput);
        Statics.prefsDialog = new PrefsDialog(Statics.smartInput);
        Statics.usedDocs = new UsedDocs(Statics.prefsDialog.thePrefs);
    }

    /** Projekt > neu; das neue Projekt steht zuletzt in der Liste */
    public static Projekt neuesProjekt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            starten();
            Statics.neuesProjekt();
        });
        return Statics.projektListe.get(Statics.projektListe.size() - 1);
    }

    /** der Wert eines (auch geerbten, privaten) Feldes */
    public static Object feld(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    /** alle Komponenten unter c, bei Menüs die Einträge */
    public static List<Component> komponenten(Container c) {
        List<Component> liste = new ArrayList<>();
        for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            liste.add(k);
            if (k instanceof Container) liste.addAll(komponenten((Container) k));
        }
        return liste;
    }

    /** wartet höchstens 10 s, bis die Bedingung gilt */
    public static void warte(BooleanSupplier bedingung) throws InterruptedException {
        for (int i = 0; i < 500 && !bedingung.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(bedingung.getAsBoolean());
    }
}

/*
 * Exercises the recently-used documents list of UsedDocs against a throwaway Preferences node and
 * real files in a temporary folder. It covers insertion order, the size cap, moving a reopened
 * entry to the top, and a write and read cycle that drops entries whose file is gone.
 */
package de.zallevo.guitools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UsedDocsTest {

    @Rule
    public TemporaryFolder ordner = new TemporaryFolder();

    private Preferences prefs;

    @Before
    public void setUp() {
        // nanoTime in the node name keeps each run apart from others and from real entries;
        // tearDown removes the whole node.
        prefs = Preferences.userRoot().node("newton-ii-test-useddocs-" + System.nanoTime());
    }

    @After
    public void tearDown() throws Exception {
        prefs.removeNode();
    }

    private String datei(String name) throws Exception {
        // The empty file lets the entry survive the existence check on reading; only the name is
        // returned because paths are passed separately.
        Files.createFile(new File(ordner.getRoot(), name).toPath());
        return name;
    }

    @Test
    public void zuletztGeoeffneteDokumente() throws Exception {
        String pfad = ordner.getRoot().getPath();
        UsedDocs docs = new UsedDocs(prefs);
        assertEquals(0, docs.size());
        for (int i = 1; i <= 6; i++) {
            docs.insertNewElement(datei("p" + i + ".n2"), pfad);
        }
        // neueste zuerst, höchstens fünf
        assertEquals(5, docs.size());
        assertEquals("p6.n2", docs.getFileName(0));
        // Six inserts against a cap of five push p1 out, leaving p6 down to p2.
        assertEquals("p2.n2", docs.getFileName(4));
        // ein wieder geöffnetes Dokument rückt nach oben
        docs.insertNewElement("p4.n2", pfad);
        assertEquals(5, docs.size());
        assertEquals("p4.n2", docs.getFileName(0));
        assertEquals("p6.n2", docs.getFileName(1));

        // gespeichert und neu gelesen: nur Einträge, deren Datei existiert
        assertTrue(new File(pfad, "p5.n2").delete());
        docs.writeListToPrefs();
        UsedDocs gelesen = new UsedDocs(prefs);
        // With p5 deleted on disk, only four of p4, p6, p3, p2, p5 are read back, in the same
        // order.
        assertEquals(4, gelesen.size());
        assertEquals("p4.n2", gelesen.getFileName(0));
        assertEquals("p6.n2", gelesen.getDisplayName(1));
        assertEquals(pfad, gelesen.getPathName(1));
        assertEquals("p3.n2", gelesen.getFileName(2));

        gelesen.clear();
        gelesen.writeListToPrefs();
        assertEquals(0, new UsedDocs(prefs).size());
    }
}

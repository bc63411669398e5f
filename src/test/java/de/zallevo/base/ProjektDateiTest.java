/*
 * Saves, opens and closes project files through the same Statics and Projekt methods that the menu
 * items call, and checks that model, extras, diagram settings, info text and the recent-documents
 * list come back after a round trip. It also covers the close prompt, the examples menu, and a
 * file that is not a project file. setUp swaps in a fresh preference node and UsedDocs, so recent
 * documents and the last project are written there, and tearDown restores the originals and closes
 * every project. Modal dialogs are answered by beiFenster, which polls from a background thread;
 * it must be started before the call that opens the dialog, because that call blocks the event
 * thread until the dialog closes.
 */
package de.zallevo.base;

import static de.zallevo.base.ProgrammUmgebung.feld;
import static de.zallevo.base.ProgrammUmgebung.komponenten;
import static de.zallevo.base.ProgrammUmgebung.neuesProjekt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.zallevo.guitools.AskSaveChangesDialog;
import de.zallevo.guitools.AutoDialog;
import de.zallevo.guitools.GreekLetterPanel;
import de.zallevo.guitools.StartAuswahl;
import de.zallevo.guitools.UsedDocs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Projektdateien speichern und öffnen, Schließen mit Rückfrage, Info-Fenster,
 * Beispiele im Hilfe-Menü und eine Datei, die keine Projektdatei ist -
 * über die Methoden, die die Menüeinträge des Projektfensters aufrufen.
 */
public class ProjektDateiTest {

	/**
	 * Save, load and close cycles with several dialogs get 120 seconds before the test fails.
	 */
	@Rule
	public Timeout zeit = Timeout.seconds(120);

	@Rule
	public TemporaryFolder ordner = new TemporaryFolder();

	/**
	 * Uses Statics.locale so that the texts match the menus the program builds.
	 */
	private static final ResourceBundle MENUS = ResourceBundle.getBundle("de/zallevo/base/resources/Menus", Statics.locale);

	/**
	 * altePrefs holds the program's node during the test; testPrefs is the node created for this
	 * test and removed afterwards.
	 */
	private Preferences altePrefs, testPrefs;
	private UsedDocs alteDocs;
	private String altesBeispielOrdner;

	@Before
	public void setUp() throws Exception {
		// starten sets up the program at most once per JVM; StartAuswahl is created because
		// closing the last project shows it.
		SwingUtilities.invokeAndWait(() -> {
			ProgrammUmgebung.starten();
			if (Statics.startAuswahl == null) Statics.startAuswahl = new StartAuswahl();
		});
		// eigener Präferenzknoten: zuletzt benutzte Dokumente, letztes Projekt
		testPrefs = Preferences.userRoot().node("newton-ii-test-projektdatei-" + System.nanoTime());
		// The originals are kept so that tearDown can put them back.
		altePrefs = Statics.prefsDialog.thePrefs;
		alteDocs = Statics.usedDocs;
		altesBeispielOrdner = Statics.prefsDialog.examplesFolder;
		Statics.prefsDialog.thePrefs = testPrefs;
		Statics.usedDocs = new UsedDocs(testPrefs);
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Iterates over a copy because projects are removed from the list inside the loop.
			for (Projekt prj : new ArrayList<>(Statics.projektListe)) {
				Statics.projektListe.remove(prj);
				prj.getViewer().getWindow().dispose();
				prj.getInfoFenster().dispose();
			}
			// Hides the welcome window that closing the last project can show.
			Statics.startAuswahl.setVisible(false);
		});
		Statics.prefsDialog.thePrefs = altePrefs;
		Statics.usedDocs = alteDocs;
		Statics.prefsDialog.examplesFolder = altesBeispielOrdner;
		// Deletes the test node together with the recent documents and last-project entries
		// written to it.
		testPrefs.removeNode();
	}

	// ---------------------------------------------------------------- Hilfen

	private static void setze(Object o, String... nameText) throws Exception {
		// Arguments come in name and text pairs, for example setze(m, "s0Field", "5"); callers run
		// it on the event thread.
		for (int i = 0; i < nameText.length; i += 2) ((JTextComponent) feld(o, nameText[i])).setText(nameText[i + 1]);
	}

	/**
	 * Wartet im Hintergrund (höchstens 20 s) auf ein sichtbares Fenster der Art und führt
	 * dann die Aktion im Event-Thread aus - für modale Dialoge, die den Aufrufer anhalten.
	 */
	private static AtomicReference<Window> beiFenster(Class<? extends Window> art, Consumer<Window> aktion) {
		return beiFenster(w -> art.isInstance(w), aktion);
	}

	/**
	 * The match is stored before the action is queued, so after the blocking call returns the
	 * caller can check that the dialog appeared; the reference stays null if none showed within 20
	 * seconds.
	 */
	private static AtomicReference<Window> beiFenster(java.util.function.Predicate<Window> art, Consumer<Window> aktion) {
		AtomicReference<Window> gefunden = new AtomicReference<>();
		Thread t = new Thread(() -> {
			long ende = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < ende) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && art.test(w)) {
						gefunden.set(w);
						// The action goes to the event thread through invokeLater; while a modal
						// dialog is open its nested event loop still processes such tasks.
						SwingUtilities.invokeLater(() -> aktion.accept(w));
						return;
					}
				}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// A daemon thread does not keep the JVM alive when no dialog ever appears.
		t.setDaemon(true);
		t.start();
		return gefunden;
	}

	// sucht im Komponentenbaum die erste passende Komponente
	private static Component finde(Container c, java.util.function.Predicate<Component> passt) {
		// Takes the first match in the depth-first order of komponenten and returns null when
		// there is none.
		return komponenten(c).stream().filter(passt).findFirst().orElse(null);
	}

	private static JFileChooser dateiwahl(Container c) {
		return (JFileChooser) finde(c, k -> k instanceof JFileChooser);
	}

	// klickt im Dialog den Knopf mit dem Text
	private static void klicke(Window w, String text) {
		((AbstractButton) finde(w, k -> k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))).doClick();
	}

	/**
	 * Only top-level menus are searched, compared by their localized text.
	 */
	private static JMenu menue(Projekt prj, String key) {
		javax.swing.JMenuBar mb = prj.getViewer().getMenus().getJMenuBar();
		for (int i = 0; i < mb.getMenuCount(); i++) {
			if (MENUS.getString(key).equals(mb.getMenu(i).getText())) return mb.getMenu(i);
		}
		throw new AssertionError("kein Menü " + key);
	}

	// wie beim Aufklappen: die MenuListener füllen das Menü
	private static JMenu aufklappen(Projekt prj, String key) throws Exception {
		JMenu m = menue(prj, key);
		SwingUtilities.invokeAndWait(() -> {
			// Calls menuSelected directly so that entries filled on opening, such as recent
			// documents or examples, exist without showing the popup.
			for (MenuListener l : m.getMenuListeners()) l.menuSelected(new MenuEvent(m));
		});
		return m;
	}

	/**
	 * Looks only at the direct entries of m and returns null when none matches.
	 */
	private static JMenuItem eintrag(JMenu m, String text) {
		for (Component k : m.getMenuComponents()) {
			if (k instanceof JMenuItem && text.equals(((JMenuItem) k).getText())) return (JMenuItem) k;
		}
		return null;
	}

	// klickt den Menüeintrag (Text aus dem Menus-Bundle) im Projekt-Menü; modale Dialoge laufen im Hintergrund
	private static void projektMenue(Projekt prj, String key) throws Exception {
		JMenuItem mi = eintrag(menue(prj, "Projekt"), MENUS.getString(key));
		// Returns only after the item's action, including any modal dialog answered by a
		// background helper, has finished.
		SwingUtilities.invokeAndWait(mi::doClick);
	}

	// wählt im nächsten Dateiwahldialog die Datei und bestätigt
	private static void waehleDatei(File datei) {
		// The predicate matches any showing window that contains a JFileChooser, so this must be
		// started before the dialog opens.
		beiFenster(w -> dateiwahl(w) != null, w -> {
			JFileChooser fc = dateiwahl(w);
			fc.setSelectedFile(datei);
			fc.approveSelection();
		});
	}

	// "Speichern unter ..." mit dem Dateiwahldialog
	private static void speichernUnter(Projekt prj, File datei) throws Exception {
		// The helper must already be running, because projektSpeichern(true) blocks in the save
		// chooser until the helper approves it.
		waehleDatei(datei);
		boolean[] ok = new boolean[1];
		SwingUtilities.invokeAndWait(() -> ok[0] = prj.projektSpeichern(true));
		assertTrue(ok[0]);
	}

	private static Projekt oeffnen(File datei) throws Exception {
		boolean[] ok = new boolean[1];
		// projektLaden gets folder and name separately; lookupProjekt then finds the new project
		// under the same pair.
		SwingUtilities.invokeAndWait(() -> ok[0] = Statics.projektLaden(datei.getParent(), datei.getName()));
		assertTrue(ok[0]);
		Projekt prj = Statics.lookupProjekt(datei.getParent(), datei.getName());
		assertNotNull(prj);
		return prj;
	}

	private static void schliessen(Projekt prj) throws Exception {
		boolean[] ok = new boolean[1];
		SwingUtilities.invokeAndWait(() -> ok[0] = Statics.projektSchliessen(prj));
		assertTrue(ok[0]);
	}

	private static void zusatzDef(Projekt prj, String art, String name, String definition) {
		ZusatzDef zd = new ZusatzDef();
		// The type is the localized word from the ZusatzDefs bundle, so it matches what the
		// program writes and reads.
		zd.art = ResourceBundle.getBundle("de/zallevo/base/resources/ZusatzDefs", Statics.locale).getString(art);
		zd.name = name;
		zd.definition = definition;
		// The definition is appended to the model's list directly, without a dialog.
		prj.getModel().zdefs.defListe.add(zd);
	}

	private static void rechne(Projekt prj) throws Exception {
		SwingUtilities.invokeAndWait(() -> prj.getModel().calcOnce());
		// The error label text becomes the failure message when the model yields one value or
		// none.
		assertTrue(prj.getViewer().getErrorLabel(), prj.getModel().werteAnzahl > 1);
	}

	private static ImageIcon bild() {
		// A 6 by 4 image, transparent except for one green pixel at (2, 1), which the info test
		// looks for after loading.
		BufferedImage img = new BufferedImage(6, 4, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(2, 1, 0xff00ff00);
		return new ImageIcon(img);
	}

	private static StyledDocument infoDokument(Projekt prj) throws Exception {
		// m_monitor is the private editor pane of the info window, reached through reflection.
		return (StyledDocument) ((JEditorPane) feld(prj.getInfoFenster(), "m_monitor")).getDocument();
	}

	// Infotext: "Wurf " fett, dann ein Bild (Zeichen \u1000 mit Icon-Attribut)
	private static void infoText(Projekt prj) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				prj.getInfoFenster().setText("Wurf nach oben");
				StyledDocument doc = infoDokument(prj);
				MutableAttributeSet fett = new SimpleAttributeSet();
				StyleConstants.setBold(fett, true);
				// Makes characters 0 to 3, the word Wurf, bold.
				doc.setCharacterAttributes(0, 4, fett, false);
				MutableAttributeSet a = new SimpleAttributeSet();
				StyleConstants.setIcon(a, bild());
				doc.insertString(doc.getLength(), "\u1000", a);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	// Modell-, Extras- und Diagrammdaten, wie sie in die Projektdatei geschrieben werden
	// (nach dem Zeichnen, das die automatischen Achsen einstellt)
	private static byte[] daten(Projekt prj) throws Exception {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		// updateView draws first so that the automatic axes are set before the data is serialized.
		SwingUtilities.invokeAndWait(() -> prj.getViewer().updateView());
		SwingUtilities.invokeAndWait(() -> {
			// Model, extras and diagram go into one stream in the order the project file uses, so
			// two calls can be compared byte for byte.
			try (java.io.ObjectOutputStream o = new java.io.ObjectOutputStream(b)) {
				prj.getModel().writeData(o);
				prj.getExtras().writeData(o);
				prj.getViewer().getDiagramm().writeDiagramm(o);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- Tests

	// Formeln in Anzeigeform (Malpunkt, Indizes), wie sie das Programm nach dem Laden zeigt
	private static final String A = GreekLetterPanel.applySmartInputOnLoad("-D/m*s+k+f(1)-b*v");
	private static final String FKT = GreekLetterPanel.applySmartInputOnLoad("g(t)=c_1*t : t=0...3#30");

	@Test
	public void speichernUndOeffnenIn1D2D3D() throws Exception {
		Projekt prj = neuesProjekt();
		SwingUtilities.invokeAndWait(() -> {
			try {
				prj.setPrjName("Feder");
				setze(prj.getModel(), "aField", A, "defField", "D=2", "s0Field", "1",
						"deltatField", "3", "dtField", "0.1", "abbrBedField", "s>100");
				zusatzDef(prj, "Konstante", "k", "0.5");
				zusatzDef(prj, "Funktion", "f", "var^2");
				prj.getModel().sliderListe.get(0).setValue(2); // m
				prj.getModel().konstanteHinzu("b", 0.3, 0, 1);
				prj.getModel().verfahren = Statics.RKPLUS;
				prj.getModel().genauigkeit = 1e-7;
				prj.getExtras().konstanteHinzu("c_1", 0.5, 0, 1);
				setze(prj.getExtras(), "fktField", FKT);
				prj.getExtras().fktCBox.setSelected(true);
				// Comparison values with null gaps check that empty cells survive the round trip.
				prj.getExtras().vtabelle.update(new Double[][] {{0.0, 1.0, null, null}, {0.5, null, 2.0, null}, {1.0, 0.6, null, -1.0}});
				// Two systems plus a visible legend put layout and legend state into the saved
				// data.
				prj.getViewer().getDiagramm().createKSysteme(2, false, true);
				prj.getViewer().getDiagramm().showHideLegend();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		rechne(prj);
		Koordinatensystem ks = prj.getViewer().getDiagramm().aktKS;
		ks.rechtsAnp = false; // feste Achse und festes Gitter statt automatischer Anpassung
		ks.XMax = 7;
		ks.autoGitterX = false;
		ks.XBigTickDist = 0.5;
		// The reference bytes are taken before saving and compared with the loaded project.
		byte[] daten = daten(prj);

		// Saved without an extension; the program appends Statics.fileExtension, so the file
		// checked next is feder plus that extension.
		File datei = new File(ordner.getRoot(), "feder");
		speichernUnter(prj, datei);
		datei = new File(ordner.getRoot(), "feder." + Statics.fileExtension);
		assertTrue(datei.isFile());
		assertEquals(datei.getName(), prj.getFileName());
		// A successful save clears the changed flag.
		assertFalse(prj.hasChanged());
		schliessen(prj);

		Projekt geladen = oeffnen(datei);
		assertEquals("Feder", geladen.getPrjName());
		// alle Felder, Regler, Definitionen, Tabellen und Diagramm-Einstellungen zurück
		assertArrayEquals(daten, daten(geladen));
		schliessen(geladen);

		// 2D und 3D: Modell, Felder, Tabelle und Diagramm kommen zurück
		String[][] felder = {
				{"2D", "vx0Field", "3", "ayField", "-10"},
				{"3D", "vz0Field", "4", "azField", "-10"}};
		// Each entry holds the model name followed by two field-name and value pairs.
		for (String[] f : felder) {
			Projekt p = neuesProjekt();
			SwingUtilities.invokeAndWait(() -> {
				try {
					p.switchModel(f[0]);
					// 3D uses its own coordinate system; 2D gets four systems.
					if (f[0].equals("3D")) p.getViewer().getDiagramm().createKSystem3D(true);
					else p.getViewer().getDiagramm().createKSysteme(4, true, true);
					setze(p.getModel(), f[1], f[2], f[3], f[4], "deltatField", "0.8", "dtField", "0.1");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			rechne(p);
			byte[] vorher = daten(p);
			File d = new File(ordner.getRoot(), "wurf" + f[0] + "." + Statics.fileExtension);
			speichernUnter(p, d);
			schliessen(p);
			Projekt q;
			// 2D is opened through projektLaden, 3D through Projekt > öffnen... with the file
			// chooser.
			if (f[0].equals("2D")) {
				q = oeffnen(d);
			} else { // Projekt > öffnen... mit dem Dateiwahldialog
				Projekt leer = neuesProjekt();
				waehleDatei(d);
				projektMenue(leer, "oeffnen...");
				// Opened through the chooser, the project is registered under the folder path with
				// a trailing separator.
				q = Statics.lookupProjekt(d.getParent() + File.separator, d.getName());
				assertNotNull(q);
			}
			// die 3D-Ansicht speichert zuletzt ihre Verschiebung relativ zur Breite und Höhe; beim Lesen
			// wird sie auf ganze Pixel abgeschnitten, die letzten 16 Byte dürfen darum abweichen
			int n = f[0].equals("3D") ? vorher.length - 16 : vorher.length;
			// For 3D only the first length - 16 bytes are compared, as explained above.
			assertArrayEquals(f[0], java.util.Arrays.copyOf(vorher, n), java.util.Arrays.copyOf(daten(q), n));
			schliessen(q);
		}

		// zuletzt benutzte Dokumente im Projekt-Menü: aufgelistet und wieder zu öffnen
		Projekt p = neuesProjekt();
		// aufklappen runs the menu listeners so that the recent-documents submenu is filled.
		JMenu zuletzt = (JMenu) eintrag(aufklappen(p, "Projekt"), MENUS.getString("usedDocItem"));
		// Recent documents are listed by file name; feder was saved and opened earlier in this
		// test.
		JMenuItem doc = eintrag(zuletzt, datei.getName());
		assertNotNull(doc);
		// Clicking the entry opens the file again under its folder and name.
		SwingUtilities.invokeAndWait(doc::doClick);
		Projekt wieder = Statics.lookupProjekt(datei.getParent(), datei.getName());
		assertNotNull(wieder);
		assertEquals("Feder", wieder.getPrjName());
	}

	@Test
	public void schliessenFragtNachUndZeigtZuletztDasWillkommensfenster() throws Exception {
		Projekt erstes = neuesProjekt();
		// Only the second project is edited and marked changed, so only its close asks a question.
		Projekt geaendert = neuesProjekt();
		SwingUtilities.invokeAndWait(() -> {
			try {
				setze(geaendert.getModel(), "s0Field", "5");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			geaendert.setChanged(true);
		});

		// ein d ohne Sondertaste verwirft nichts; Abbrechen: das Projekt bleibt offen
		ResourceBundle frageTexte = ResourceBundle.getBundle("de/zallevo/guitools/resources/AskSaveChangesDialog", Statics.locale);
		// Sends a plain d with no modifier to the first button's key listeners, then presses
		// Abbrechen.
		AtomicReference<Window> frage = beiFenster(AskSaveChangesDialog.class, w -> {
			Component knopf = finde(w, k -> k instanceof AbstractButton);
			KeyEvent d = new KeyEvent(knopf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_D, 'd');
			for (KeyListener l : knopf.getKeyListeners()) l.keyPressed(d);
			SwingUtilities.invokeLater(() -> klicke(w, frageTexte.getString("Abbrechen")));
		});
		// Blocks until the prompt has been answered by the helper.
		projektMenue(geaendert, "Schliessen");
		assertNotNull(frage.get());
		// After Abbrechen the project stays in the list and its window stays visible.
		assertTrue(Statics.projektListe.contains(geaendert));
		assertTrue(geaendert.getViewer().getWindow().isShowing());

		// Sichern...: Dateiwahl, gespeichert, geschlossen
		File datei = new File(ordner.getRoot(), "geaendert." + Statics.fileExtension);
		// Two helpers wait at once: one answers the prompt, the other waits for the save chooser
		// that Sichern... opens.
		beiFenster(AskSaveChangesDialog.class, w -> klicke(w, frageTexte.getString("Sichern...")));
		waehleDatei(datei);
		projektMenue(geaendert, "Schliessen");
		assertFalse(Statics.projektListe.contains(geaendert));
		assertFalse(geaendert.getViewer().getWindow().isShowing());
		assertTrue(datei.isFile());
		// Closing a saved project stores its folder, with a trailing separator, and its file name
		// in the test preferences.
		assertEquals(datei.getParent() + File.separator, testPrefs.get("LAST_PROJECT_PATH", ""));
		assertEquals(datei.getName(), testPrefs.get("LAST_PROJECT_FNAME", ""));
		// While another project is still open, the welcome window stays hidden.
		assertEquals(java.util.Collections.singletonList(erstes), Statics.projektListe);
		assertTrue(erstes.getViewer().getWindow().isShowing());
		assertFalse(Statics.startAuswahl.isShowing());

		// das letzte, unveränderte Projekt: ohne Frage zu, das Willkommensfenster erscheint
		projektMenue(erstes, "Schliessen");
		// Closing the unchanged last project asks nothing, empties the list and shows the welcome
		// window.
		assertTrue(Statics.projektListe.isEmpty());
		assertFalse(erstes.getViewer().getWindow().isShowing());
		assertTrue(Statics.startAuswahl.isShowing());
	}

	@Test
	public void infoFensterMitFormatUndBildInDerProjektdatei() throws Exception {
		Projekt prj = neuesProjekt();
		infoText(prj);
		// Editing the info text alone marks the project as changed.
		assertTrue(prj.hasChanged());
		File datei = new File(ordner.getRoot(), "info." + Statics.fileExtension);
		speichernUnter(prj, datei);
		schliessen(prj);

		Projekt geladen = oeffnen(datei);
		StyledDocument doc = infoDokument(geladen);
		String text = doc.getText(0, doc.getLength());
		assertTrue(text, text.startsWith("Wurf nach oben\u1000"));
		// Index 0 lies in the bold word; index 5 is the n of nach and must not be bold.
		assertTrue(StyleConstants.isBold(doc.getCharacterElement(0).getAttributes()));
		assertFalse(StyleConstants.isBold(doc.getCharacterElement(5).getAttributes()));
		assertEquals(18, StyleConstants.getFontSize(doc.getCharacterElement(5).getAttributes()));
		// "Wurf nach oben" has 14 characters, so index 14 is the icon character.
		javax.swing.Icon icon = StyleConstants.getIcon(doc.getCharacterElement(14).getAttributes());
		assertNotNull(icon);
		assertEquals(6, icon.getIconWidth());
		assertEquals(4, icon.getIconHeight());
		BufferedImage img = new BufferedImage(6, 4, BufferedImage.TYPE_INT_ARGB);
		// Painting the loaded icon checks the image itself: green at (2, 1) and fully transparent,
		// 0, at (0, 0).
		icon.paintIcon(null, img.getGraphics(), 0, 0);
		assertEquals(0xff00ff00, img.getRGB(2, 1));
		assertEquals(0, img.getRGB(0, 0));
		assertTrue(geladen.getInfoFenster().hasInfo());
		// Loading a file leaves the project unchanged, even though the info window was filled.
		assertFalse(geladen.hasChanged());
	}

	@Test
	public void beispieleAusDemOrdnerDerEinstellungen() throws Exception {
		File beispiele = ordner.newFolder("beispiele");
		Projekt prj = neuesProjekt();
		SwingUtilities.invokeAndWait(() -> prj.setPrjName("Federpendel"));
		// The same project is saved twice under two names in the examples folder.
		speichernUnter(prj, new File(beispiele, "#0_Feder." + Statics.fileExtension));
		speichernUnter(prj, new File(beispiele, "Wurf." + Statics.fileExtension));
		// 1--- is an empty file whose name stands for a separator; notiz.txt lacks the project
		// extension.
		assertTrue(new File(beispiele, "1---").createNewFile());
		assertTrue(new File(beispiele, "notiz.txt").createNewFile());
		schliessen(prj);
		Statics.prefsDialog.examplesFolder = beispiele.getPath();

		Projekt p = neuesProjekt();
		JMenu bsp = (JMenu) eintrag(aufklappen(p, "Hilfe"), MENUS.getString("Beispiele"));
		assertNotNull(bsp);
		// "#0_" (Standardbeispiel) und die Endung entfallen, "---" wird ein Trenner, anderes fehlt
		Component[] k = bsp.getMenuComponents();
		// Three entries: Feder, a separator and Wurf; notiz.txt does not appear.
		assertEquals(3, k.length);
		assertEquals("Feder", ((JMenuItem) k[0]).getText());
		assertTrue(k[1] instanceof javax.swing.JSeparator);
		assertEquals("Wurf", ((JMenuItem) k[2]).getText());

		SwingUtilities.invokeAndWait(((JMenuItem) k[0])::doClick);
		// The example is registered under the folder path without a trailing separator and under
		// its full file name.
		Projekt geladen = Statics.lookupProjekt(beispiele.getPath(), "#0_Feder." + Statics.fileExtension);
		assertNotNull(geladen);
		assertEquals("Federpendel", geladen.getPrjName());
		assertTrue(geladen.getViewer().getWindow().isShowing());
	}

	@Test
	public void keineProjektdateiZeigtFehlerUndAbbrechenLaesstKeinFenster() throws Exception {
		File datei = ordner.newFile("falsch." + Statics.fileExtension);
		// The file has the project extension but plain text content.
		Files.write(datei.toPath(), "keine Projektdatei".getBytes("UTF-8"));
		// The Abbrechen text for the error dialog comes from the program bundle.
		String abbrechen = ResourceBundle.getBundle("resources/Programm", Statics.locale).getString("Abbrechen");
		AtomicReference<Window> fehler = beiFenster(AutoDialog.class, w -> klicke(w, abbrechen));
		boolean[] ok = new boolean[1];
		SwingUtilities.invokeAndWait(() -> ok[0] = Statics.projektLaden(datei.getParent(), datei.getName()));
		// Loading fails, and Abbrechen leaves no project and no visible window.
		assertFalse(ok[0]);
		assertNotNull(fehler.get());
		assertTrue(Statics.projektListe.isEmpty());
		for (Window w : Window.getWindows()) assertFalse(w.toString(), w.isShowing());

		// dasselbe über Projekt > öffnen... mit dem Dateiwahldialog: nur das eigene Fenster bleibt
		Projekt prj = neuesProjekt();
		// Both helpers are started before the blocking menu click: first the chooser, then the
		// error dialog.
		waehleDatei(datei);
		fehler = beiFenster(AutoDialog.class, w -> klicke(w, abbrechen));
		projektMenue(prj, "oeffnen...");
		assertNotNull(fehler.get());
		// Only the empty project opened first remains, and its window is the only one still
		// visible.
		assertEquals(java.util.Collections.singletonList(prj), Statics.projektListe);
		for (Window w : Window.getWindows()) {
			if (w != prj.getViewer().getWindow()) assertFalse(w.toString(), w.isShowing());
		}
	}
}

/*
 * Drives a freshly created project window on the Swing event thread. It checks undo and redo of a
 * typed formula and of a slider drag through the Edit menu, and it checks that the axis dialog
 * writes axis variables, ranges and auto-scaling into the 2D and 3D coordinate systems. GUI
 * actions go through invokeAndWait or invokeLater, and results are read from the model's value
 * table after calcOnce. tearDown disposes any axis dialogs left open before it removes the project
 * and closes its window, so each test starts with one new project.
 */
package de.zallevo.guitools;

import static de.zallevo.base.ProgrammUmgebung.feld;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zallevo.base.Koordinatensystem;
import de.zallevo.base.Koordinatensystem3D;
import de.zallevo.base.ProgrammUmgebung;
import de.zallevo.base.Projekt;
import de.zallevo.base.Statics;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSliderUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Rücknahme von Eingaben über das Bearbeiten-Menü und der Dialog "Achsen einstellen"
 * im Projektfenster.
 */
public class EingabeUndAchsenTest {

	/**
	 * The timeout also bounds the polling loop in achsenEinstellen, which would wait forever if
	 * the dialog never showed.
	 */
	@Rule
	public Timeout zeit = Timeout.seconds(60);

	private Projekt prj;

	@Before
	public void setUp() throws Exception {
		prj = ProgrammUmgebung.neuesProjekt();
	}

	@After
	public void tearDown() throws Exception {
		for (Window w : Window.getWindows()) {
			if (w instanceof KSEinstellung) SwingUtilities.invokeAndWait(() -> w.dispose());
		}
		SwingUtilities.invokeAndWait(() -> {
			Statics.projektListe.remove(prj);
			prj.getViewer().getWindow().dispose();
		});
	}

	/**
	 * Recalculates synchronously on the event thread, so wertetabelle is complete before the
	 * caller asserts on it.
	 */
	private void rechne() throws Exception {
		SwingUtilities.invokeAndWait(() -> prj.getModel().calcOnce());
	}

	/**
	 * Finds the menu item through feld by its field name and clicks it on the event thread, which
	 * fires its action listeners as a user click would.
	 */
	private void menue(String item) throws Exception {
		AbstractButton mi = (AbstractButton) feld(prj.getViewer().getMenus(), item);
		SwingUtilities.invokeAndWait(() -> mi.doClick());
	}

	@Test
	public void eingabeRueckgaengigUndWiederherstellen() throws Exception {
		JTextField aField = (JTextField) feld(prj.getModel(), "aField");
		rechne();
		SwingUtilities.invokeAndWait(() -> {
			aField.setText("2"); // vorher F/m mit F=0
			// setText fires no key events, so a key release is handed to every key listener of the
			// field, as real typing would deliver it.
			KeyEvent taste = new KeyEvent(aField, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_2, '2');
			for (KeyListener kl : aField.getKeyListeners()) kl.keyReleased(taste);
			prj.getModel().calcOnce();
		});
		// Row 1, column 3 of the value table follows the input: 2 after the typed value, and 0
		// after undo, since F/m with F=0 is 0.
		assertEquals(2.0, prj.getModel().wertetabelle[1][3], 1e-12);

		menue("undoItem");
		assertEquals("F/m", aField.getText());
		// Undo restores the field's name as well as its text.
		assertEquals("F/m", aField.getName());
		assertEquals(0.0, prj.getModel().wertetabelle[1][3], 1e-12);

		menue("redoItem");
		assertEquals("2", aField.getText());
		assertEquals(2.0, prj.getModel().wertetabelle[1][3], 1e-12);
	}

	// ein Mausereignis auf dem Regler, an alle seine Listener wie von der Maus
	private static void maus(JSlider js, int id, int x, int y) {
		// dispatchEvent runs the event through the slider's own processing, so the UI's track
		// listener sees button 1 press, drag and release as from a real mouse.
		js.dispatchEvent(new MouseEvent(js, id, 0L, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void reglerZiehenRueckgaengigUndWiederherstellen() throws Exception {
		((JTextField) feld(prj.getModel(), "aField")).setText("m");
		rechne();
		// Once a is set to m, the asserts expect row 1, column 3 to equal this first slider's
		// value.
		SuperSlider regler = prj.getModel().sliderListe.get(0);
		JSlider js = (JSlider) feld(regler, "theSlider");
		BasicSliderUI ui = (BasicSliderUI) js.getUI();
		SwingUtilities.invokeAndWait(() -> {
			regler.setMinMax(1, 10);
			regler.setValue(4); // liegt zwischen zwei Stellungen des Knopfes
			prj.getModel().calcOnce();
		});
		assertEquals(4.0, prj.getModel().wertetabelle[1][3], 1e-12);
		double[] gezogen = new double[1];
		SwingUtilities.invokeAndWait(() -> {
			// The knob centre is the average of every pixel column that maps to the current value;
			// if columns 40 to 44 map to it, x = 210 / 5 = 42.
			int x = 0, y = js.getHeight() / 2, n = 0, stand = js.getValue();
			for (int i = 0; i < js.getWidth(); i++) // die Mitte des Knopfes
				if (ui.valueForXPosition(i) == stand) { x += i; n++; }
			x /= n;
			assertFalse(js.getValueIsAdjusting());
			maus(js, MouseEvent.MOUSE_PRESSED, x, y); // die Maus drückt auf den Knopf
			// A press beside the knob would step the value toward the click, so an unchanged value
			// shows the press landed on the knob.
			assertEquals(stand, js.getValue()); // nicht auf die Bahn daneben
			for (int dx = 10; dx <= 30; dx += 10) maus(js, MouseEvent.MOUSE_DRAGGED, x + dx, y);
			maus(js, MouseEvent.MOUSE_RELEASED, x + 30, y);
			assertTrue(js.getValue() > stand);
			// Scales the raw position to the range set by setMinMax: p·9/100 + 1 maps 0 to 1 and
			// 100 to 10, so position 50 gives 5.5.
			gezogen[0] = js.getValue() * 9 / 100.0 + 1;
		});
		assertEquals(gezogen[0], regler.getValue(), 1e-12);
		assertEquals(gezogen[0], prj.getModel().wertetabelle[1][3], 1e-12);

		menue("undoItem"); // ein Schritt für das ganze Ziehen, zurück auf den Wert vor dem Drücken
		assertEquals(4.0, regler.getValue(), 1e-12);
		assertEquals(4.0, prj.getModel().wertetabelle[1][3], 1e-12);
		menue("redoItem");
		assertEquals(gezogen[0], regler.getValue(), 1e-12);
		assertEquals(gezogen[0], prj.getModel().wertetabelle[1][3], 1e-12);
	}

	// öffnet "Achsen einstellen" über das Diagramm-Menü, trägt ein und bestätigt mit OK
	private void achsenEinstellen(String[] auftragung, boolean[] auto, String min, String max) throws Exception {
		AbstractButton mi = (AbstractButton) feld(prj.getViewer().getMenus(), "diagrEinstMI");
		// invokeLater keeps the test thread free, because the modal dialog blocks the event that
		// opened it until OK is pressed.
		SwingUtilities.invokeLater(() -> mi.doClick());
		KSEinstellung dialog = null;
		// Polls every 50 ms until a showing KSEinstellung exists.
		while (dialog == null) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof KSEinstellung && w.isShowing()) dialog = (KSEinstellung) w;
			}
		}
		KSEinstellung d = dialog;
		assertTrue(d.isModal());
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < auftragung.length; i++) {
				// Text field and auto checkbox pair up per axis, while only axis 0 receives a
				// minimum and a maximum.
				d.auftrField[i].setText(auftragung[i]);
				d.anpCB[i].setSelected(auto[i]);
			}
			d.minField[0].setText(min);
			d.maxField[0].setText(max);
			d.okButton.doClick();
		});
		SwingUtilities.invokeAndWait(() -> { }); // activate() ist zurückgekehrt
		assertFalse(d.isShowing());
	}

	@Test
	public void achsenEinstellenIn2DUnd3D() throws Exception {
		rechne();
		int n = prj.getModel().werteAnzahl;

		// The decimal comma in "12,5" must arrive as 12.5; v goes to the right axis with
		// auto-scaling off.
		achsenEinstellen(new String[] {"v", "s"}, new boolean[] {false, true}, "-1", "12,5");
		Koordinatensystem ks = prj.getViewer().getKSPalette().ks;
		assertEquals("v", ks.varRechtsStr);
		assertFalse(ks.rechtsAnp);
		assertEquals(-1, ks.XMin, 0);
		assertEquals(12.5, ks.XMax, 0);
		assertEquals("v", ((JTextField) prj.getViewer().getKSPalette().getRechtsField()).getText());
		assertEquals(n, ks.plotArray.length);
		// Column 0 of the plot data must equal column 2 of the value table, one plot row per table
		// row.
		for (int i = 0; i < n; i++) assertEquals(prj.getModel().wertetabelle[i][2], ks.plotArray[i][0], 0);

		// Switches to the 3D model with a single 3D coordinate system and recalculates, so the
		// dialog offers three axes.
		SwingUtilities.invokeAndWait(() -> prj.switchModel("3D"));
		menue("oneKS3D");
		rechne();
		n = prj.getModel().werteAnzahl;
		achsenEinstellen(new String[] {"t", "y", "z"}, new boolean[] {false, true, true}, "0", "20");
		Koordinatensystem3D ks3 = prj.getViewer().getKSPalette3D().ks;
		assertEquals("t", ks3.varXStr);
		assertFalse(prj.getViewer().getKSPalette3D().achse1AnpCB.isSelected());
		assertEquals(0, ks3.XMin, 0);
		assertEquals(20, ks3.XMax, 0);
		// die Werte der Achse 1 sind auf den eingestellten Bereich bezogen
		assertEquals(prj.getModel().wertetabelle[n - 1][0] / 20, ks3.plotArray[n - 1][0], 1e-12);
	}

	@Test
	public void nichtParsbareAchseWirdGemeldet() throws Exception {
		rechne();
		// "s+" cannot be parsed: the axis keeps the text, the project reports an error, the field
		// turns the error colour and nothing is plotted.
		achsenEinstellen(new String[] {"t", "s+"}, new boolean[] {true, true}, "-10", "10");
		Koordinatensystem ks = prj.getViewer().getKSPalette().ks;
		assertEquals("s+", ks.varHochStr);
		assertTrue(prj.errorOccured());
		assertEquals(Statics.fieldErrorColor, prj.getViewer().getKSPalette().getHochField().getBackground());
		assertEquals(0, ks.plotArray.length);
	}
}

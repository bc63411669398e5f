/*
 * Builds a modal dialog whose grid has a label column 0 and one column per axis: two for a 2D
 * system, three for a 3D one. The constructor loads the coordinate system's current settings into
 * the fields. On OK, werteUebernehmen writes them back, redraws the diagram and marks the project
 * changed. In 3D the automatic-fit flags are read from and written to the 3D palette instead of
 * the system. Invalid numbers keep the old value through wert, and zahl shows numbers with a
 * decimal comma. activate shows the dialog and disposes it once it is hidden.
 */
package de.zallevo.guitools;

import de.zallevo.base.Koordinatensystem;
import de.zallevo.base.Koordinatensystem3D;
import de.zallevo.base.Projekt;
import de.zallevo.base.Statics;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Modaler Dialog zum Einstellen der Achsen eines Koordinatensystems:
 * Auftragung, automatische Anpassung, Minimum und Maximum, Haupt- und Feinteilung
 * sowie "Achsen immer sichtbar". Beim 3D-Koordinatensystem: Auftragung der drei Achsen,
 * automatische Anpassung, Bereich der Achsen 1 und 2 und "Achsen immer sichtbar".
 * Mit OK werden die Werte übernommen und das Diagramm neu gezeichnet.
 * Benutzung:<br>
 * new KSEinstellung(ks, projekt).activate();
 */
public class KSEinstellung extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys such as "Achse_1" or "Rechtsachse:" are looked up in this bundle, in the language given
	 * by Statics.locale.
	 */
	private final ResourceBundle rbundle = ResourceBundle.getBundle(
			"de/zallevo/guitools/resources/KSPalette", Statics.locale);

	Koordinatensystem ks;
	Projekt projekt;
	boolean ist3D;

	JTextField[] auftrField, minField, maxField, tickField, feinField;
	JCheckBox[] anpCB, gitterCB, feinCB;
	JCheckBox achseSichtbCB;
	JButton okButton, cancelButton;

	public KSEinstellung(Koordinatensystem ks, Projekt prj) {
		// The dialog is modal and owned by the viewer window, so setVisible(true) in activate
		// blocks until a button hides it.
		super(prj.getViewer().getWindow(), true);
		this.ks = ks;
		projekt = prj;
		// ist3D sets the number of columns and which fields exist; werteAnzeigen and
		// werteUebernehmen branch on it the same way.
		ist3D = ks instanceof Koordinatensystem3D;
		// initComponents must run first, because werteAnzeigen fills fields that only exist after
		// it.
		initComponents();
		werteAnzeigen();
	}

	private void initComponents() {
		int n = ist3D ? 3 : 2;
		auftrField = new JTextField[n]; minField = new JTextField[n]; maxField = new JTextField[n];
		tickField = new JTextField[n]; feinField = new JTextField[n];
		anpCB = new JCheckBox[n]; gitterCB = new JCheckBox[n]; feinCB = new JCheckBox[n];

		setTitle(rbundle.getString("Achsen_einstellen..."));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		getContentPane().setLayout(new GridBagLayout());

		// Axis i fills column i+1. Rows: 0 header, 1 plotting string, 2 auto fit, 3 minimum, 4
		// maximum, 5 main tick, 6 its auto box, 7 fine ticks, 8 its auto box.
		for (int i = 0; i < n; i++) {
			String kopf = ist3D ? rbundle.getString("Achse_" + (i + 1))
					: rbundle.getString(i == 0 ? "Rechtsachse:" : "Hochachse:");
			einfuegen(new JLabel(kopf), i + 1, 0);

			auftrField[i] = new JTextField(8);
			auftrField[i].setFont(new Font("Serif", Font.ITALIC, 15));
			// The Greek-letter popup and the key-release hook apply the typed replacements in
			// place, e.g. typing "\alpha " turns into α.
			auftrField[i].setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
			auftrField[i].addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent evt) {
					GreekLetterPanel.tfInputHook((JTextComponent) evt.getSource());
				}
			});
			einfuegen(auftrField[i], i + 1, 1);
			anpCB[i] = new JCheckBox(rbundle.getString("auto"));
			einfuegen(anpCB[i], i + 1, 2);
			// After this break, index 2 of minField and maxField stays null, so the rest of the
			// class reads only indexes 0 and 1 of those arrays.
			if (i == 2) break; // ZMin/ZMax der Achse 3 sind außerhalb von de.zallevo.base nicht zugänglich
			minField[i] = new JTextField(8);
			einfuegen(minField[i], i + 1, 3);
			maxField[i] = new JTextField(8);
			einfuegen(maxField[i], i + 1, 4);
			// In 3D the tick and fine arrays stay all null; only the 2D branches read them.
			if (ist3D) continue; // das 3D-System hat keine Teilungen
			tickField[i] = new JTextField(8);
			einfuegen(tickField[i], i + 1, 5);
			gitterCB[i] = new JCheckBox("automatisch");
			einfuegen(gitterCB[i], i + 1, 6);
			feinField[i] = new JTextField(8);
			einfuegen(feinField[i], i + 1, 7);
			feinCB[i] = new JCheckBox("automatisch");
			einfuegen(feinCB[i], i + 1, 8);
		}
		// Column 0 carries the row labels; in 3D the labels for rows 5 and 7 are left out, as
		// there are no fields for them.
		einfuegen(new JLabel(rbundle.getString("Auftragung:")), 0, 1);
		einfuegen(new JLabel(rbundle.getString("Minimum:")), 0, 3);
		einfuegen(new JLabel(rbundle.getString("Maximum:")), 0, 4);
		if (!ist3D) {
			einfuegen(new JLabel(rbundle.getString("Hauptteilung:")), 0, 5);
			einfuegen(new JLabel(rbundle.getString("Feinteilungen:")), 0, 7);
		}

		achseSichtbCB = new JCheckBox(rbundle.getString("achseSichtbCB_text"));
		// Row 9 is added with its own constraints rather than einfuegen, because the check box
		// must span all n+1 columns.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 9;
		gbc.gridwidth = n + 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(8, 5, 0, 5);
		getContentPane().add(achseSichtbCB, gbc);

		cancelButton = new JButton(Statics.base_Bundle.getString("Abbrechen"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cancel only hides the dialog; activate then disposes it and nothing is written
				// to the system.
				setVisible(false);
			}
		});
		// The buttons sit in the last two columns of row 10: columns 1 and 2 in 2D, 2 and 3 in 3D.
		einfuegen(cancelButton, n - 1, 10);
		okButton = new JButton(Statics.base_Bundle.getString("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The values are written before hiding, so by the time activate returns the
				// changes are already applied.
				werteUebernehmen();
				setVisible(false);
			}
		});
		einfuegen(okButton, n, 10);
		// Pressing Enter in any field triggers OK.
		getRootPane().setDefaultButton(okButton);

		pack();
		setLocationRelativeTo(getParent());
	}

	// fügt eine Komponente in Spalte x, Zeile y ein
	private void einfuegen(JComponent comp, int x, int y) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		// Row 10 gets 12 pixels above and 10 below, which sets the buttons apart; all other rows
		// get 5 above and none below.
		gbc.insets = new Insets(y == 10 ? 12 : 5, 5, y == 10 ? 10 : 0, 5);
		getContentPane().add(comp, gbc);
	}

	/** Zeigt den Dialog modal an; mit OK sind die Einstellungen übernommen. */
	public void activate() {
		setVisible(true);
		// dispose runs after any way of closing: OK, Cancel or the window's close button.
		dispose();
	}

	// überträgt die Einstellungen des Koordinatensystems in den Dialog
	private void werteAnzeigen() {
		// Minimum and maximum of axes 1 and 2 are shown in both modes.
		minField[0].setText(zahl(ks.XMin));
		maxField[0].setText(zahl(ks.XMax));
		minField[1].setText(zahl(ks.YMin));
		maxField[1].setText(zahl(ks.YMax));
		achseSichtbCB.setSelected(ks.achseSichtbar);
		if (ist3D) {
			Koordinatensystem3D ks3 = (Koordinatensystem3D) ks;
			// In 3D the auto-fit state lives in the palette's three check boxes, not in fields of
			// the system.
			KSPalette3D palette = projekt.getViewer().getKSPalette3D();
			auftrField[0].setText(ks3.varXStr);
			auftrField[1].setText(ks3.varYStr);
			auftrField[2].setText(ks3.varZStr);
			anpCB[0].setSelected(palette.achse1AnpCB.isSelected());
			anpCB[1].setSelected(palette.achse2AnpCB.isSelected());
			anpCB[2].setSelected(palette.achse3AnpCB.isSelected());
			// The return skips the 2D-only fields, which are null in 3D.
			return;
		}
		auftrField[0].setText(ks.varRechtsStr);
		auftrField[1].setText(ks.varHochStr);
		anpCB[0].setSelected(ks.rechtsAnp);
		anpCB[1].setSelected(ks.hochAnp);
		tickField[0].setText(zahl(ks.XBigTickDist));
		tickField[1].setText(zahl(ks.YBigTickDist));
		gitterCB[0].setSelected(ks.autoGitterX);
		gitterCB[1].setSelected(ks.autoGitterY);
		feinField[0].setText("" + ks.XSmallTicks);
		feinField[1].setText("" + ks.YSmallTicks);
		feinCB[0].setSelected(ks.autoFeinX);
		feinCB[1].setSelected(ks.autoFeinY);
	}

	// übernimmt die Einstellungen in das Koordinatensystem und zeichnet das Diagramm neu
	void werteUebernehmen() {
		// positiv is false here, so zero and negative limits are accepted.
		ks.XMin = wert(minField[0], ks.XMin, false);
		ks.XMax = wert(maxField[0], ks.XMax, false);
		ks.YMin = wert(minField[1], ks.YMin, false);
		ks.YMax = wert(maxField[1], ks.YMax, false);
		ks.achseSichtbar = achseSichtbCB.isSelected();
		// These two flags are set in both modes; in 3D they are also passed on to the palette
		// below.
		ks.rechtsAnp = anpCB[0].isSelected();
		ks.hochAnp = anpCB[1].isSelected();
		if (ist3D) {
			KSPalette3D palette = projekt.getViewer().getKSPalette3D();
			((Koordinatensystem3D) ks).setAuftragungsStrings(auftrField[0].getText(),
					auftrField[1].getText(), auftrField[2].getText());
			palette.setAnpCB(anpCB[0].isSelected(), anpCB[1].isSelected(), anpCB[2].isSelected());
			// updatePalette refreshes the 3D palette after its check boxes are set.
			palette.updatePalette();
		} else {
			ks.XBigTickDist = wert(tickField[0], ks.XBigTickDist, true);
			ks.YBigTickDist = wert(tickField[1], ks.YBigTickDist, true);
			// The cast cuts off any fraction, e.g. an input of 3,9 gives 3 fine ticks.
			ks.XSmallTicks = (int) wert(feinField[0], ks.XSmallTicks, true);
			ks.YSmallTicks = (int) wert(feinField[1], ks.YSmallTicks, true);
			ks.autoGitterX = gitterCB[0].isSelected();
			ks.autoGitterY = gitterCB[1].isSelected();
			ks.autoFeinX = feinCB[0].isSelected();
			ks.autoFeinY = feinCB[1].isSelected();
			KSPalette palette = projekt.getViewer().getKSPalette();
			// The 2D palette's check boxes are synced only if it currently shows this same system.
			if (palette.ks == ks) {
				palette.setAnpCB(ks.rechtsAnp, ks.hochAnp);
				palette.setAchseSichtbCB(ks.achseSichtbar);
			}
			// The project also keeps the plotting strings, stored under the system's number.
			projekt.auftragungsStringsR[ks.getNumber()] = auftrField[0].getText();
			projekt.auftragungsStringsH[ks.getNumber()] = auftrField[1].getText();
			// parst die Achsen (Fehler meldet Koordinatensystem.parseAchsen) und erneuert die Palette
			ks.setAuftragungsStrings(auftrField[0].getText(), auftrField[1].getText());
		}
		// Both branches end here, so 2D and 3D changes alike are redrawn and mark the project as
		// changed.
		projekt.getViewer().getDiagramm().updateDiagramPlus();
		projekt.setChanged(true);
	}

	// Zahl aus dem Feld, bei ungültiger Eingabe (Teilungen: nicht positiv) der bisherige Wert
	private double wert(JTextField tf, double alt, boolean positiv) {
		double d = Statics.textFieldToDouble(tf, null, false);
		// NaN stands for unreadable input. With positiv set, "0" or "-2" also keeps alt; without
		// it, "-2" returns -2.
		return Double.isNaN(d) || (positiv && d <= 0) ? alt : d;
	}

	private static String zahl(double d) {
		// NaN and infinite values are shown as Java's text for them, e.g. "NaN".
		if (Double.isNaN(d) || Double.isInfinite(d)) return "" + d;
		// BigDecimal built from Double.toString drops trailing zeros, and toPlainString avoids
		// exponents: 2.50 gives "2,5", and 1.0E7 gives "10000000" instead of "1E+7".
		return new BigDecimal("" + d).stripTrailingZeros().toPlainString().replace('.', ',');
	}
}

/*
 * Loads program settings from a user Preferences node, shows them in a modal form and writes them
 * back. The constructor reads each key with a default, puts the four input-helper switches
 * straight into the given SmartInput, rereads the last-project fields and then builds the form.
 * OK, the Enter key and closing the window all run one accept routine. It copies the control
 * states into the fields and SmartInput, shows or hides the toolbar in each open project if that
 * switch changed, saves and hides the dialog.
 */
package de.zallevo.base;

import de.zallevo.guitools.SmartInput;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Die Programmeinstellungen (java.util.prefs, Knoten PROGRAM_PREFERECES aus resources/Programm):
 * Programmstart, Standardordner, Ordner der Beispiele, letzte Fenstergroesse, Sprache,
 * Werkzeugleiste und die Schalter des SmartInput. Die Einstellungen werden beim Erzeugen
 * geladen; OK (oder Schliessen des Fensters) uebernimmt sie und speichert sie.
 */
public class PrefsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final ResourceBundle rbundle = Statics.base_Bundle;

	// die Einstellungen
	public Preferences thePrefs;
	/**
	 * The value is used directly as the index into progStartCB, so the entry order there must keep
	 * this numbering; a stored value outside 0 to 3 makes setSelectedIndex throw
	 * IllegalArgumentException.
	 */
	public int progStart;						// 0 Startauswahl, 1 neues Projekt, 2 letztes Projekt, 3 Projekt oeffnen
	public String defaultFolder;
	public String examplesFolder;
	public boolean useWindowSize;
	/**
	 * This field and lastProjectFName are filled only by checkLastProject(true); with false the
	 * values from the last read are reused.
	 */
	public String lastProjectPath;
	public String lastProjectFName;

	/**
	 * Holds "de" or the empty string for the system language; the accept routine writes only these
	 * two values.
	 */
	private String language;
	/**
	 * Keeps the previous toolbar state so the accept routine can tell whether the checkbox
	 * changed.
	 */
	private boolean showProgBar;
	private SmartInput smartInput;

	// Bedienelemente
	public JComboBox progStartCB;
	private JTextField defaultFolderField = new JTextField(25);
	private JTextField examplesFolderField = new JTextField(25);
	private JCheckBox useWindowSizeCB = new JCheckBox();
	private JComboBox languageCB;
	private JCheckBox showProgBarCB = new JCheckBox();
	private JCheckBox griechischCB = new JCheckBox();
	private JCheckBox tiefgestelltCB = new JCheckBox();
	private JCheckBox hochgestelltCB = new JCheckBox();
	private JCheckBox malpunktCB = new JCheckBox();
	private JButton okButton = new JButton();

	/**
	 * laedt die Einstellungen, setzt die Schalter des SmartInput und erzeugt den Dialog
	 */
	public PrefsDialog(SmartInput si) {
		// With no owner frame and modal set to true, setVisible(true) blocks the caller until the
		// accept routine hides the dialog.
		super((java.awt.Frame) null, true);
		smartInput = si;
		thePrefs = Preferences.userRoot().node(Statics.prg_Bundle.getString("PROGRAM_PREFERECES"));

		progStart		= thePrefs.getInt("PROGSTART", 0);
		defaultFolder	= thePrefs.get("DEFAULT_FOLDER", "");
		examplesFolder	= thePrefs.get("EXAMPLES_FOLDER", "Beispiele");
		useWindowSize	= thePrefs.getBoolean("USE_WINDOW_SIZE", false);
		language		= thePrefs.get("LANGUAGE", "");
		showProgBar		= thePrefs.getBoolean("SHOWPROGBAR", false);
		// These assignments change the shared SmartInput while the dialog is being built, so the
		// stored switches apply even if the dialog is never shown.
		smartInput.griechisch	= thePrefs.getBoolean("SI_GRIECHISCH", true);
		smartInput.tiefgestellt	= thePrefs.getBoolean("SI_TIEFGESTELLT", true);
		smartInput.hochgestellt	= thePrefs.getBoolean("SI_HOCHGESTELLT", true);
		smartInput.malpunkt		= thePrefs.getBoolean("SI_MALPUNKT", true);
		// Only fills lastProjectPath and lastProjectFName here; the returned boolean is discarded.
		checkLastProject(true);

		initComponents();
	}

	private void initComponents() {
		setTitle(rbundle.getString("Programmeinstellungen"));
		setResizable(false);
		// Closing the window does not discard the input: the listener runs the same accept routine
		// as OK, which hides the dialog itself.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				okButtonActionPerformed();
			}
		});
		getContentPane().setLayout(new GridBagLayout());

		progStartCB = new JComboBox(new String[] {
				rbundle.getString("Startauswahl_zeigen"),
				rbundle.getString("Neues_Projekt_anlegen"),
				rbundle.getString("Letztes_Projekt_laden"),
				rbundle.getString("Projekt_oeffnen") });
		progStartCB.setSelectedIndex(progStart);
		// auch die Startauswahl setzt den Eintrag (progStartCB), er gilt sofort
		progStartCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				progStart = progStartCB.getSelectedIndex();
			}
		});
		defaultFolderField.setText(defaultFolder);
		examplesFolderField.setText(examplesFolder);
		useWindowSizeCB.setText(rbundle.getString("Letzte_Fenstergroesse_verwenden"));
		useWindowSizeCB.setSelected(useWindowSize);
		languageCB = new JComboBox(new String[] {
				rbundle.getString("Systemsprache"),
				rbundle.getString("Deutsch") });
		// Any stored value other than "de" selects the system language, e.g. "en" shows index 0
		// and is saved back as "" after OK.
		languageCB.setSelectedIndex(language.equals("de") ? 1 : 0);
		showProgBarCB.setText(rbundle.getString("Werkzeugleiste_zeigen"));
		showProgBarCB.setSelected(showProgBar);
		griechischCB.setText(rbundle.getString("Griechische_Buchstaben_(\\alpha_und_Leerzeichen)"));
		griechischCB.setSelected(smartInput.griechisch);
		tiefgestelltCB.setText(rbundle.getString("Tiefgestellte_Ziffern_(C_1)"));
		tiefgestelltCB.setSelected(smartInput.tiefgestellt);
		hochgestelltCB.setText(rbundle.getString("Hochgestellte_Ziffern_(x^2_und_Leerzeichen)"));
		hochgestelltCB.setSelected(smartInput.hochgestellt);
		malpunktCB.setText(rbundle.getString("Malpunkt_statt_*"));
		malpunktCB.setSelected(smartInput.malpunkt);
		okButton.setText(rbundle.getString("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed();
			}
		});

		// y++ gives the rows consecutive grid rows 0 to 10 in call order, so moving a call moves
		// its row.
		int y = 0;
		zeile(y++, new JLabel(rbundle.getString("Beim_Programmstart:")), progStartCB);
		zeile(y++, new JLabel(rbundle.getString("Standardordner:")), defaultFolderField);
		zeile(y++, new JLabel(rbundle.getString("Ordner_der_Beispiele:")), examplesFolderField);
		zeile(y++, null, useWindowSizeCB);
		zeile(y++, new JLabel(rbundle.getString("Sprache_(ab_dem_naechsten_Start):")), languageCB);
		zeile(y++, null, showProgBarCB);
		zeile(y++, new JLabel(rbundle.getString("Eingabehilfen:")), griechischCB);
		zeile(y++, null, tiefgestelltCB);
		zeile(y++, null, hochgestelltCB);
		zeile(y++, null, malpunktCB);
		zeile(y++, null, okButton);
		// Makes Enter trigger the accept routine.
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(null);
	}

	// eine Zeile des Dialogs: Beschriftung links, Element rechts
	private void zeile(int y, JLabel label, JComponent comp) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = y;
		gbc.insets = new Insets(4, 10, 4, 10);
		if (label != null) {
			gbc.gridx = 0;
			gbc.anchor = GridBagConstraints.EAST;
			getContentPane().add(label, gbc);
		}
		// The copy keeps gridy and the insets. Column 1 always holds the control, even without a
		// label, so all controls line up.
		gbc = (GridBagConstraints) gbc.clone();
		gbc.gridx = 1;
		// Only the OK button sits at the right edge; all other controls are left-aligned.
		gbc.anchor = (comp == okButton) ? GridBagConstraints.EAST : GridBagConstraints.WEST;
		getContentPane().add(comp, gbc);
	}

	// OK: Eingaben uebernehmen und speichern
	private void okButtonActionPerformed() {
		progStart		= progStartCB.getSelectedIndex();
		// Surrounding blanks are dropped; an empty field is saved as an empty string.
		defaultFolder	= defaultFolderField.getText().trim();
		examplesFolder	= examplesFolderField.getText().trim();
		useWindowSize	= useWindowSizeCB.isSelected();
		// Index 1 stores "de" and index 0 stores "", meaning the system language; as the label
		// says, the change applies from the next start.
		language		= (languageCB.getSelectedIndex() == 1) ? "de" : "";
		smartInput.griechisch	= griechischCB.isSelected();
		smartInput.tiefgestellt	= tiefgestelltCB.isSelected();
		smartInput.hochgestellt	= hochgestelltCB.isSelected();
		smartInput.malpunkt		= malpunktCB.isSelected();
		// The comparison must happen before showProgBar is overwritten; otherwise the change could
		// not be detected and the viewers would not be updated.
		if (showProgBar != showProgBarCB.isSelected()) {
			showProgBar = showProgBarCB.isSelected();
			// Applies the new state to the viewer of each project in Statics.projektListe.
			for (Projekt prj : Statics.projektListe)
				prj.getViewer().showHideProgBar(showProgBar);
		}
		// Saves first, then hides the dialog, which releases a caller blocked in setVisible(true).
		savePrefs();
		setVisible(false);
	}

	/**
	 * Gibt es das zuletzt gespeicherte Projekt (LAST_PROJECT_PATH, LAST_PROJECT_FNAME) noch?
	 * @param neuLesen true: Pfad und Namen erst neu aus den Einstellungen lesen
	 * (Projekt.projektSpeichern schreibt sie dort hinein)
	 */
	public boolean checkLastProject(boolean neuLesen) {
		if (neuLesen) {
			lastProjectPath	= thePrefs.get("LAST_PROJECT_PATH", "");
			lastProjectFName	= thePrefs.get("LAST_PROJECT_FNAME", "");
		}
		// An empty file name means no recorded project, so the result is false without a
		// file-system check.
		if (lastProjectFName.length() == 0) return false;
		// isFile is false both for missing paths and for directories.
		return new File(lastProjectPath, lastProjectFName).isFile();
	}

	/**
	 * schreibt die Einstellungen in den Preferences-Knoten
	 */
	public void savePrefs() {
		// The keys mirror those read in the constructor; a new setting needs both a read there and
		// a put here.
		thePrefs.putInt("PROGSTART", progStart);
		thePrefs.put("DEFAULT_FOLDER", defaultFolder);
		thePrefs.put("EXAMPLES_FOLDER", examplesFolder);
		thePrefs.putBoolean("USE_WINDOW_SIZE", useWindowSize);
		thePrefs.put("LANGUAGE", language);
		thePrefs.putBoolean("SHOWPROGBAR", showProgBar);
		thePrefs.putBoolean("SI_GRIECHISCH", smartInput.griechisch);
		thePrefs.putBoolean("SI_TIEFGESTELLT", smartInput.tiefgestellt);
		thePrefs.putBoolean("SI_HOCHGESTELLT", smartInput.hochgestellt);
		thePrefs.putBoolean("SI_MALPUNKT", smartInput.malpunkt);
		try {
			// flush pushes the node to the backing store. A BackingStoreException is caught with
			// no action, so the dialog still closes; the put calls above have already updated the
			// node.
			thePrefs.flush();
		} catch (BackingStoreException e) {
		}
	}
}

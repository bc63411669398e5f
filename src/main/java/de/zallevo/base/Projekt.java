/*
 * Projekt binds one open document to its window, model, extras panel, info window and value table,
 * and routes loading, saving and exports through them. The constructor builds these parts in a
 * fixed order, and switchModel can later replace the model in place. Saving writes an object
 * stream of UTF section markers, each followed by one part's own data: format, name, model,
 * extras, diagram, info. ladeDaten reads the same order and checks each marker. The changed flag
 * is mirrored in the window title. File choice uses JFileChooser when the OS string contains
 * neither "Mac" nor "Win", and an AWT FileDialog otherwise.
 */
package de.zallevo.base;

import de.zallevo.guitools.AutoDialog;
import de.zallevo.guitools.InfoFenster;

import java.awt.Component;
import java.awt.FileDialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.ImageGraphics2D;
import org.freehep.graphicsio.pdf.PDFGraphics2D;
import org.freehep.graphicsio.svg.SVGGraphics2D;

public class Projekt {
	// Die mit diesem Projekt verknüpften "spezialisierten" Instanzen
	// (Model, Extras, Anzeige, InfoFenster, Tabelle).
	// Von hier aus kann auf diese Instanzen zugegriffen werden.

	private final Projekt me = this;

	// Ressourcenbundle
	private final ResourceBundle rbundle = (ResourceBundle.getBundle(
			"de/zallevo/base/resources/Projekt", Statics.locale));

	// Variablen zur Speicherung von Daten, die nicht im Model stehen
	private boolean changed = false;
	/**
	 * Only stored and returned through setErrorOccured and errorOccured; nothing in this class
	 * reads it otherwise.
	 */
	private boolean errorOccured = false; // während der Berechnung der
											// AWP-Lösung
	public boolean autoCalc = true; // AWP-Lösung automatisch berechnen
	/**
	 * Default name from the bundle; the constructor may append a number to it so it differs from
	 * projects already open.
	 */
	private String prjName = rbundle.getString("Neues_Projekt");
	/**
	 * An empty string means no directory has been chosen yet: projektSpeichern then forces a
	 * dialog, and the JFileChooser branches skip preselecting a file.
	 */
	private String dateiVerzeichnis = "";
	private String dateiName = Statics.prg_Bundle.getString("PrjDateiName_neu");

	// In jedem Projekt gibt es ein eigenes Model ...
	private final ProjektAnzeige viewer;
	/**
	 * Not final because switchModel replaces the model while the other parts stay the same.
	 */
	private Model model;
	private final Extras extras;
	private final InfoFenster infoWindow;
	private final Tabelle tabelle = new Tabelle(this);
	/**
	 * Only diagrammAlsBildExportieren assigns this field, and myPropChangedListener reads it; the
	 * other dialogs use local variables of the same name.
	 */
	public JFileChooser fileDialog;


	// Variablennamen der Auftragungen (Rechts- und Hochwerte), werden in
	// auftragungenNeu() aus dem Model übernommen.
	public String[] auftragungsStringsR = { "", "", "", "", "", "" };
	/**
	 * Both arrays have six slots, but auftragungenNeu writes only indices 1 to 4; slots 0 and 5
	 * keep whatever they held.
	 */
	public String[] auftragungsStringsH = { "", "", "", "", "", "" };


	/***************************************************************************
	 * 
	 * public Projekt() Konstruktor - erzeugt und initialisiert Viewer, Model,
	 * Extras und Info-Fenster
	 */
	public Projekt() {
		super();

		// Projekt-Name vorbereiten
		int j = 0;
		// Counts every open project whose name begins with the default name. If two such projects
		// exist, j is 2 and the new project is named with the suffix " 3".
		for (Projekt prj : Statics.projektListe) {
			if (prj.getPrjName().startsWith(prjName)) {
				j++;
			}
		}
		if (j > 0) {
			prjName = prjName + " " + (j + 1);
		}

		// The model must exist and be reset by neu() before auftragungenNeu runs, because that
		// method reads variable names from the model.
		viewer = new ProjektAnzeige(me);
		model = Statics.modelLauncher.newStdModel(me);
		model.neu();
		auftragungenNeu();
		extras = new Extras(me);
		infoWindow = new InfoFenster(me);

		// initialisieren
		viewer.setModelPanel(model);
		viewer.setExtrasPanel(extras);
		viewer.updateSidebar();
		viewer.initDiagramm();
		viewer.init();

		// Lays out the extras panel again after the viewer has placed it.
		extras.validate();
		extras.doLayout();

		// Forced to false so a freshly built project starts unchanged, whatever the setup steps
		// did to the flag; the title is refreshed afterwards to match.
		changed = false;
		viewer.updateWindowTitle();
	}


	/**************************************************************************
	 * 
	 * public String getPrjName()
	 */
	public String getPrjName() {
		return prjName;
	}


	/**************************************************************************
	 * 
	 * public String getFileName()
	 */
	public String getFileName() {
		return dateiName;
	}


	/**************************************************************************
	 * 
	 * public String getPath()
	 */
	public String getPath() {
		return dateiVerzeichnis;
	}


	/**************************************************************************
	 * 
	 * public Model getModel()
	 */
	public Model getModel() {
		return model;
	}


	/**************************************************************************
	 * 
	 * public Extras getExtras()
	 */
	public Extras getExtras() {
		return extras;
	}


	/**************************************************************************
	 * 
	 * public ProjektAnzeige getViewer()
	 */
	public ProjektAnzeige getViewer() {
		return viewer;
	}


	/**************************************************************************
	 * 
	 * public InfoFenster getInfoFenster()
	 */
	public InfoFenster getInfoFenster() {
		return infoWindow;
	}


	/**************************************************************************
	 * 
	 * public Tabelle getTabelle()
	 */
	public Tabelle getTabelle() {
		return tabelle;
	}


	/**************************************************************************
	 * 
	 * public void show()
	 */
	public void show() {
		viewer.getWindow().setVisible(true);
		viewer.getWindow().toFront();
	}


	/**************************************************************************
	 * 
	 * public boolean isEditierbar() R: false, falls kein Model vorhanden oder
	 * das Model nicht editierbar ist
	 */
	public boolean isEditierbar() {
		// A missing model counts as not editable; otherwise the model's own editierbar field
		// decides.
		if (model != null)
			return model.editierbar;
		else
			return false;
	}


	/**************************************************************************
	 * 
	 * public void setPrjName(String name)
	 */
	public void setPrjName(String name) {
		prjName = name;

		// The name is stored first. A NullPointerException from any of the three updates is
		// swallowed, so the updates after the failing one are skipped but the rename itself still
		// holds.
		try {
			viewer.updateWindowTitle();
			viewer.setPrjNameFieldText(prjName);
			infoWindow.updateWindowTitle();
		} catch (NullPointerException ex) {
		}
	}


	/**************************************************************************
	 * mark project changed/un-changed
	 */

	public boolean hasChanged() {
		return changed;
	}

	public void setErrorOccured(boolean eo) {
		errorOccured = eo;
	}

	public boolean errorOccured() {
		return errorOccured;
	}

	public void setChanged(boolean ch) {
		// Returns early when the flag is unchanged, so the window title is only refreshed on a
		// real transition.
		if (changed == ch)
			return;

		changed = ch;
		// As in setPrjName, a NullPointerException from the title update is ignored; the flag is
		// already set at that point.
		try {
			viewer.updateWindowTitle();
		} catch (NullPointerException ex) {
		}
	}
	
	/**************************************************************************
	 * 
	 * public void showInfo(int left, int top)
	 */
	public void showInfo(int left, int top) {
		infoWindow.setLocation(left, top);
		infoWindow.setVisible(true);
	}


	/**************************************************************************
	 * 
	 * public void showPrefs(boolean all)
	 */
	public void showPrefs(boolean all) {

		// Passes the request straight to the current model, so after switchModel the new model's
		// preferences are shown.
		model.showPrefs(all);
	}


	/**************************************************************************
	 * 
	 * public void aktivieren() activates the project
	 */
	public void aktivieren() {
		// das Dokument-Fenster wird in den Vordergrund gebracht
		viewer.getWindow().toFront();
	}


	/**************************************************************************
	 * 
	 * public void auftragungenNeu()
	 */
	public void auftragungenNeu() {
		// Every right-hand slot gets variable 0 and each high slot i gets variable i. For variable
		// names t, x, v, a, b, the R slots 1 to 4 all become t and the H slots 1 to 4 become x, v,
		// a, b.
		for (int i = 1; i < 5; i++) {
			auftragungsStringsR[i] = getModel().getVarName(0);
			auftragungsStringsH[i] = getModel().getVarName(i);
		};
	}


	/****************************************************************************
	 * 
	 * public void switchModel(String dimension)
	 */
	public void switchModel(String dimension) {
		// Builds a new model for the given dimension string and resets it. The axis names, extras,
		// sidebar and coordinate systems are then rebuilt from it, and the palette is told that
		// variables 0 and 1 are the new axes.
		model = Statics.modelLauncher.newModel(me, dimension);
		model.neu();
		auftragungenNeu();
		extras.neu();

		viewer.setModelPanel(model);
		viewer.updateSidebar();
		viewer.getDiagramm().clearKSListe();
		viewer.showhideTable(1.0); // Standard-Anzeige einstellen
		viewer.getDiagramm().createKSysteme(1, true, true);
		viewer.getKSPalette().auftragungGeaendert(model.getVarName(0),
				model.getVarName(1));

		// Reads the new model's values, then marks the project unchanged, since a model switch
		// alone is not a user edit.
		model.werteAuslesen(false);
		setChanged(false);
	}


	/**************************************************************************
	 * 
	 * public void ladeDaten(ObjectInputStream ostr) throws Exception
	 */
	public void ladeDaten(ObjectInputStream ostr) throws Exception {
		// The format string is read first and later handed to the model and extras readers so they
		// can interpret their own data.
		String datformat = ostr.readUTF(); // Datenformat
		String prjname = ostr.readUTF();
		// The name is applied before any marker is checked, so a file that fails later in this
		// method still leaves its name on the project.
		setPrjName(prjname);

		String kennung = ostr.readUTF();
		// The check uses contains, so the newlines that projektSpeichern writes around "ModelData"
		// do not matter; either of the two marker words is accepted.
		if (!(kennung.contains("DGLData") || kennung.contains("ModelData"))) {
			throw new Exception(rbundle.getString("Datei_fehlerhaft!"));
		}

		// The next string identifies the model kind. The model is only replaced to match it when
		// the program name contains Newton or Lagrange; otherwise the current model reads the
		// data.
		kennung = ostr.readUTF(); // DGL-Daten einlesen
		if (Statics.prg_Bundle.getString("PROGRAM_NAME").contains("Newton")
				|| Statics.prg_Bundle.getString("PROGRAM_NAME").contains(
						"Lagrange")) {
			switchModel(kennung);
		}
		model.readData(ostr, datformat, kennung);
		// Recomputed because the model that was just read, or switched, may have different
		// variable names.
		auftragungenNeu();

		kennung = ostr.readUTF();
		if (!kennung.contains("ExtrasData")) {
			throw new Exception(rbundle.getString("Datei_fehlerhaft!"));
		}
		extras.readData(ostr, datformat);
		// The diagram's marker is written by writeDiagramm itself, not by projektSpeichern, and it
		// is passed on so readDiagramm can tell the two accepted formats apart.
		kennung = ostr.readUTF();
		if (!(kennung.contains("DiagrammData") || kennung.contains("KSData"))) {
			throw new Exception(rbundle.getString("Datei_fehlerhaft!"));
		}
		viewer.getDiagramm().readDiagramm(kennung, ostr);

		kennung = ostr.readUTF();
		if (!kennung.contains("InfoData")) {
			throw new Exception(rbundle.getString("Datei_fehlerhaft!"));
		}
		infoWindow.readData(ostr);
	}


	/**************************************************************************
	 * 
	 * public boolean projektLaden(boolean fragen) load a project, optionally
	 * selected via file dialog
	 */
	public boolean projektLaden(boolean fragen) {
		// When fragen is false, folder and filename stay empty, and both the lookup and the load
		// are done with empty strings.
		String folder = "";
		String filename = "";
		RandomAccessFile file = null;
		// Any running calculation is stopped before a dialog or a load can change the model.
		model.stopCalculation();

		if (fragen) {
			String text = rbundle.getString("Waehlen_Sie_eine_Projekt-Datei_aus");

			if ((!Statics.os.contains("Mac")) && (!Statics.os.contains("Win"))) {
				// JFileChooser als Datei-Wahl-Dialog für Linux
				JFileChooser fileDialog = new JFileChooser("");
				fileDialog.setDialogTitle(text);
				if (dateiVerzeichnis.length() != 0) {
					fileDialog.setSelectedFile(new File(dateiVerzeichnis,
							adjustSuffix(dateiName, Statics.fileExtension)));
				}
				fileDialog.setAcceptAllFileFilterUsed(false);
				fileDialog.setFileHidingEnabled(true);
				fileDialog
						.setFileFilter(new MyFilenameFilter(Statics.fileExtension));

				if (fileDialog.showOpenDialog(viewer.getWindow()) == JFileChooser.CANCEL_OPTION) {
					return false; // no file selected
				}
				folder = fileDialog.getCurrentDirectory().getPath() + File.separator; // wie bei FileDialog mit Trenner
				filename = fileDialog.getSelectedFile().getName();
			} else {
				// FileDialog als Datei-Wahl-Dialog für Windows & Mac
				FileDialog fileOpenDialog = new FileDialog(viewer.getWindow(),
						text, FileDialog.LOAD);
				// A preference default folder replaces the remembered directory, and it is stored
				// in dateiVerzeichnis even if the dialog is then cancelled.
				if (Statics.prefsDialog.defaultFolder.length() != 0) {
					dateiVerzeichnis = Statics.prefsDialog.defaultFolder;
				}
				fileOpenDialog.setDirectory(dateiVerzeichnis);
				fileOpenDialog.setFile(dateiName);
				fileOpenDialog
						.setFilenameFilter(new MyFilenameFilter(Statics.fileExtension));
				fileOpenDialog.setVisible(true);
				// FileDialog reports a cancelled dialog as a null file name.
				if (fileOpenDialog.getFile() == null) {
					return false; // no file selected
				}
				filename = fileOpenDialog.getFile();
				folder = fileOpenDialog.getDirectory();
			}
		}

		// Cleared before the duplicate check, so this project's info text is emptied even when the
		// file turns out to be open elsewhere.
		infoWindow.setText("");

		try {
			if (file != null) {
				file.close();
			}
		} catch (Exception ex) {
			// File could not be opened
			new AutoDialog(viewer.getWindow()).display(
					rbundle.getString("Fehler_beim_Oeffnen_der_Projektdatei"),
					ex.toString(), rbundle.getString("OK") );
			return false;
		}

		// Prüfen, ob die Datei schon geladen ist!
		// R: das betreffende Projekt, falls es nur nach vorne geholt werden
		// soll
		Projekt prj = Statics.lookupProjekt(folder, filename);
		if (prj != null) {
			prj.aktivieren();
			return false;
		}

		// nötige Daten einlesen, Rest machen andere Methoden
		return projektLaden(folder, filename);
	}


	/**************************************************************************
	 * 
	 * public boolean projektLaden(String folder, String filename)
	 */
	public boolean projektLaden(String folder, String filename) {
		// The path is stored before reading, so it stays set even when reading fails and the user
		// chooses to continue.
		dateiVerzeichnis = folder;
		dateiName = filename;

		// The window is shown and raised before the data is read.
		viewer.showWindow();
		aktivieren();

		try {
			FileInputStream fis = new FileInputStream(new File(folder, filename));
			try {
				// Creating the ObjectInputStream already reads the stream header, so a file that
				// is not an object stream fails here, before ladeDaten runs.
				ObjectInputStream objstr = new ObjectInputStream(fis);

				ladeDaten(objstr);
				objstr.close();
			} finally {
				// The underlying file is closed even when ladeDaten throws, before the catch block
				// shows the dialog.
				fis.close();
			}

		} catch (Exception ex) { // File could not be opened
			ex.printStackTrace();
			// When display returns false the load is reported as failed. Otherwise control falls
			// through: the partly loaded project is marked unchanged, redrawn and added to the
			// recently used list.
			if (!new AutoDialog(viewer.getWindow()).display(
					rbundle.getString("Fehler_beim_Oeffnen_der_Projektdatei"),
					ex.toString(),  Statics.prg_Bundle.getString("Weiter"),
					Statics.prg_Bundle.getString("Abbrechen"))) {
				return false;
			}
		}

		setChanged(false);

		viewer.updateView();

		// Recorded in the recently used list only when the method gets this far.
		Statics.usedDocs.insertNewElement(filename, folder);

		return true;
	}


	/**************************************************************************
	 * 
	 * public boolean projektSpeichern(boolean fragen)
	 */
	public boolean projektSpeichern(boolean fragen) {
		// A dialog is shown when the caller asks for one or when no directory has been chosen yet.
		String text;

		// Dateiname und -verzeichnis festlegen bzw. speichern
		if (fragen || dateiVerzeichnis.equals("")) {
			text = rbundle.getString("Geben_Sie_Name_und_Ort_der_Projekt-Datei_an");
			if ((!Statics.os.contains("Mac")) && (!Statics.os.contains("Win"))) {
				// JFileChooser als Datei-Wahl-Dialog für Linux
				JFileChooser fileDialog = new JFileChooser("");
				fileDialog.setDialogTitle(text);
				if (dateiVerzeichnis.length() != 0) {
					fileDialog.setSelectedFile(new File(dateiVerzeichnis,
							adjustSuffix(dateiName, Statics.fileExtension)));
				}
				fileDialog.setAcceptAllFileFilterUsed(false);
				fileDialog.setFileHidingEnabled(true);
				fileDialog
						.setFileFilter(new MyFilenameFilter(Statics.fileExtension));

				if (fileDialog.showSaveDialog(viewer.getWindow()) == JFileChooser.CANCEL_OPTION) {
					return false; // no file selected
				}
				// Both the directory and the name are stored in the fields before anything is
				// written, so they change even if the write later fails.
				dateiVerzeichnis = fileDialog.getCurrentDirectory().getPath() + File.separator; // wie bei FileDialog mit Trenner
				dateiName = fileDialog.getSelectedFile().getName();
			} else {
				// FileDialog als Datei-Wahl-Dialog für Windows & Mac
				FileDialog fileOpenDialog = new FileDialog(viewer.getWindow(),
						text, FileDialog.SAVE);
				if (Statics.prefsDialog.defaultFolder.length() != 0) {
					dateiVerzeichnis = Statics.prefsDialog.defaultFolder;
				}
				fileOpenDialog.setDirectory(dateiVerzeichnis);
				fileOpenDialog.setFile(dateiName);
				fileOpenDialog
						.setFilenameFilter(new MyFilenameFilter(Statics.fileExtension));
				fileOpenDialog.setVisible(true);
				if (fileOpenDialog.getFile() == null) {
					return false; // no file selected
				}
				dateiVerzeichnis = fileOpenDialog.getDirectory();
				dateiName = fileOpenDialog.getFile();
				dateiName = adjustSuffix(dateiName, Statics.fileExtension);
			}
		}
		// Dateiendung in jedem Fall setzen
		dateiName = adjustSuffix(dateiName, Statics.fileExtension);

		// Datei speichern
		try {
			FileOutputStream fos = new FileOutputStream(new File(dateiVerzeichnis, dateiName));
			try {
			ObjectOutputStream objstr = new ObjectOutputStream(fos);

			// The format string is written with a trailing newline; ladeDaten reads it back
			// unchanged and passes it on.
			objstr.writeUTF(Statics.prg_Bundle.getString("DataFormat") + "\n");
			objstr.writeUTF(prjName);

			objstr.writeUTF("\nModelData\n"); // DGL-Daten speichern	
			model.writeData(objstr);

			objstr.writeUTF("\nExtrasData\n"); // Daten des Extras speichern
			extras.writeData(objstr);

			// No marker is written here; the diagram writes its own, which ladeDaten checks
			// against "DiagrammData" or "KSData".
			viewer.getDiagramm().writeDiagramm(objstr); // Daten des Diagramms
														// speichern

			objstr.writeUTF("\nInfoData\n"); // Daten des Informations-Fensters
											// speichern
			infoWindow.writeData(objstr);

			// Closing the object stream flushes its buffered data before the file stream is closed
			// in the finally block.
			objstr.close();
			} finally {
				fos.close();
			}

			// Reached only after a complete write. The project is then marked unchanged, listed as
			// recent, and its path and name are stored as the last project in the preferences.
			setChanged(false);

			Statics.usedDocs.insertNewElement(getFileName(), getPath());

			Statics.prefsDialog.thePrefs.put("LAST_PROJECT_PATH",
					dateiVerzeichnis);
			Statics.prefsDialog.thePrefs.put("LAST_PROJECT_FNAME", dateiName);
		} catch (Exception ex) {
			new AutoDialog(viewer.getWindow()).display(
					rbundle.getString("Fehler_beim_Speichern_der_Projektdatei"),
					ex.toString(), Statics.base_Bundle.getString("OK"));
			return false;
		}
		return true;
	}


	/**************************************************************************
	 * 
	 * public void projektDatenAlsTextExportieren()
	 */
	public void projektDatenAlsTextExportieren() {
		String dir = "";
		String fname = "";
		String text = rbundle.getString("Geben_Sie_Name_und_Ort_der_Text-Datei_(.txt)_an");

		if ((!Statics.os.contains("Mac")) && (!Statics.os.contains("Win"))) {
			// JFileChooser als Datei-Wahl-Dialog für Linux
			JFileChooser fileDialog = new JFileChooser("");
			fileDialog.setDialogTitle(text);
			if (dateiVerzeichnis.length() != 0) {
				fileDialog.setSelectedFile(new File(dateiVerzeichnis,
						adjustSuffix(dateiName, "txt")));
			}
			fileDialog.setAcceptAllFileFilterUsed(false);
			fileDialog.setFileHidingEnabled(true);
			fileDialog.setFileFilter(new MyFilenameFilter("txt"));

			if (fileDialog.showSaveDialog(viewer.getWindow()) == JFileChooser.CANCEL_OPTION) {
				return; // no file selected
			}
			// The directory has no trailing separator here; File(dir, fname) joins both forms
			// correctly.
			dir = fileDialog.getCurrentDirectory().getPath();
			fname = adjustSuffix(fileDialog.getSelectedFile().getName(), "txt");

		} else {
			// FileDialog als Datei-Wahl-Dialog für Windows & Mac
			FileDialog fileOpenDialog = new FileDialog(viewer.getWindow(),
					text, FileDialog.SAVE);
			// A local variable is used, so the default folder does not overwrite the project's
			// stored directory in this export.
			dir = dateiVerzeichnis;
			if (Statics.prefsDialog.defaultFolder.length() != 0) {
				dir = Statics.prefsDialog.defaultFolder;
			}
			fileOpenDialog.setDirectory(dir);
			fileOpenDialog.setFile(adjustSuffix(dateiName, "txt"));
			fileOpenDialog.setFilenameFilter(new MyFilenameFilter("txt"));
			fileOpenDialog.setVisible(true);
			if (fileOpenDialog.getFile() == null) {
				return; // no file selected
			}
			dir = fileOpenDialog.getDirectory();
			fname = adjustSuffix(fileOpenDialog.getFile(), "txt");
		}

		// Speichern
		try {
			// Written as UTF-8; opening the file creates it or truncates an existing one.
			PrintWriter file = new PrintWriter(new File(dir, fname), "UTF-8");
			try {
			// Kopfzeile
			text = prjName + "("
					+ Statics.prg_Bundle.getString("DOKUMENT_ART") + ")";
			file.print(text + "\n");

			// Daten selbst
			model.printTextData(file);
			extras.printTextData(file);

			file.flush();
			} finally {
				file.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			new AutoDialog(viewer.getWindow()).display(
					rbundle.getString("Fehler_beim_Speichern_der_Textdatei"),
					ex.toString(), Statics.base_Bundle.getString("OK"));
		}
	}


	/**************************************************************************
	 * 
	 * public void tabelleAlsTextExportieren()
	 */
	public void tabelleAlsTextExportieren() {
		String dir = "";
		String fname = "";
		String text = rbundle.getString("Geben_Sie_Name_und_Ort_der_Tabellen-Datei_(.txt)_an");

		if ((!Statics.os.contains("Mac")) && (!Statics.os.contains("Win"))) {
			// JFileChooser als Datei-Wahl-Dialog für Linux
			JFileChooser fileDialog = new JFileChooser("");
			fileDialog.setDialogTitle(text);
			if (dateiVerzeichnis.length() != 0) {
				fileDialog.setSelectedFile(new File(dateiVerzeichnis,
						adjustSuffix(dateiName, "txt")));
			}
			fileDialog.setAcceptAllFileFilterUsed(false);
			fileDialog.setFileHidingEnabled(true);
			fileDialog.setFileFilter(new MyFilenameFilter("txt"));

			if (fileDialog.showSaveDialog(viewer.getWindow()) == JFileChooser.CANCEL_OPTION) {
				return; // no file selected
			}
			dir = fileDialog.getCurrentDirectory().getPath();
			fname = adjustSuffix(fileDialog.getSelectedFile().getName(), "txt");

		} else {
			// FileDialog als Datei-Wahl-Dialog für Windows & Mac
			FileDialog fileOpenDialog = new FileDialog(viewer.getWindow(),
					text, FileDialog.SAVE);
			if (Statics.prefsDialog.defaultFolder.length() != 0) {
				// Unlike the project text export, this writes the default folder into
				// dateiVerzeichnis, so later dialogs and saves start from it.
				dateiVerzeichnis = Statics.prefsDialog.defaultFolder;
			}
			fileOpenDialog.setDirectory(dateiVerzeichnis);
			fileOpenDialog.setFile(adjustSuffix(dateiName, "txt"));
			fileOpenDialog.setFilenameFilter(new MyFilenameFilter("txt"));
			fileOpenDialog.setVisible(true);
			if (fileOpenDialog.getFile() == null) {
				return; // no file selected
			}
			fname = adjustSuffix(fileOpenDialog.getFile(), "txt");
			dir = fileOpenDialog.getDirectory();
		}

		// Speichern
		try {
			PrintWriter file = new PrintWriter(new File(dir, fname), "UTF-8");
			try {
			// Kopfzeile
			text = prjName;
			// The header puts a space before the parenthesis, unlike
			// projektDatenAlsTextExportieren.
			file.print(text.concat(" ("
					+ Statics.prg_Bundle.getString("DOKUMENT_ART") + ")\n"));

			// Daten selbst
			model.printTextData(file);
			file.print("\n" + rbundle.getString("Wertetabelle") + ":\n");
			tabelle.printDataAsText(file);

			file.flush();
			} finally {
				file.close();
			}
		} catch (Exception ex) {
			new AutoDialog(viewer.getWindow()).display(
					rbundle.getString("Fehler_beim_Speichern_der_Textdatei"),
					ex.toString(), Statics.base_Bundle.getString("OK"));
		}
	}


	/**************************************************************************
	 * 
	 * public void diagrammAlsBildExportieren(String format)
	 */
	public void diagrammAlsBildExportieren(String format) {
		// Stored in the field so myPropChangedListener can reach the dialog's components.
		fileDialog = new JFileChooser("");
		fileDialog.setDialogTitle(rbundle.getString("Geben_Sie_Name_und_Ort_der_Bild-Datei_an"));
		if (dateiVerzeichnis.length() != 0) {
			fileDialog.setSelectedFile(new File(dateiVerzeichnis,
					adjustSuffix(dateiName, format)));
		}
		fileDialog.setAcceptAllFileFilterUsed(false);
		fileDialog.setFileHidingEnabled(true);

		MyFilenameFilter ff;
		// "png" offers PNG and JPEG; any other argument offers PDF and SVG. The first filter of
		// each pair is preselected.
		if (format.equals("png")) {
			fileDialog.addChoosableFileFilter(ff=new MyFilenameFilter("png"));
			fileDialog.addChoosableFileFilter(new MyFilenameFilter("jpg"));
		} else {
			fileDialog.addChoosableFileFilter(ff=new MyFilenameFilter("pdf"));
			fileDialog.addChoosableFileFilter(new MyFilenameFilter("svg")); 			
		}
		fileDialog.setFileFilter(ff);

		// passt die Dateiendung im Namensfeld an den gewählten Filter an
		myPropChangedListener listener = new myPropChangedListener();
		fileDialog.addPropertyChangeListener(listener);

		if (fileDialog.showSaveDialog(viewer.getWindow()) == JFileChooser.CANCEL_OPTION) {
			return; // no file selected
		}
		try {
			File file = fileDialog.getSelectedFile();
			// The filter the user picked decides the format and overrides the argument. The cast
			// holds because the accept-all filter is disabled, so every filter on offer is a
			// MyFilenameFilter.
			format = ((MyFilenameFilter) fileDialog.getFileFilter()).extension;
			String dir = fileDialog.getCurrentDirectory().getPath();
			String fname = file.getName();
			// The name is given the chosen filter's extension: "plot.png" saved with the JPEG
			// filter becomes "plot.jpg".
			file = new File(dir,
					adjustSuffix( fname, format));
			VectorGraphics graphics = null;
			if(format.equals("png") || format.equals("gif") || format.equals("jpg")) {
				// Each FreeHEP graphics object is built on the file and the current
				// coordinate-system component aktKS.
				graphics = new ImageGraphics2D(file, viewer.getDiagramm().aktKS, format);
			}
			if (format.equals("pdf")) {
				graphics = new PDFGraphics2D(file, viewer.getDiagramm().aktKS);
			}
			if (format.equals("svg")) {
				graphics = new SVGGraphics2D(file, viewer.getDiagramm().aktKS);
			}
			// Export runs only when a writer matched the format: start, let aktKS draw into the
			// graphics, then finish the file.
			if (graphics != null) {
				graphics.startExport();
				viewer.getDiagramm().aktKS.export(graphics);
				graphics.endExport();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			new AutoDialog(viewer.getWindow()).display(
					rbundle.getString("Fehler_beim_Speichern_der_Bilddatei"),
					ex.toString(), Statics.base_Bundle.getString("OK"));
		}
	}
	
	// ersetzt eine vorhandene Dateiendung durch suffix bzw. hängt sie an
	private String adjustSuffix(String fname, String suffix) {
		// A dot at position 0 is not taken as a separator. So "daten.v1.prj" becomes
		// "daten.v1.txt", "daten" becomes "daten.txt", and ".hidden" becomes ".hidden.txt".
		int pindex = fname.lastIndexOf('.');
		if (pindex > 0) {
			fname = fname.substring(0,pindex);
		}
		return fname + "." + suffix;
	}
	
				 
	/**************************************************************************	                                              
	 * class MyFilenameFilter
	 */
	public class MyFilenameFilter extends FileFilter implements FilenameFilter {
		/**
		 * Stored without a leading dot, for example "png"; the export method and the listener both
		 * read it directly.
		 */
		public String extension;

		public MyFilenameFilter(String ext) {
			extension = ext;
		}


		/**
		 * Returns the lowercased text after the last dot, or null when there is no dot, the dot is
		 * first, or the dot is last. For example, "Bild.PNG" gives "png" and "Bild." gives null.
		 */
		public String getExtension(File f) {
			String ext = null;
			String s = f.getName();
			int i = s.lastIndexOf('.');

			if (i > 0 && i < s.length() - 1) {
				ext = s.substring(i + 1).toLowerCase();
			}
			return ext;
		}


		// Whether the given file is accepted by this filter.
		public boolean accept(File f) {
			// Directories are always accepted so the user can navigate into them.
			if (f.isDirectory()) {
				return true;
			}
			String fextension = getExtension(f);
			if (fextension != null) {
				if (fextension.equals(extension)) {
					return true;
				} else {
					// A filter for the program's own file extension accepts any file that has some
					// extension. A file with no extension, or a name ending in a dot, is still
					// rejected.
					if (extension.equals(Statics.fileExtension)) {
						return true;
					}
				}
			}
			return false;
		}


		/**
		 * The AWT variant compares case-sensitively and includes the dot. A name made only of a
		 * dot and letters such as ".x" yields ".x" here, whereas getExtension gives null for it.
		 */
		public boolean accept(File f, String s) {
			String fextension = null;
			if (s.lastIndexOf(".") > -1) {
				fextension = s.substring(s.lastIndexOf("."));
			}
			if (fextension != null) {
				if (fextension.equals("." + extension)) {
					return true;
				} else {
					if (extension.equals(Statics.fileExtension)) {
						return true;
					}
				}
			}
			return false;
		}


		// The description of this filter
		public String getDescription() {
			// Known image and vector formats get a localized label; any other extension, including
			// the project extension, is shown as is.
			if (extension.equals("gif")) {
				return rbundle.getString("GIF-Datei");
			} else if (extension.equals("jpg")) {
				return rbundle.getString("JPEG-Datei");
			} else if (extension.equals("png")) {
				return rbundle.getString("PNG-Datei");
			} else if (extension.equals("eps")) {
				return rbundle.getString("EPS-Datei");
			} else if (extension.equals("pdf")) {
				return rbundle.getString("PDF-Datei");
			} else if (extension.equals("svg")) {
				return rbundle.getString("SVG-Datei");
			} else if (extension.equals("emf")) {
				return rbundle.getString("EMF-Datei");
			}
			return extension;
		}
	}
	
	/**************************************************************************	                                              
	 * class myPropChangedListener
	 */
	public class myPropChangedListener implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent e) {
			// Only filter changes are handled, and only when the old and new filter objects
			// differ.
			if (e.getPropertyName().contains("fileFilterChanged")) {
				if (e.getOldValue() != e.getNewValue()) {
					MyFilenameFilter ff = (MyFilenameFilter)e.getNewValue();
					// Only on Mac: the name field is reached by a fixed path through the dialog's
					// component tree, and each step assumes that child's position and type.
					if ((Statics.os.contains("Mac"))) {
						// Namensfeld im Komponentenbaum des Dialogs suchen
						Component[] selFile = fileDialog.getComponents();
						Component[] selFile1 = ((JPanel)selFile[1]).getComponents();
						Component[] selFile2 = ((JPanel)selFile1[0]).getComponents();
						Component[] selFile3 = ((JPanel)selFile2[0]).getComponents();
						Component[] selFile4 = ((JPanel)selFile3[0]).getComponents();
						JTextField tf = (JTextField)selFile4[1];			
				  		// The typed name keeps its base but takes the newly chosen filter's
				  		// extension, as in "plot.pdf" becoming "plot.svg".
				  		tf.setText(adjustSuffix(tf.getText(),ff.extension));
					}
				}
			}
		}
	}
}

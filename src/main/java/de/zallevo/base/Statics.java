/*
 * Holds the program's global state and helpers: the locale and resource bundles resolved once in
 * the static initializer, shared constants, colors and fonts, and the list of open projects with
 * the current one in aktProjekt. The project methods (new, load, close, quit) keep projektListe
 * and aktProjekt in step and size each window through adjustPrjWindow, which reads prefsDialog, so
 * prefsDialog, startAuswahl and usedDocs must be non-null before those methods run. The other
 * helpers parse decimal text that may use a comma, format doubles, draw multi-line text and map
 * parser error messages to bundle texts.
 */
package de.zallevo.base;

import de.zallevo.guitools.AboutBox;
import de.zallevo.guitools.AskSaveChangesDialog;
import de.zallevo.guitools.AutoDialog;
import de.zallevo.guitools.GreekLetterPanel;
import de.zallevo.guitools.SmartInput;
import de.zallevo.guitools.StartAuswahl;
import de.zallevo.guitools.UsedDocs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Statics {	
	
	// program parameters
	public static Locale locale;							// locale initialized from Preferences

	public final static ResourceBundle prg_Bundle;
	public final static ResourceBundle base_Bundle;
	public final static String os;
	public static Boolean macStartupFile;
	public static String homePath;
	public final static String fileExtension;
	
	// error types
	public final static int ERROR = 1;
	public final static int WARNING = 2;	
	
	// methods
	public static final int EULER = 0;
	public static final int HEUN = 1;
	public static final int RK = 2;
	public static final int RKPLUS = 3;
	
	// labels
	public final static int NOTHING		= 0;
	public final static int ZOOM_IN		= 1;
	public final static int ZOOM_OUT	= 2;
	public final static int MOVE		= 3;
	public final static int MOVEKS		= 4;
	public final static int ZOOMKSX		= 5;
	public final static int ZOOMKSY		= 6;
	public final static int ZOOMKS		= 7;
	public final static int DOSELECTION	= 8;
	public final static int CHOOSEPOINTWIDTH	= 10;
	public final static int CHOOSELINEWIDTH		= 11;
	public final static int MOVELEGEND	= 20;
	
	public final static Color sidebarBackColor		= new Color(245,245,245);
	public final static Color sidebarErrorColor		= new Color(100,0,0);
	public final static Color sidebarWarningColor	= new Color(180,90,0);
	public final static Color sidebarTextColor     	= new Color(40,40,40);
	public final static Color fieldBackColor       	= new Color(255,255,255);
	public final static Color fieldErrorColor      	= new Color(255,230,230);			// pink	
	public final static Color transpBGColor  		= new Color(160,160,160,160);
	public final static Color transpBGColorDark 	= new Color(70,70,70,80);
	public final static Color GRAYBACKGROUND		= new Color(225,225,225);
	
	public final static String validChars = "";
	public final static String extraChars = "";
	
	/**
	 * Four styles per family in the order plain, bold, italic, bold-italic, so with Font.PLAIN=0,
	 * BOLD=1 and ITALIC=2 an entry is fonts[4*family + style], e.g. SansSerif bold is fonts[4+1].
	 */
	public final static Font[] fonts = {
		 new Font("Serif",		Font.PLAIN,			13), 			// Times New Roman
		 new Font("Serif",		Font.BOLD,			13),
		 new Font("Serif",		Font.ITALIC,		13),
		 new Font("Serif",		Font.BOLD+
		 						Font.ITALIC,		13),	
		 new Font("SansSerif",	Font.PLAIN,			12), 			// Arial
		 new Font("SansSerif",	Font.BOLD,			12),
		 new Font("SansSerif",	Font.ITALIC,		12),
		 new Font("SansSerif",	Font.BOLD+
				 				Font.ITALIC,		12),
		 new Font("Monospaced",	Font.PLAIN,			12), 			// Courier
		 new Font("Monospaced",	Font.BOLD,			12),
		 new Font("Monospaced",	Font.ITALIC,		12),
		 new Font("Monospaced",	Font.BOLD+
							 	Font.ITALIC,		12)
	};		
	
	public static Insets winBorder;
	public static ModelLauncher modelLauncher;
	public static ArrayList<Projekt> projektListe = new ArrayList<Projekt>();
	public static Projekt aktProjekt;
	public static UsedDocs usedDocs;
	public static boolean launchReady = false;
	
	public static SmartInput smartInput;
	
	// dialogs
	public final static AboutBox aboutBox;	
	public static PrefsDialog prefsDialog;
	public static StartAuswahl startAuswahl;
	
	private final static boolean printing = false;

	
	// initialisations
	static {
		// check if any locale is already set
		String prefLocale = Preferences.userRoot().node(ResourceBundle.getBundle("resources/Programm").getString("PROGRAM_PREFERECES")).get("LANGUAGE", "");
		// An empty stored LANGUAGE value falls back to the JVM default locale; the locale must be
		// fixed here, before the bundles below are loaded with it.
		if (prefLocale.isEmpty())
			locale = Locale.getDefault();
		else
			locale = new Locale(prefLocale);
		
		prg_Bundle = ResourceBundle.getBundle("resources/Programm", locale);
		base_Bundle = ResourceBundle.getBundle("de/zallevo/base/resources/base", locale);
		
		os = System.getProperty("os.name");
		macStartupFile = false;	
		
		fileExtension = prg_Bundle.getString("prj_suffix");
		
		// created after the bundles are loaded
		aboutBox = new AboutBox();
	}
	
	
	public static String doubleToString(double d) {
		DecimalFormat df = new DecimalFormat();
		double betrag = Math.abs(d);
		// Magnitudes from 0.001 up to just under 10000 use up to six decimals; 3.14159265 formats
		// as 3.141593 in the default locale's separator. Zero is excluded from the other branch by
		// the check against Double.MIN_VALUE, so it formats as 0.
		if (!((betrag >= 10000) || ((betrag < 0.001) && (betrag > Double.MIN_VALUE))))
			df.applyPattern("0.######");
		else
			df.applyPattern("");
		String s = df.format(d);
		return s;
	}
	
	public static double stringToDouble(String s) {
		// A comma is read as the decimal point, so "1,5" gives 1.5; text that is not a number
		// throws NumberFormatException.
		return Double.parseDouble(s.replace(',','.'));
	}
	
	public static double textFieldToDouble(JTextField tf, JLabel errorframe, boolean verbose) {
		// Stays NaN when parsing fails, so callers detect bad input with Double.isNaN.
		double d = Double.NaN;
		try {
			d = Double.parseDouble(tf.getText().replace(',', '.'));
			if (errorframe != null)
				errorframe.setVisible(false);
		} catch(Exception e) {
			if (verbose) {
				// The verbose dialog is attached to the current project's window, so aktProjekt
				// must be set when verbose is true.
				new AutoDialog(Statics.aktProjekt.getViewer().getWindow()).display(Statics.base_Bundle.getString("Fehler_im_Eingabefeld!"),
																									Statics.base_Bundle.getString("Das_Eingabefeld_beschreibt_keine_Dezimalzahl."),
																									Statics.base_Bundle.getString(""));
			}
			if (errorframe != null)
				errorframe.setVisible(true);
		}
		return d;
	}
	
	public static int drawText(Graphics g, String s, int x, int y){
		// draws a multiline string and returns lowest used y coord
	    String[] ss = s.split("\n");
	    for (int i=0;i<ss.length;i++) {
	      g.drawString(ss[i],x,y);
	      // The returned y is one line below the last baseline: with a line height of 15, two
	      // lines drawn from y=100 sit at 100 and 116, and 132 is returned.
	      y += g.getFontMetrics().getHeight() + 1;
	    }
	    return y;
	}
	
	public static String translateErrMsg(String msg) {		
		// translate/map error messages
		if (msg == null) msg = "";
		// The checks run in order on the possibly already replaced text, so a later match can
		// overwrite an earlier translation.
		if (msg.contains("No expression entered")) {
			msg = base_Bundle.getString("Kein_gültiger_Ausdruck_angegeben.");
		}
		if (msg.contains("Cannot find value of")) {
			msg = msg.replace("Cannot find value of ", base_Bundle.getString("Die_Variable_'"));
			msg = msg.replace(" no equation", base_Bundle.getString("'_ist_nicht_definiert"));
		}
		if (msg.contains("Encountered")) {
			// Char 34 is the double quote; if the character after the first quote is '<', one
			// fixed message is used, otherwise that single quoted character is embedded in the
			// message.
			if (msg.charAt(msg.indexOf(34)+1) == '<')
				msg = base_Bundle.getString("Unerwartetes_Ende_des_Audrucks");
			else
				msg = base_Bundle.getString("Unerwartet_aufgetretenes_Zeichen_'") + 
										msg.substring(msg.indexOf(34)+1, msg.indexOf(34)+2) + 
										"'";
		}
		
		msg = GreekLetterPanel.refactorASCIIStr(msg);
		
		return msg;
	}
	
	public static void print(String s) {
		// printing is a false constant, so print and println write nothing.
		if (printing) System.out.print(s);
	}
	
	public static void println(String s) {
		if (printing) System.out.println(s);
	}
	
	//
	// static project methods
	//
	public static void neuesProjekt() {
		Projekt prj = new Projekt();
		aktProjekt = prj;
		// The project is listed before adjustPrjWindow so the cascade offset counts it; as the
		// only project its offset is (1-1)*15 = 0.
		projektListe.add(prj);		
		winBorder = prj.getViewer().getWindow().getInsets();
		adjustPrjWindow(prj);
		prj.show();	
		
		// immediately set focus to prjNameField
		prj.getViewer().prjNameField.requestFocus();
	}
	
	public static Boolean projektLaden() {
		Projekt prj = new Projekt();
		// On success the project is listed and shown; on failure its window, already visible after
		// the load error, is closed and false returned.
		boolean ok = prj.projektLaden(true);
		if (ok) {
			projektListe.add(prj);
			winBorder = prj.getViewer().getWindow().getInsets();
			adjustPrjWindow(prj);	
			prj.show();			
			return true;
		} else {
			prj.getViewer().closeWindow(); // nach Fehler beim Laden schon sichtbar
			return false;
		}
	}	
	
	public static Boolean projektLaden(String folder, String filename) {
		// returns false if file could not be loaded (not found, not valid prj file, etc.)
		
		// test if projekt is already open
		Projekt prj = lookupProjekt(folder, filename);
		// An already open project with the same folder and name is activated instead of being
		// loaded twice.
		if (prj != null) {
			aktProjekt = prj;
			prj.aktivieren();
			return true;
		}
		
		// open now
		prj = new Projekt();
		winBorder = prj.getViewer().getWindow().getInsets();
		// The window is placed and shown before loading, while the new project is not yet in
		// projektListe, so the cascade offset uses the count of the projects open before it.
		adjustPrjWindow(prj);
		prj.show();
		
		boolean b = prj.projektLaden(folder, filename);
		if (b) {
			projektListe.add(prj);
			aktProjekt = prj;
		} else
			prj.getViewer().closeWindow();
		return b;
	}
	
	public static boolean projektSchliessen(Projekt prj) {
		// returns true if closing was successful, false if cancelled
		
		if (prj.hasChanged()) {
			AskSaveChangesDialog dlg = new AskSaveChangesDialog(prj);
			// Result 1 aborts the close, 2 saves first and aborts if saving fails, and any other
			// result closes without saving.
			switch (dlg.display()) {
				case 1: 	return false;		// cancel
				case 2:		if (!prj.projektSpeichern(false)) return false;		// save
							break;														
				default:
			}
		}
		prj.getViewer().closeWindow();
		projektListe.remove(prj);
		// With no project left the start selection is shown; otherwise the last listed project
		// becomes aktProjekt.
		if (projektListe.isEmpty()) {
			// show start window
			startAuswahl.setVisible(true);
		}
		else {
			// show last opened frame of this program
			aktProjekt = projektListe.get(projektListe.size()-1);				
			aktProjekt.show();	
		}
		return true;
	}
	
	public static Projekt lookupProjekt(String pathname, String filename) {
		Projekt prj = null; 
		for (Projekt listedProjekt : projektListe) {
			prj = listedProjekt;
			// Match needs both the path and the file name to be equal; null is returned if no
			// listed project matches.
			if (prj.getPath().equals(pathname) && prj.getFileName().equals(filename)) {
				return prj;
			}
			prj = null;
		}		
		return prj;
	}
	
	public static void adjustPrjWindow(Projekt prj) {
		Dimension sdim = Toolkit.getDefaultToolkit().getScreenSize();
		int swidth  = sdim.width;
		// The usable height is reduced by the window's top inset so the title bar stays on screen.
		int sheight = sdim.height-prj.getViewer().getWindow().getInsets().top;
		int width  = swidth-10;
		// Width tiers: on a 1920-wide screen the 0.8 tier gives 1536, height 1536*2.2/3 = 1126 and
		// left (1920-1536)/2 = 192.
		if (sdim.width > 1024)  width = (int) (0.9 * sdim.width);
		if (sdim.width > 1344)  width = (int) (0.8 * sdim.width);
		if (sdim.width > 1920)  width = (int) (0.65 * sdim.width);
		int height = (int) (width  * 2.2/3.0);
		int left = (sdim.width-width)/2;
		int top  = (sheight-height) / 2 + prj.getViewer().getWindow().getInsets().top/2;
		// put new frame a bit right and lower than last one
		left += (projektListe.size()-1)*15;
		// Each further listed project is shifted 15 px right and 10 px down from the centered
		// position.
		top += (projektListe.size()-1)*10;
		// Stored bounds from the last session replace the computed ones only when window size
		// reuse is on and a positive width was saved.
		if (prefsDialog.useWindowSize && prefsDialog.thePrefs.getInt("MAINWIN_WIDTH", 0) > 0) { // letzte Fenstergröße
			left = prefsDialog.thePrefs.getInt("MAINWIN_LEFT", left);
			top = prefsDialog.thePrefs.getInt("MAINWIN_TOP", top);
			width = prefsDialog.thePrefs.getInt("MAINWIN_WIDTH", width);
			height = prefsDialog.thePrefs.getInt("MAINWIN_HEIGHT", height);
		}
		// Clamping runs after the stored bounds so saved values from a larger screen are cut to
		// the current one; left and top are clamped to zero last.
		if (width > swidth) width = swidth;
		if (height > sheight) height = sheight;
		if (left+width > swidth) width = swidth-left;
		if (top+height > sheight) height = sheight-top;
		if (left < 0) left = 0;
		if (top < 0) top = 0;
		prj.getViewer().getWindow().setBounds(left, top, width, height);
	}
	
	public static boolean quit() {
		// A copy is iterated because projektSchliessen removes each closed project from
		// projektListe.
		ArrayList<Projekt> plist = new ArrayList<Projekt>();
		// copy project list
		for (int i=0; i<projektListe.size(); i++)
			plist.add(projektListe.get(i));
		// try closing in opposite order
		for (int i=plist.size()-1; i>=0; i--) {
			Projekt p = plist.get(i);
			// Projects close from last to first; any cancelled close stops quitting and returns
			// false with the remaining projects still open.
			if (!projektSchliessen(p))
				return false;
		}
		if (aktProjekt != null &&
			prefsDialog.useWindowSize) {
			// The bounds of aktProjekt's window are stored as MAINWIN_* so adjustPrjWindow can
			// reuse them at the next start.
			Rectangle rect = aktProjekt.getViewer().getWindow().getBounds();
			prefsDialog.thePrefs.putInt("MAINWIN_LEFT",		rect.x);
			prefsDialog.thePrefs.putInt("MAINWIN_TOP",		rect.y);
			prefsDialog.thePrefs.putInt("MAINWIN_WIDTH",	rect.width);
			prefsDialog.thePrefs.putInt("MAINWIN_HEIGHT",	rect.height);
		}
		usedDocs.writeListToPrefs();
		prefsDialog.savePrefs();
		// Used documents and preferences are written before exit so they persist.
		System.exit(0);
		return true;
	}
}

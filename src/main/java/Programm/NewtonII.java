package Programm;

import de.zallevo.base.PrefsDialog;
import de.zallevo.base.Statics;
import de.zallevo.guitools.GreekLetterPanel;
import de.zallevo.guitools.SmartInput;
import de.zallevo.guitools.SplashScreen;
import de.zallevo.guitools.StartAuswahl;
import de.zallevo.guitools.UsedDocs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NewtonII {

    /*Die main-Methode wird als erstes beim Starten des Programms ausgefuehrt*/
    public static void main(String[] args) {

        //Locale-Info ausgeben:
        Statics.println(Statics.locale.toString());

        //macOS: Programm-Menue und Finder-Auftraege (auch ein Projekt vor dem Start) ueber java.awt.Desktop
        if (Statics.os.contains("Mac")) new de.zallevo.guitools.MacSpecials();

        //Splash-Screen
        SplashScreen splash = new SplashScreen();
        splash.setVisible(true);
        splash.incrBar(15);

        //ModelLauncher anmelden:
        Statics.modelLauncher = new NIIModelLauncher();
        splash.incrBar(15);

        //Home-Verzeichnis bestimmen:
        String mypath = NewtonII.class.getResource("NewtonII.class").getFile();
        try {
            mypath = URLDecoder.decode(mypath.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            mypath = mypath.replace("%20", " ");
        }
        if (Statics.os.contains("Win")) {
            mypath = mypath.replace("file:/", "");
            mypath = mypath.replace("/", "\\");
        }
        mypath = mypath.replace("file:", "");
        //Das Programm NewtonII darf nicht umbenannt werden !!!!!!!!!!!!!
        try {
            if (Statics.os.contains("Mac") && mypath.contains("Newton-II.app")) {
                mypath = mypath.substring(0, mypath.indexOf("Newton-II.app"));
            } else if (mypath.contains("Newton-II.jar")) {
                mypath = mypath.substring(0, mypath.indexOf("Newton-II.jar"));
            } else if (mypath.contains("Newton-II.exe")) {
                mypath = mypath.substring(0, mypath.indexOf("Newton-II.exe"));
            } else if (mypath.contains("Programm")) {
                mypath = mypath.substring(0, mypath.lastIndexOf("Programm"));
            }
        } catch (Exception e) {
        }
        Statics.homePath = mypath;
        splash.incrBar(20);

        //SmartInput-Object anlegen
        //(SI1 := SmartInput-Compononente in den Einzel-Panels)
        //(SI2 := SmartInput in der Statics-Klasse)
        Statics.smartInput = new SmartInput();
        splash.incrBar(20);

        //Greek-Character-Panel
        //Der Konstruktor verbindet sich mit dem SmartInput-Object
        new GreekLetterPanel(Statics.smartInput);
        splash.incrBar(20);

        //Preferences-Dialog laden:
        //Hierbei werden die Einstellungen geladen und der
        //Preferences-Dialog wird erzeugt.
        //Parameter: SmartInput-Object (SI2)
        Statics.prefsDialog = new PrefsDialog(Statics.smartInput);

        //Statics.usedDocs benutzt den geladenen Pfad thePrefs:
        Statics.usedDocs = new UsedDocs(Statics.prefsDialog.thePrefs);
        splash.incrBar(20);

        //Startauswahl Window erzeugen
        Statics.startAuswahl = new StartAuswahl();
        splash.incrBar(20);

        //Splash ausblenden:
        splash.setVisible(false);

        // Wurde vom NewtonLauncher (bei MacOS) schon ein
        // Projekt gestartet ???
        if (!Statics.macStartupFile) {

            // Es wurde kein Projekt gestartet, wie wird nun
            // vorgegangen ?!:

            //Wurde eine Datei als Kommandozeilen-Argument uebergeben:
            if (args.length > 0) {

                File file = new File(args[0]).getAbsoluteFile();
                Statics.projektLaden(file.getParent() + "/", file.getName());
            } else {

                //Start-Preferences
                switch (Statics.prefsDialog.progStart) {
                    case 0:  //Startauswahl
                        Statics.startAuswahl.setVisible(true);
                        break;
                    case 1:  //Neues Projekt
                        Statics.neuesProjekt();
                        break;
                    case 2:  //Letztes Projekt laden
                        if (Statics.prefsDialog.checkLastProject(true)) {
                            if (!Statics.projektLaden(Statics.prefsDialog.lastProjectPath,
                                    Statics.prefsDialog.lastProjectFName)) {
                                Statics.startAuswahl.setVisible(true);
                            }
                        } else {
                            Statics.startAuswahl.setVisible(true);
                        }
                        break;
                    case 3: // Projekt laden
                        if (!Statics.projektLaden()) {
                            Statics.startAuswahl.setVisible(true);
                        }
                        break;
                }//switch
            }//else
        }//if macStartupFile

        //launchReady
        Statics.launchReady = true;
    } //main
}

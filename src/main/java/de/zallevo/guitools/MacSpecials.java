/*
 * Registers handlers with java.awt.Desktop so the macOS application menu and Finder requests reach
 * the program. About and Preferences show dialogs held in Statics, open and print requests load a
 * project file, and quit asks Statics.quit whether to proceed. All of this happens in the
 * constructor. Without Desktop support it returns with nothing registered, and an Error raised
 * while registering, as on a runtime lacking these handler methods, is caught and answered with a
 * notice dialog.
 */
package de.zallevo.guitools;

import de.zallevo.base.Statics;

import java.awt.Desktop;
import java.io.File;

import javax.swing.JDialog;

/**
 * This class provides OSX specifics through the desktop API.
 *
 * It adds the ProgramMenu Items by setting Handlers for 'About', 'Preferences' and 'Quit'.
 *
 * Furthermore respond to some events like:
 * - a file is to be opened
 * - a file is to be printed
 * - the application is to be quit
 */
public class MacSpecials {
  /** Initializes OSX specifics, just return if the desktop API is not supported. */
  public MacSpecials() {
    if (!Desktop.isDesktopSupported()) { // desktop API unavailable
      return;
    }

    try {
      // fetches the desktop instance of the running app
      final Desktop thisDesktop = Desktop.getDesktop();

      // react to the about menu cmd
      thisDesktop.setAboutHandler(ae -> Statics.aboutBox.setVisible(true));

      // react to preferences dialog cmd
      thisDesktop.setPreferencesHandler(pe -> Statics.prefsDialog.setVisible(true));

      // react on file opened
      thisDesktop.setOpenFileHandler(ofe -> {
        // handle opened file path
        Statics.macStartupFile = true;
        // An open request can arrive before startup completes, so the handler polls every 10 ms
        // until Statics.launchReady is set; an interruption is ignored and polling continues.
        while (!Statics.launchReady) { // laden erst, wenn Programm bereit
          try {
            Thread.sleep(10);
          } catch (final InterruptedException e) {
            // just continue
          }
        }
        // Only the first of the requested files is loaded, and its parent directory and name are
        // passed separately.
        final File file = ofe.getFiles().get(0);
        Statics.projektLaden(file.getParent(), file.getName());
      });

      // Print handling, open Document first and then print it
      thisDesktop.setPrintFileHandler(pfe -> {
        // only the first file is used
        final File file = pfe.getFiles().get(0);
        Statics.projektLaden(file.getParent(), file.getName());
        // Printing goes through the viewer menus of Statics.aktProjekt once the file has been
        // loaded.
        Statics.aktProjekt.getViewer().getMenus().druckeAktDarstellung();
      });

      // react when quit is issued and interpose
      thisDesktop.setQuitHandler((qe, qr) -> {
        // Statics.quit decides the outcome: performQuit lets the process end, and cancelQuit keeps
        // the application running.
        if (Statics.quit()) {
          qr.performQuit(); // finishes the process
        } else {
          qr.cancelQuit(); // cancels program shutdown
        }
      });
    } catch (final Error err) {
      // A null owner gives a free-standing dialog, and its text names Java 9 as needed for these
      // macOS features.
      new AutoDialog((JDialog) null).display("Hinweis: Die 'MacSpecials' konnten nicht geladen werden.",
          "Für eine bessere Nutzererfahrung auf MacOS, können Sie Java 9 oder höher installieren.");
    }
  }
}

/*
 * Builds and drives the menu bar, the toolbar of icon buttons and the two button popups for one
 * project's window. Each choice is forwarded to the Projekt given to the constructor or to the
 * shared Statics. Construction runs initComponents to create and wire every component, then sets
 * the first three button icons and adapts the menus to the platform. It then adds the platform
 * shortcut modifier to the accelerators of items placed directly in the bar's menus, and fills the
 * decimal-places submenu. Several menus are rebuilt or re-enabled each time they open, reading
 * current state from the project's viewer, diagram, table and model; undo/redo state and the
 * layout radio marks can also be pushed in from outside.
 */
package de.zallevo.base;

import de.zallevo.guitools.KSEinstellung;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.net.URI;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Klasse, die die Menüs des Hauptfensters, die Button und die Button-Popups erstellt und steuert.
 */
public class HauptMenus extends JFrame {

    private static final long serialVersionUID = 1L;

    // Strings
    private final ResourceBundle rbundle = ResourceBundle.getBundle("de/zallevo/base/resources/Menus", Statics.locale);
    /**
     * Refers to the very same bundle object as rbundle, so the two names are interchangeable in
     * every getString call below; both resolve keys against the Menus bundle for Statics.locale.
     */
    private final ResourceBundle anzeigeDGL_Strings = rbundle;

    // Instanz-Variable
    private Projekt projekt;

    /**
     * Konstruktor.
     *
     * @param prj
     */
    public HauptMenus(Projekt prj) {
        // Platform menu shortcut modifier (Ctrl on Windows and Linux, Command on a Mac).
        // Accelerators in initComponents are declared with only their extra modifiers, such as
        // none or Shift, and this mask is added afterwards, so the same declaration yields Ctrl+S
        // on one platform and Command+S on the other.
        int shortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        this.projekt = prj;
        initComponents();

        // Icons
        neuButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/NewDoc.png")));
        neuButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/NewDoc_ro.png")));
        ladeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/OpenDoc.png")));
        ladeButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/OpenDoc_ro.png")));
        speichernButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/SaveDoc.png")));
        speichernButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/SaveDoc_ro.png")));

        // On a Mac the project menu gets the Ablage label and the program menu is taken out of the
        // bar, so its about, program-preferences and quit items are not shown there; elsewhere
        // only the minimize item is relabelled. Because this runs before the accelerator loop
        // below, the removed menu's quit accelerator is not adjusted on a Mac.
        if (Statics.os.contains("Mac")) {
            projectMenu.setText(anzeigeDGL_Strings.getString("Ablage"));
            menuBar.remove(progMenu);
        } else {
            // Overrides the MinimizeMenuItem text that initComponents set, which works only
            // because initComponents ran first.
            minimizeMI.setText(rbundle.getString("Minimieren"));
        }

        // Walks only the items placed directly in each bar menu; submenu contents such as the
        // export, axis and decimal-places items are not visited. getItem returns null for
        // separators, hence the null test. Example: saveAsItem was declared as S with Shift, and
        // on Windows the added mask gives Ctrl+Shift+S; neuItem, declared as N alone, becomes
        // Ctrl+N. Addition acts like a bitwise or only because no item was declared with the
        // shortcut bit already set, so this loop must run once per instance.
        for (int j = 0; j < menuBar.getMenuCount(); ++j) {
            JMenu theMenu = menuBar.getMenu(j);
            for (int i = 0; i < theMenu.getItemCount(); ++i) {
                //Accelerator anpassen
                JMenuItem theItem = theMenu.getItem(i);
                KeyStroke oldAccel = null;
                if (theItem != null) {
                    oldAccel = theItem.getAccelerator();
                }
                if (oldAccel != null) {
                    theItem.setAccelerator(KeyStroke.getKeyStroke(oldAccel.getKeyCode(), shortcutKeyMask + oldAccel.getModifiers()));
                }
            }
        }
        // Builds the ten decimal-places entries 0 to 9 after the accelerator loop, so each one
        // gets the shortcut mask explicitly. tableMenuMenuSelected later checks the item whose
        // index equals Tabelle.nachkStellen, which relies on item i carrying the digit i.
        for (int i = 0; i < 10; ++i) {
            // The label doubles as the action command, because a menu item without an explicit
            // command reports its text; that text is what the listener parses.
            JCheckBoxMenuItem mit = new JCheckBoxMenuItem("" + i);

            // ActionListener
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Parses the clicked entry's digit, so choosing 4 calls setzeStellenAnz(4).
                    // The project's table is looked up at click time, not when the listener is
                    // created.
                    projekt.getViewer().getTabelle().setzeStellenAnz(Integer.parseInt(e.getActionCommand()));
                }
            };
            mit.addActionListener(al);
            // The digit char widens to an int, so the key-code overload of getKeyStroke is chosen;
            // the chars '0' to '9' have the same values as KeyEvent.VK_0 to VK_9. Example: i = 3
            // yields the 3 key with shortcut mask plus Shift.
            mit.setAccelerator(KeyStroke.getKeyStroke((("" + i).charAt(0)), shortcutKeyMask + InputEvent.SHIFT_MASK));
            stellenSubMenu.add(mit);
        }

        // Leaves this frame without a title.
        setTitle(null);

    }

    /**
     * Initialisierung von Hand.
     */
    private void initComponents() {

        // All components are created first and configured afterwards, so any listener or add call
        // below can reference any other component regardless of order. Menus are assembled in
        // display order, and that order fixes the item indices that editMenuMenuSelected,
        // tableMenuMenuSelected and beispieleInMenu depend on.
        menuBar = new javax.swing.JMenuBar();
        progMenu = new javax.swing.JMenu();
        aboutItem = new javax.swing.JMenuItem();
        jSeparator18 = new javax.swing.JSeparator();
        progPrefsItem = new javax.swing.JMenuItem();
        jSeparator28 = new javax.swing.JSeparator();
        quitItem = new javax.swing.JMenuItem();
        projectMenu = new javax.swing.JMenu();
        neuItem = new javax.swing.JMenuItem();
        openItem = new javax.swing.JMenuItem();
        usedDocsMenu = new javax.swing.JMenu();
        jSeparator6 = new javax.swing.JSeparator();
        closeItem = new javax.swing.JMenuItem();
        saveItem = new javax.swing.JMenuItem();
        saveAsItem = new javax.swing.JMenuItem();
        exportSubMenu = new javax.swing.JMenu();
        prjTextMI1 = new javax.swing.JMenuItem();
        tabTextMI1 = new javax.swing.JMenuItem();
        jSeparator22 = new javax.swing.JSeparator();
        diagEPSMI1 = new javax.swing.JMenuItem();
        diagPNGMI1 = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JSeparator();
        printItem = new javax.swing.JMenuItem();
        printSelItem = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JSeparator();
        prefsItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        undoItem = new javax.swing.JMenuItem();
        redoItem = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JSeparator();
        cutItem = new javax.swing.JMenuItem();
        copyItem = new javax.swing.JMenuItem();
        pasteItem = new javax.swing.JMenuItem();
        jSeparator27 = new javax.swing.JSeparator();
        selAllItem = new javax.swing.JMenuItem();
        deselectItem1 = new javax.swing.JMenuItem();
        calcMenu = new javax.swing.JMenu();
        runMI = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        autoCalcMI = new javax.swing.JCheckBoxMenuItem();
        jSeparator31 = new javax.swing.JSeparator();
        del1MI = new javax.swing.JMenuItem();
        del2MI = new javax.swing.JMenuItem();
        diagMenu = new javax.swing.JMenu();
        diagMaxMI = new javax.swing.JMenuItem();
        legendeMI = new javax.swing.JMenuItem();
        jSeparator32 = new javax.swing.JSeparator();
        oneKS = new javax.swing.JRadioButtonMenuItem();
        twoKSv = new javax.swing.JRadioButtonMenuItem();
        twoKSh = new javax.swing.JRadioButtonMenuItem();
        threeKSv = new javax.swing.JRadioButtonMenuItem();
        threeKSh = new javax.swing.JRadioButtonMenuItem();
        fourKS = new javax.swing.JRadioButtonMenuItem();
        oneKS3D = new javax.swing.JRadioButtonMenuItem();
        jSeparator17 = new javax.swing.JSeparator();
        autoMenu = new javax.swing.JMenu();
        autoRHMI = new javax.swing.JCheckBoxMenuItem();
        autoRMI = new javax.swing.JCheckBoxMenuItem();
        autoHMI = new javax.swing.JCheckBoxMenuItem();
        autoausMI = new javax.swing.JCheckBoxMenuItem();
        hochAnRechtsMI = new javax.swing.JMenuItem();
        rechtsAnHochMI = new javax.swing.JMenuItem();
        achsSichtbMI = new javax.swing.JCheckBoxMenuItem();
        diagrEinstMI = new javax.swing.JMenuItem();
        jSeparator15 = new javax.swing.JSeparator();
        wDarstellungMenu = new javax.swing.JMenu();
        berechnungMI = new javax.swing.JMenuItem();
        vergleichsFktMI = new javax.swing.JMenuItem();
        vergleichsWerteMI = new javax.swing.JMenuItem();
        tableMenu = new javax.swing.JMenu();
        tabShowItem = new javax.swing.JMenuItem();
        jSeparator24 = new javax.swing.JSeparator();
        tabCopyItem = new javax.swing.JMenuItem();
        selCopyItem = new javax.swing.JMenuItem();
        jSeparator25 = new javax.swing.JSeparator();
        deselectItem = new javax.swing.JMenuItem();
        selDrawItem = new javax.swing.JMenuItem();
        startValItem = new javax.swing.JMenuItem();
        jSeparator23 = new javax.swing.JSeparator();
        tabNotationItem = new javax.swing.JMenuItem();
        stellenSubMenu = new javax.swing.JMenu();
        windowMenu = new javax.swing.JMenu();
        minimizeMI = new javax.swing.JMenuItem();
        zoomMI = new javax.swing.JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        toFrontMI = new javax.swing.JMenuItem();
        jSeparator4 = new JPopupMenu.Separator();
        welcomeMI = new javax.swing.JMenuItem();
        jSeparator5 = new JPopupMenu.Separator();
        helpMenu = new javax.swing.JMenu();
        introItem = new javax.swing.JMenuItem();
        stdHelpItem = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JSeparator();
        webSiteItem = new javax.swing.JMenuItem();
        emailItem = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JSeparator();
        examplesSubMenu = new javax.swing.JMenu();
        speichernPopMenu = new javax.swing.JPopupMenu();
        stdFmtMI = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        prjTextMI = new javax.swing.JMenuItem();
        tabTextMI = new javax.swing.JMenuItem();
        jSeparator21 = new javax.swing.JSeparator();
        diagPDFMI = new javax.swing.JMenuItem();
        diagPNGMI = new javax.swing.JMenuItem();
        druckenPopMenu = new javax.swing.JPopupMenu();
        diagMI = new javax.swing.JMenuItem();
        aktKSMI = new javax.swing.JMenuItem();
        usedDocsMenuClearItem = new javax.swing.JMenuItem();
        menuPanel = new javax.swing.JPanel();
        neuButton = new javax.swing.JButton();
        ladeButton = new javax.swing.JButton();
        speichernButton = new javax.swing.JButton();
        druckenButton = new javax.swing.JButton();
        undoButton = new javax.swing.JButton();
        redoButton = new javax.swing.JButton();
        prefsButton = new javax.swing.JButton();

        progMenu.setText(anzeigeDGL_Strings.getString("Programm")); // NOI18N

        aboutItem.setText(rbundle.getString("ueber")); // NOI18N
        aboutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutItemActionPerformed(evt);
            }
        });
        progMenu.add(aboutItem);

        progMenu.add(jSeparator18);

        progPrefsItem.setText(rbundle.getString("Programmeinstellungen...")); // NOI18N
        progPrefsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                progPrefsItemActionPerformed(evt);
            }
        });
        progMenu.add(progPrefsItem);

        progMenu.add(jSeparator28);

        // Declared without modifiers; the constructor later adds the platform shortcut mask,
        // giving Ctrl+Q or Command+Q, unless the program menu has already been removed on a Mac.
        quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, 0));
        quitItem.setText(rbundle.getString("beenden")); // NOI18N
        quitItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                quitItemActionPerformed(evt);
            }
        });
        progMenu.add(quitItem);
        menuBar.add(progMenu);

        projectMenu.setText(rbundle.getString("Projekt")); // NOI18N
        // The project menu is repopulated through projectMenuMenuSelected each time it opens, so
        // the recent-documents submenu and the print-selection item reflect the current state.
        projectMenu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }

            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }

            public void menuSelected(javax.swing.event.MenuEvent evt) {
                projectMenuMenuSelected(evt);
            }
        });

        neuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0));
        neuItem.setText(rbundle.getString("Neues_Projekt")); // NOI18N
        neuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                neuItemActionPerformed(evt);
            }
        });
        projectMenu.add(neuItem);

        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0));
        openItem.setText(rbundle.getString("oeffnen...")); // NOI18N
        openItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openItemActionPerformed(evt);
            }
        });
        projectMenu.add(openItem);

        // Left empty here; its entries, separator and clear item are added on every opening of the
        // project menu.
        usedDocsMenu.setText(rbundle.getString("usedDocItem")); // NOI18N
        projectMenu.add(usedDocsMenu);

        projectMenu.add(jSeparator6);

        closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, 0));
        closeItem.setText(rbundle.getString("Schliessen")); // NOI18N
        closeItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeItemActionPerformed(evt);
            }
        });
        projectMenu.add(closeItem);

        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0));
        saveItem.setText(rbundle.getString("Projekt_speichern")); // NOI18N
        saveItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveItemActionPerformed(evt);
            }
        });
        projectMenu.add(saveItem);

        // Shift here, plus the shortcut mask added later; the same pattern marks the other shifted
        // variants such as redo, print selection and copy all.
        saveAsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.SHIFT_MASK));
        saveAsItem.setText(rbundle.getString("Speichern_als...")); // NOI18N
        saveAsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAsItemActionPerformed(evt);
            }
        });
        projectMenu.add(saveAsItem);

        // The export submenu offers the same four actions as the save button's popup through
        // separate item objects, since a Swing component can have only one parent menu.
        exportSubMenu.setText(rbundle.getString("Exportieren"));

        prjTextMI1.setText(rbundle.getString("Projektdaten_als_Text")); // NOI18N
        prjTextMI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prjTextMI1prjTextMIActionPerformed(evt);
            }
        });
        exportSubMenu.add(prjTextMI1);

        tabTextMI1.setText(rbundle.getString("Wertetabelle_als_Text")); // NOI18N
        tabTextMI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabTextMI1tabTextMIActionPerformed(evt);
            }
        });
        exportSubMenu.add(tabTextMI1);

        exportSubMenu.add(jSeparator22);

        // Wired to the handler that exports the diagram in the pdf format.
        diagEPSMI1.setText(rbundle.getString("Diagramm_als_Grafik")); // NOI18N
        diagEPSMI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagEPSMI1diagEPSMIActionPerformed(evt);
            }
        });
        exportSubMenu.add(diagEPSMI1);

        diagPNGMI1.setText(rbundle.getString("Diagramm_als_Bild")); // NOI18N
        diagPNGMI1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagPNGMI1diagPNGMIActionPerformed(evt);
            }
        });
        exportSubMenu.add(diagPNGMI1);

        projectMenu.add(exportSubMenu);

        projectMenu.add(jSeparator9);

        printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0));
        printItem.setText(rbundle.getString("printItem")); // NOI18N
        printItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printItemActionPerformed(evt);
            }
        });
        projectMenu.add(printItem);

        printSelItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.SHIFT_MASK));
        printSelItem.setText(rbundle.getString("printSelItem")); // NOI18N
        printSelItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printSelItemActionPerformed(evt);
            }
        });
        projectMenu.add(printSelItem);

        projectMenu.add(jSeparator14);

        prefsItem.setText(rbundle.getString("Einstellungen...")); // NOI18N
        prefsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prefsItemActionPerformed(evt);
            }
        });
        projectMenu.add(prefsItem);

        menuBar.add(projectMenu);

        editMenu.setText(anzeigeDGL_Strings.getString("Bearbeiten")); // NOI18N
        // editMenuMenuSelected recomputes which clipboard items are usable each time the menu
        // opens, based on the component recorded as the viewer's focusOwner.
        editMenu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }

            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }

            public void menuSelected(javax.swing.event.MenuEvent evt) {
                editMenuMenuSelected(evt);
            }
        });

        undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 0));
        undoItem.setText(rbundle.getString("Eingabe_zurueck")); // NOI18N
        // Undo and redo start disabled; updateUndoRedoItems turns them on once the undo manager
        // reports something to undo or redo. editMenuMenuSelected starts its resets at index 3 to
        // leave these two alone.
        undoItem.setEnabled(false);
        undoItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoItemundoButtonAction(evt);
            }
        });
        editMenu.add(undoItem);

        redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_MASK));
        redoItem.setText(rbundle.getString("Eingabe_wiederherstellen")); // NOI18N
        redoItem.setEnabled(false);
        redoItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redoItemredoButtonAction(evt);
            }
        });
        editMenu.add(redoItem);

        editMenu.add(jSeparator10);

        cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, 0));
        cutItem.setText(rbundle.getString("Ausschneiden")); // NOI18N
        cutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutItemActionPerformed(evt);
            }
        });
        editMenu.add(cutItem);

        copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0));
        copyItem.setText(rbundle.getString("Kopieren")); // NOI18N
        copyItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyItemActionPerformed(evt);
            }
        });
        editMenu.add(copyItem);

        pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, 0));
        pasteItem.setText(rbundle.getString("Einfuegen")); // NOI18N
        pasteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteItemActionPerformed(evt);
            }
        });
        editMenu.add(pasteItem);

        editMenu.add(jSeparator27);

        selAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, 0));
        selAllItem.setText(rbundle.getString("Alles_Auswaehlen")); // NOI18N
        selAllItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selAllItemActionPerformed(evt);
            }
        });
        editMenu.add(selAllItem);

        deselectItem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK));
        deselectItem1.setText(rbundle.getString("Auswahl_aufheben")); // NOI18N
        deselectItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deselectItem1ActionPerformed(evt);
            }
        });
        editMenu.add(deselectItem1);

        menuBar.add(editMenu);

        calcMenu.setText(rbundle.getString("Berechnung_Menu")); // NOI18N
        // calcMenuMenuSelected syncs the auto-calculation check mark and enables the two delete
        // entries according to how many result sets the model holds.
        calcMenu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }

            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }

            public void menuSelected(javax.swing.event.MenuEvent evt) {
                calcMenuMenuSelected(evt);
            }
        });

        runMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
        runMI.setText(rbundle.getString("run_MItem")); // NOI18N
        runMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runMIActionPerformed(evt);
            }
        });
        calcMenu.add(runMI);

        calcMenu.add(jSeparator2);

        // Starts checked; the displayed state is overwritten from projekt.autoCalc on every
        // opening of the menu, so this initial value only matters until then.
        autoCalcMI.setSelected(true);
        autoCalcMI.setText(rbundle.getString("automatische_Berechnung")); // NOI18N
        autoCalcMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoCalcMIActionPerformed(evt);
            }
        });
        calcMenu.add(autoCalcMI);

        calcMenu.add(jSeparator31);

        del1MI.setText(rbundle.getString("del1_MI")); // NOI18N
        del1MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                del1MIActionPerformed(evt);
            }
        });
        calcMenu.add(del1MI);

        del2MI.setText(rbundle.getString("del2_MI")); // NOI18N
        del2MI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                del2MIActionPerformed(evt);
            }
        });
        calcMenu.add(del2MI);

        menuBar.add(calcMenu);

        diagMenu.setText(rbundle.getString("Diagramm")); // NOI18N
        // diagMenuMenuSelected rebuilds the legend label, the layout radio marks and the axis
        // check marks from the diagram's current state on every opening.
        diagMenu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }

            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }

            public void menuSelected(javax.swing.event.MenuEvent evt) {
                diagMenuMenuSelected(evt);
            }
        });

        diagMaxMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, 0));
        diagMaxMI.setText(rbundle.getString("Diagrammbereich_maximieren")); // NOI18N
        diagMaxMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagMaxMIActionPerformed(evt);
            }
        });
        diagMenu.add(diagMaxMI);

        legendeMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, 0));
        legendeMI.setText(rbundle.getString("Legende_einblenden")); // NOI18N
        legendeMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                legendeMIActionPerformed(evt);
            }
        });
        diagMenu.add(legendeMI);

        diagMenu.add(jSeparator32);

        // The layout radio items belong to no ButtonGroup, so selecting one does not clear the
        // others; exclusivity is restored by diagMenuMenuSelected, which clears all seven before
        // marking one.
        oneKS.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, 0));
        oneKS.setSelected(true);
        oneKS.setText(rbundle.getString("Ein_Koordinatensystem")); // NOI18N
        oneKS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                oneKSActionPerformed(evt);
            }
        });
        diagMenu.add(oneKS);

        twoKSv.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, 0));
        twoKSv.setText(rbundle.getString("Zwei_Systeme_uebereinander")); // NOI18N
        twoKSv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                twoKSvActionPerformed(evt);
            }
        });
        diagMenu.add(twoKSv);

        // Alt selects the side-by-side variant of the two- and three-system layouts, while the
        // plain digit gives the stacked one.
        twoKSh.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, KeyEvent.ALT_MASK));
        twoKSh.setText(rbundle.getString("Zwei_Systeme_nebeneinander")); // NOI18N
        twoKSh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                twoKShActionPerformed(evt);
            }
        });
        diagMenu.add(twoKSh);

        threeKSv.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, 0));
        threeKSv.setText(rbundle.getString("Drei_Systeme_uebereinander")); // NOI18N
        threeKSv.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                threeKSvActionPerformed(evt);
            }
        });
        diagMenu.add(threeKSv);

        threeKSh.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, KeyEvent.ALT_MASK));
        threeKSh.setText(rbundle.getString("Drei_Systeme_nebeneinander")); // NOI18N
        threeKSh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                threeKShActionPerformed(evt);
            }
        });
        diagMenu.add(threeKSh);

        fourKS.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, 0));
        fourKS.setText(rbundle.getString("Vier_Koordinatensysteme")); // NOI18N
        fourKS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fourKSActionPerformed(evt);
            }
        });
        diagMenu.add(fourKS);

        // The 0 key selects the 3D view, next to 1 to 4 for the flat layouts.
        oneKS3D.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, 0));
        oneKS3D.setText(rbundle.getString("3D-Darstellung")); // NOI18N
        oneKS3D.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                oneKS3DActionPerformed(evt);
            }
        });
        diagMenu.add(oneKS3D);

        diagMenu.add(jSeparator17);

        // The four check items act as one choice: each handler sets both rechtsAnp and hochAnp of
        // the active system, and diagMenuMenuSelected checks exactly one item from those two
        // flags.
        autoMenu.setText(rbundle.getString("automatische_Achsen")); // NOI18N

        autoRHMI.setText(rbundle.getString("beide_Achsen")); // NOI18N
        autoRHMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoRHMIActionPerformed(evt);
            }
        });
        autoMenu.add(autoRHMI);

        autoRMI.setText(rbundle.getString("nur_Rechtsachse")); // NOI18N
        autoRMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoRMIActionPerformed(evt);
            }
        });
        autoMenu.add(autoRMI);

        autoHMI.setText(rbundle.getString("nur_Hochachse")); // NOI18N
        autoHMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoHMIActionPerformed(evt);
            }
        });
        autoMenu.add(autoHMI);

        autoausMI.setText(rbundle.getString("ausgeschaltet")); // NOI18N
        autoausMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoausMIActionPerformed(evt);
            }
        });
        autoMenu.add(autoausMI);

        diagMenu.add(autoMenu);

        hochAnRechtsMI.setText(rbundle.getString("Hoch-_an_Rechtsachse_anpassen")); // NOI18N
        hochAnRechtsMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hochAnRechtsMIActionPerformed(evt);
            }
        });
        diagMenu.add(hochAnRechtsMI);

        rechtsAnHochMI.setText(rbundle.getString("Rechts-_an_Hochachse_anpassen")); // NOI18N
        rechtsAnHochMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rechtsAnHochMIActionPerformed(evt);
            }
        });
        diagMenu.add(rechtsAnHochMI);

        achsSichtbMI.setSelected(true);
        achsSichtbMI.setText(rbundle.getString("Achsen_immer_sichtbar")); // NOI18N
        // A ChangeListener fires on every model change, including arming while the pointer passes
        // over the item and the setSelected call in diagMenuMenuSelected, so the handler runs
        // often; each call writes the item's current selection to the active system.
        achsSichtbMI.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                achsSichtbMIStateChanged(evt);
            }
        });
        diagMenu.add(achsSichtbMI);

        diagrEinstMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, 0));
        diagrEinstMI.setText(rbundle.getString("Achsen_einstellen...")); // NOI18N
        diagrEinstMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagrEinstMIActionPerformed(evt);
            }
        });
        diagMenu.add(diagrEinstMI);

        diagMenu.add(jSeparator15);

        wDarstellungMenu.setText(rbundle.getString("Darstellung")); // NOI18N

        berechnungMI.setText(rbundle.getString("Berechnung")); // NOI18N
        berechnungMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                berechnungMIActionPerformed(evt);
            }
        });
        wDarstellungMenu.add(berechnungMI);

        vergleichsFktMI.setText(rbundle.getString("Vergleichsfunktion")); // NOI18N
        vergleichsFktMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vergleichsFktMIActionPerformed(evt);
            }
        });
        wDarstellungMenu.add(vergleichsFktMI);

        vergleichsWerteMI.setText(rbundle.getString("Vergleichswerte")); // NOI18N
        vergleichsWerteMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vergleichsWerteMIActionPerformed(evt);
            }
        });
        wDarstellungMenu.add(vergleichsWerteMI);

        diagMenu.add(wDarstellungMenu);

        menuBar.add(diagMenu);

        tableMenu.setText(rbundle.getString("Tabelle")); // NOI18N
        // tableMenuMenuSelected relabels and re-enables the table entries on every opening, from
        // the split pane position and the main table's selection.
        tableMenu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }

            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }

            public void menuSelected(javax.swing.event.MenuEvent evt) {
                tableMenuMenuSelected(evt);
            }
        });

        tabShowItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, 0));
        tabShowItem.setText(rbundle.getString("Einblenden")); // NOI18N
        tabShowItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabShowItemActionPerformed(evt);
            }
        });
        tableMenu.add(tabShowItem);

        tableMenu.add(jSeparator24);

        tabCopyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.SHIFT_MASK));
        tabCopyItem.setText(rbundle.getString("Alle_Werte_kopieren")); // NOI18N
        tabCopyItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabCopyItemActionPerformed(evt);
            }
        });
        tableMenu.add(tabCopyItem);

        selCopyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.ALT_MASK));
        selCopyItem.setText(rbundle.getString("Auswahl_kopieren")); // NOI18N
        selCopyItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selCopyItemActionPerformed(evt);
            }
        });
        tableMenu.add(selCopyItem);

        tableMenu.add(jSeparator25);

        deselectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK));
        deselectItem.setText(rbundle.getString("Auswahl_aufheben")); // NOI18N
        deselectItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deselectItemActionPerformed(evt);
            }
        });
        tableMenu.add(deselectItem);

        selDrawItem.setText(rbundle.getString("Nur_Auswahl_zeichnen")); // NOI18N
        selDrawItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selDrawItemActionPerformed(evt);
            }
        });
        tableMenu.add(selDrawItem);

        startValItem.setText(rbundle.getString("Als_neue_Startwerte_uebernehmen")); // NOI18N
        startValItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startValItemActionPerformed(evt);
            }
        });
        tableMenu.add(startValItem);

        tableMenu.add(jSeparator23);

        tabNotationItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, 0));
        tabNotationItem.setText(rbundle.getString("Wissenschaftliche_Notation")); // NOI18N
        tabNotationItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabNotationItemActionPerformed(evt);
            }
        });
        tableMenu.add(tabNotationItem);

        stellenSubMenu.setText(rbundle.getString("Nachkommastellen")); // NOI18N
        tableMenu.add(stellenSubMenu);

        menuBar.add(tableMenu);

        windowMenu.setText(rbundle.getString("Fenster")); // NOI18N
        // windowMenuMenuSelected clears and rebuilds this whole menu on every opening, so the
        // items added here only form the initial content.
        windowMenu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }

            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }

            public void menuSelected(javax.swing.event.MenuEvent evt) {
                windowMenuMenuSelected(evt);
            }
        });

        minimizeMI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0));
        minimizeMI.setText(rbundle.getString("MinimizeMenuItem")); // NOI18N
        minimizeMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minimizeMIActionPerformed(evt);
            }
        });
        windowMenu.add(minimizeMI);

        zoomMI.setText(rbundle.getString("ZoomMenuItem")); // NOI18N
        zoomMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomMIActionPerformed(evt);
            }
        });
        windowMenu.add(zoomMI);

        windowMenu.add(jSeparator1);

        toFrontMI.setText(rbundle.getString("toFrontMenuItem")); // NOI18N
        toFrontMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toFrontMIActionPerformed(evt);
            }
        });
        windowMenu.add(toFrontMI);

        windowMenu.add(jSeparator4);

        welcomeMI.setText(rbundle.getString("welcomeMenuItem")); // NOI18N
        welcomeMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                welcomeMIActionPerformed(evt);
            }
        });
        windowMenu.add(welcomeMI);

        windowMenu.add(jSeparator5);

        menuBar.add(windowMenu);

        helpMenu.setText(rbundle.getString("Hilfe")); // NOI18N
        helpMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpMenuActionPerformed(evt);
            }
        });
        // Opening the help menu rescans the examples folder through beispieleInMenu, so example
        // files added while the program runs appear the next time.
        helpMenu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuCanceled(javax.swing.event.MenuEvent evt) {
            }

            public void menuDeselected(javax.swing.event.MenuEvent evt) {
            }

            public void menuSelected(javax.swing.event.MenuEvent evt) {
                helpMenuMenuSelected(evt);
            }
        });

        introItem.setText(rbundle.getString("Einfuehrung")); // NOI18N
        introItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                introItemActionPerformed(evt);
            }
        });
        helpMenu.add(introItem);

        stdHelpItem.setMnemonic('?');
        stdHelpItem.setText(rbundle.getString("Handbuch")); // NOI18N
        stdHelpItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdHelpItemActionPerformed(evt);
            }
        });
        helpMenu.add(stdHelpItem);

        helpMenu.add(jSeparator11);

        webSiteItem.setText(rbundle.getString("Web_Site_besuchen")); // NOI18N
        webSiteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                webSiteItemActionPerformed(evt);
            }
        });
        helpMenu.add(webSiteItem);

        emailItem.setText(rbundle.getString("EMail_an_den_Autor")); // NOI18N
        emailItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                emailItemActionPerformed(evt);
            }
        });
        helpMenu.add(emailItem);

        helpMenu.add(jSeparator12);

        examplesSubMenu.setText(rbundle.getString("Beispiele")); // NOI18N
        helpMenu.add(examplesSubMenu);

        menuBar.add(helpMenu);

        // Cancelling the save popup clears the selected look that the drag handler put on the save
        // button; each item handler of the popup clears it as well.
        speichernPopMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
                speichernPopMenuCanceled(evt);
            }

            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }

            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
            }
        });

        stdFmtMI.setText(rbundle.getString("Speichern_als...")); // NOI18N
        stdFmtMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdFmtMIActionPerformed(evt);
            }
        });
        speichernPopMenu.add(stdFmtMI);

        speichernPopMenu.add(jSeparator3);

        prjTextMI.setText(rbundle.getString("Projektdaten_als_Text")); // NOI18N
        prjTextMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prjTextMIActionPerformed(evt);
            }
        });
        speichernPopMenu.add(prjTextMI);

        tabTextMI.setText(rbundle.getString("Wertetabelle_als_Text")); // NOI18N
        tabTextMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tabTextMIActionPerformed(evt);
            }
        });
        speichernPopMenu.add(tabTextMI);

        speichernPopMenu.add(jSeparator21);

        diagPDFMI.setText(rbundle.getString("Diagramm_als_Grafik")); // NOI18N
        diagPDFMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagPDFMIActionPerformed(evt);
            }
        });
        speichernPopMenu.add(diagPDFMI);

        diagPNGMI.setText(rbundle.getString("Diagramm_als_Bild")); // NOI18N
        diagPNGMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagPNGMIActionPerformed(evt);
            }
        });
        speichernPopMenu.add(diagPNGMI);

        // The print popup enables its current-system entry just before it appears, and cancelling
        // clears the print button's selected look.
        druckenPopMenu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
                druckenPopMenuPopupMenuCanceled(evt);
            }

            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
            }

            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
                druckenPopMenuPopupMenuWillBecomeVisible(evt);
            }
        });

        diagMI.setText(rbundle.getString("alle_KS")); // NOI18N
        diagMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                diagMIActionPerformed(evt);
            }
        });
        druckenPopMenu.add(diagMI);

        aktKSMI.setText(rbundle.getString("aktuelle_Darstellung")); // NOI18N
        aktKSMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aktKSMIActionPerformed(evt);
            }
        });
        druckenPopMenu.add(aktKSMI);

        // Loads the same Menus bundle for the same locale as rbundle. The clear item is not placed
        // in any menu here; projectMenuMenuSelected appends it to the end of the recent-documents
        // submenu each time.
        ResourceBundle bundle = ResourceBundle.getBundle("de/zallevo/base/resources/Menus", Statics.locale);
        usedDocsMenuClearItem.setText(bundle.getString("usedDocsMenuClearItem")); // NOI18N
        usedDocsMenuClearItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                usedDocsMenuClearItemActionPerformed(evt);
            }
        });

        // Seven 28-pixel buttons with 15-pixel flow gaps need 15 + 7 × 43 = 316 pixels of panel
        // width, just under this 320-pixel minimum width.
        setMinimumSize(new java.awt.Dimension(320, 48));
        addWindowListener(new java.awt.event.WindowAdapter() {
            // Activation of this frame makes its project the current one in Statics, see
            // formWindowActivated.
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }

            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        menuPanel.setOpaque(false);
        // Leading-aligned flow with 15-pixel horizontal and 5-pixel vertical gaps; buttons are
        // added left to right as new, open, save, print, undo, redo, preferences.
        menuPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, 15, 5));

        neuButton.setToolTipText(anzeigeDGL_Strings.getString("Neues_Projekt_erstellen.")); // NOI18N
        // Border and content fill are turned off so only the icon is painted; the rollover icon
        // gives the hover feedback.
        neuButton.setBorderPainted(false);
        neuButton.setContentAreaFilled(false);
        neuButton.setMargin(new java.awt.Insets(8, 7, 8, 7));
        neuButton.setMinimumSize(new java.awt.Dimension(28, 28));
        neuButton.setPreferredSize(new java.awt.Dimension(28, 28));
        neuButton.setRolloverEnabled(true);
        neuButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                neuButtonAction(evt);
            }
        });
        menuPanel.add(neuButton);

        ladeButton.setToolTipText(anzeigeDGL_Strings.getString("oeffnen_eines_gespeicherten_Projekts.")); // NOI18N
        ladeButton.setBorderPainted(false);
        ladeButton.setContentAreaFilled(false);
        ladeButton.setMargin(new java.awt.Insets(8, 7, 8, 7));
        ladeButton.setMinimumSize(new java.awt.Dimension(28, 28));
        ladeButton.setPreferredSize(new java.awt.Dimension(28, 28));
        ladeButton.setRolloverEnabled(true);
        ladeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ladeButtonAction(evt);
            }
        });
        menuPanel.add(ladeButton);

        speichernButton.setToolTipText(anzeigeDGL_Strings.getString("Speichern_des_aktuellen_Projekts.")); // NOI18N
        speichernButton.setBorderPainted(false);
        speichernButton.setContentAreaFilled(false);
        speichernButton.setMargin(new java.awt.Insets(8, 7, 8, 7));
        speichernButton.setMinimumSize(new java.awt.Dimension(28, 28));
        speichernButton.setPreferredSize(new java.awt.Dimension(28, 28));
        speichernButton.setRolloverEnabled(true);
        // On the save button a press followed by a drag opens the export popup, while a plain
        // click fires the action listener below and saves; the print button uses the same split.
        speichernButton.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                speichernButtonspeichernButtMouseDragged(evt);
            }
        });
        speichernButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                speichernButtonAction(evt);
            }
        });
        menuPanel.add(speichernButton);

        druckenButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/print.gif"))); // NOI18N
        druckenButton.setToolTipText(anzeigeDGL_Strings.getString("Drucken_des_aktuellen_Projekts.")); // NOI18N
        druckenButton.setBorderPainted(false);
        druckenButton.setContentAreaFilled(false);
        druckenButton.setMargin(new java.awt.Insets(8, 7, 8, 7));
        druckenButton.setMinimumSize(new java.awt.Dimension(28, 28));
        druckenButton.setPreferredSize(new java.awt.Dimension(28, 28));
        // Pressed and selected icons are the same image, so while the print popup is open the
        // button keeps its pressed look through setSelected(true).
        druckenButton.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/print_dk.gif"))); // NOI18N
        druckenButton.setRolloverEnabled(true);
        druckenButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/print_ro.gif"))); // NOI18N
        druckenButton.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/print_dk.gif"))); // NOI18N
        druckenButton.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                druckenButtonMouseDragged(evt);
            }
        });
        druckenButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                druckenButtonAction(evt);
            }
        });
        menuPanel.add(druckenButton);

        undoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/undo.png"))); // NOI18N
        undoButton.setToolTipText(anzeigeDGL_Strings.getString("Ruecknahme_der_letzten_Eingabe.")); // NOI18N
        undoButton.setBorderPainted(false);
        undoButton.setContentAreaFilled(false);
        // Starts disabled like the undo menu item; updateUndoRedoItems keeps button and item in
        // step.
        undoButton.setEnabled(false);
        undoButton.setMargin(new java.awt.Insets(8, 7, 8, 7));
        undoButton.setMinimumSize(new java.awt.Dimension(28, 28));
        undoButton.setPreferredSize(new java.awt.Dimension(28, 28));
        undoButton.setRolloverEnabled(true);
        undoButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/undo_ro.png"))); // NOI18N
        undoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoButtonAction(evt);
            }
        });
        menuPanel.add(undoButton);

        redoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/redo.png"))); // NOI18N
        redoButton.setToolTipText(anzeigeDGL_Strings.getString("Wiederherstellen_der_zurueckgenommenen_Eingabe.")); // NOI18N
        redoButton.setBorderPainted(false);
        redoButton.setContentAreaFilled(false);
        redoButton.setEnabled(false);
        redoButton.setMargin(new java.awt.Insets(8, 7, 8, 7));
        redoButton.setMinimumSize(new java.awt.Dimension(28, 28));
        redoButton.setPreferredSize(new java.awt.Dimension(28, 28));
        redoButton.setRolloverEnabled(true);
        redoButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/redo_ro.png"))); // NOI18N
        redoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redoButtonAction(evt);
            }
        });
        menuPanel.add(redoButton);

        prefsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/prefs.png"))); // NOI18N
        prefsButton.setToolTipText(anzeigeDGL_Strings.getString("Anzeige_der_Einstellungen_fuer_das_aktuelle_Projekt.")); // NOI18N
        prefsButton.setBorderPainted(false);
        prefsButton.setContentAreaFilled(false);
        prefsButton.setMargin(new java.awt.Insets(8, 7, 8, 7));
        prefsButton.setMinimumSize(new java.awt.Dimension(28, 28));
        prefsButton.setPreferredSize(new java.awt.Dimension(28, 28));
        prefsButton.setRolloverEnabled(true);
        prefsButton.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/prefs_ro.png"))); // NOI18N
        prefsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prefsButtonAction(evt);
            }
        });
        menuPanel.add(prefsButton);

        // The icon panel fills the content pane's centre, and pack sizes the frame to the panel's
        // preferred size.
        getContentPane().add(menuPanel, java.awt.BorderLayout.CENTER);

        pack();
    }

    // projekt: about
    private void aboutItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Shows the shared about box kept in Statics.
        Statics.aboutBox.setVisible(true);
    }

    // projekt: programm-Preferences
    private void progPrefsItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Program-wide preferences, as opposed to the per-project preferences opened through
        // prefsItem and prefsButton.
        Statics.prefsDialog.setVisible(true);
    }

    // projekt: quit
    private void quitItemActionPerformed(java.awt.event.ActionEvent evt) {
        Statics.quit();
    }

    // projekt: neue Datei
    private void neuItemActionPerformed(java.awt.event.ActionEvent evt) {
        Statics.neuesProjekt();
    }

    // projekt: Datei öffnen
    private void openItemActionPerformed(java.awt.event.ActionEvent evt) {
        Statics.projektLaden();
    }

    // projekt: Datei speichern
    private void saveItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes false, the same call the save button's click makes; saveAsItem and the popup's
        // stdFmtMI pass true.
        projekt.projektSpeichern(false);
    }

    // projekt: Datei speichern als
    private void saveAsItemActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.projektSpeichern(true);
    }

    // projekt: projektDatenAlsText
    private void prjTextMI1prjTextMIActionPerformed(java.awt.event.ActionEvent evt) {
        // The menu bar export entries also clear the save button's selected state, matching the
        // popup handlers, so the button never stays highlighted after an export.
        speichernButton.setSelected(false);
        projekt.projektDatenAlsTextExportieren();
    }

    // projekt: tabelleAlsText
    private void tabTextMI1tabTextMIActionPerformed(java.awt.event.ActionEvent evt) {
        speichernButton.setSelected(false);
        projekt.tabelleAlsTextExportieren();
    }

    // projekt: Diagramm als PDF
    private void diagEPSMI1diagEPSMIActionPerformed(java.awt.event.ActionEvent evt) {
        speichernButton.setSelected(false);
        // Exports in the pdf format; the png variant passes "png", and the save popup has a pair
        // of handlers making the same two calls.
        projekt.diagrammAlsBildExportieren("pdf");
    }

    // projekt: chartAlsPNG
    private void diagPNGMI1diagPNGMIActionPerformed(java.awt.event.ActionEvent evt) {
        speichernButton.setSelected(false);
        projekt.diagrammAlsBildExportieren("png");
    }

    // projekt: print
    private void printItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Uses the layout-dependent mode chosen by druckeAktDarstellung, as do the print button
        // and the popup's all-systems entry.
        druckeAktDarstellung();
    }

    // projekt: printSel
    private void printSelItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Prints only the coordinate system in focus, mode 1; projectMenuMenuSelected disables
        // this item when exactly one system exists.
        druckeAktKS();
    }

    // projekt: projekt-prefs
    private void prefsItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens this project's preferences, the same call the preferences button makes.
        projekt.showPrefs(true);
    }

    // projekt: close
    private void closeItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Hands this frame's own project to Statics to be closed.
        Statics.projektSchliessen(projekt);
    }

    // projekt: Projekt-Menu vor Anzeige: Menu mit zuletzt genutzten Dokumenten fuellen
    private void projectMenuMenuSelected(javax.swing.event.MenuEvent evt) {
        // The submenu is emptied and refilled on each opening, so it mirrors Statics.usedDocs.
        // Entries failing check(i) are skipped but keep their index, and UsedDocsAL reads the file
        // and path names for that index right away. Example: with three stored documents where the
        // middle one fails the check, the submenu shows entries 0 and 2, a separator, then the
        // clear item.
        usedDocsMenu.removeAll();
        for (int i = 0; i < Statics.usedDocs.size(); ++i) {
            if (Statics.usedDocs.check(i)) {
                JMenuItem item = new JMenuItem(Statics.usedDocs.getDisplayName(i));
                item.addActionListener(new UsedDocsAL(i));
                usedDocsMenu.add(item);
            }
        }
        // The separator depends on the stored count, not on how many entries passed the check; the
        // clear item is always appended last, disabled when nothing is stored.
        if (Statics.usedDocs.size() != 0) {
            usedDocsMenu.addSeparator();
        }
        usedDocsMenuClearItem.setEnabled(Statics.usedDocs.size() != 0);
        usedDocsMenu.add(usedDocsMenuClearItem);
        // Print selection is enabled for any coordinate-system count other than one, checked each
        // time the menu opens.
        printSelItem.setEnabled(projekt.getViewer().getDiagramm().getKSAnzahl() != 1);
    }

    // projekt: Inhalt Menu mit zuletzt geöffneten Dateien loeschen
    private void usedDocsMenuClearItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Empties the stored list; the submenu shows the change when it is rebuilt on the next
        // opening of the project menu.
        Statics.usedDocs.clear();
    }

    // bearbeiten: cut
    private void cutItemActionPerformed(java.awt.event.ActionEvent evt) {
        // sende cut-Kommando an Textfeld im Fokus
        if (projekt.getViewer().focusOwner instanceof JTextComponent) {
            ((JTextComponent) projekt.getViewer().focusOwner).cut();
        }
        // The viewer's recorded focusOwner decides the target: a text component gets the standard
        // Swing cut, and the value table held in the extras gets cutCells. The two tests are
        // independent, so a component matching neither is left untouched, and the main table has
        // no cut path.
        if (projekt.getViewer().focusOwner == projekt.getExtras().vtabelle.tab) {
            projekt.getExtras().vtabelle.cutCells();
        }
    }

    // bearbeiten: copy
    private void copyItemActionPerformed(java.awt.event.ActionEvent evt) {
        // sende copy-Kommando an Textfeld im Fokus
        if (projekt.getViewer().focusOwner instanceof JTextComponent) {
            ((JTextComponent) projekt.getViewer().focusOwner).copy();
        }
        // Copy has three targets: a focused text component, the viewer's main table and the
        // extras' value table. Both tables copy only their selection, through toClipboard(false),
        // the call the table menu's selection copy also uses.
        if (projekt.getViewer().focusOwner == projekt.getViewer().getTabelle().tab) {
            projekt.getViewer().getTabelle().toClipboard(false);
        }
        if (projekt.getViewer().focusOwner == projekt.getExtras().vtabelle.tab) {
            projekt.getExtras().vtabelle.toClipboard(false);
        }
    }

    // bearbeiten: paste
    private void pasteItemActionPerformed(java.awt.event.ActionEvent evt) {
        // sende paste-Kommando an Textfeld im Fokus
        if (projekt.getViewer().focusOwner instanceof JTextComponent) {
            ((JTextComponent) projekt.getViewer().focusOwner).paste();
        }
        // Paste reaches text components and the extras' value table only; the main table has no
        // paste path.
        if (projekt.getViewer().focusOwner == projekt.getExtras().vtabelle.tab) {
            projekt.getExtras().vtabelle.fromClipboard();
        }
    }

    // bearbeiten: select all
    private void selAllItemActionPerformed(java.awt.event.ActionEvent evt) {
        // sende select all-Kommando an Textfeld im Fokus
        if (projekt.getViewer().focusOwner instanceof JTextComponent) {
            ((JTextComponent) projekt.getViewer().focusOwner).selectAll();
        }
        if (projekt.getViewer().focusOwner == projekt.getViewer().getTabelle().tab) {
            projekt.getViewer().getTabelle().tab.selectAll();
        }
        // Selecting all rows of the value table also redraws the diagram through
        // updateDiagramPlus, which the main table branch does not do.
        if (projekt.getViewer().focusOwner == projekt.getExtras().vtabelle.tab) {
            projekt.getExtras().vtabelle.tab.selectAll();
            projekt.getViewer().getDiagramm().updateDiagramPlus();
        }
    }

    // Bearbeiten: Menu vor Anzeige: Eintraege aktiviseren
    private void editMenuMenuSelected(javax.swing.event.MenuEvent evt) {
        // Before enabling items for the current focus, items from index 3 onward are switched off;
        // index 3 is the first item after undo, redo and their separator, whose state belongs to
        // updateUndoRedoItems. getItem returns null for separators, so setEnabled throws there and
        // the empty catch continues the loop.
        for (int i = 3; i < tableMenu.getItemCount(); ++i) {
            try {
                editMenu.getItem(i).setEnabled(false);
            } catch (Exception e) {
            }
        }
        // For text components, cut and copy need a non-empty selection, start below end, while
        // paste and select all are always offered. Example: a selection from 4 to 4 is only a
        // caret, so cut and copy stay disabled.
        if (projekt.getViewer().focusOwner instanceof JTextComponent) {
            JTextComponent comp = ((JTextComponent) projekt.getViewer().focusOwner);
            if (comp.getSelectionStart() < comp.getSelectionEnd()) {
                cutItem.setEnabled(true);
                copyItem.setEnabled(true);
            }
            pasteItem.setEnabled(true);
            selAllItem.setEnabled(true);
        }
        // The main table offers copy with at least one selected row, and select all; it never
        // enables cut or paste.
        if (projekt.getViewer().focusOwner == projekt.getViewer().getTabelle().tab) {
            if (projekt.getViewer().getTabelle().tab.getSelectedRowCount() != 0) {
                copyItem.setEnabled(true);
            }
            selAllItem.setEnabled(true);
        }
        // The value table enables cut, copy and paste together, but only with at least one
        // selected row.
        if (projekt.getViewer().focusOwner == projekt.getExtras().vtabelle.tab) {
            if (projekt.getExtras().vtabelle.tab.getSelectedRowCount() != 0) {
                cutItem.setEnabled(true);
                copyItem.setEnabled(true);
                pasteItem.setEnabled(true);
            }
            selAllItem.setEnabled(true);
        }
    }

    // bearbeiten: zurueck
    private void undoItemundoButtonAction(java.awt.event.ActionEvent evt) {
        // The undo manager is only asked to undo when it reports it can. Afterwards buttons and
        // items are refreshed, the model rereads its input values with werteAuslesen(false) so it
        // matches the restored fields, and a new calculation runs only while automatic calculation
        // is on. undoButtonAction performs the same steps.
        if (projekt.getViewer().undoManager.canUndo()) {
            projekt.getViewer().undoManager.undo();
        }
        updateUndoRedoItems();
        projekt.getModel().werteAuslesen(false);
        if (projekt.autoCalc) {
            projekt.getModel().calcOnce();
        }
    }

    // bearbeiten: vor
    private void redoItemredoButtonAction(java.awt.event.ActionEvent evt) {
        // Mirror of the undo handler using canRedo and redo; redoButtonAction performs the same
        // steps.
        if (projekt.getViewer().undoManager.canRedo()) {
            projekt.getViewer().undoManager.redo();
        }
        updateUndoRedoItems();
        projekt.getModel().werteAuslesen(false);
        if (projekt.autoCalc) {
            projekt.getModel().calcOnce();
        }
    }

    // berechnung: run
    private void runMIActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getModel().calcOnce();
    }

    // berechnung: autoCalc Einstellung
    private void autoCalcMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Stores the check mark in the project flag, then runs one calculation whether the new
        // state is on or off.
        projekt.autoCalc = autoCalcMI.getState();
        projekt.getModel().calcOnce();
    }

    // berechnung: altes Ergebis 1 loeschen
    private void del1MIActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears stored result set 1; calcMenuMenuSelected enables this only when the model holds
        // more than one set of values.
        projekt.getModel().clearData(1);
    }

    // berechnung: Menu vor Anzeige: del1 aktivieren
    private void calcMenuMenuSelected(javax.swing.event.MenuEvent evt) {
        // Resynchronizes the check mark with projekt.autoCalc. del1 needs werteAnzahl above 1 and
        // del2 needs werteAltAnzahl above 0: with 1 and 0 both are disabled, with 2 and 0 only
        // del1 is enabled, with 2 and 1 both are enabled.
        autoCalcMI.setSelected(projekt.autoCalc);
        del1MI.setEnabled(projekt.getModel().werteAnzahl > 1);
        del2MI.setEnabled(projekt.getModel().werteAltAnzahl > 0);
    }

    // berechnung: altes Ergebis 2 loeschen
    private void del2MIActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears stored result set 2, offered only when werteAltAnzahl is positive.
        projekt.getModel().clearData(2);
    }

    // diagramm: maximieren
    private void diagMaxMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes 1.0 to showhideTable and then resets the general split pane's divider; JSplitPane
        // treats a negative location as a request to return to a position honouring the preferred
        // size of the top or left component.
        projekt.getViewer().showhideTable(1.0);
        projekt.getViewer().generalPane.setDividerLocation(-1);
    }

    // diagramm: legende anzeigen
    private void legendeMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Toggles the legend; diagMenuMenuSelected picks the show or hide label from showLegend
        // the next time the menu opens.
        projekt.getViewer().getDiagramm().showHideLegend();
    }

    // diagramm: Ein Koordinatensystem
    private void oneKSActionPerformed(java.awt.event.ActionEvent evt) {
        // Each layout handler calls createKSysteme with the system count and a flag that is true
        // for the side-by-side items and the one- and four-system layouts, false for the stacked
        // ones; the third argument is true throughout. Example: twoKSh passes (2, true, true),
        // twoKSv (2, false, true).
        projekt.getViewer().getDiagramm().createKSysteme(1, true, true);
    }

    // diagramm: Zwei Koordinatensysteme vertikal
    private void twoKSvActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().createKSysteme(2, false, true);
    }

    // diagramm: Zwei Koordinatensysteme horizontal
    private void twoKShActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().createKSysteme(2, true, true);
    }

    // diagramm: Drei Koordinatensysteme vertikal
    private void threeKSvActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().createKSysteme(3, false, true);
    }

    // diagramm: Drei Koordinatensysteme horizontal
    private void threeKShActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().createKSysteme(3, true, true);
    }

    // diagramm: Vier Koordinatensysteme
    private void fourKSActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().createKSysteme(4, true, true);
    }

    // diagramm: 3D-Darstellung
    private void oneKS3DActionPerformed(java.awt.event.ActionEvent evt) {
        // Switches to the 3D view, which diagMenuMenuSelected recognises by the active system
        // being a Koordinatensystem3D.
        projekt.getViewer().diagramm.createKSystem3D(true);
    }

    // diagramm: Hoch- und Rechtsachse auto
    private void autoRHMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Each of the four axis handlers sets both flags of the active system, hochAnp first: this
        // item sets both true, autoRMI only rechtsAnp, autoHMI only hochAnp and autoausMI neither.
        projekt.getViewer().getDiagramm().aktKS.setSelectedHochAnp(true);
        projekt.getViewer().getDiagramm().aktKS.setSelectedRechtsAnp(true);
    }

    // diagramm: Nur Rechtsachsen auto
    private void autoRMIActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().aktKS.setSelectedHochAnp(false);
        projekt.getViewer().getDiagramm().aktKS.setSelectedRechtsAnp(true);
    }

    // diagramm: Nur Hochachsen auto
    private void autoHMIActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().aktKS.setSelectedHochAnp(true);
        projekt.getViewer().getDiagramm().aktKS.setSelectedRechtsAnp(false);
    }

    // diagramm: Keine auto
    private void autoausMIActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().aktKS.setSelectedHochAnp(false);
        projekt.getViewer().getDiagramm().aktKS.setSelectedRechtsAnp(false);
    }

    // diagramm: hoch an rechts anpassen
    private void hochAnRechtsMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Acts on the system that is active at the moment of the click.
        projekt.getViewer().getDiagramm().aktKS.hochAnRechtsAnp();
    }

    // diagramm: rechts an hoch anpassen
    private void rechtsAnHochMIActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().aktKS.rechtsAnHochAnp();
    }

    // diagramm: Achsen immer sichtbar
    private void achsSichtbMIStateChanged(javax.swing.event.ChangeEvent evt) {
        projekt.getViewer().getDiagramm().aktKS.setSelectedAchseSichtbar(achsSichtbMI.isSelected());
    }

    // diagramm: Achsen einstellen
    private void diagrEinstMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the axis settings dialog bound to the currently active system together with the
        // project; a new dialog is created on every click.
        KSEinstellung einst = new KSEinstellung(projekt.getViewer().getDiagramm().aktKS, projekt);
        einst.activate();
    }

    // diagramm: Diagramm-Menu vor Anzeige: Legende Text und Diagramm-Darstellung anpassen
    private void diagMenuMenuSelected(javax.swing.event.MenuEvent evt) {
        // Picks the legend label from the current state: a hidden legend gets the show text, a
        // shown one the hide text.
        if (projekt.getViewer().getDiagramm().showLegend == false) {
            legendeMI.setText(anzeigeDGL_Strings.getString("Legende_einblenden"));
        } else {
            legendeMI.setText(anzeigeDGL_Strings.getString("Legende_ausblenden"));
        }
        // All seven layout items are cleared first because they share no ButtonGroup; without
        // this, marks from earlier openings or from adjustDarstSubMenu would stay visible beside
        // the new one.
        oneKS.setSelected(false);
        twoKSv.setSelected(false);
        twoKSh.setSelected(false);
        threeKSv.setSelected(false);
        threeKSh.setSelected(false);
        fourKS.setSelected(false);
        oneKS3D.setSelected(false);
        // 3D takes precedence; otherwise the number of systems picks the item and, for two or
        // three, nebeneinander chooses the side-by-side over the stacked variant. A count outside
        // 1 to 4 leaves all seven unmarked. Example: three systems with nebeneinander false marks
        // threeKSv.
        if (projekt.getViewer().getDiagramm().aktKS instanceof Koordinatensystem3D) {
            oneKS3D.setSelected(true);
        } else {
            if (projekt.getViewer().getDiagramm().koordinatensysteme.size() == 1) {
                oneKS.setSelected(true);
            }
            if (projekt.getViewer().getDiagramm().koordinatensysteme.size() == 2) {
                if (projekt.getViewer().getDiagramm().nebeneinander) {
                    twoKSh.setSelected(true);
                } else {
                    twoKSv.setSelected(true);
                }
            }
            if (projekt.getViewer().getDiagramm().koordinatensysteme.size() == 3) {
                if (projekt.getViewer().getDiagramm().nebeneinander) {
                    threeKSh.setSelected(true);
                } else {
                    threeKSv.setSelected(true);
                }
            }
            if (projekt.getViewer().getDiagramm().koordinatensysteme.size() == 4) {
                fourKS.setSelected(true);
            }
        }
        // The four auto items encode the flags rechtsAnp and hochAnp; the four conjunctions cover
        // each combination exactly once, so exactly one item ends up checked. Example: rechtsAnp
        // true and hochAnp false checks only autoRMI. The non-short-circuit & gives the same
        // result as && for these booleans.
        achsSichtbMI.setSelected(projekt.getViewer().getDiagramm().aktKS.achseSichtbar);
        autoRHMI.setSelected(projekt.getViewer().getDiagramm().aktKS.rechtsAnp & projekt.getViewer().getDiagramm().aktKS.hochAnp);
        autoRMI.setSelected(projekt.getViewer().getDiagramm().aktKS.rechtsAnp & !projekt.getViewer().getDiagramm().aktKS.hochAnp);
        autoHMI.setSelected(!projekt.getViewer().getDiagramm().aktKS.rechtsAnp & projekt.getViewer().getDiagramm().aktKS.hochAnp);
        autoausMI.setSelected(!projekt.getViewer().getDiagramm().aktKS.rechtsAnp & !projekt.getViewer().getDiagramm().aktKS.hochAnp);
    }

    // tabelle: ein-/ausblenden
    private void tabShowItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Passes -1.0 to showhideTable; tableMenuMenuSelected derives the show or hide label
        // afterwards from the divider position, not from a stored flag.
        projekt.getViewer().showhideTable(-1.0);
    }

    //tabelle: alle Werte kopieren
    private void tabCopyItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Copies every value, while the selection copy below passes false; both go through the
        // main table's toClipboard.
        projekt.getViewer().getTabelle().toClipboard(true);
    }

    // tabelle: ausgewaehlte Werte kopieren
    private void selCopyItemActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getTabelle().toClipboard(false);
    }

    // tabelle: Auswahl aufheben
    private void deselectItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Clears the main table's selection, switches the diagram back to plotting all values and
        // redraws it.
        projekt.getViewer().getTabelle().tab.clearSelection();

        if (projekt.getViewer().getTabelle() == projekt.getViewer().getTabelle()) {
            projekt.getViewer().getDiagramm().plotAll = true;
        }

        projekt.getViewer().getDiagramm().updateDiagramPlus();
    }

    // tabelle: nur selected zeichnen
    private void selDrawItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Toggles plotAll: when everything is plotted, only the selected rows are drawn
        // afterwards, and the other way round; the diagram is redrawn in both cases.
        // tableMenuMenuSelected enables this item only with more than one selected row.
        if (projekt.getViewer().getDiagramm().plotAll) {
            if (projekt.getViewer().getTabelle() == projekt.getViewer().getTabelle()) {
                projekt.getViewer().getDiagramm().plotAll = false;
            }
        } else {
            if (projekt.getViewer().getTabelle() == projekt.getViewer().getTabelle()) {
                projekt.getViewer().getDiagramm().plotAll = true;
            }
        }
        projekt.getViewer().getDiagramm().updateDiagramPlus();
    }

    // tabelle: Werte als neue Startwerte setzen
    private void startValItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Takes the first selected row; getSelectedRow gives -1 with no selection, and
        // tableMenuMenuSelected disables this item in that case.
        int row = projekt.getViewer().getTabelle().tab.getSelectedRow();
        projekt.getModel().startwerteSetzen(row);
        projekt.getViewer().getDiagramm().updateDiagramPlus();
    }

    // tabelle: Notation umstellen
    private void tabNotationItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Flips between scientific and decimal notation; the menu label is refreshed from
        // scientificNotation the next time the table menu opens.
        if (projekt.getViewer().getTabelle().scientificNotation == false) {
            projekt.getViewer().getTabelle().toScientificNotation();
        } else {
            projekt.getViewer().getTabelle().toDecimalNotation();
        }
    }

    //tabelle: Menu vor Anzeige: Eintraege aktivieren
    private void tableMenuMenuSelected(javax.swing.event.MenuEvent evt) {
        // The table counts as hidden when the display split pane's divider sits beyond 99 percent
        // of the pane width. Example: width 1000 and divider 995 exceed 990, so the item gets the
        // Einblenden text; a divider at 600 gives the Ausblenden text.
        if (projekt.getViewer().anzeigePane.getDividerLocation() > 0.99 * projekt.getViewer().anzeigePane.getWidth()) {
            tabShowItem.setText(anzeigeDGL_Strings.getString("Einblenden"));
        } else {
            tabShowItem.setText(anzeigeDGL_Strings.getString("Ausblenden"));
        }
        // Index 0, the show/hide item, stays enabled; everything after it is disabled and then
        // re-enabled selectively. Separators come back as null from getItem, and the empty catch
        // absorbs the exception that setEnabled then raises.
        for (int i = 1; i < tableMenu.getItemCount(); ++i) {
            try {
                tableMenu.getItem(i).setEnabled(false);
            } catch (Exception e) {
            }
        }

        // Enabling depends on the selected row count n: start values need n of at least 1,
        // selection copy and deselect need n above 0, drawing only the selection needs n above 1,
        // and copying all values is always possible. Example: one selected row enables everything
        // here except selDrawItem.
        startValItem.setEnabled(projekt.getViewer().getTabelle().tab.getSelectedRowCount() != 0);
        tabCopyItem.setEnabled(true);
        selCopyItem.setEnabled(projekt.getViewer().getTabelle().tab.getSelectedRowCount() > 0);
        deselectItem.setEnabled(projekt.getViewer().getTabelle().tab.getSelectedRowCount() > 0);
        selDrawItem.setEnabled(projekt.getViewer().getTabelle().tab.getSelectedRowCount() > 1);

        if (projekt.getViewer().getTabelle() == projekt.getViewer().getTabelle()) {
            // The label states what a click would do: while plotAll is true it offers drawing only
            // the selection, otherwise drawing everything.
            if (projekt.getViewer().getDiagramm().plotAll) {
                selDrawItem.setText(anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"));
            } else {
                selDrawItem.setText(anzeigeDGL_Strings.getString("Alles_zeichnen"));
            }
        } else {
            if (projekt.getExtras().plotAll) {
                selDrawItem.setText(anzeigeDGL_Strings.getString("Nur_Auswahl_zeichnen"));
            } else {
                selDrawItem.setText(anzeigeDGL_Strings.getString("Alles_zeichnen"));
            }
        }

        // When the show/hide item carries the show text, the table is hidden and the method ends
        // here, leaving notation and decimal places disabled. The test compares against the
        // bundle's Ein string, so it holds only while that string is a prefix of the Einblenden
        // text in the same bundle.
        if (tabShowItem.getText().startsWith(anzeigeDGL_Strings.getString("Ein"))) {
            return;
        }

        // The label offers the notation other than the current one.
        tabNotationItem.setEnabled(true);
        if (projekt.getViewer().getTabelle().scientificNotation) {
            tabNotationItem.setText(anzeigeDGL_Strings.getString("Dezimale_Notation"));
        } else {
            tabNotationItem.setText(anzeigeDGL_Strings.getString("Wissenschaftliche_Notation"));
        }

        this.stellenSubMenu.setEnabled(true);
        // Clears all ten check marks and then checks the one at index Tabelle.nachkStellen, so
        // exactly one digit shows as current; the index must lie in 0 to 9, matching the ten items
        // built in the constructor, or getItem fails.
        for (int i = 0; i < this.stellenSubMenu.getItemCount(); ++i) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) this.stellenSubMenu.getItem(i);
            item.setSelected(false);
        }
        JMenu stellenSubMenu = this.stellenSubMenu;
        projekt.getViewer().getTabelle();
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) stellenSubMenu.getItem(Tabelle.nachkStellen);
        item.setSelected(true);
    }

    // Info-Menu: Einfuehrung im Browser anzeigen
    private void introItemActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Opens the tutorial address from the program bundle in the default browser. Any
            // failure, whether a malformed URI, a platform without desktop support or a launch
            // error, is caught and only printed, so the menu action then has no visible effect.
            Desktop.getDesktop().browse(new URI(Statics.prg_Bundle.getString("Tutorialadresse")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Info-Menu: Web-Site anzeigen
    private void webSiteItemActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Same pattern as the tutorial item, with the bundle's web address.
            Desktop.getDesktop().browse(new URI(Statics.prg_Bundle.getString("Webadresse")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Info-Menu: Mail an Autor
    private void emailItemActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Hands the bundle's address as a URI to the default mail client; mail requires the
            // mailto scheme, and any exception is printed like in the browser cases.
            Desktop.getDesktop().mail(new URI(Statics.prg_Bundle.getString("Mailadresse")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void helpMenuActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void helpMenuMenuSelected(javax.swing.event.MenuEvent evt) {
        // Refreshes the examples submenu before the help menu appears.
        beispieleInMenu();
    }

    // Info-Menu: Handbuch im Browser anzeigen
    private void stdHelpItemActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Opens the manual address from the program bundle in the browser, printing any
            // failure.
            Desktop.getDesktop().browse(new URI(Statics.prg_Bundle.getString("Handbuchadresse")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Button: neues Projekt
    private void neuButtonAction(java.awt.event.ActionEvent evt) {
        // The toolbar buttons call the same Statics and project methods as the matching menu
        // items.
        Statics.neuesProjekt();
    }

    // Button: Projekt laden
    private void ladeButtonAction(java.awt.event.ActionEvent evt) {
        Statics.projektLaden();
    }

    // Button: Projekt speichern
    private void speichernButtonAction(java.awt.event.ActionEvent evt) {
        // A plain click saves with false, exactly like saveItem; the export choices are reached
        // only by dragging.
        projekt.projektSpeichern(false);
    }

    // Button: speichern: Menü zum Speichern anzeigen
    private void speichernButtonspeichernButtMouseDragged(java.awt.event.MouseEvent evt) {
        // Marks the button selected while its popup is open and shows the popup at x 2, y 28,
        // directly below the 28-pixel-high button. mouseDragged arrives repeatedly while the mouse
        // moves, so show may run several times during one drag; each popup item and the cancel
        // listener undo the selection.
        speichernButton.setSelected(true);
        speichernPopMenu.show(speichernButton, 2, 28);
    }

    // Button: drucken: aktuelle Darstellung drucken
    private void druckenButtonAction(java.awt.event.ActionEvent evt) {
        druckeAktDarstellung();
    }

    // Button: drucken: Menu zum Drucken anzeigen
    private void druckenButtonMouseDragged(java.awt.event.MouseEvent evt) {
        // Same press-and-drag popup for printing, placed below the 28-pixel button;
        // druckFensterOeffnen or the cancel listener clears the selected state.
        druckenButton.setSelected(true);
        druckenPopMenu.show(druckenButton, 2, 28);
    }

    // Button: eine Eingabe zurueck nehmen
    private void undoButtonAction(java.awt.event.ActionEvent evt) {
        // Same sequence as the undo menu item's handler: guarded undo, control refresh, value
        // reread and optional calculation.
        if (projekt.getViewer().undoManager.canUndo()) {
            projekt.getViewer().undoManager.undo();
        }
        updateUndoRedoItems();
        projekt.getModel().werteAuslesen(false);
        if (projekt.autoCalc) {
            projekt.getModel().calcOnce();
        }
    }

    // Button: Eingabe wiederherstellen
    private void redoButtonAction(java.awt.event.ActionEvent evt) {
        // Same sequence as the redo menu item's handler.
        if (projekt.getViewer().undoManager.canRedo()) {
            projekt.getViewer().undoManager.redo();
        }
        updateUndoRedoItems();
        projekt.getModel().werteAuslesen(false);
        if (projekt.autoCalc) {
            projekt.getModel().calcOnce();
        }
    }

    // Button: Projekt-Einstellungen anzeigen
    private void prefsButtonAction(java.awt.event.ActionEvent evt) {
        projekt.showPrefs(true);
    }

    // Speichern-Menü: Projekt speichern als
    private void stdFmtMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Popup entry for save as, passing true like saveAsItem, after clearing the button's
        // selected look.
        speichernButton.setSelected(false);
        projekt.projektSpeichern(true);
    }

    // Speichern-Menü: projektDatenAlsText
    private void prjTextMIActionPerformed(java.awt.event.ActionEvent evt) {
        speichernButton.setSelected(false);
        projekt.projektDatenAlsTextExportieren();
    }

    // Speichern-Menü: tabelleAlsText
    private void tabTextMIActionPerformed(java.awt.event.ActionEvent evt) {
        speichernButton.setSelected(false);
        projekt.tabelleAlsTextExportieren();
    }

    // Speichern-Menü: Diagramm als PDF
    private void diagPDFMIActionPerformed(java.awt.event.ActionEvent evt) {
        speichernButton.setSelected(false);
        projekt.diagrammAlsBildExportieren("pdf");
    }

    // GrafikAlsPNG
    private void diagPNGMIActionPerformed(java.awt.event.ActionEvent evt) {
        speichernButton.setSelected(false);
        projekt.diagrammAlsBildExportieren("png");
    }

    // Speichern-Button: Menu Abgebrochen
    private void speichernPopMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
        // Runs when the popup closes without a choice, so the button does not stay selected.
        speichernButton.setSelected(false);
    }

    // Drucken-Button: Im Menu: "aktuelles KS" wurde gewählt
    private void aktKSMIActionPerformed(java.awt.event.ActionEvent evt) {
        // The popup's current-system entry prints in mode 1, the same as printSelItem.
        druckeAktKS();
    }

    // Drucken-Button: Menu Abgebrochen
    private void druckenPopMenuPopupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
        druckenButton.setSelected(false);
    }

    // Drucken-Button: "aktuelles KS" nur bei mehreren Koordinatensystemen aktivieren
    private void druckenPopMenuPopupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
        // Current-system printing is offered only with two or more coordinate systems; a single
        // system disables it, four enable it.
        aktKSMI.setEnabled(projekt.getViewer().getDiagramm().koordinatensysteme.size() > 1);
    }

    // den Info-Menu-Eintrag-Inhalt füllen, bevor das Menu gezeigt wird
    // (der Inhalt des Menüeintrags "Beispiele" wird dynamisch bestimmt!!!) 
    private void beispieleInMenu() {
        // The configured examples folder is used as given when it starts with a slash or when
        // running on Windows; otherwise Statics.homePath is put in front, with no separator added.
        // Example: homePath "H/" and folder "ex" give "H/ex". MyAL applies the same rule when an
        // example is opened.
        String folder = Statics.prefsDialog.examplesFolder;
        if (Statics.prefsDialog.examplesFolder.startsWith("/") || Statics.os.contains("Win")) {
        } else {
            folder = Statics.homePath + Statics.prefsDialog.examplesFolder;
        }

        File dir = new File(folder);
        // File.list returns null when the folder does not exist or cannot be read, and lists only
        // names that MyFilenameFilter accepts.
        String liste[] = dir.list(new MyFilenameFilter());
        // With no listable folder the examples entry and the separator above it are removed. The
        // help menu starts with seven entries, the last two being that separator and the submenu;
        // removing the submenu leaves six, removing the last index drops the separator and leaves
        // five, so the count above 5 test keeps this from running twice.
        if (liste == null) {
            if (helpMenu.getItemCount() > 5) {
                helpMenu.remove(examplesSubMenu);
                helpMenu.remove(helpMenu.getItemCount() - 1);
            }
            return;
        }
        // Restores the separator if an earlier call removed it: five entries means it is missing.
        // Re-adding examplesSubMenu while it is still present moves it to the end instead of
        // adding a copy, because a Swing container first detaches a child it receives again.
        if (helpMenu.getItemCount() < 6) {
            helpMenu.add(new JSeparator());
        }

        examplesSubMenu.removeAll();
        helpMenu.add(examplesSubMenu);

        String s;
        // Sorted by plain string order, so names beginning with '#' come before digits and
        // letters, and each name containing '---' places a separator at its sorted position.
        Arrays.sort(liste);
        for (int i = 0; i < liste.length; ++i) {
            // A name starting with '#' loses everything up to and including its first underscore
            // for display; with extension "ext", "#1_Start.ext" shows as "Start". The listener
            // still gets the full file name.
            if (liste[i].startsWith("#")) // default Beispiel? müsste i==0 sein...
            {
                s = liste[i].substring(liste[i].indexOf('_') + 1);
            } else {
                s = liste[i];
            }

            // Names containing '---' become separators instead of entries; all others are cut
            // before the first '.' plus fileExtension, so "Demo.ext" shows as "Demo".
            if (liste[i].contains("---")) {
                examplesSubMenu.add(new JSeparator());
            } else {
                JMenuItem bspitem = new JMenuItem(s.substring(0, s.indexOf("." + Statics.fileExtension)));

                ActionListener al = new MyAL(liste[i]);
                bspitem.addActionListener(al);

                examplesSubMenu.add(bspitem);
            }
        }
    }

    /**
     * Aktualisiert die Undo/Redo-Button und -Menueintraege.
     */
    public void updateUndoRedoItems() {
        // Pushes the undo manager's current canUndo and canRedo answers into both the toolbar
        // buttons and the edit menu items, so the four controls agree after each call. Within this
        // class only the undo and redo handlers call it; being public, other code can refresh the
        // controls after adding edits.
        undoButton.setEnabled(projekt.getViewer().undoManager.canUndo());
        redoButton.setEnabled(projekt.getViewer().undoManager.canRedo());
        undoItem.setEnabled(projekt.getViewer().undoManager.canUndo());
        redoItem.setEnabled(projekt.getViewer().undoManager.canRedo());
    }

    // Menu-eintrag: alle Projektfenster nach vorn
    private void toFrontMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Brings the window of every open project to the front, in list order.
        for (Projekt prj : Statics.projektListe) {
            prj.getViewer().getWindow().toFront();
        }
    }

    // Menuitem "alle KS": drucke das ganze Dokument
    private void diagMIActionPerformed(java.awt.event.ActionEvent evt) {
        // The popup's all-systems entry prints exactly what the print button's click prints.
        druckeAktDarstellung();
    }

    public void druckeAktDarstellung() {
        // Chooses the print mode from the layout: 20 when the systems are side by side, 21
        // otherwise; the value is passed on unchanged to DruckFenster.setParameter.
        if (projekt.getViewer().getDiagramm().nebeneinander == true) {
            druckFensterOeffnen(20);
        } else {
            druckFensterOeffnen(21);
        }
    }

    // Menuitem "aktuelles KS": drucke das Koordinatensystem im Fokus
    private void druckeAktKS() {
        // Mode 1 prints only the coordinate system in focus.
        druckFensterOeffnen(1);
    }

    private void druckFensterOeffnen(int mod) {
        // A new print window is created on every call and given the project name field's text, the
        // mode, the model and the diagram.
        DruckFenster druckFenster = new DruckFenster(projekt);
        // Fenster mit den erforderlichen Daten

        druckFenster.setParameter(projekt.getViewer().prjNameField.getText(), mod, projekt.getModel(), projekt.getViewer().getDiagramm());

        // Centres the print window horizontally over the display pane and places it 50 pixels
        // below the viewer window's top edge, using the print window's width from before the
        // setSize below. Example: window x 100, pane width 800 and print width 400 give left = 100
        // + 400 - 200 = 300.
        int left = projekt.getViewer().getWindow().getX() + projekt.getViewer().anzeigePane.getWidth() / 2 - druckFenster.getWidth() / 2;
        druckFenster.setLocation(new Point(left, projekt.getViewer().getWindow().getY() + 50));
        // Portrait sizing: height is 90 percent of the viewer height and width two thirds of that,
        // in integer arithmetic. Example: viewer height 1000 gives height 900 and width 900 * 2 /
        // 3 = 600.
        int height = (int) (projekt.getViewer().getHeight() * 0.9);
        druckFenster.setSize(height * 2 / 3, height);
        druckFenster.setVisible(true);

        // The print button's selected look, set when its popup was dragged open, is cleared once
        // the window is shown; blattAnpassen runs only after the window is visible and sized.
        druckenButton.setSelected(false);

        druckFenster.blattAnpassen();
        System.out.println(druckFenster.getFocusOwner());
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
    }

    private void deselectItem1ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void formWindowActivated(java.awt.event.WindowEvent evt) {
        // Whenever this menu frame is activated, its project becomes Statics.aktProjekt.
        Statics.aktProjekt = projekt;
    }

    /**
     * Jedes Mal wenn der Menuitem minimize ausgewaehlt wird, wird das HauptFenster in die Dockleiste minimiert.
     */
    private void minimizeMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Iconifies the project's viewer window, not this frame.
        projekt.getViewer().getWindow().setState(Frame.ICONIFIED);
    }

    /**
     * Immer wenn das Fenster-Menu geoeffnet wird, wird beim jeden Projekt Name herausgelistet.
     */
    private void windowMenuMenuSelected(javax.swing.event.MenuEvent evt) {

        // Removes everything, puts back the fixed items in their original order, then adds one
        // check item per open project, checked for the project whose window is active. The loop
        // index i is stored in each listener as the project's position in Statics.projektListe.
        windowMenu.removeAll();
        windowMenu.add(minimizeMI);
        windowMenu.add(zoomMI);
        windowMenu.add(jSeparator1);
        windowMenu.add(toFrontMI);
        windowMenu.add(jSeparator4);
        windowMenu.add(welcomeMI);
        windowMenu.add(jSeparator5);

        int i = 0;
        JCheckBoxMenuItem mi;
        MyActionListener4Window al;
        for (Projekt prj : Statics.projektListe) {
            mi = new JCheckBoxMenuItem(prj.getPrjName());
            if (prj.getViewer().getWindow().isActive()) {
                mi.setSelected(true);
            }
            // A fresh listener per item carries its own index; the index is looked up in
            // projektListe only when the item is clicked.
            al = new MyActionListener4Window();
            al.nummer = i;
            mi.addActionListener(al);
            windowMenu.add(mi);
            ++i;
        }

    }

    private void zoomMIActionPerformed(java.awt.event.ActionEvent evt) {
        JFrame win = projekt.getViewer().getWindow();
        // Only the exact NORMAL state leads to MAXIMIZED_BOTH; any other extended state, including
        // one-direction maximizing, goes back to NORMAL.
        if (win.getExtendedState() == JFrame.NORMAL) {
            win.setExtendedState(JFrame.MAXIMIZED_BOTH);
            win.setExtendedState(JFrame.MAXIMIZED_BOTH);
            win.setExtendedState(JFrame.MAXIMIZED_BOTH);
        } else {
            win.setExtendedState(JFrame.NORMAL);
            win.setExtendedState(JFrame.NORMAL);
            win.setExtendedState(JFrame.NORMAL);
        }
    }

    private void welcomeMIActionPerformed(java.awt.event.ActionEvent evt) {
        // Shows the start selection window kept in Statics.
        Statics.startAuswahl.setVisible(true);
    }

    private void vergleichsWerteMIActionPerformed(java.awt.event.ActionEvent evt) {
        // The three display-menu entries call showOverlay with 7, 1 and 5 respectively; the
        // diagram decides what each number shows.
        projekt.getViewer().getDiagramm().showOverlay(7);
    }

    private void berechnungMIActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().showOverlay(1);
    }

    private void vergleichsFktMIActionPerformed(java.awt.event.ActionEvent evt) {
        projekt.getViewer().getDiagramm().showOverlay(5);
    }

    // Listener-Klasse für die zuletzt geöffneten Projekte
    class UsedDocsAL implements ActionListener {

        /**
         * Captured when the project menu is rebuilt, so a click loads the document that sat at
         * index i at that moment, even if the list changes before the click.
         */
        String filename;
        String pathname;

        public UsedDocsAL(int i) {
            filename = Statics.usedDocs.getFileName(i);
            pathname = Statics.usedDocs.getPathName(i);
        }

        public void actionPerformed(ActionEvent e) {
            // Loads from the stored path and file name through Statics.
            Statics.projektLaden(pathname, filename);
        }
    }

    // Listener Klasse für die Beispiele
    class MyAL implements ActionListener {

        /**
         * File name as listed in the folder, including any '#' prefix that is removed only for
         * display.
         */
        String fn;

        public MyAL(String s) {
            fn = s;
        }

        public void actionPerformed(ActionEvent e) {
            // Recomputes the folder with the same rule as beispieleInMenu at click time, so a
            // change of the examples folder in between takes effect here.
            String folder = Statics.prefsDialog.examplesFolder;
            if (Statics.prefsDialog.examplesFolder.startsWith("/") || Statics.os.contains("Win")) {
            } else {
                folder = Statics.homePath + Statics.prefsDialog.examplesFolder;
            }
            Statics.projektLaden(folder, fn);
        }
    }

    class MyFilenameFilter implements FilenameFilter {

        /**
         * Accepts names ending in the project file extension or in '---'; the directory argument
         * is not consulted. beispieleInMenu turns the '---' names into separators.
         */
        public boolean accept(File f, String s) {
            if (s.endsWith(Statics.fileExtension)) {
                return true;
            }
            if (s.endsWith("---")) {
                return true;
            }
            return false;
        }
    }

    class MyActionListener4Window implements ActionListener {

        /**
         * Position of the project in Statics.projektListe when the window menu was built.
         */
        int nummer;

        public void actionPerformed(ActionEvent e) {
            // Brings the viewer window of the project at that position to the front.
            Statics.projektListe.get(nummer).getViewer().getWindow().toFront();
        }
    }

    /**
     * Waehlt im Diagramm-Menu den Eintrag, der der Anzahl und Anordnung der Koordinatensysteme entspricht.
     *
     * @param ksanzahl
     * @param neben
     */
    public void adjustDarstSubMenu(int ksanzahl, boolean neben) {
        // Only marks the matching item and clears none, since the items share no ButtonGroup;
        // counts outside 1 to 4 change nothing. Example: (3, true) checks threeKSh.
        // diagMenuMenuSelected normalises all marks again the next time the menu opens.
        switch (ksanzahl) {
            case 1:
                oneKS.setSelected(true);
                break;
            case 2:
                if (neben) {
                    twoKSh.setSelected(true);
                } else {
                    twoKSv.setSelected(true);
                }
                break;
            case 3:
                if (neben) {
                    threeKSh.setSelected(true);
                } else {
                    threeKSv.setSelected(true);
                }
                break;
            case 4:
                fourKS.setSelected(true);
                break;
        }
    }

    public JPanel getMenuPanel() {
        // Returns the panel of toolbar buttons that initComponents placed in this frame's content
        // pane.
        return menuPanel;
    }

    // Variablen-Deklaration 
    private javax.swing.JMenuItem aboutItem;
    private javax.swing.JCheckBoxMenuItem achsSichtbMI;
    private javax.swing.JMenuItem aktKSMI;
    private javax.swing.JCheckBoxMenuItem autoCalcMI;
    private javax.swing.JCheckBoxMenuItem autoHMI;
    private javax.swing.JMenu autoMenu;
    private javax.swing.JCheckBoxMenuItem autoRHMI;
    private javax.swing.JCheckBoxMenuItem autoRMI;
    private javax.swing.JCheckBoxMenuItem autoausMI;
    private javax.swing.JMenuItem berechnungMI;
    private javax.swing.JMenu calcMenu;
    private javax.swing.JMenuItem closeItem;
    private javax.swing.JMenuItem copyItem;
    private javax.swing.JMenuItem cutItem;
    private javax.swing.JMenuItem del1MI;
    private javax.swing.JMenuItem del2MI;
    private javax.swing.JMenuItem deselectItem;
    private javax.swing.JMenuItem deselectItem1;
    private javax.swing.JMenuItem diagEPSMI1;
    private javax.swing.JMenuItem diagMI;
    protected javax.swing.JMenuItem diagMaxMI;
    private javax.swing.JMenu diagMenu;
    private javax.swing.JMenuItem diagPDFMI;
    private javax.swing.JMenuItem diagPNGMI;
    private javax.swing.JMenuItem diagPNGMI1;
    private javax.swing.JMenuItem diagrEinstMI;
    private javax.swing.JButton druckenButton;
    private javax.swing.JPopupMenu druckenPopMenu;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuItem emailItem;
    /**
     * Removed from and re-added to the help menu by beispieleInMenu, depending on whether the
     * examples folder can be listed.
     */
    private javax.swing.JMenu examplesSubMenu;
    private javax.swing.JMenu exportSubMenu;
    private javax.swing.JRadioButtonMenuItem fourKS;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem hochAnRechtsMI;
    private javax.swing.JMenuItem introItem;
    /**
     * jSeparator1, jSeparator4 and jSeparator5 are kept as fields because windowMenuMenuSelected
     * re-adds them on every rebuild.
     */
    private JPopupMenu.Separator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator11;
    private javax.swing.JSeparator jSeparator12;
    private javax.swing.JSeparator jSeparator14;
    private javax.swing.JSeparator jSeparator15;
    private javax.swing.JSeparator jSeparator17;
    private javax.swing.JSeparator jSeparator18;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator21;
    private javax.swing.JSeparator jSeparator22;
    private javax.swing.JSeparator jSeparator23;
    private javax.swing.JSeparator jSeparator24;
    private javax.swing.JSeparator jSeparator25;
    private javax.swing.JSeparator jSeparator27;
    private javax.swing.JSeparator jSeparator28;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator31;
    private javax.swing.JSeparator jSeparator32;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JButton ladeButton;
    private javax.swing.JMenuItem legendeMI;
    /**
     * Receives every top-level menu in initComponents; on a Mac the constructor removes the
     * program menu from it again.
     */
    public javax.swing.JMenuBar menuBar;
    protected javax.swing.JPanel menuPanel;
    private javax.swing.JMenuItem minimizeMI;
    private javax.swing.JButton neuButton;
    private javax.swing.JMenuItem neuItem;
    /**
     * oneKS, twoKSv, twoKSh, threeKSv, threeKSh, fourKS and oneKS3D form the layout choice, kept
     * exclusive by diagMenuMenuSelected rather than by a ButtonGroup.
     */
    private javax.swing.JRadioButtonMenuItem oneKS;
    private javax.swing.JRadioButtonMenuItem oneKS3D;
    private javax.swing.JMenuItem openItem;
    private javax.swing.JMenuItem pasteItem;
    private javax.swing.JButton prefsButton;
    private javax.swing.JMenuItem prefsItem;
    private javax.swing.JMenuItem printItem;
    private javax.swing.JMenuItem printSelItem;
    private javax.swing.JMenuItem prjTextMI;
    private javax.swing.JMenuItem prjTextMI1;
    private javax.swing.JMenu progMenu;
    private javax.swing.JMenuItem progPrefsItem;
    public javax.swing.JMenu projectMenu;
    private javax.swing.JMenuItem quitItem;
    private javax.swing.JMenuItem rechtsAnHochMI;
    private javax.swing.JButton redoButton;
    private javax.swing.JMenuItem redoItem;
    private javax.swing.JMenuItem runMI;
    private javax.swing.JMenuItem saveAsItem;
    private javax.swing.JMenuItem saveItem;
    private javax.swing.JMenuItem selAllItem;
    private javax.swing.JMenuItem selCopyItem;
    private javax.swing.JMenuItem selDrawItem;
    private javax.swing.JButton speichernButton;
    private javax.swing.JPopupMenu speichernPopMenu;
    private javax.swing.JMenuItem startValItem;
    private javax.swing.JMenuItem stdFmtMI;
    private javax.swing.JMenuItem stdHelpItem;
    /**
     * Holds the ten check items 0 to 9 from the constructor; an item's index equals its number of
     * decimal places.
     */
    private javax.swing.JMenu stellenSubMenu;
    private javax.swing.JMenuItem tabCopyItem;
    private javax.swing.JMenuItem tabNotationItem;
    protected javax.swing.JMenuItem tabShowItem;
    private javax.swing.JMenuItem tabTextMI;
    private javax.swing.JMenuItem tabTextMI1;
    private javax.swing.JMenu tableMenu;
    private javax.swing.JRadioButtonMenuItem threeKSh;
    private javax.swing.JRadioButtonMenuItem threeKSv;
    private javax.swing.JMenuItem toFrontMI;
    private javax.swing.JRadioButtonMenuItem twoKSh;
    private javax.swing.JRadioButtonMenuItem twoKSv;
    private javax.swing.JButton undoButton;
    private javax.swing.JMenuItem undoItem;
    private javax.swing.JMenu usedDocsMenu;
    /**
     * Belongs to no menu until projectMenuMenuSelected appends it to the recent-documents submenu.
     */
    private javax.swing.JMenuItem usedDocsMenuClearItem;
    private javax.swing.JMenuItem vergleichsFktMI;
    private javax.swing.JMenuItem vergleichsWerteMI;
    private javax.swing.JMenu wDarstellungMenu;
    private javax.swing.JMenuItem webSiteItem;
    private javax.swing.JMenuItem welcomeMI;
    private javax.swing.JMenu windowMenu;
    private javax.swing.JMenuItem zoomMI;
    // Ende der Deklaration der Variablen ----------------------------------------------
}

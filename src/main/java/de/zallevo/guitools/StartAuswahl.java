/*
 * Shows the start dialog offered while no project is open, with choices to create a new project,
 * open an existing one, reopen the most recently used one, or quit. Each choice hides the dialog
 * and hands the work to Statics; when opening or loading fails, the dialog is shown again. The
 * overridden setVisible refreshes the dialog before each showing: it enables the last-document
 * entry only if a recently used document exists. It also syncs the checkbox with the start
 * preference and remembers that preference in save, which the checkbox listener writes back when
 * the box is unchecked.
 */
package de.zallevo.guitools;

import de.zallevo.base.Statics;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

/** 
 * Bietet die Auswahl neues Projekt, letztes oder vorhandenes Projekt laden oder das Programm beenden zu
 *  dem Zeitpunkt wenn noch kein Projekt geladen bzw. erstellt wurde.
 */
public class StartAuswahl extends JDialog {
    
    private static final long serialVersionUID = 1L;
    /**
     * Field initializers run before the constructor, so the labels set in initComponents can read
     * their texts from this bundle.
     */
    private final ResourceBundle rbundle  = ResourceBundle.getBundle("de/zallevo/guitools/resources/StartAuswahl", Statics.locale);
    private int save;   // zwischenspeicher fuer den Eintrag der Praeferenzkomponente 'progStartCB'
  
    
    private JButton closeButt;
    private JLabel  headerLabel;
    /**
     * Public so code outside the dialog can read or set whether it appears at program start.
     */
    public JCheckBox showCB;
    private JLabel  iconLabel;
    private JPanel  jPanel1;
    private JPanel  jPanel2;
    private JPanel  jPanel3;
    private JSeparator  jSeparator1;
    private JButton lastButt;
    private JLabel  lastLabel;
    private JButton newButt;
    private JLabel  newLabel;
    private JButton openButt;
    private JLabel  openLabel;

    
    /**
     * Konstruktor
     */
    public StartAuswahl() {
        // initComponents has to run first, because the texts and icons below are set on the
        // components it creates.
        super();
        initComponents();
        // Replaces the placeholder header text set in initComponents.
        headerLabel.setText(Statics.prg_Bundle.getString("Willkommen_zu"));
        // Each image must exist on the classpath under /images, because a missing one leaves
        // getResource returning null; each rollover icon is shown while the pointer is over its
        // button.
        newButt.setIcon(new ImageIcon(getClass().getResource("/images/NewDoc.png")));
        newButt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/NewDoc_ro.png")));
        openButt.setIcon(new ImageIcon(getClass().getResource("/images/OpenDoc.png")));
        openButt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/OpenDoc_ro.png")));
        lastButt.setIcon(new ImageIcon(getClass().getResource("/images/LastDoc.png")));
        lastButt.setRolloverIcon(new ImageIcon(getClass().getResource("/images/LastDoc_ro.png")));
        iconLabel.setIcon(new ImageIcon(getClass().getResource("/images/ProgramIcon_220.png")));
  }
    
    
    /**
     * Initialisiert Objekte und Listener der GUI
     */
    private void initComponents() {
        // Lays out three rows in the content pane: row 0 holds the program icon on the left and,
        // on the right, the header with three rows of icon button and label; row 1 holds a
        // separator; row 2 holds a grey footer with the checkbox and the quit button.
        jPanel1 = new JPanel();
        iconLabel = new JLabel();
        jPanel3 = new JPanel();
        headerLabel = new JLabel();
        newButt = new JButton();
        newLabel = new JLabel();
        openButt = new JButton();
        openLabel = new JLabel();
        lastButt = new JButton();
        lastLabel = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel2 = new JPanel();
        showCB = new JCheckBox();
        closeButt = new JButton();

        setTitle("Auswahl");
        setBackground(new java.awt.Color(255, 255, 255));
        // Equal minimum and maximum sizes hold the dialog at 700x341.
        setMaximumSize(new java.awt.Dimension(700, 341));
        setMinimumSize(new java.awt.Dimension(700, 341));
        // Closing by the window control goes through formWindowClosing, which quits only when no
        // project is open.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new GridBagLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setMaximumSize(new java.awt.Dimension(800, 300));
        jPanel1.setMinimumSize(new java.awt.Dimension(800, 300));
        jPanel1.setPreferredSize(new java.awt.Dimension(700, 300));
        jPanel1.setLayout(new GridBagLayout());

        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setMaximumSize(new java.awt.Dimension(300, 300));
        iconLabel.setMinimumSize(new java.awt.Dimension(300, 300));
        iconLabel.setPreferredSize(new java.awt.Dimension(330, 290));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.;
        jPanel1.add(iconLabel, gridBagConstraints);
        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setLayout(new GridBagLayout());
        headerLabel.setFont(new java.awt.Font("Lucida Grande", 1, 21));
        headerLabel.setForeground(new java.awt.Color(51, 51, 51));
        headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
        headerLabel.setText("Willkommen zu XXX");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The large weights on the header and on jPanel3 give the right-hand column most of the
        // spare width, so the icon stays at its preferred size on the left.
        gridBagConstraints.weightx = 100.;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel3.add(headerLabel, gridBagConstraints);
        newButt.setBackground(new java.awt.Color(253, 253, 252));
        newButt.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(215, 215, 215), 1, true));
        newButt.setMaximumSize(new java.awt.Dimension(40, 40));
        newButt.setMinimumSize(new java.awt.Dimension(40, 40));
        newButt.setOpaque(true);
        newButt.setPreferredSize(new java.awt.Dimension(40, 40));
        newButt.setRolloverEnabled(true);
        newButt.setSize(new java.awt.Dimension(32, 32));
        newButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(25, 5, 0, 0);
        jPanel3.add(newButt, gridBagConstraints);
        newLabel.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        newLabel.setText(rbundle.getString("Neues_Dokument_erstellen"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(25, 10, 0, 0);
        jPanel3.add(newLabel, gridBagConstraints);
        openButt.setBackground(new java.awt.Color(253, 253, 252));
        openButt.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(215, 215, 215), 1, true));
        openButt.setMaximumSize(new java.awt.Dimension(40, 40));
        openButt.setMinimumSize(new java.awt.Dimension(40, 40));
        openButt.setOpaque(true);
        openButt.setPreferredSize(new java.awt.Dimension(40, 40));
        openButt.setRolloverEnabled(true);
        openButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openButtActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(25, 5, 0, 0);
        jPanel3.add(openButt, gridBagConstraints);
        openLabel.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        openLabel.setText(rbundle.getString("Vorhandenes_Dokument_oeffnen"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(25, 10, 0, 0);
        jPanel3.add(openLabel, gridBagConstraints);
        lastButt.setBackground(new java.awt.Color(253, 253, 252));
        lastButt.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(215, 215, 215), 1, true));
        // The last-document button and label start disabled; setVisible enables them each time the
        // dialog is shown and a recently used document exists.
        lastButt.setEnabled(false);
        lastButt.setMargin(new java.awt.Insets(2, 2, 0, 2));
        lastButt.setMaximumSize(new java.awt.Dimension(40, 40));
        lastButt.setMinimumSize(new java.awt.Dimension(40, 40));
        lastButt.setOpaque(true);
        lastButt.setPreferredSize(new java.awt.Dimension(40, 40));
        lastButt.setRolloverEnabled(true);
        lastButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lastButtActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(25, 5, 0, 0);
        jPanel3.add(lastButt, gridBagConstraints);
        lastLabel.setFont(new java.awt.Font("Lucida Grande", 0, 14));
        lastLabel.setText(rbundle.getString("Letztes_Dokument_verwenden"));
        lastLabel.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(25, 10, 0, 0);
        jPanel3.add(lastLabel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 100.;
        jPanel1.add(jPanel3, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        getContentPane().add(jPanel1, gridBagConstraints);

        jSeparator1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        jSeparator1.setPreferredSize(new java.awt.Dimension(50, 2));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.weightx = 1;
        // The separator row is the only one with vertical weight, so any extra height is added
        // above the footer.
        gridBagConstraints.weighty = 1;
        getContentPane().add(jSeparator1, gridBagConstraints);

        jPanel2.setBackground(new java.awt.Color(229, 229, 229));
        jPanel2.setMinimumSize(new java.awt.Dimension(611, 51));
        jPanel2.setPreferredSize(new java.awt.Dimension(611, 51));
        jPanel2.setLayout(new GridBagLayout());

        showCB.setBackground(new java.awt.Color(224, 224, 224));
        // This starting state is overwritten in setVisible from the stored preference before the
        // dialog is first shown.
        showCB.setSelected(true);
        showCB.setText(rbundle.getString("Dieses_Fenster_beim_Programmstart_zeigen"));
        // A ChangeListener also runs on model changes other than selection, such as rollover and
        // press, so the handler sets the preference from the current selection state each time it
        // is called.
        showCB.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                showCBStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel2.add(showCB, gridBagConstraints);

        closeButt.setText(rbundle.getString("Programm_beenden"));
        closeButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The wide left inset pushes the quit button to the right-hand end of the footer, away
        // from the checkbox.
        gridBagConstraints.insets = new java.awt.Insets(0, 170, 0, 0);
        jPanel2.add(closeButt, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        getContentPane().add(jPanel2, gridBagConstraints);

        pack();
    }    
    
    
    
    /**
     * Action-Listener fuer 'Neues Projekt erstellen' 'newButt'
     * @param evt {@link ActionEvent}
     */
    private void newButtActionPerformed(ActionEvent evt) {
        // The dialog is hidden before the project is created, and it is not shown again here.
        this.setVisible(false);
        Statics.neuesProjekt();
    }

    /**
     * Action-Listener fuer 'Vorhandenes Projekt laden' 'openButt'
     * @param evt {@link ActionEvent}
     */
    private void openButtActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        // If loading fails or is cancelled, setVisible(true) runs the override again, which
        // rereads the recent documents and the start preference.
        if(!Statics.projektLaden()) this.setVisible(true);
    }

    /**
     * Action-Listener fuer 'Programm beenden' 'closeButt'
     * @param evt {@link ActionEvent}
     */
    private void closeButtActionPerformed(ActionEvent evt) {
        Statics.quit();
    }

    /**
     * Action-Listener fuer Last used Document
     * @param evt {@link ActionEvent}
     */
    private void lastButtActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        // Entry 0 of the recently used list is the document this button opens; the button is only
        // enabled when that list is not empty.
        if(!Statics.projektLaden(Statics.usedDocs.getPathName(0), Statics.usedDocs.getFileName(0))) this.setVisible(true);
    }

    /**
     * WindowListener: beendet das Programm, wenn das Fenster per x geschlossen wird und kein Projekt geoeffnet ist
     * @param evt {@link WindowEvent}
     */
    private void formWindowClosing(WindowEvent evt) {
        // While a project is open, the window close action does not end the program and only
        // applies the dialog's close operation.
        if(Statics.projektListe.isEmpty()) Statics.quit();
    }

    /**
     * StateListener fuer Checkbox 'showCB' zeigt / verbirgt dieses dialog bei Programmstart
     * @param evt {@link ChangeEvent}
     */
    private void showCBStateChanged(ChangeEvent evt) {
        // Checked writes index 0 to the preference selector; unchecked restores the index kept in
        // save. For example, with a stored preference of 2 the box starts unchecked and save is 2:
        // checking it writes 0, and unchecking it writes 2 again.
        if(showCB.isSelected()){
            // Checkbox markiert
            Statics.prefsDialog.progStartCB.setSelectedIndex(0);
        }else{
            // Abwahl
            Statics.prefsDialog.progStartCB.setSelectedIndex(save);
        }
    }
    
    
    
    /**
     * Runs its refresh on every call, including setVisible(false), so the buttons, the checkbox
     * and the position are always set from current state just before the dialog is shown.
     */
    @Override
    public void setVisible(boolean tf) {
        // Disables first and re-enables only when a recent document exists, so an emptied list
        // also turns the entry off again.
        lastButt.setEnabled(false);
        lastLabel.setEnabled(false);
        if(!Statics.usedDocs.isEmpty()){
            lastButt.setEnabled(true);
            lastLabel.setEnabled(true);
        }
        save = Statics.prefsDialog.progStart;   // die Praeferenz fuer diesen Programmstart (aktuellen Eintrag) merken 
        // A stored preference of 0 means the dialog is shown at start, so the box is checked; save
        // then becomes 1, so unchecking writes index 1 rather than 0. Calling setSelected here can
        // fire showCBStateChanged, which uses the save value already set on this line.
        if(save==0) { showCB.setSelected(true); save = 1;}
        else        { showCB.setSelected(false); }
        
        Dimension sdim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog horizontally and puts its top at 20% of the screen height; on a
        // 1920x1080 screen with the width of 700 this gives x = 610 and y = 216.
        setLocation(sdim.width / 2 - getWidth() / 2, (int)(sdim.height * 0.2));
        super.setVisible(tf);
    }
}

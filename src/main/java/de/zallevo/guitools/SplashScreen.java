/*
 * Shows an undecorated, always-on-top startup window with a splash image, a version line, a status
 * text and a progress bar, for display while the program is still loading. The constructor builds
 * and packs the components first, then fills in the version text and positions the window, because
 * centring needs the packed size. Startup code advances the bar through incrBar, which paints at
 * once, and can call update to repaint the window.
 */
package de.zallevo.guitools;

import de.zallevo.base.Statics;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/** 
 * Ein Fenster welches in der Startroutine des Programms angezeigt wird
 *  um die Wartezeit bis zum vollständigen Programmstart zu überbrücken.
 */
public class SplashScreen extends JFrame {
    /**
     * Field initializers run before the constructor body, so this bundle is already loaded when
     * initComponents reads the status text from it.
     */
    ResourceBundle rbundle  = ResourceBundle.getBundle("de/zallevo/guitools/resources/SplashScreen", Statics.locale);
    private JLabel SplashImage;
    private JLabel  jLabel2;
    /**
     * Public so startup code can change the status text directly.
     */
    public JLabel   jLabel3;
    public JProgressBar progressBar;    // Fortschrittsanzeiger beim Programmaufbau
    
    
    
    /**
     * Konstruktor
     */
    public SplashScreen(){
        initComponents();
        // Overwrites the placeholder text set in initComponents with the version number and build
        // date from the program bundle.
        jLabel2.setText(rbundle.getString("Version")+" "+Statics.prg_Bundle.getString("VERSION_NR") +" - "+ Statics.prg_Bundle.getString("BUILD_DATE"));
        
        // The window is already packed here, so getWidth and getHeight are real; for example, a
        // 1920x1080 screen and a 400x300 window give x = 760 and y = 360 - 150 = 210.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            // Fenster horizontal zentrieren, vertikal im oberen Drittel
            setLocation(dim.width / 2 - getWidth() / 2,
                dim.height / 3 - getHeight() / 2); 
    }
    
    
    
    /**
     * Initialisiert Objekte und Listener der GUI
     */
    private void initComponents() {
        SplashImage = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        progressBar = new JProgressBar();

        // Closing this window ends the whole application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setAlwaysOnTop(true);
        setBackground(new java.awt.Color(255, 255, 255));
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Has to come before pack(), because a frame can no longer change its decoration once it
        // is displayable.
        setUndecorated(true);
        setResizable(false);

        getContentPane().setLayout(new GridBagLayout());

        SplashImage.setHorizontalAlignment(SwingConstants.CENTER);
        // The image path comes from the program bundle and must exist on the classpath, or
        // getResource returns null here.
        SplashImage.setIcon(new ImageIcon(getClass().getResource(Statics.prg_Bundle.getString("SPLASHIMAGE"))));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(SplashImage, gridBagConstraints);

        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Version 2.0.1 - 22.2.2022");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(18, 6, 0, 0);
        getContentPane().add(jLabel2, gridBagConstraints);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText(rbundle.getString("Programm_startet"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(12, 6, 0, 0);
        getContentPane().add(jLabel3, gridBagConstraints);


        // The bar counts from 0 to 150, so the increments passed to incrBar are relative to 150
        // rather than to 100.
        progressBar.setMaximum(150);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(18, 6, 6, 0);
        getContentPane().add(progressBar, gridBagConstraints);

        pack();
    }    
    
    
    
    /** 
     * Setzt den Balken fuer den Programmstart weiter 
     */
    public void incrBar(int procent) {
        // Adds to the current value; the bar's model clamps the result to its maximum, so a value
        // of 140 plus 20 ends at 150.
        progressBar.setValue(progressBar.getValue()+procent);
        // Paints straight into the window's graphics instead of queueing a repaint.
        update(getGraphics());
    }
    
    
    
    /** 
     * Aktualisiert die Anzeige fuer den Programmstart 
     */
    public void update() {
        update(getGraphics());
    }

}

/*
 * Shows a fixed-size information dialog whose icon and texts come from the shared program resource
 * bundle. The constructor first builds the layout through initComponents, which creates the
 * labels. It then replaces their placeholder texts and icon with bundle values, packs the window,
 * registers a key listener and places the window. That order matters because placement uses the
 * width that pack produces. The menu shortcut key plus w, or Escape, hides the dialog instead of
 * disposing it, so the same instance can be shown again.
 */
package de.zallevo.guitools;

import de.zallevo.base.Statics;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Ein Fenster, das allgemeine informationen zum Programm, speziell die Version anzeigt.
 */
public class AboutBox extends JDialog {
	/**
	 * Shared program bundle; every key read in the constructor must exist there, or
	 * ResourceBundle.getString throws MissingResourceException.
	 */
	ResourceBundle prgBundle = Statics.prg_Bundle;
	/**
	 * Reference the anonymous key listener uses to hide this dialog.
	 */
	AboutBox me = this;
	private JLabel copyrightLabel;
	private JLabel iconLabel;
	private JSeparator jSeparator1;
	private JLabel prgNameLabel;
	private JLabel rightsLabel;
	private JLabel versionLabel;

	/** Creates new form AboutBox */
	public AboutBox() {
		// Must run first: the labels are null until it has created them.
		initComponents();
		// The bundle value is a resource path resolved through this class; a leading slash makes
		// it absolute on the classpath.
		iconLabel.setIcon(new ImageIcon(getClass().getResource(prgBundle.getString("INFOIMAGE"))));

		prgNameLabel.setText(prgBundle.getString("Version"));

		// Joins two bundle entries, e.g. VERSION_NR 2.0 and BUILD_DATE x give "2.0 (x)".
		versionLabel.setText( prgBundle.getString("VERSION_NR") + " (" + prgBundle.getString("BUILD_DATE") + ")" );

		copyrightLabel.setText(prgBundle.getString("COPYRIGHT"));
		rightsLabel.setText(prgBundle.getString("RIGHTS"));

		// Packs again after the real texts are set so the window fits them; setLocation below
		// relies on the resulting width.
		pack();

		// Tastaturbehandlung
		KeyListener myKeyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// The modifiers must equal the menu shortcut mask exactly, so adding Shift does
				// not close the dialog; Escape closes it regardless of modifiers.
				if (e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() && e.getKeyChar() == 'w')
					me.setVisible(false);
				else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					me.setVisible(false);
			}
		};
		// Registered on the dialog itself, so it only sees keys while the dialog holds focus.
		addKeyListener(myKeyListener);
		
		// Position auf dem Bildschirm
		Dimension sdim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers horizontally with the top edge at a quarter of screen height: on a 1920x1080
		// screen a 250 pixel wide window gets x = 960 - 125 = 835 and y = 270.
		setLocation(sdim.width / 2 - getWidth() / 2, (int) (sdim.height * 0.25));

	}

	private void initComponents() { // GEN-BEGIN:initComponents
		iconLabel = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		prgNameLabel = new javax.swing.JLabel();
		versionLabel = new javax.swing.JLabel();
		copyrightLabel = new javax.swing.JLabel();
		rightsLabel = new javax.swing.JLabel();
		GridBagConstraints gridBagConstraints;

		setMinimumSize(new java.awt.Dimension(250, 340));
		setResizable(false);
		getContentPane().setLayout(new java.awt.GridBagLayout());

		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setOpaque(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		getContentPane().add(iconLabel, gridBagConstraints);

		jSeparator1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
		// Width 0 with horizontal fill lets the grid stretch the separator across the column while
		// its height stays one pixel.
		jSeparator1.setPreferredSize(new java.awt.Dimension(0, 1));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator1, gridBagConstraints);

		// Style 1 is Font.BOLD; this text is a placeholder that the constructor replaces.
		prgNameLabel.setFont(new java.awt.Font("Lucida Grande", 1, 15));
		prgNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		prgNameLabel.setText("Version");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
		getContentPane().add(prgNameLabel, gridBagConstraints);

		versionLabel.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		versionLabel.setText("1.1.1 (26.12.2012)");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		getContentPane().add(versionLabel, gridBagConstraints);

		copyrightLabel.setFont(new java.awt.Font("Lucida Grande", 0, 11));
		copyrightLabel.setHorizontalAlignment(SwingConstants.CENTER);
		copyrightLabel.setText("Copyright © 2010-2011 Max Mustermann");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
		getContentPane().add(copyrightLabel, gridBagConstraints);

		rightsLabel.setFont(new java.awt.Font("Lucida Grande", 0, 11));
		rightsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		rightsLabel.setText("Alle Rechte vorbehalten.");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 0, 20, 0);
		getContentPane().add(rightsLabel, gridBagConstraints);

		pack();
	}// GEN-END:initComponents

}

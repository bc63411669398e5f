/*
 * A dialog, modal or not, over a parent frame, whose showPrefs method does nothing with its
 * argument.
 */
package de.zallevo.base;

import java.awt.Frame;

import javax.swing.JDialog;

public class ProjektEinstellungen extends JDialog {

	private static final long serialVersionUID = 1L;

	public ProjektEinstellungen(Frame parent, boolean modal) {
		super(parent,modal);
	}

	public void showPrefs(boolean all) {
	}
}

/*
 * Asks modally whether the given project's changes should be saved and reports the answer as
 * DONTSAVE, CANCEL or SAVE. The constructor builds the form, inserts the project name into the
 * question and makes the save button the default for Enter. display() shows the dialog, which
 * blocks because it is modal, until a button handler stores its choice in state and hides the
 * window. display() then disposes the dialog and returns state. Closing the window without a
 * button leaves the initial CANCEL.
 */
package de.zallevo.guitools;

import de.zallevo.base.Projekt;
import de.zallevo.base.Statics;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Ein Dälog, in dem der Nutzer gefragt wird, ob er das Projekt sichern möchte.
 * Der Dialog selber bietet als Rückgabe die Nutzerwahl an.
 * Benutzung:<br>
 * state = (new AskSaveChangesDialog(prj)).display();
 */
public class AskSaveChangesDialog extends javax.swing.JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Loaded per dialog for Statics.locale; every button and label text comes from it.
	 */
	private final java.util.ResourceBundle rbundle = java.util.ResourceBundle.getBundle("de/zallevo/guitools/resources/AskSaveChangesDialog", Statics.locale );

	public final static int DONTSAVE = 0;
	public final static int CANCEL = 1;
	public final static int SAVE = 2;

	Projekt projekt;
	/**
	 * Starts as CANCEL so that closing the window through its frame, which calls no handler,
	 * yields CANCEL.
	 */
	int state = CANCEL;

	/** Creates new form AskSaveChangesDialog */
	public AskSaveChangesDialog(Projekt prj) {
		// prj and its viewer must be non-null; the viewer's window becomes the owner, which
		// setVisible uses for placement.
		super(prj.getViewer().getWindow());
		projekt = prj;
		initComponents();
		// Replaces every "xy" in the bundle text with the quoted project name, e.g. "Save xy?"
		// with name Plan becomes "Save "Plan"?".
		questionLabel.setText(questionLabel.getText().replace("xy", "\"" + prj.getPrjName() + "\""));
		getRootPane().setDefaultButton(saveButton);
		saveButton.requestFocus();
	}

	@Override
	public void setVisible(boolean what) {
		// Centers on the owner and puts the top at 20 percent of its height: an owner at (100, 50)
		// sized 800x600 and a dialog 400 wide give x = 400 - 200 + 100 = 300 and y = 120 + 50 =
		// 170.
		if (getParent() != null)
			setLocation(getParent().getWidth() / 2 - getWidth() / 2 + getParent().getX(), (int) (getParent()
					.getHeight() * 0.2 + getParent().getY()));
		super.setVisible(what);
	}

	/** Zeigt den Dialog modal an und liefert die Wahl des Nutzers. */
	public int display() {
		// Because the dialog is modal, this call returns only after a handler hides it or the
		// window is closed.
		setVisible(true);
		// Releases native resources once the choice is made; state stays readable.
		dispose();
		return state;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		JLabel imageLabel = new JLabel();
		questionLabel = new JLabel();
		explanationLabel = new JLabel();
		dontSaveButton = new JButton();
		cancelButton = new JButton();
		saveButton = new JButton();
		GridBagConstraints gridBagConstraints;

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Required by display(), which depends on setVisible(true) blocking.
		setModal(true);
		setName("");
		setResizable(false);
		getContentPane().setLayout(new GridBagLayout());

		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/ProgramIcon_100.png"))); // NOI18N
		imageLabel.setMaximumSize(new java.awt.Dimension(160, 160));
		imageLabel.setName("imageLabel"); // NOI18N
		imageLabel.setPreferredSize(new Dimension(120, 115));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		getContentPane().add(imageLabel, gridBagConstraints);

		questionLabel.setFont(new java.awt.Font("Dialog", 1, 13));
		questionLabel.setText( rbundle.getString("MainText") );
		questionLabel.setName("questionLabel"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(17, 6, 0, 0);
		getContentPane().add(questionLabel, gridBagConstraints);

		explanationLabel.setFont(new java.awt.Font("Dialog", 0, 12));
		explanationLabel.setText(rbundle.getString("SubText") );
		explanationLabel.setName("explanationLabel"); // NOI18N
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(16, 6, 0, 0);
		getContentPane().add(explanationLabel, gridBagConstraints);

		dontSaveButton.setText(rbundle.getString("Nicht_sichern") );
		dontSaveButton.setName("dontSaveButton"); // NOI18N
		dontSaveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dontSaveButtonActionPerformed(evt);
			}
		});
		// Each button forwards its keys to keyPressed, since keyboard focus sits on a button
		// rather than on the dialog.
		dontSaveButton.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				AskSaveChangesDialog.this.keyPressed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 0, 12, 0);
		getContentPane().add(dontSaveButton, gridBagConstraints);

		cancelButton.setText(rbundle.getString("Abbrechen") );
		cancelButton.setName("cancelButton"); // NOI18N
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		cancelButton.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				AskSaveChangesDialog.this.keyPressed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// The cancel button takes all extra horizontal width and, anchored east, sits next to the
		// save button, leaving the gap after the don't-save button.
		gridBagConstraints.weightx = 10;
		gridBagConstraints.insets = new Insets(6, 38, 12, 0);
		getContentPane().add(cancelButton, gridBagConstraints);

		saveButton.setText(rbundle.getString("Sichern...") );
		saveButton.setName("saveButton"); // NOI18N
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});
		saveButton.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				AskSaveChangesDialog.this.keyPressed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(6, 6, 12, 16);
		getContentPane().add(saveButton, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	/**
	 * Each handler stores its choice before hiding, so display() returns it once setVisible(true)
	 * unblocks.
	 */
	private void dontSaveButtonActionPerformed(ActionEvent evt) {
		state = DONTSAVE;
		setVisible(false);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		state = CANCEL;
		setVisible(false);
	}

	private void saveButtonActionPerformed(ActionEvent evt) {
		state = SAVE;
		setVisible(false);
	}

	private void keyPressed(KeyEvent evt) {
		// doClick runs the button's action listener, so keys take the same path as mouse clicks.
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE ) cancelButton.doClick();
		// Fires on 'd' when any bit of the mask 0x9d is set in the modifiers.
		if (evt.getKeyChar() == 'd' && (evt.getModifiers() & 0x9d) != 0 )
			dontSaveButton.doClick();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton cancelButton;
	private JButton dontSaveButton;
	private JLabel explanationLabel;
	private JLabel questionLabel;
	private JButton saveButton;
	// End of variables declaration//GEN-END:variables

}

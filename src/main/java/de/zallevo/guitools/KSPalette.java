/*
 * A fixed-size side dialog edits one coordinate system's two axis plotting strings, plus check
 * boxes for automatic fitting of each axis and for axis visibility. The Projekt constructor builds
 * and wires the widgets, and setKS chooses the Koordinatensystem that their handlers read and
 * write. Each text field's component name holds its last committed text. Key, focus and action
 * handlers compare that name with the current text to decide whether to record an undoable edit or
 * pass both strings to the coordinate system. The public setters let outside code mirror the
 * system's state back into the widgets.
 */
package de.zallevo.guitools;

import de.zallevo.base.Koordinatensystem;
import de.zallevo.base.Projekt;
import de.zallevo.base.Statics;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

public class KSPalette extends JDialog {

	private Projekt projekt;
	/**
	 * Stays null until setKS is called. setKSAuftragung returns early in that case, but the key
	 * and check-box handlers use it directly, so setKS must run before user input reaches them.
	 */
	public Koordinatensystem ks;

	/**
	 * Looked up once per dialog for Statics.locale. Every key read in initComponents must exist in
	 * it, or getString throws MissingResourceException.
	 */
	private final ResourceBundle rbundle = ResourceBundle.getBundle(
			"de/zallevo/guitools/resources/KSPalette", Statics.locale);

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JCheckBox achseSichtbCB;
	private JCheckBox hochAnpCB;
	private JTextField hochField;
	private JLabel hochLabel;
	private JCheckBox rechtsAnpCB;
	private JTextField rechtsField;
	private JLabel rechtsLabel;

	// End of variables declaration//GEN-END:variables

	public KSPalette() {
	}

	public KSPalette(Projekt prj) {
		projekt = prj;
		initComponents();
		// The names act as each field's last committed text. Seeding them with "t" and "s" means
		// any other text counts as a change at the first comparison.
		rechtsField.setName("t");
		hochField.setName("s");
		getContentPane().setBackground(Statics.sidebarBackColor);
	}

	private void initComponents() {
		rechtsLabel = new JLabel();
		rechtsField = new JTextField();
		rechtsAnpCB = new JCheckBox();
		hochLabel = new JLabel();
		hochField = new JTextField();
		hochAnpCB = new JCheckBox();
		achseSichtbCB = new JCheckBox();

		// The window's close button does nothing, so the dialog can only be hidden from code.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setBackground(Statics.sidebarBackColor);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setMinimumSize(new Dimension(280, 120));
		setResizable(false);
		getContentPane().setLayout(new GridBagLayout());

		rechtsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rechtsLabel.setText(rbundle.getString("Rechtsachse:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(7, 5, 0, 0);
		getContentPane().add(rechtsLabel, gridBagConstraints);

		rechtsField.setBackground(Statics.fieldBackColor);
		rechtsField.setColumns(1);
		rechtsField.setFont(new Font("Serif", Font.ITALIC, 15));
		rechtsField.setToolTipText(rbundle.getString("rechtsField.text"));
		rechtsField
				.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
		rechtsField.setOpaque(true);
		rechtsField.setPreferredSize(new Dimension(55, 22));
		rechtsField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				fieldFocusGained(evt);
			}

			public void focusLost(FocusEvent evt) {
				auftrFieldFLost(evt);
			}
		});
		rechtsField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				auftrFieldsAction(evt);
			}
		});
		rechtsField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				textFieldKeyTyped(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		// The right-axis field spans grid rows 0 and 1 in column 2.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(rechtsField, gridBagConstraints);

		rechtsAnpCB.setSelected(true);
		rechtsAnpCB.setText(rbundle.getString("auto"));
		rechtsAnpCB.setToolTipText(rbundle.getString("rechtsAnpCB.text"));
		rechtsAnpCB.setMargin(new Insets(0, 0, 0, 0));
		rechtsAnpCB.setBackground(Statics.sidebarBackColor);
		rechtsAnpCB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				rechtsAnpCBrechtsAnpStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 0, 0, 0);
		getContentPane().add(rechtsAnpCB, gridBagConstraints);

		hochLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hochLabel.setText(rbundle.getString("Hochachse:"));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(7, 5, 0, 0);
		getContentPane().add(hochLabel, gridBagConstraints);

		hochField.setBackground(Statics.fieldBackColor);
		hochField.setColumns(1);
		hochField.setFont(new Font("Serif", Font.ITALIC, 15));
		hochField.setToolTipText(rbundle.getString("hochField.txt"));
		hochField
				.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
		hochField.setOpaque(true);
		hochField.setPreferredSize(new Dimension(55, 22));
		hochField.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				fieldFocusGained(evt);
			}

			public void focusLost(FocusEvent evt) {
				auftrFieldFLost(evt);
			}
		});
		hochField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				auftrFieldsAction(evt);
			}
		});
		hochField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				textFieldKeyTyped(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(hochField, gridBagConstraints);

		hochAnpCB.setSelected(true);
		hochAnpCB.setText(rbundle.getString("auto"));
		hochAnpCB.setToolTipText(rbundle.getString("hochAnpCB.text"));
		hochAnpCB.setMargin(new Insets(0, 0, 0, 0));
		hochAnpCB.setBackground(Statics.sidebarBackColor);
		hochAnpCB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				hochAnpCBStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 0, 0, 0);
		getContentPane().add(hochAnpCB, gridBagConstraints);

		achseSichtbCB.setSelected(true);
		achseSichtbCB.setText(rbundle.getString("achseSichtbCB_text"));
		achseSichtbCB.setToolTipText(rbundle.getString("achseSichtbCB_TIP"));
		achseSichtbCB.setMargin(new Insets(0, 0, 0, 0));
		achseSichtbCB.setVerticalAlignment(SwingConstants.TOP);
		achseSichtbCB.setBackground(Statics.sidebarBackColor);
		achseSichtbCB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				achseSichtbCBChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// The visibility check box spans all four columns of the third row.
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.ipady = 8;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		getContentPane().add(achseSichtbCB, gridBagConstraints);

		// Sizes the dialog from the preferred sizes, with the 280x120 minimum as the lower bound.
		pack();
	}

	/**
	 * Runs on key release. Shift+Enter only redraws the diagram and returns, so it records no edit
	 * and does not mark the project changed.
	 */
	private void textFieldKeyTyped(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER
				&& (evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0) {
			projekt.getViewer().getDiagramm().updateDiagramPlus();
			return;
		}

		JTextComponent tf = (JTextComponent) evt.getSource();
		GreekLetterPanel.tfInputHook(tf);

		// For example, if the name is "t" and the text becomes "tx", an undo entry from "t" to
		// "tx" is added. Both fields' strings are then stored and pushed, and the name becomes
		// "tx".
		if (!tf.getName().equals(tf.getText())) {
			projekt.getViewer()
					.addEdit(
							new UndoableTextFieldEdit(tf, tf.getName(), tf
									.getText()));
			// Both project arrays are indexed by the coordinate system's number, and both fields
			// are stored even when only one was edited.
			projekt.auftragungsStringsR[ks.getNumber()] = rechtsField
					.getText();
			projekt.auftragungsStringsH[ks.getNumber()] = hochField.getText();
			ks.setAuftragungsStrings(rechtsField.getText(), hochField.getText());

			// Resyncing the name means a later release with unchanged text, such as an arrow key,
			// adds no second undo entry.
			tf.setName(tf.getText());
		}

		// Marks the project changed on every release except Shift+Enter, even when the text did
		// not change.
		projekt.setChanged(true);
	}

	// wird ausgelöst, wenn Anwender in das Feld klickt oder mit TAB/Shift-TAB
	// in das Feld springen
	private void fieldFocusGained(FocusEvent evt) {
		// Records the focused field in the viewer so other code can tell which widget was last
		// active.
		projekt.getViewer().focusOwner = evt.getComponent();
		if (evt.getComponent() instanceof JTextField) {
			if (((JTextField) evt.getComponent()).getCaretPosition() == ((JTextField) evt
					.getComponent()).getText().length()) {
				((JTextField) evt.getComponent())
						.setCaretPosition(((JTextField) evt.getComponent())
								.getText().length());
			}
		}
	}

	private void auftrFieldsAction(ActionEvent evt) {
		setKSAuftragung();
	}

	/**
	 * This commits only when a field still differs from its committed name, for example after
	 * programmatic text changes that did not update the name. If nothing differs, leaving the
	 * field pushes nothing.
	 */
	private void auftrFieldFLost(FocusEvent evt) {
		if (!rechtsField.getName().equals(rechtsField.getText())
				|| !hochField.getName().equals(hochField.getText())) {
			setKSAuftragung();
		}
	}

	private void achseSichtbCBChanged(ChangeEvent evt) {
		// A button's ChangeListener also fires on rollover, press and arming, so this guard only
		// forwards real selection differences. The project is still flagged as changed on every
		// event.
		if (ks.achseSichtbar != achseSichtbCB.isSelected())
			ks.setSelectedAchseSichtbar(achseSichtbCB.isSelected());
		projekt.setChanged(true);
	}

	private void rechtsAnpCBrechtsAnpStateChanged(ChangeEvent evt) {
		// The same guard is used as for visibility, applied to automatic fitting of the right
		// axis.
		if (ks.rechtsAnp != rechtsAnpCB.isSelected())
			ks.setSelectedRechtsAnp(rechtsAnpCB.isSelected());
		projekt.setChanged(true);
	}

	private void hochAnpCBStateChanged(ChangeEvent evt) {
		// The same guard is used as for visibility, applied to automatic fitting of the vertical
		// axis.
		if (ks.hochAnp != hochAnpCB.isSelected())
			ks.setSelectedHochAnp(hochAnpCB.isSelected());
		projekt.setChanged(true);
	}
	/**
	 * Sets the names along with the texts, so this programmatic update is treated as already
	 * committed. Later key, focus or action handling then records no undo entry for it.
	 */
	public void auftragungGeaendert(String rechts, String hoch) {
		rechtsField.setText(rechts);
		hochField.setText(hoch);
		rechtsField.setName(rechtsField.getText());
		hochField.setName(hochField.getText());
	}

	/**
	 * setSelected fires the change listeners whenever the state actually changes. They then
	 * compare with ks and mark the project changed, so ks must already be set.
	 */
	public void setAnpCB(boolean boolr, boolean boolh) {
		rechtsAnpCB.setSelected(boolr);
		hochAnpCB.setSelected(boolh);
	}

	/**
	 * Like setAnpCB, a changed selection runs achseSichtbCBChanged, which marks the project
	 * changed.
	 */
	public void setAchseSichtbCB(boolean bool) {
		achseSichtbCB.setSelected(bool);
	}

	public void setKS(Koordinatensystem ks_p) {
		// Only replaces the reference and does not refresh the fields or check boxes from the new
		// system.
		ks = ks_p;
	}

	/**
	 * Commits both strings without an undo entry, and updates the names first so the focus-lost
	 * check finds nothing pending.
	 */
	public void setKSAuftragung() {
		if (ks == null)
			return;
		rechtsField.setName(rechtsField.getText());
		hochField.setName(hochField.getText());
		ks.setAuftragungsStrings(rechtsField.getText(), hochField.getText());

	}
	/**
	 * Exposed as JComponent, so callers get the widget without its text-field API.
	 */
	public JComponent getRechtsField() {
		return rechtsField;
	}

	public JComponent getHochField() {
		return hochField;
	}

}

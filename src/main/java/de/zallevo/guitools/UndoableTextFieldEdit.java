package de.zallevo.guitools;

import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * Eine rückgängig zu machende Eingabe in einem Textfeld.
 * Die Aufrufer halten den zuletzt übernommenen Text im Namen des Feldes,
 * daher setzen undo und redo Text und Namen auf den alten bzw. neuen Text.
 * Benutzung:<br>
 * projekt.getViewer().addEdit(new UndoableTextFieldEdit(tf, tf.getName(), tf.getText()));
 */
public class UndoableTextFieldEdit extends AbstractUndoableEdit {
	private static final long serialVersionUID = 1L;

	JTextComponent textFeld;
	String alterText, neuerText;

	public UndoableTextFieldEdit(JTextComponent tf, String oldText, String newText) {
		textFeld = tf;
		alterText = oldText;
		neuerText = newText;
	}

	@Override
	public void undo() {
		super.undo();
		textFeld.setText(alterText);
		textFeld.setName(alterText);
	}

	@Override
	public void redo() {
		super.redo();
		textFeld.setText(neuerText);
		textFeld.setName(neuerText);
	}
}

/*
 * Shows a project model's value table in a scrolling Swing table, with archived rows first (gray,
 * marked by a leading '#') and current rows after them. The inner table model stores no values and
 * reads projekt.getModel() on every call; update() installs a fresh model to pick up new column
 * names and formatting. A popup menu copies rows to the system clipboard, controls which rows the
 * diagram plots, takes a row as new start values and switches the number format. Each selection
 * change asks the diagram to redraw unless disallowUpdateView() is in effect.
 */
package de.zallevo.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class Tabelle extends JScrollPane implements MouseListener, ListSelectionListener, ClipboardOwner {
	private static final long serialVersionUID = 1L;
	public JTable tab;
	public boolean scientificNotation = false;
	/**
	 * Static, so every Tabelle shares it: changing notation or digits in one table changes the
	 * formatting of all of them.
	 */
	public static DecimalFormat df = new DecimalFormat("0.000");
	/**
	 * Also used as an index into the ten items of nachkStellenMenu, so it must stay between 0 and
	 * 9.
	 */
	public static int nachkStellen = 3;
	
	private final ResourceBundle rbundle = ResourceBundle.getBundle("de/zallevo/base/resources/Tabelle",Statics.locale);
	private final JPopupMenu popup = new JPopupMenu();
	private final JMenu nachkStellenMenu = new JMenu(rbundle.getString("Nachkommastellen"));
	private final Tabelle me = this;
	public Projekt projekt;
	private boolean updateViewAllowed = true;
	/**
	 * Leaves projekt and tab null and the popup empty, so methods that use them throw
	 * NullPointerException on such an instance.
	 */
	public Tabelle() {
	}

	/**
	 * mouseClicked reaches popup entries by position: 0 copy all, 1 copy selection, 2 separator, 3
	 * clear selection, 4 plot toggle, 5 start values, 6 separator, 7 notation, 8 digits submenu.
	 * Inserting or reordering items here shifts those indexes.
	 */
	public Tabelle(Projekt prj) {
		projekt = prj;
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handlePopupMenu(e.getActionCommand());
			}
		};
		JMenuItem mit = new JMenuItem(rbundle.getString("Alle_Werte_kopieren"));
		mit.addActionListener(al);
		popup.add(mit);
		mit = new JMenuItem(rbundle.getString("Auswahl_kopieren"));
		mit.addActionListener(al);
		popup.add(mit);
		popup.add(new JSeparator());
		mit = new JMenuItem(rbundle.getString("Auswahl_aufheben"));
		mit.addActionListener(al);
		popup.add(mit);
		mit = new JMenuItem(rbundle.getString("Nur_Auswahl_zeichnen"));
		mit.addActionListener(al);
		popup.add(mit);
		mit = new JMenuItem(rbundle.getString("Als_neue_Startwerte_uebernehmen"));
		mit.addActionListener(al);
		popup.add(mit);
		popup.add(new JSeparator());
		mit = new JMenuItem(rbundle.getString("Wissenschaftliche_Notation"));
		mit.addActionListener(al);
		popup.add(mit);
		popup.add(nachkStellenMenu);
		// Each item's label is its digit, and handlePopupMenu matches the action command "0" to
		// "9" against it to set the digit count.
		for (int j = 0; j < 10; j++) {
			mit = new JCheckBoxMenuItem("" + j);
			mit.addActionListener(al);
			nachkStellenMenu.add(mit);
		}

		// Placeholder headers until update() installs the model's own column names.
		String[] spaltenNamen = { "t", "x" };
		tab = new JTable(new myTableModel(spaltenNamen));
		tab.setBackground(new Color(255, 255, 235));
		tab.setSelectionBackground(new Color(249, 237, 215));
		// Matches getColumnClass, which reports String for every column, so every cell goes
		// through MyCellRenderer.
		tab.setDefaultRenderer(String.class, new MyCellRenderer());
		tab.setGridColor(Color.LIGHT_GRAY);
		tab.addMouseListener(me);
		tab.getSelectionModel().addListSelectionListener(me);
		tab.getTableHeader().setReorderingAllowed(false);
		tab.getTableHeader().setResizingAllowed(false);
		FocusListener fl = new FocusListener() {
			public void focusLost(FocusEvent e) {
			}
			public void focusGained(FocusEvent e) {
				// Records the table as the viewer's focus owner only when focus arrived from
				// another component.
				if(e.getOppositeComponent() != null) projekt.getViewer().focusOwner = tab;
			}
		};
		tab.addFocusListener(fl);
		this.setViewportView(tab);
		this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.setMinimumSize(new Dimension(240, 30));

	}

	/**
	 * Row count and cells are computed live from the project model, so data changes show on
	 * repaint without any change event.
	 */
	@SuppressWarnings("rawtypes")
	class myTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final String[] columnNames;

		public myTableModel(String[] colNam) {
			columnNames = colNam;
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return projekt.getModel().werteAltAnzahl + projekt.getModel().werteAnzahl;
		}

		public Object getValueAt(int row, int col) {
			// Archived rows come first. With werteAltAnzahl = 2, rows 0 and 1 read wertetabelleAlt
			// and row 2 reads wertetabelle[0]; archived values get a '#' prefix that the renderer
			// strips.
			if((projekt.getModel().werteAltAnzahl > 0) && (row < projekt.getModel().werteAltAnzahl)) {
				return "#".concat(df.format(projekt.getModel().wertetabelleAlt[row][col]));
			}else {
				return df.format(projekt.getModel().wertetabelle[row-projekt.getModel().werteAltAnzahl][col]);
			}
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Class getColumnClass(int c) {
			return ("e").getClass();
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public void setValueAt(Object value, int row, int col) {
			if((projekt.getModel().werteAltAnzahl > 0) && (row < projekt.getModel().werteAltAnzahl)){
				projekt.getModel().wertetabelleAlt[row][col] = Statics.stringToDouble((String) value);
			}else {
				projekt.getModel().wertetabelle[row-projekt.getModel().werteAltAnzahl][col] = Statics.stringToDouble((String) value);
			}
			fireTableCellUpdated(row, col);
		}

	}

	/**
	 * Returns early while the model is null. setModel makes the JTable re-query the columns and
	 * every cell, so new df settings take effect.
	 */
	public void update() {
		Statics.print("Update Tab...");
		if (projekt.getModel() == null)
			return;
		String[] spaltenNamen = projekt.getModel().getSpaltenNamen();
		tab.setModel(new myTableModel(spaltenNamen));
		Statics.println("finished");
	}

	class MyCellRenderer extends DefaultTableCellRenderer {
		String s; // der im Tabellenfeld angezeigte String

		public void setValue(Object value) {
			setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
			s = (String) value;
			// A null value becomes a single space so charAt(0) has a character to test.
			if (s == null) s = " ";
			// For example, "#1.250" is drawn gray as "1.250".
			if(s.charAt(0) == '#') {
				setForeground(Color.GRAY);
				value = s.substring(1) ;
			}else {
				setForeground(Color.BLACK);
			}
			super.setValue(value);
		}

	}



	/**
	 * Commands are the localized item labels, so they are compared against the same bundle
	 * strings. Items 4 and 7 change their text at runtime, so both label variants are tested. The
	 * tests are not chained, and each command is checked against all of them.
	 */
	void handlePopupMenu(String cmd) {
		if (cmd.equals(rbundle.getString("Alle_Werte_kopieren")))
			toClipboard(true);
		if (cmd.equals(rbundle.getString("Auswahl_kopieren")))
			toClipboard(false);
		if (cmd.equals(rbundle.getString("Auswahl_aufheben"))) {
			// Deselects from row 0 through the last row, then lets the diagram plot every row
			// again.
			tab.removeRowSelectionInterval(0, tab.getRowCount() - 1);
			projekt.getViewer().getDiagramm().plotAll = true;
			tab.repaint();
		}
		if (cmd.equals(rbundle.getString("Nur_Auswahl_zeichnen"))) {
			projekt.getViewer().getDiagramm().plotAll = false;
			projekt.getViewer().repaint();
		}
		if (cmd.equals(rbundle.getString("Alles_zeichnen"))) {
			projekt.getViewer().getDiagramm().plotAll = true;
			projekt.getViewer().repaint();
		}
		if (cmd.equals(rbundle.getString("Als_neue_Startwerte_uebernehmen"))) {
			// Enabled in the popup only when exactly one row is selected.
			int row = tab.getSelectedRow();
			projekt.getModel().startwerteSetzen(row);
			projekt.getModel().sichereWertetabelle(tab.getSelectedRow());
		}
		if (cmd.equals(rbundle.getString("Wissenschaftliche_Notation")))
			toScientificNotation();
		if (cmd.equals(rbundle.getString("Dezimale_Notation")))
			toDecimalNotation();
		for(int j=0;j<10;j++){
			if (cmd.equals(""+j))
				setzeStellenAnz(j);
		}
	}

	public boolean isInArray(int val, int[] arr) {
		for (int j = 0; j < arr.length; j++) {
			if (val == arr[j])
				return true;
		}
		return false;
	}

	/**
	 * Estimates a width in pixels from the longest formatted string: either df's form of 1.0 or a
	 * cell of the last row. It allows 9 pixels per character per column for DGLNVAR + 1 columns,
	 * plus 20. For example, 5 characters with DGLNVAR = 2 gives 3*5*9+20 = 155. Returns 0 for an
	 * empty table.
	 */
	public int evalTabWidth() {
		String s = df.format(1.0);
		int b = s.length();
		if (tab.getRowCount() == 0)
			return 0;
		for (int j = 0; j < tab.getColumnCount(); j++) {
			s = (String) tab.getValueAt(tab.getRowCount() - 1, j);
			if (s.length() > b) {
				b = s.length();
			}
		}
		return (projekt.getModel().DGLNVAR + 1) * b * 9 + 20;
	}

	/**
	 * Also called from mousePressed and mouseReleased, because isPopupTrigger is true on different
	 * events on different platforms. The selection-dependent items start disabled. Any selection
	 * enables copy-selection and clear. Exactly one selected row enables start values, and more
	 * than one enables the plot toggle.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popup.getComponent(1).setEnabled(false);
			popup.getComponent(3).setEnabled(false);
			popup.getComponent(4).setEnabled(false);
			popup.getComponent(5).setEnabled(false);
			if (tab.getSelectedRowCount() > 0) {
				popup.getComponent(1).setEnabled(true);
				popup.getComponent(3).setEnabled(true);
				if (tab.getSelectedRowCount() == 1) {
					popup.getComponent(5).setEnabled(true);
				} else {
					// The label offers the opposite of the current plotAll state.
					String s = rbundle.getString("Alles_zeichnen");
					if (projekt.getViewer().getDiagramm().plotAll) {
						s = rbundle.getString("Nur_Auswahl_zeichnen");
					}
					((JMenuItem) popup.getComponent(4)).setText(s);
					popup.getComponent(4).setEnabled(true);
				}
			}
			if (scientificNotation)
				((JMenuItem) popup.getComponent(7)).setText(rbundle.getString("Dezimale_Notation"));
			else
				((JMenuItem) popup.getComponent(7)).setText(rbundle.getString("Wissenschaftliche_Notation"));
			// Checks only the item for the current nachkStellen.
			JMenu umenu = ((JMenu)popup.getComponent(8));
			for(Component item :umenu.getMenuComponents()){
				((JMenuItem)item).setSelected(false);
			}
			((JMenuItem)umenu.getMenuComponent(nachkStellen)).setSelected(true);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mousePressed(MouseEvent e) {
		mouseClicked(e);
	}

	public void mouseReleased(MouseEvent e) {
		mouseClicked(e);
		tab.repaint();
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Fires for every selection event, including intermediate adjusting ones, since
	 * getValueIsAdjusting is not checked.
	 */
	public void valueChanged(ListSelectionEvent e) {
		updateView();
	}

	public int[] getSelectedRows() {
		return tab.getSelectedRows();
	}

	public void lostOwnership(Clipboard clipboard, Transferable transferable) {
	}

	/**
	 * Copying all includes a header line. Copying the selection writes the selected rows without a
	 * header, each field followed by a tab. If nothing is selected, the clipboard is left
	 * unchanged.
	 */
	public void toClipboard(boolean alles) {
		String text = "";
		if (alles) {
			Clipboard clip = getToolkit().getSystemClipboard();
			StringSelection cont = new StringSelection(tabelleToText());
			clip.setContents(cont, this);
		} else {
			String zeile; // String für 1 Zeile
			int[] rows = tab.getSelectedRows();
			// Scanning every row and testing membership keeps the output in table order regardless
			// of the order of the selected indexes.
			for (int i = 0; i < tab.getRowCount(); i++) {
				if (isInArray(i, rows)) {
					zeile = "";
					for (int j = 0; j < tab.getColumnCount(); j++) {
						if (tab.getValueAt(i, j) != null)
							zeile = zeile.concat((String) tab.getValueAt(i, j)).concat("\t");
						else
							zeile = zeile.concat("\t");
					}
					text = text.concat(zeile).concat("\n");
				}
			}
			if (text.length() == 0)
				return;
			Clipboard clip = getToolkit().getSystemClipboard();
			StringSelection cont = new StringSelection(text);
			clip.setContents(cont, this);
		}
	}

	public void toScientificNotation() {
		scientificNotation = true;
		// applyPattern resets the fraction digits. Raising the minimum above the pattern's maximum
		// of 1 also raises the maximum, so nachkStellen = 3 gives exactly three mantissa digits.
		df.applyPattern("#.#E0");
		df.setMinimumFractionDigits(nachkStellen);
		update();
	}

	public void toDecimalNotation() {
		scientificNotation = false;
		// The pattern allows at most 2 fraction digits. With nachkStellen = 3 both limits become
		// 3; with 0 the maximum stays 2.
		df.applyPattern("#.##");
		df.setMinimumFractionDigits(nachkStellen);
		update();
	}

	/**
	 * Sets both minimum and maximum, so values show exactly anz fraction digits. anz indexes the
	 * submenu and must be 0 to 9.
	 */
	public void setzeStellenAnz(int anz) {
		for(int i=0;i<nachkStellenMenu.getItemCount();i++){
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) nachkStellenMenu.getItem(i);
			item.setSelected(false);
		}
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) nachkStellenMenu.getItem(anz);
		item.setSelected(true);
		nachkStellen = anz;
		df.setMinimumFractionDigits(nachkStellen);
		df.setMaximumFractionDigits(nachkStellen);		
		update();
	}
	
	public void allowUpdateView() {
		updateViewAllowed = true;
	}

	/**
	 * Until allowUpdateView() is called, selection changes no longer redraw the diagram.
	 */
	public void disallowUpdateView() {
		updateViewAllowed = false;
	}

	public void updateView() {
		if (updateViewAllowed)
			projekt.getViewer().getDiagramm().redrawDiagram();
	}
	
	public void requestFocus() {
		tab.requestFocus();
	}

	/**
	 * Archived rows keep their '#' prefix because the text comes from getValueAt, not from the
	 * renderer.
	 */
	private String tabelleToText() {
		String zeile = "";
		for (int j = 0; j < tab.getColumnCount(); j++) {
			zeile = zeile + tab.getColumnName(j) + "\t";
		}
		String text = zeile + "\n";
		for (int i = 0; i < tab.getRowCount(); i++) {
			zeile = "";
			for (int j = 0; j < tab.getColumnCount(); j++) {
				if (tab.getValueAt(i, j) != null)
					zeile = zeile + tab.getValueAt(i, j) + "\t";
				else
					zeile = zeile + "\t";
			}
			text = text + zeile + "\n";
		}
		return text;
	}
	/**
	 * RandomAccessFile.writeBytes keeps only the low byte of each char.
	 */
	public void writeDataAsText(RandomAccessFile f) throws Exception {
		f.writeBytes(tabelleToText());
	}
	public void printDataAsText(PrintWriter f) throws Exception {
		f.print(tabelleToText());
	}

}

/*
 * Shows comparison values in a scrollable JTable backed by the Double[][] array tabData. The table
 * model shares that array by reference, so edits, pastes, cuts and loads all write into the same
 * array. Column names come from the project's model, and update() rebuilds the table model after
 * the array or the column count changes; it grows the array but never shrinks it. A popup menu and
 * key bindings send cut, copy, paste, selection and number-format commands through handlePopupMenu
 * and the clipboard methods. Most data changes end by asking the project's diagram to redraw, and
 * values accept a comma or a dot as decimal mark and are shown through the shared formatter
 * Tabelle.df.
 */
package de.zallevo.base;

import de.zallevo.guitools.AutoDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Tabelle der Vergleichswerte
 */
public class VergleichsTabelle extends JScrollPane
implements MouseListener, ListSelectionListener, ClipboardOwner {

  private static final long serialVersionUID = 1L;
  private final ResourceBundle rbundle = ResourceBundle.getBundle("de/zallevo/base/resources/Tabelle", Statics.locale); //$NON-NLS-1$
  /**
   * Alias of this, registered as mouse and selection listener on the inner table.
   */
  private final VergleichsTabelle me = this;
  
  /**
   * The order in which the constructor adds entries fixes the indices used in mouseClicked and the
   * notation methods: 0 cut, 1 copy, 2 paste, 4 select all, 5 clear selection, 7 notation toggle,
   * 8 decimal-places submenu.
   */
  private final JPopupMenu popup = new JPopupMenu();
  /**
   * Gets ten check items labelled 0 to 9; each label is also its action command, which
   * handlePopupMenu maps to setzeStellenAnz.
   */
  private final JMenu nachkStellenMenu = new JMenu(rbundle.getString("Nachkommastellen")); //$NON-NLS-1$

  /**
   * Read on every call by the model's isCellEditable and by the renderer, so a change made through
   * setEditible shows at the next edit attempt or repaint.
   */
  private boolean isEditible = true;

  /**
   * Indexed [row][column]. The current table model holds this same array, so the model must be
   * rebuilt with update() whenever this reference is replaced.
   */
  private Double tabData[][];
  public Projekt projekt;
  public JTable tab;
  
  // Darstellung von Zahlen
  public boolean scientificNotation = false; // Zahlen werden als 1E5 zB dargestellt 

  public VergleichsTabelle() {}
  
  public VergleichsTabelle(Projekt prj) {
    projekt = prj;
    //Create a popup menu
    // Für Editierfelder
    ActionListener al = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A JMenuItem's action command defaults to its label, so commands are dispatched by their
        // localized text.
        handlePopupMenu(e.getActionCommand());
      }
    };
    JMenuItem mit = new JMenuItem(rbundle.getString("Ausschneiden")); //$NON-NLS-1$
    mit.addActionListener(al);
    popup.add(mit);
    mit = new JMenuItem(rbundle.getString("Kopieren")); //$NON-NLS-1$
    mit.addActionListener(al);
    popup.add(mit);
    mit = new JMenuItem(rbundle.getString("Einfuegen")); //$NON-NLS-1$
    mit.addActionListener(al);
    popup.add(mit);
    popup.add(new JSeparator());
    mit = new JMenuItem(rbundle.getString("Alles_Auswaehlen")); //$NON-NLS-1$
    mit.addActionListener(al);
    popup.add(mit);
    mit = new JMenuItem(rbundle.getString("Auswahl_aufheben"));  //$NON-NLS-1$
    mit.addActionListener(al);
    popup.add(mit);

    popup.add(new JSeparator());
    mit = new JMenuItem(rbundle.getString("Wissenschaftliche_Notation"));  //$NON-NLS-1$
    mit.addActionListener(al);
    popup.add(mit);
    popup.add(nachkStellenMenu);
    // Ten entries, so only 0 to 9 decimal places can be chosen; mouseClicked indexes this submenu
    // by Tabelle.nachkStellen.
    for (int i = 0; i < 10; ++i) {
      mit = new JCheckBoxMenuItem(""+i); //$NON-NLS-1$
      mit.addActionListener(al);
      nachkStellenMenu.add(mit);
    }

    // Starts at 50 rows by 2 columns; update() widens the array when the project's model names
    // more columns.
    tabData = new Double[50][2];

    // Table constructors
    tab = new JTable(new myTableModel(new String[] {"1", "2"}, tabData)); //$NON-NLS-1$ //$NON-NLS-2$
    // Color
    tab.setBackground(new Color(238, 255, 234));
    tab.setSelectionBackground(new Color(218, 235, 214));
    // Table manipulators
    tab.setDefaultRenderer(Double.class, new MyCellRenderer());
    // Every column reports Double.class, so this renderer and editor apply to all cells.
    tab.setDefaultEditor(Double.class, new MyCellEditor());
    // Style der Tabelle
    tab.setGridColor(Color.LIGHT_GRAY);
    // Listener für Spaltenauswahl
    tab.addMouseListener(me);
    // Selection changes repaint the table and redraw the diagram, see valueChanged.
    tab.getSelectionModel().addListSelectionListener(me);
    // Feste Breite aller Spalten!!!
    tab.getTableHeader().setReorderingAllowed(false);
    // Together with the minimum width set below, this keeps the column layout fixed.
    tab.getTableHeader().setResizingAllowed(false);
    // KeyListener für Tabelle, damit als KeyEvents Einfüge- und Ausschneide-Aktionen
    // an Tabelle gebunden sind
    tab.addKeyListener(new MyKeyListener());
    // beim Fokuserhalt wird die Tabelle als Fokusbesitzer im Viewer gemerkt
    FocusListener fl = new FocusListener() {
      public void focusLost(FocusEvent e) {
      }
      public void focusGained(FocusEvent e) {
        // Only focus that arrives from another component of this application is recorded; a null
        // opposite component means focus came from elsewhere.
        if (e.getOppositeComponent() != null) {
          projekt.getViewer().focusOwner = tab;
        }
      }
    };
    tab.addFocusListener(fl);
    // Spalten sollen nicht beliebig schmal werden dürfen!
    for (int j = 0; j < tab.getColumnCount(); ++j) {
      // Applies to the columns of the initial two-column model created above.
      tab.getColumnModel().getColumn(j).setMinWidth(40);
    }

    setMinimumSize(new Dimension(240, 30));    
    
    setViewportView(tab);
    // Replaces the placeholder column names with the project's names once the model is loaded.
    update();
  }
  
  /**
   * Tabelle wird nach Spaltendimensionswechsel aktualisiert
   */
  public final void update() {
    // kein Model definiert => nicht vollständig geladen
    if (projekt.getModel() == null) return;
    String spaltenNamen[] = projekt.getModel().getSpaltenNamen();
    int jj = this.getColumnCount();
    // neu() is passed the current row count, so only the width can grow: a 50x2 array becomes 50x3
    // when three names exist, with the new column all null.
    if (jj != spaltenNamen.length) neu(this.getRowCount(), spaltenNamen.length);
    // A new model is needed because myTableModel keeps its column names and array in final fields.
    tab.setModel(new myTableModel(spaltenNamen, tabData));
  }
  
  public final void update(Double p[][]) {
    // kein Model definiert => nicht vollständig geladen
    if (projekt.getModel() == null) return;
    String spaltenNamen[] = projekt.getModel().getSpaltenNamen();
    // Takes p as the new backing array without checking its size against the column names.
    tabData = p;
    tab.setModel(new myTableModel(spaltenNamen, tabData));
  }
  
  /** Model Tabellen-Objekt für Daten */
  class myTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private final String[] columnNames;
    private final Object[][] data;
    
    public myTableModel(String[] colNam, Object[][] dat) {
      columnNames = colNam;
      data = dat;
    }
    
    public int getColumnCount() {
      return columnNames.length;
    }
    
    public int getRowCount() {
      return data.length;
    }
    
    public Object getValueAt(int row, int col) {
      return data[row][col];
    }
    
    public String getColumnName(int col) {
      return columnNames[col];
    }
    
    @SuppressWarnings("rawtypes")
    public Class getColumnClass(int c) {
      // The fixed Double.class selects MyCellRenderer and MyCellEditor and makes the editor look
      // up the Double(String) constructor.
      return Double.class;
    }
    
    public boolean isCellEditable(int row, int col) {
      return isEditible;
    }
    public void setValueAt(Object value, int row, int col) {
      // The array is really a Double[][], so storing anything other than a Double or null raises
      // ArrayStoreException; that and out-of-range indexes are swallowed, and no update event
      // fires.
      try {
        data[row][col] = value;
      } catch (Exception e) {
        return;
      }
      fireTableCellUpdated(row, col);
    }
  }

  /** Default-Renderer der Tabelle */
  class MyCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    public void setValue(Object value) {
      // Called for each painted cell; grey text marks a read-only table, and null cells render
      // empty.
      setHorizontalAlignment(SwingConstants.RIGHT); // rechtsbündig
      if (!isEditible) {
        setForeground(Color.GRAY);
      } else setForeground(Color.BLACK);
      if (value != null) {
        super.setValue(Tabelle.df.format(((Double) value).doubleValue()));
      } else
        super.setValue(null);
    }
  }

  /**
   * was zu zeichnen ist, wird vom Renderer bestimmt, hier nur Einschränkungen
   * der Editierbarkeit
   */
  class MyCellEditor extends DefaultCellEditor {
    private static final long serialVersionUID = 1L;
    /**
     * Signature of the one-String constructor looked up for the column type.
     */
    Class argTypes[] = { String.class };
    Constructor constructor;
    /**
     * Parsed result of the last edit; null means an empty cell.
     */
    Object value;

    public MyCellEditor() {
      super(new JTextField());
      // neuer zusätzlicher Listener an JTextField
      getComponent().addKeyListener(new MyKeyListener());
      getComponent().setName("Table.editor"); //$NON-NLS-1$
      ((JTextField) getComponent())
      .setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public boolean stopCellEditing() {
      // The raw text field content is parsed here; returning false keeps the editor open.
      String s = (String) super.getCellEditorValue();
      // ganz leerer String
      if ("".equals(s.trim())) { //$NON-NLS-1$
        if (constructor.getDeclaringClass() == String.class) {
          value = s;
        }
        return super.stopCellEditing();
      }
      try {
        // Comma is accepted as decimal mark: "1,5" becomes new Double("1.5"), i.e. 1.5, while text
        // such as "1,5,2" fails and turns the field border red.
        value = constructor.newInstance(new Object[] { s.replace(',', '.') });
      } catch (Exception e) {
        ((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
        return false;
      }
      return super.stopCellEditing();
    }
    public Component getTableCellEditorComponent(JTable table,
        Object value, boolean isSelected, int row, int column) {
      // Reset so that a cleared field commits null rather than the value of an earlier edit.
      this.value = null;
      ((JComponent) getComponent()).setBorder(new LineBorder(Color.black));
      try {
        Class type = table.getColumnClass(column);
        if (type == Object.class) {
          type = String.class;
        }
        // For Double columns this finds Double(String); a type without such a constructor yields
        // no editor component.
        constructor = type.getConstructor(argTypes);
      } catch (Exception e) {
        return null;
      }
      if (value != null) {
        // Editing starts from the formatted text, so the user edits the displayed, possibly
        // rounded number, not the full stored double.
        return super.getTableCellEditorComponent(table, Tabelle.df.format(
            ((Double) value).doubleValue()), isSelected, row, column);
      } else {
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }
    }
    public Object getCellEditorValue() {
      // Returns the parsed object instead of the raw text the superclass would give.
      return value;
    }
  }

  /**
   * spezieller KeyListener für Tabelle, damit als KeyEvents
   * Einfüge- und Ausschneide-Aktionen an Tabelle gebunden sind
   */
  class MyKeyListener extends KeyAdapter {
    public void keyPressed(KeyEvent e) {
      int code = e.getKeyCode();
      // Modifier bits from InputEvent: 4 is META, the Command key on a Mac, and 2 is CTRL on other
      // systems.
      int maske = 4;
      if (!Statics.os.contains("Mac")) maske = 2; // Windows / Linux etc. //$NON-NLS-1$
      if (code == KeyEvent.VK_V
          && (e.getModifiers() & maske) == maske) {
        // The paste goes into the array directly; cancelling an active cell editor keeps it from
        // writing its old text back over the pasted value.
        fromClipboard();
        try {
          tab.getCellEditor().cancelCellEditing();
        } catch (Exception e1) {
          // solange keine Editorzelle fokussiert ist, kommt eine Exception 
        }
        // Consumed so the table's own key bindings do not also handle the keystroke.
        e.consume();
      }
      if (code == KeyEvent.VK_X
          && (e.getModifiers() & maske) == maske) {
        try {
          // The cut runs before the cancel, so it is done even when no editor is active and the
          // cancel throws.
          cutCells();
          tab.getCellEditor().cancelCellEditing();
        } catch (Exception e1) {
          // solange keine Editorzelle fokussiert ist, kommt eine Exception 
        }
        e.consume();
      }
    }
  }
  
  void handlePopupMenu(String cmd) {
    // The notation item switches its label between the two notation texts, so which of the two
    // notation branches below matches depends on the current mode.
    if (cmd.equals(rbundle.getString("Ausschneiden"))) cutCells(); //$NON-NLS-1$
    if (cmd.equals(rbundle.getString("Kopieren"))) toClipboard(false); //$NON-NLS-1$
    if (cmd.equals(rbundle.getString("Einfuegen"))) fromClipboard(); //$NON-NLS-1$
    if (cmd.equals(rbundle.getString("Alles_Auswaehlen"))) { //$NON-NLS-1$
      tab.selectAll();
      projekt.getViewer().getDiagramm().updateDiagramPlus();
    }
    if (cmd.equals(rbundle.getString("Auswahl_aufheben"))) { //$NON-NLS-1$
      // Clears the selection over all rows; the diagram is then told to plot all data.
      tab.removeRowSelectionInterval(0, tab.getRowCount() - 1);
      repaint();
      projekt.getExtras().setPlotAll(true);
      projekt.getViewer().getDiagramm().updateDiagramPlus();
    }
    if (cmd.equals(rbundle.getString("Wissenschaftliche_Notation"))) { //$NON-NLS-1$
      toScientificNotation();
    }
    if (cmd.equals(rbundle.getString("Dezimale_Notation"))) { //$NON-NLS-1$
      toDecimalNotation();
    }
    for (int i = 0; i < 10; ++i) {
      // Submenu commands are the labels "0" to "9".
      if (cmd.equals(""+i)) setzeStellenAnz(i); //$NON-NLS-1$
    }
  }

  // ---- Antworten auf Events ---------------------------------------------

  // Interface MouseListener
  public void mouseClicked(MouseEvent e) {
    // Popup triggers arrive on press on some platforms and on release on others, which is why
    // mousePressed and mouseReleased also route here.
    if (e.isPopupTrigger()) {
      // Menüeinträge je nach Zeilenauswahl aktivieren
      popup.getComponent(0).setEnabled(false);
      popup.getComponent(1).setEnabled(false);
      popup.getComponent(2).setEnabled(false);
      popup.getComponent(4).setEnabled(true);
      popup.getComponent(5).setEnabled(false);
      popup.getComponent(6).setEnabled(false);
      // Clipboard and clear-selection entries need at least one selected row; select all is always
      // offered.
      if (tab.getSelectedRowCount() > 0) {
        popup.getComponent(0).setEnabled(true);
        popup.getComponent(1).setEnabled(true);
        popup.getComponent(2).setEnabled(true);
        popup.getComponent(5).setEnabled(true);
        popup.getComponent(6).setEnabled(true);
      }
      
      // Zahlendarstellung in Submenu
      if (scientificNotation)
        ((JMenuItem) popup.getComponent(7)).setText(rbundle.getString("Dezimale_Notation")); //$NON-NLS-1$
      else
        ((JMenuItem) popup.getComponent(7)).setText(rbundle.getString("Wissenschaftliche_Notation")); //$NON-NLS-1$
      // Only the entry for the current Tabelle.nachkStellen gets the tick, and that value must lie
      // between 0 and 9.
      JMenu umenu = ((JMenu) popup.getComponent(8));
      for (Component item : umenu.getMenuComponents()) {
        ((JMenuItem) item).setSelected(false);
      }
      ((JMenuItem)umenu.getMenuComponent(Tabelle.nachkStellen)).setSelected(true);
      
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }
  public void mousePressed (MouseEvent e) {
    this.mouseClicked(e);
  }
  public void mouseReleased (MouseEvent e) {
    mouseClicked(e);
    // The repaint shows the selection made by the click.
    tab.repaint();
  }
  public void mouseExited (MouseEvent e) {}
  public void mouseEntered (MouseEvent e) {}
  
  // Interface ListSelectionListener
  public void valueChanged(ListSelectionEvent e) {
    tab.repaint();
    // The diagram drawing depends on which rows are selected.
    projekt.getViewer().getDiagramm().updateDiagram();
  }
  
  // ---- Mein Programmcode ------------------------------------------------
  
  /**
   * gibt zurück, ob der angegebene Wert im Array enthalten ist
   */
  public  boolean isInArray(int val, int[] arr) {
    // Linear scan, used by toClipboard to test each row against the selected-rows array.
    for (int j = 0; j < arr.length; ++j) {
      if (val == arr[j]) return true;
    }
    return false;
  }
  
  /**
   * nur interface-Methode
   */
  public void lostOwnership(Clipboard clipboard, Transferable transferable) {
  }
  
  /** Kopieren der Tabelle in die Zwischenablage */
  public void toClipboard(boolean alles) {
    String text = ""; //$NON-NLS-1$
    // With alles the whole table plus a header line goes out through tabelleToText; otherwise only
    // the selected rows, formatted with Tabelle.df.
    if (alles) {
      Clipboard clip = getToolkit().getSystemClipboard();
      StringSelection cont = new StringSelection(tabelleToText());
      clip.setContents(cont, this);
    } else {
      int[] rows = tab.getSelectedRows();
      // Rows come out in table order, each cell followed by a tab and each row by a newline; a row
      // holding 2.0 and null gives the formatted 2.0, a tab, a tab and a newline.
      for (int ji = 0; ji < tab.getRowCount(); ++ji) {
        if (isInArray(ji, rows)) {
          // Text jeder Zeile zusammenbauen
          String zeile = ""; //$NON-NLS-1$
          for (int j = 0; j < tab.getColumnCount(); ++j) {
            if (tab.getValueAt(ji, j) != null) {
              zeile = zeile.concat(Tabelle.df.format(((Double) tab.getValueAt(ji, j))
                  .doubleValue())).concat("\t"); //$NON-NLS-1$
            } else {
              zeile = zeile.concat("\t"); //$NON-NLS-1$
            }
          }
          text = text.concat(zeile).concat("\n"); //$NON-NLS-1$
        }
      }
      // With no selected rows the clipboard is left unchanged.
      if (text.length() == 0) return;
      // Methode des ClipboardManagers ClipboardOwner, muß vom
      // Originator implementiert werden
      Clipboard clip = getToolkit().getSystemClipboard();
      StringSelection cont = new StringSelection(text);
      clip.setContents(cont, this); // this implements ClipboardOwner
    }
  }
  
  public void fromClipboard() {
    Clipboard clip = getToolkit().getSystemClipboard();
    String s = ""; //$NON-NLS-1$
    try {
      // If reading fails, the error is shown and s stays empty, so the loop below writes nothing.
      DataFlavor dflav = new DataFlavor(String.class, null);
      Transferable transf = clip.getContents(null);
      s = (String) transf.getTransferData(dflav);
    } catch (Exception e) {
      projekt.getViewer().errorMsg(e.getLocalizedMessage(), e.toString(), null, false);
    }
    // Umwandeln Zeilenendekennung
    s = s.replace('\r', '\n');
    // DATA OUT with Lines
    String[] lines = s.split("\n"); //$NON-NLS-1$
    // Test für Overflow Tabelle
    int selRow = tab.getSelectedRow();
    int selCol = tab.getSelectedColumn();
    // Growth counts every line, empty ones included: with the selection at row 48 of 50 and 3
    // lines, the array becomes 51 rows, with the old width and values kept.
    if (selRow + lines.length > tab.getRowCount()) {
      // neue Tabellengröße!!!
      Double[][] neuedaten = new Double[(tab.getSelectedRow() + lines.length)][tab
                                                                              .getModel().getColumnCount()];
      for (int i = 0; i < tab.getRowCount(); ++i) {
        for (int j = 0; j < tab.getColumnCount(); ++j) {
          neuedaten[i][j] = (Double) tab.getValueAt(i, j);
        }
      }
      tabData = neuedaten;
      update();
    }
    // arbeiten mit Tabulatorsplit
    int ii = selRow;
    for (String line : lines) {
      String[] felder = line.split("\t"); //$NON-NLS-1$
      boolean ausnahme = true;
      for (int j = 0; j < felder.length; ++j) {
        // ab der gewählten Zelle überschreiben
        try {
          // Fields that fail to parse, or that fall past the last column, are skipped by the
          // catch.
          tabData[ii][j + selCol] = new Double(felder[j].replace(',', '.'));
          ausnahme = false;
        } catch (Exception e) {
        }
      }
      // falls leeregebliebene Reihe in Data
      if (!ausnahme) ++ii;
    }
    update();
    tab.repaint();
    // Update Diagramm
    projekt.getViewer().getDiagramm().updateDiagramPlus();
  }
  
  /**
   * nur die ausgewählten Zellen werden ausgeschnitten
   */
  public void cutCells() {
    // Kopieren auf Clipboard
    toClipboard(false);
    // Whole selected rows are cleared across all columns, after being copied to the clipboard.
    int[] rows = tab.getSelectedRows();
    int cols = tab.getColumnCount();
    // selektierte Zellen löschen
    for (int i = 0; i < rows.length; ++i) {
      for (int j = 0; j < cols; ++j) {
        tabData[rows[i]][j] = null;
      }
    }
    update();
  }

  /** Anzahl der Spalten */
  public int getColumnCount() {
    return tab.getColumnCount();
  }
  
  /** Anzahl der Zeilen */
  public int getRowCount() {
    return tab.getRowCount();
  }
  
  /** Fokus wird an die Tabelle weitergegeben */
  public void requestFocus() {
    tab.requestFocus();
  }
  
  /** setzt andere Dimensionen und Daten der Tabelle */
  public void neu(int rows, int cols) {
    // Testen ob neu notwendig
    boolean hastobechanged = false;
    // Each dimension keeps the larger of the requested and the current size; equal counts still
    // set the flag, so only a request strictly smaller in both dimensions skips the copy.
    if (rows < tab.getRowCount())
      rows = tab.getRowCount();
    else
      hastobechanged = true;
    if (cols < tab.getColumnCount())
      cols = tab.getColumnCount();
    else
      hastobechanged = true;
    // nur wenn neu eine größere Tabelle ist
    if (!hastobechanged)
      return;
    // Old values go into the top-left corner and new cells stay null; only tabData is replaced, so
    // the caller must rebuild the model.
    Double[][] neuedaten = new Double[rows][cols];
    for (int i = 0; i < tab.getRowCount(); ++i) {
      for (int j = 0; j < tab.getColumnCount(); ++j) {
        neuedaten[i][j] = (Double) tab.getValueAt(i, j);
      }
    }
    tabData = neuedaten;
  }
  
  public void loadTab() {
    // Confirmation comes first because loading replaces all current values.
    if (!new AutoDialog(projekt.getViewer().getWindow()).display(
        rbundle.getString("Sie_m\u00f6chten_die_Tabelle_der_Vergleichswerte_neu_laden."), //$NON-NLS-1$
        rbundle.getString("Die_Werte_sind_unwiederbringlich_verloren!"), //$NON-NLS-1$
        Statics.base_Bundle.getString("Fortfahren"), //$NON-NLS-1$
        Statics.base_Bundle.getString("Abbrechen") //$NON-NLS-1$
        )) return;
    
    String text = rbundle.getString("Text-Datei_mit_Datentabelle_aussuchen"); //$NON-NLS-1$
    String dir, fname;
    // Open a file dialog to choose an existing text file for loading
    if (Statics.os.contains("Mac") || Statics.os.contentEquals("Win")) { //$NON-NLS-1$ //$NON-NLS-2$
      JFrame dialogOwner = new JFrame();
      FileDialog fileOpenDialog = new FileDialog(dialogOwner, text, FileDialog.LOAD);
      fileOpenDialog.setVisible(true);
      dialogOwner.dispose();
      // abbrechen gewählt
      if (fileOpenDialog.getFile() == null) return;
      dir = fileOpenDialog.getDirectory();
      fname = fileOpenDialog.getFile();
    } else {
      JFileChooser fileDialog = new JFileChooser(""); //$NON-NLS-1$
      fileDialog.setDialogTitle(text);
      if (fileDialog.showOpenDialog(this) == JFileChooser.CANCEL_OPTION)
        return;
      dir = fileDialog.getCurrentDirectory().getPath() + java.io.File.separator; // wie bei FileDialog mit Trenner
      fname = fileDialog.getSelectedFile().getName();
    }
    // .cmbl files are read as tagged text with three value columns; any other file is read as
    // tab-separated text.
    if (fname.endsWith(".cmbl")) { //$NON-NLS-1$
      // Lesen einer cmb Datei, interpretieren wie data
      RandomAccessFile file = null;
      try {
        // cmbl Datei zeilenweise einlesen
        file = new RandomAccessFile(dir + fname, "r"); //$NON-NLS-1$
        String zeile;
        do {
          zeile = file.readLine();
        } while ((zeile != null) && (!zeile.contains("<ColumnEnd>"))); //$NON-NLS-1$
        zeile.subSequence(zeile.indexOf(">") + 1, zeile.lastIndexOf("<")); //$NON-NLS-1$ //$NON-NLS-2$
        // The row count is the text between the first '>' and the last '<', so
        // "<ColumnEnd>12</ColumnEnd>" gives 12 rows; the width is the model's WERTENVAR.
        Double daten[][] = new Double[Integer.parseInt(zeile.substring(zeile
            .indexOf(">") + 1, zeile.lastIndexOf("<")))][projekt.getModel().WERTENVAR]; //$NON-NLS-1$ //$NON-NLS-2$
        // Spalte 1
        do {
          zeile = file.readLine();
        } while (!zeile.contains("<ColumnCells>")); //$NON-NLS-1$
        int j = 0;
        // Reads cells up to the closing tag line; that line and any other non-numeric line fail to
        // parse and leave the cell null, but j still advances.
        do {
          zeile = file.readLine();
          try {
            daten[j][0] = Double.parseDouble(zeile);
          } catch (Exception e) {
            // nichts tun
          }
          ++j;
        } while (!zeile.contains("</ColumnCells>")); //$NON-NLS-1$
        // Spalte 2
        do {
          zeile = file.readLine();
        } while (!zeile.contains("<ColumnCells>")); //$NON-NLS-1$
        j = 0;
        do {
          zeile = file.readLine();
          try {
            daten[j][1] = Double.parseDouble(zeile);
          } catch (Exception e) {
            // nichts tun
          }
          ++j;
        } while (!zeile.contains("</ColumnCells>")); //$NON-NLS-1$
        // Spalte 3
        do {
          zeile = file.readLine();
        } while (!zeile.contains("<ColumnCells>")); //$NON-NLS-1$
        j = 0;
        do {
          zeile = file.readLine();
          try {
            daten[j][2] = Double.parseDouble(zeile);
          } catch (Exception e) {
            // nichts tun
          }
          ++j;
        } while (!zeile.contains("</ColumnCells>")); //$NON-NLS-1$
        file.close();
        update(daten);
        // Update Diagramm
        projekt.getViewer().getDiagramm().updateDiagramPlus();
        return;
      } catch (Exception e) {
        e.printStackTrace();
        try {
          if (file != null) file.close();
        } catch (Exception e2) {
          // nichts tun
        }
        new AutoDialog(projekt.getViewer().getWindow()).display(
          rbundle.getString("Fehler_beim_Laden_der_Tabellendatei!"), //$NON-NLS-1$
          e.toString(),
          Statics.base_Bundle.getString("OK") //$NON-NLS-1$
        );
        return;
      }
    }
    // extra catch für Öffnen der Datei!
    try {
      // gesamte Datei in den zeilen-Vector einlesen
      RandomAccessFile file = new RandomAccessFile(dir + fname, "r"); //$NON-NLS-1$
      String s;
      Vector<String> zeilen = new Vector<String>();
      // The whole file is read first so that the row count of daten is known.
      while ((s = file.readLine()) != null) {
        zeilen.add(s);
      }      
      file.close();
      // One row per file line as an upper bound, trimmed after parsing.
      Double daten[][] = new Double[zeilen.size()][projekt.getModel().WERTENVAR]; // so breit wie die Spalten der Tabelle
      int ii = 0;
      for (Object zeile : zeilen) {
        try {
          String[] felder = ((String) zeile).split("\t"); //$NON-NLS-1$
          boolean merke = false;
          // Reads columns 0 to DGLNVAR; a line with too few fields or a non-number, such as a
          // header "t\tx", throws and is skipped, and cells it already wrote are overwritten by
          // the next good line because ii did not move.
          for (int j = 0; j < projekt.getModel().DGLNVAR + 1; ++j) {
            // Dezimalkomma in Punkt umwandeln
            daten[ii][j] = Double.parseDouble(felder[j].replace(',', '.'));
            merke = true;
          }
          if (merke) ++ii;
        } catch (Exception e) {
          // eventuell String-Zeile, z.B. bei Excel-Export
          System.out.println(e);
        }
      }
      // copyOf keeps only the ii rows actually read.
      update(java.util.Arrays.copyOf(daten, ii)); // nur die gelesenen Zeilen
      // Update Diagramm
      projekt.getViewer().getDiagramm().updateDiagramPlus();
      return;
    } catch (Exception e) {
      new AutoDialog(projekt.getViewer().getWindow()).display(
          rbundle.getString("Fehler_beim_Laden_der_Tabellendatei!"), //$NON-NLS-1$
          e.toString(),
          Statics.base_Bundle.getString("OK") //$NON-NLS-1$
        );
      return;
    }
  }
  
  public void setData(Double p[][]) {
    // Replaces the array only; the display follows at the next update().
    tabData = p;
  }

  public void toScientificNotation() {
    scientificNotation = true;
    // Tabelle.df is static, so this changes the format wherever it is used; the minimum fraction
    // digits are set again from Tabelle.nachkStellen after the pattern.
    Tabelle.df.applyPattern("#.#E0"); //$NON-NLS-1$
    Tabelle.df.setMinimumFractionDigits(Tabelle.nachkStellen);
    ((JMenuItem) popup.getComponent(7)).setText(rbundle.getString("Dezimale_Notation")); //$NON-NLS-1$
    tab.repaint();
  }
  public void toDecimalNotation() {
    scientificNotation = false;
    // Same steps as toScientificNotation with the plain decimal pattern.
    Tabelle.df.applyPattern("#.##"); //$NON-NLS-1$
    Tabelle.df.setMinimumFractionDigits(Tabelle.nachkStellen);
    ((JMenuItem) popup.getComponent(7)).setText(rbundle.getString("Wissenschaftliche_Notation")); //$NON-NLS-1$
    tab.repaint();
  }
  public void setzeStellenAnz(int anz) {
    // alle Haken weg
    for (int i = 0; i < nachkStellenMenu.getItemCount(); ++i) {
      JCheckBoxMenuItem item = (JCheckBoxMenuItem) nachkStellenMenu.getItem(i);
      item.setSelected(false);
    }
    JCheckBoxMenuItem item = (JCheckBoxMenuItem) nachkStellenMenu.getItem(anz);
    item.setSelected(true);
    Tabelle.nachkStellen = anz;
    Tabelle.df.setMinimumFractionDigits(Tabelle.nachkStellen);
    Tabelle.df.setMaximumFractionDigits(Tabelle.nachkStellen);
    tab.repaint();
  }

  public void clearAll() {
    if (!new AutoDialog(projekt.getViewer().getWindow()).display(
        rbundle.getString("Sie_m\u00f6chten_die_Tabelle_der_Vergleichswerte_l\u00f6schen."), //$NON-NLS-1$
        rbundle.getString("Die_Werte_sind_unwiederbringlich_verloren!"), //$NON-NLS-1$
        Statics.base_Bundle.getString("Fortfahren"), //$NON-NLS-1$
        Statics.base_Bundle.getString("Abbrechen") //$NON-NLS-1$
        )) return;
    // Nulls every cell but keeps the table's size.
    for (int i = 0; i < tab.getRowCount(); ++i) {
      for (int j = 0; j < tab.getColumnCount(); ++j) {
        tabData[i][j] = null;
      }
    }
    update();
  }

  // schaltet die Editierbarkeit der Zellen
  public  void setEditible(boolean tf) {
    isEditible = tf;
  }

  private String tabelleToText() {
    // A header line of column names, then one line per row with the raw Double text rather than
    // the formatter's; each cell is followed by a tab and null cells stay empty.
    String zeile = ""; //$NON-NLS-1$
    for (int j = 0; j < tab.getColumnCount(); ++j) {
      zeile += tab.getColumnName(j) + "\t"; //$NON-NLS-1$
    }
    String text = zeile + "\n"; //$NON-NLS-1$
    for (int i = 0; i < tab.getRowCount(); ++i) {
      zeile = ""; //$NON-NLS-1$
      for (int j = 0; j < tab.getColumnCount(); ++j) {
        if (tab.getValueAt(i, j) != null) {
          zeile += tab.getValueAt(i, j) + "\t"; //$NON-NLS-1$
        } else {
          zeile += "\t"; //$NON-NLS-1$
        }
      }
      text += zeile + "\n"; //$NON-NLS-1$
    }
    return text;
  }

  public void writeTextData(RandomAccessFile f) throws Exception {
    // writeBytes writes one byte per char, keeping its low eight bits.
    f.writeBytes(tabelleToText());
  }
  
}

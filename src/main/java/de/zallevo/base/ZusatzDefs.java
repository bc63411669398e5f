/*
 * Provides a window for editing a list of extra definitions: constants, variables, functions,
 * table functions and conditional variables. The left table shows each entry's name and kind. The
 * right side shows the editor panel that matches the selected entry's kind. defListe holds the
 * entries in table-row order and aktDef is the entry being edited. Row selection or a finished
 * cell edit sets aktDef and calls updateView, which swaps the editor panel in and fills its
 * fields. Key handlers in the fields write the text back into aktDef and call
 * model.werteAuslesen(false), so the model re-reads the definitions. Two MiniKS panels plot the
 * current entry by evaluating name(x_ZDEFVAR) through the model's shared parser, and
 * writeDefListe/readDefListe store the list as a count followed by each entry.
 */
package de.zallevo.base;

import com.brarovel.jep.parser.Node;

import de.zallevo.guitools.GreekLetterPanel;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 *  Dialog zur Definition von Konstanten, Funktionen, Tabellen.
 */
public class ZusatzDefs extends javax.swing.JFrame {
  
  private static final long serialVersionUID = 1L;
  
  /**
   * Supplies every visible text and also the kind names that updateView compares with aktDef.art,
   * so a stored kind only selects a panel if it equals one of these strings in the current locale.
   */
  private final ResourceBundle rbundle=ResourceBundle.getBundle("de/zallevo/base/resources/ZusatzDefs",
	          Statics.locale);
  
  /**
   * Gives access to the shared parser, the editable flag and the project viewer;
   * werteAuslesen(false) is called on it after nearly every change.
   */
  private Model model;
  /**
   * Index i here is always row i of defsTable, because setListView builds the rows in list order;
   * the selection and editor listeners rely on this to map a row back to its entry.
   */
  public List<ZusatzDef>defListe;
  /**
   * Null means no editor panel is shown; the field key handlers dereference it without a check,
   * which works only because their panels are shown only when it is set.
   */
  public ZusatzDef aktDef;
  /**
   * Parallel to posListe and negListe by index: entry i of each forms one condition with its two
   * alternatives; this class only reads the three lists.
   */
  public List<Node> bedListe = new ArrayList<Node>();
  public List<Node> posListe = new ArrayList<Node>();
  public List<Node> negListe = new ArrayList<Node>();

  /**
   * initComponents must run first because it creates the preview panels and tables that the
   * following lines configure.
   */
  public ZusatzDefs(Model mod) {
    defListe = new ArrayList<ZusatzDef>();
    model=mod;
    initComponents();
    // Each preview host uses BorderLayout, so adding without a constraint puts the MiniKS in the
    // centre, where it fills the viewport.
    fktPreviewPanel.add(new MiniKS());
    tabFktPreviewPanel.add(new MiniKS());

    // Registered as the default for String columns; setListView later gives column 1 its own combo
    // editor, so in practice this editor serves the name column.
    TableCellEditor cellEditor = new VarNameCellEditor();
    cellEditor.addCellEditorListener(new CellEditorListener() {
      public void editingCanceled(ChangeEvent e) { }

      // Assumes the selected row is the row just edited, and copies the committed name from the
      // table back into that list entry.
      public void editingStopped(ChangeEvent e) {
        int welche = defsTable.getSelectedRow();
        ZusatzDef zd = defListe.get(welche);
        zd.name = (String) defsTable.getValueAt(welche,0);
        updateView();
      }
    });
    defsTable.setDefaultEditor(String.class,cellEditor);

    // A cleared selection (index -1, for example after the model is replaced) is ignored, so
    // aktDef keeps its previous entry.
    defsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        int welche = defsTable.getSelectedRow();
        if(welche<0) return;
        aktDef = defListe.get(welche);
        updateView();
      }
    });        
    // Replaces the placeholder row of the designer model with the (still empty) real list.
    setListView();
    // tabTable reports Double for both columns, so this editor handles every cell of the value
    // table.
    tabTable.setDefaultEditor(Double.class, new DoubleCellEditor());
  }
  
  /**
   * Zeigt den Dialog mit der aktuellen Definitionsliste an.
   */
  public void zeige() {
    // When no entry is active, the first entry is picked, so opening a non-empty list always shows
    // an editor.
    if(aktDef==null && defListe.size()>0) aktDef = defListe.get(0);
    setListView();
    updateView();
    // Centres the window horizontally over the viewer's display pane and places its middle at 30 %
    // of the viewer window's height; e.g. window x=100, pane width 800, own width 550 gives x =
    // 100+400-275 = 225.
    if(model.getProjekt().getViewer().getWindow()!=null) {
      setLocation(model.getProjekt().getViewer().getWindow().getX()+
          model.getProjekt().getViewer().anzeigePane.getWidth()/2-getWidth()/2,
          model.getProjekt().getViewer().getWindow().getY()+
          (int)(model.getProjekt().getViewer().getWindow().getHeight()*0.3)-getHeight()/2);
    }
    // Adding and removing are only possible while the model is editable; updateView reapplies the
    // same rule.
    addDefButton.setEnabled(model.editierbar);
    subDefButton.setEnabled(model.editierbar);
    setVisible(true);
  }

  /**
   *  Leert die Definitionsliste und initialisiert die Anzeige neu.
   */
  public void loeschen() {
    defListe.clear();
    aktDef=null;
    setListView();
  }
  
  
  /**
   * Writes the entry count first so readDefListe knows how many entries follow; each entry
   * serialises itself in list order.
   */
  public void writeDefListe(ObjectOutputStream objstr) throws Exception{
    objstr.writeInt(defListe.size());
    for (Object item : defListe) {
        ZusatzDef def = (ZusatzDef) item;
        def.writeDef(objstr);
    }
  }

  /**
   * Replaces the list completely; if reading fails part-way, the exception propagates and the
   * entries read so far stay in the list.
   */
  public void readDefListe(ObjectInputStream objstr) throws Exception{
    defListe.clear();
    int size=objstr.readInt();
    for(int i=0;i<size;i++) {
      ZusatzDef def = ZusatzDef.readDef(objstr);
      defListe.add(def);
    }
    // The old active entry is no longer in the list, so it is dropped; the right-hand panel is not
    // refreshed here.
    aktDef=null;
    setListView();
  }
  
  /**
   * Geht die Liste bedListe durch und guckt, welcher
   * Term jeweils gesetzt werden soll.
   */
  public void evaluateBedingteVariablen() throws Exception{
    // For each index, the condition node must evaluate to a Boolean; true preprocesses the
    // positive node, false the negative one. Any exception, such as a non-Boolean result or
    // posListe/negListe being shorter than bedListe, stops the loop at that entry. The error is
    // then reported through the viewer instead of being rethrown.
    try{
    for(int i=0;i<bedListe.size();i++) {
      if((Boolean) model.parser.evaluate(bedListe.get(i))){
        model.parser.preprocess(posListe.get(i));      
      } else {
        model.parser.preprocess(negListe.get(i));      
      }
    }
    } catch(Exception ex) {
      model.getProjekt().getViewer().errorMsg(rbundle.getString("Fehler_bei_einer_bedingten_Variablen"),
                                             ex.toString(),null,true);
    }
  }
  
  
  /**
   * Builds four editor panels: constant, function, table function and condition. Only the constant
   * panel is placed in contentPanel here; the other three stay detached until updateView swaps
   * them in. Texts containing "demo" are placeholders that updateView overwrites with the entry's
   * name.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    fktPanel = new javax.swing.JPanel();
    fktScrollPane = new javax.swing.JScrollPane();
    fktField = new javax.swing.JTextArea();
    jLabel6 = new javax.swing.JLabel();
    fktLabel = new javax.swing.JLabel();
    jLabel8 = new javax.swing.JLabel();
    xminField = new javax.swing.JTextField();
    jLabel9 = new javax.swing.JLabel();
    xmaxField = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    jLabel10 = new javax.swing.JLabel();
    jLabel14 = new javax.swing.JLabel();
    yminField = new javax.swing.JTextField();
    ymaxField = new javax.swing.JTextField();
    previewScrollPane1 = new javax.swing.JScrollPane();
    fktPreviewPanel = new javax.swing.JPanel();
    tabFktPanel = new javax.swing.JPanel();
    tableScrollPane = new javax.swing.JScrollPane();
    tabTable = new javax.swing.JTable();
    jLabel4 = new javax.swing.JLabel();
    previewScrollPane = new javax.swing.JScrollPane();
    tabFktPreviewPanel = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    interpolCBox = new javax.swing.JComboBox();
    bedPanel = new javax.swing.JPanel();
    bedLabel1 = new javax.swing.JLabel();
    bedingungScrollPane = new javax.swing.JScrollPane();
    bedingungField = new javax.swing.JTextArea();
    positivScrollPane = new javax.swing.JScrollPane();
    positivField = new javax.swing.JTextArea();
    negativScrollPane = new javax.swing.JScrollPane();
    negativField = new javax.swing.JTextArea();
    jLabel11 = new javax.swing.JLabel();
    jLabel12 = new javax.swing.JLabel();
    jLabel13 = new javax.swing.JLabel();
    bedLabel2 = new javax.swing.JLabel();
    tabLabel = new javax.swing.JLabel();
    tabPanel = new javax.swing.JPanel();
    defsScrollPane = new javax.swing.JScrollPane();
    defsTable = new javax.swing.JTable();
    addDefButton = new javax.swing.JButton();
    subDefButton = new javax.swing.JButton();
    jSeparator2 = new javax.swing.JSeparator();
    contentHeaderLabel = new javax.swing.JLabel();
    contentPanel = new javax.swing.JPanel();
    konstPanel = new javax.swing.JPanel();
    konstLabel = new javax.swing.JLabel();
    konstScrollPane = new javax.swing.JScrollPane();
    konstField = new javax.swing.JTextArea();

    // Layout of the function panel: row 0 holds the headings, row 1 the term, rows 2 to 6 the
    // range labels and fields, and column 3 holds the preview spanning nine rows.
    fktPanel.setLayout(new java.awt.GridBagLayout());

    fktScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    fktScrollPane.setMinimumSize(new java.awt.Dimension(200, 104));
    fktScrollPane.setPreferredSize(new java.awt.Dimension(200, 104));
    fktField.setColumns(11);
    fktField.setRows(5);
    fktField.setToolTipText(rbundle.getString("Funktionsterm"));
    // All text inputs share one Greek-letter popup menu.
    fktField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    // keyReleased is used so the field already contains the typed character when the term is
    // copied into aktDef.
    fktField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        fktFieldKeyEvt(evt);
      }
    });

    fktScrollPane.setViewportView(fktField);

    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.gridwidth = 2;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    gridBagConstraints1.insets = new java.awt.Insets(4, 3, 0, 0);
    fktPanel.add(fktScrollPane, gridBagConstraints1);

    jLabel6.setText(rbundle.getString("Vorschau"));
    java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
    gridBagConstraints2.gridx = 3;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints2.insets = new java.awt.Insets(0, 8, 0, 0);
    fktPanel.add(jLabel6, gridBagConstraints2);

    // Placeholder; updateView replaces it with the entry's name followed by "(var) =".
    fktLabel.setText("demo(var) =");
    java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.gridwidth = 12;
    gridBagConstraints3.ipadx = 69;
    gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints3.insets = new java.awt.Insets(0, 2, 0, 0);
    fktPanel.add(fktLabel, gridBagConstraints3);

    jLabel8.setText("var min:");
    java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 3;
    gridBagConstraints4.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.insets = new java.awt.Insets(11, 2, 0, 0);
    fktPanel.add(jLabel8, gridBagConstraints4);

    xminField.setMinimumSize(new java.awt.Dimension(45, 22));
    xminField.setOpaque(true);
    xminField.setPreferredSize(new java.awt.Dimension(45, 22));
    // The range is re-parsed on typed, pressed and released events; parse errors are swallowed in
    // xFieldKeyEvt, so incomplete numbers are simply ignored.
    xminField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        xFieldKeyEvt(evt);
      }
      public void keyPressed(java.awt.event.KeyEvent evt) {
        xFieldKeyEvt(evt);
      }
      public void keyReleased(java.awt.event.KeyEvent evt) {
        xFieldKeyEvt(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
    gridBagConstraints5.gridx = 1;
    gridBagConstraints5.gridy = 3;
    gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints5.insets = new java.awt.Insets(8, 2, 0, 0);
    fktPanel.add(xminField, gridBagConstraints5);

    jLabel9.setText("var max:");
    java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
    gridBagConstraints6.gridx = 0;
    gridBagConstraints6.gridy = 4;
    gridBagConstraints6.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints6.insets = new java.awt.Insets(9, 2, 0, 0);
    fktPanel.add(jLabel9, gridBagConstraints6);

    xmaxField.setMinimumSize(new java.awt.Dimension(45, 22));
    xmaxField.setOpaque(true);
    xmaxField.setPreferredSize(new java.awt.Dimension(45, 22));
    // Same triple listener as for the lower bound, so both bounds are re-read whenever either
    // field changes.
    xmaxField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        xFieldKeyEvt(evt);
      }
      public void keyPressed(java.awt.event.KeyEvent evt) {
        xFieldKeyEvt(evt);
      }
      public void keyReleased(java.awt.event.KeyEvent evt) {
        xFieldKeyEvt(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
    gridBagConstraints7.gridx = 1;
    gridBagConstraints7.gridy = 4;
    gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints7.insets = new java.awt.Insets(6, 2, 0, 0);
    fktPanel.add(xmaxField, gridBagConstraints7);

    jLabel3.setText(rbundle.getString("Darstellungsbereich"));
    java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
    gridBagConstraints8.gridx = 0;
    gridBagConstraints8.gridy = 2;
    gridBagConstraints8.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints8.insets = new java.awt.Insets(10, 2, 0, 0);
    fktPanel.add(jLabel3, gridBagConstraints8);

    jLabel10.setText("y max:");
    java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
    gridBagConstraints9.gridx = 0;
    gridBagConstraints9.gridy = 6;
    gridBagConstraints9.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints9.insets = new java.awt.Insets(9, 2, 0, 0);
    fktPanel.add(jLabel10, gridBagConstraints9);

    jLabel14.setText("y min:");
    java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
    gridBagConstraints10.gridx = 0;
    gridBagConstraints10.gridy = 5;
    gridBagConstraints10.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints10.insets = new java.awt.Insets(9, 2, 0, 0);
    fktPanel.add(jLabel14, gridBagConstraints10);

    // Read-only and borderless: MiniKS.paint writes the computed y range here on every repaint.
    yminField.setEditable(false);
    yminField.setBorder(null);
    yminField.setMinimumSize(new java.awt.Dimension(45, 22));
    yminField.setOpaque(true);
    yminField.setPreferredSize(new java.awt.Dimension(45, 22));
    java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.gridy = 5;
    gridBagConstraints11.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints11.insets = new java.awt.Insets(6, 2, 0, 0);
    fktPanel.add(yminField, gridBagConstraints11);

    // Also filled only by MiniKS.paint.
    ymaxField.setEditable(false);
    ymaxField.setBorder(null);
    ymaxField.setMinimumSize(new java.awt.Dimension(45, 22));
    ymaxField.setOpaque(true);
    ymaxField.setPreferredSize(new java.awt.Dimension(45, 22));
    java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
    gridBagConstraints12.gridx = 1;
    gridBagConstraints12.gridy = 6;
    gridBagConstraints12.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints12.insets = new java.awt.Insets(6, 2, 6, 0);
    fktPanel.add(ymaxField, gridBagConstraints12);

    // Scrollbars are disabled because MiniKS scales its drawing to whatever size the viewport
    // gives it.
    previewScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    previewScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    fktPreviewPanel.setBackground(new java.awt.Color(255, 255, 255));
    fktPreviewPanel.setLayout(new java.awt.BorderLayout());

    previewScrollPane1.setViewportView(fktPreviewPanel);

    java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
    gridBagConstraints13.gridx = 3;
    gridBagConstraints13.gridy = 1;
    gridBagConstraints13.gridwidth = 2;
    gridBagConstraints13.gridheight = 9;
    gridBagConstraints13.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
    // The weight of 1000 against 1.0 for the term column hands almost all extra width to the
    // preview.
    gridBagConstraints13.weightx = 1000.0;
    gridBagConstraints13.weighty = 1.0;
    gridBagConstraints13.insets = new java.awt.Insets(4, 7, 5, 0);
    fktPanel.add(previewScrollPane1, gridBagConstraints13);

    tabFktPanel.setMinimumSize(new java.awt.Dimension(415, 310));
    tabFktPanel.setPreferredSize(new java.awt.Dimension(415, 310));
    tabFktPanel.setLayout(new java.awt.GridBagLayout());

    tableScrollPane.setAutoscrolls(true);
    tableScrollPane.setMinimumSize(new java.awt.Dimension(150, 200));
    tableScrollPane.setPreferredSize(new java.awt.Dimension(150, 200));
    // Initial contents only; setTabTable installs a new model built from the entry's data whenever
    // a table function is shown.
    tabTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {new Double(0.0),  new Double(0.0)},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null},
        {null, null}
      },
      new String [] {
        "Variable", "Wert"
      }
    ) {
      // Both columns report Double, which routes edits to the DoubleCellEditor registered for that
      // class.
      Class[] types = new Class [] {
        java.lang.Double.class, java.lang.Double.class
      };

      @Override
      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
    });
    tabTable.setToolTipText(rbundle.getString("Wertetabelle_fuer_die_zu_definierende_Tabellenfunktion"));
    tabTable.setGridColor(new java.awt.Color(204, 204, 204));
    tableScrollPane.setViewportView(tabTable);

    java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
    gridBagConstraints14.gridx = 0;
    gridBagConstraints14.gridy = 0;
    gridBagConstraints14.gridheight = 3;
    gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints14.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints14.weightx = 1.0;
    gridBagConstraints14.weighty = 1.0;
    gridBagConstraints14.insets = new java.awt.Insets(3, 3, 0, 0);
    tabFktPanel.add(tableScrollPane, gridBagConstraints14);

    jLabel4.setText(rbundle.getString("Vorschau"));
    java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
    gridBagConstraints15.gridx = 1;
    gridBagConstraints15.gridy = 0;
    gridBagConstraints15.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints15.insets = new java.awt.Insets(0, 8, 0, 0);
    tabFktPanel.add(jLabel4, gridBagConstraints15);

    previewScrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    previewScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    tabFktPreviewPanel.setBackground(new java.awt.Color(255, 255, 255));
    tabFktPreviewPanel.setLayout(new java.awt.BorderLayout());

    previewScrollPane.setViewportView(tabFktPreviewPanel);

    java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
    gridBagConstraints16.gridx = 1;
    gridBagConstraints16.gridy = 1;
    gridBagConstraints16.gridwidth = 3;
    gridBagConstraints16.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints16.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints16.weightx = 1.0;
    gridBagConstraints16.weighty = 1.0;
    gridBagConstraints16.insets = new java.awt.Insets(2, 7, 0, 0);
    tabFktPanel.add(previewScrollPane, gridBagConstraints16);

    jLabel1.setText(rbundle.getString("Interpolation"));
    java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
    gridBagConstraints17.gridx = 1;
    gridBagConstraints17.gridy = 2;
    gridBagConstraints17.gridwidth = 2;
    gridBagConstraints17.gridheight = 4;
    gridBagConstraints17.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints17.insets = new java.awt.Insets(6, 9, 0, 0);
    tabFktPanel.add(jLabel1, gridBagConstraints17);

    // The position in this list is the value stored in aktDef.interpolation (0, 1, 2 in the order
    // shown), so the order must not change without converting stored entries.
    interpolCBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { rbundle.getString("linear"),rbundle.getString("Polynom"),rbundle.getString("kubische_Splines") }));
    interpolCBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        interpolCBoxActionPerformed(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
    gridBagConstraints18.gridx = 3;
    gridBagConstraints18.gridy = 2;
    gridBagConstraints18.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints18.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints18.insets = new java.awt.Insets(2, 3, 0, 0);
    tabFktPanel.add(interpolCBox, gridBagConstraints18);

    bedPanel.setLayout(new java.awt.GridBagLayout());

    // Condition panel layout: "wenn" in row 0, the condition in row 1, "dann" and a name label
    // from row 2, the positive term in row 4, "sonst" and a second name label from row 5, and the
    // negative term in row 7.
    bedLabel1.setText("demo =");
    java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
    gridBagConstraints19.gridx = 0;
    gridBagConstraints19.gridy = 2;
    gridBagConstraints19.gridwidth = 4;
    gridBagConstraints19.gridheight = 2;
    gridBagConstraints19.ipadx = 191;
    gridBagConstraints19.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints19.insets = new java.awt.Insets(21, 3, 0, 0);
    bedPanel.add(bedLabel1, gridBagConstraints19);

    bedingungScrollPane.setPreferredSize(new java.awt.Dimension(244, 36));
    // The background colours tell the three inputs apart: pale yellow for the condition, pale
    // green for the true term, pale red for the false term.
    bedingungField.setBackground(new java.awt.Color(255, 255, 230));
    bedingungField.setColumns(20);
    bedingungField.setRows(2);
    bedingungField.setToolTipText(rbundle.getString("Eingabe_der_Bedingung_(z.B._t>10)."));
    bedingungField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    bedingungField.setPreferredSize(new java.awt.Dimension(240, 32));
    bedingungField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        bedFieldKeyEvt(evt);
      }
    });

    bedingungScrollPane.setViewportView(bedingungField);

    java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
    gridBagConstraints20.gridx = 0;
    gridBagConstraints20.gridy = 1;
    gridBagConstraints20.gridwidth = 2;
    gridBagConstraints20.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints20.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints20.weightx = 1.0;
    gridBagConstraints20.weighty = 1.0;
    gridBagConstraints20.insets = new java.awt.Insets(4, 3, 0, 0);
    bedPanel.add(bedingungScrollPane, gridBagConstraints20);

    positivField.setBackground(new java.awt.Color(236, 255, 236));
    positivField.setColumns(20);
    positivField.setRows(2);
    positivField.setToolTipText(rbundle.getString("Bedingung_erfuellt"));
    positivField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    positivField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        bedFieldKeyEvt(evt);
      }
    });

    positivScrollPane.setViewportView(positivField);

    java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
    gridBagConstraints21.gridx = 0;
    gridBagConstraints21.gridy = 4;
    gridBagConstraints21.gridwidth = 2;
    gridBagConstraints21.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints21.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints21.weighty = 1.0;
    gridBagConstraints21.insets = new java.awt.Insets(0, 3, 0, 0);
    bedPanel.add(positivScrollPane, gridBagConstraints21);

    negativField.setBackground(new java.awt.Color(255, 230, 230));
    negativField.setColumns(20);
    negativField.setRows(2);
    negativField.setToolTipText(rbundle.getString("Bedingung_nicht_erfuellt"));
    negativField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    negativField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        bedFieldKeyEvt(evt);
      }
    });

    negativScrollPane.setViewportView(negativField);

    java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
    gridBagConstraints22.gridx = 0;
    gridBagConstraints22.gridy = 7;
    gridBagConstraints22.gridwidth = 2;
    gridBagConstraints22.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints22.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints22.weighty = 1.0;
    gridBagConstraints22.insets = new java.awt.Insets(0, 3, 0, 0);
    bedPanel.add(negativScrollPane, gridBagConstraints22);

    jLabel11.setFont(new java.awt.Font("Lucida Grande", 1, 13));
    jLabel11.setText(rbundle.getString("sonst"));
    java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
    gridBagConstraints23.gridx = 0;
    gridBagConstraints23.gridy = 5;
    gridBagConstraints23.gridwidth = 2;
    gridBagConstraints23.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints23.insets = new java.awt.Insets(7, 3, 0, 0);
    bedPanel.add(jLabel11, gridBagConstraints23);

    jLabel12.setFont(new java.awt.Font("Lucida Grande", 1, 13));
    jLabel12.setText(rbundle.getString("wenn"));
    java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
    gridBagConstraints24.gridx = 0;
    gridBagConstraints24.gridy = 0;
    gridBagConstraints24.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints24.insets = new java.awt.Insets(0, 3, 0, 0);
    bedPanel.add(jLabel12, gridBagConstraints24);

    jLabel13.setFont(new java.awt.Font("Lucida Grande", 1, 13));
    jLabel13.setText(rbundle.getString("dann"));
    java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
    gridBagConstraints25.gridx = 0;
    gridBagConstraints25.gridy = 2;
    gridBagConstraints25.gridwidth = 3;
    gridBagConstraints25.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints25.insets = new java.awt.Insets(6, 3, 0, 0);
    bedPanel.add(jLabel13, gridBagConstraints25);

    bedLabel2.setText("demo =");
    java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
    gridBagConstraints26.gridx = 0;
    gridBagConstraints26.gridy = 5;
    gridBagConstraints26.gridwidth = 4;
    gridBagConstraints26.gridheight = 2;
    gridBagConstraints26.ipadx = 191;
    gridBagConstraints26.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints26.insets = new java.awt.Insets(22, 3, 0, 0);
    bedPanel.add(bedLabel2, gridBagConstraints26);

    // The window is disposed on close, but formWindowClosing first pushes the edits into the
    // model.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(rbundle.getString("Zusatzdefinitionen_festlegen"));
    setMinimumSize(new java.awt.Dimension(400, 300));
    setPreferredSize(new java.awt.Dimension(550, 400));
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    getContentPane().setLayout(new java.awt.GridBagLayout());

    tabLabel.setText(rbundle.getString("Definitionsliste"));
    tabLabel.setToolTipText("");
    java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
    gridBagConstraints27.gridx = 0;
    gridBagConstraints27.gridy = 0;
    gridBagConstraints27.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints27.insets = new java.awt.Insets(5, 10, 0, 0);
    getContentPane().add(tabLabel, gridBagConstraints27);

    tabPanel.setMinimumSize(new java.awt.Dimension(200, 100));
    tabPanel.setPreferredSize(new java.awt.Dimension(200, 100));
    tabPanel.setLayout(new java.awt.GridBagLayout());

    defsScrollPane.setToolTipText(rbundle.getString("Name_und_Art_der_Zusatzdefinitionen."));
    defsScrollPane.setAutoscrolls(true);
    defsScrollPane.setMinimumSize(new java.awt.Dimension(200, 200));
    defsScrollPane.setPreferredSize(new java.awt.Dimension(200, 300));
    // Placeholder model; the constructor's call to setListView replaces it.
    defsTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {
        {"demo", "TF"}
      },
      new String [] {
        "Name", "Art"
      }
    ) {
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
    });
    defsTable.setGridColor(new java.awt.Color(204, 204, 204));
    defsTable.setIntercellSpacing(new java.awt.Dimension(3, 1));
    defsScrollPane.setViewportView(defsTable);

    java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
    gridBagConstraints28.gridx = 0;
    gridBagConstraints28.gridy = 1;
    gridBagConstraints28.gridwidth = 2;
    gridBagConstraints28.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints28.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints28.weightx = 10.0;
    gridBagConstraints28.weighty = 10.0;
    tabPanel.add(defsScrollPane, gridBagConstraints28);

    addDefButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/plus.gif")));
    addDefButton.setToolTipText(rbundle.getString("Neue_Definition_hinzu"));
    addDefButton.setBorderPainted(false);
    addDefButton.setContentAreaFilled(false);
    addDefButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/plus_dis.gif")));
    addDefButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    addDefButton.setMaximumSize(new java.awt.Dimension(16, 16));
    addDefButton.setMinimumSize(new java.awt.Dimension(16, 16));
    addDefButton.setPreferredSize(new java.awt.Dimension(16, 16));
    addDefButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addDefButtonActionPerformed(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
    gridBagConstraints29.gridx = 0;
    gridBagConstraints29.gridy = 2;
    gridBagConstraints29.anchor = java.awt.GridBagConstraints.NORTHWEST;
    tabPanel.add(addDefButton, gridBagConstraints29);

    subDefButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/minus.gif")));
    subDefButton.setToolTipText(rbundle.getString("Definition_loeschen"));
    subDefButton.setBorderPainted(false);
    subDefButton.setContentAreaFilled(false);
    subDefButton.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/minus_dis.gif")));
    subDefButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
    subDefButton.setMaximumSize(new java.awt.Dimension(16, 16));
    subDefButton.setMinimumSize(new java.awt.Dimension(16, 16));
    subDefButton.setPreferredSize(new java.awt.Dimension(16, 16));
    subDefButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        subDefButtonActionPerformed(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints30 = new java.awt.GridBagConstraints();
    gridBagConstraints30.gridx = 1;
    gridBagConstraints30.gridy = 2;
    gridBagConstraints30.anchor = java.awt.GridBagConstraints.NORTHWEST;
    tabPanel.add(subDefButton, gridBagConstraints30);

    // No gridx is set, so GridBagLayout places the panel relative to the previously added
    // component.
    java.awt.GridBagConstraints gridBagConstraints31 = new java.awt.GridBagConstraints();
    gridBagConstraints31.gridy = 1;
    gridBagConstraints31.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints31.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints31.weighty = 1.0;
    gridBagConstraints31.insets = new java.awt.Insets(4, 10, 5, 0);
    getContentPane().add(tabPanel, gridBagConstraints31);

    jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
    jSeparator2.setMinimumSize(new java.awt.Dimension(12, 0));
    java.awt.GridBagConstraints gridBagConstraints32 = new java.awt.GridBagConstraints();
    gridBagConstraints32.gridx = 1;
    gridBagConstraints32.gridy = 0;
    gridBagConstraints32.gridheight = 2;
    gridBagConstraints32.fill = java.awt.GridBagConstraints.VERTICAL;
    gridBagConstraints32.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints32.insets = new java.awt.Insets(10, 3, 10, 0);
    getContentPane().add(jSeparator2, gridBagConstraints32);

    contentHeaderLabel.setText("demo ist festgelegt durch:");
    java.awt.GridBagConstraints gridBagConstraints33 = new java.awt.GridBagConstraints();
    gridBagConstraints33.gridx = 2;
    gridBagConstraints33.gridy = 0;
    gridBagConstraints33.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints33.insets = new java.awt.Insets(5, 3, 0, 0);
    getContentPane().add(contentHeaderLabel, gridBagConstraints33);

    // Holds exactly one editor panel at a time; updateView removes all four before adding the
    // matching one.
    contentPanel.setMinimumSize(new java.awt.Dimension(100, 100));
    contentPanel.setLayout(new java.awt.BorderLayout());

    konstPanel.setLayout(new java.awt.GridBagLayout());

    konstLabel.setText("demo =");
    java.awt.GridBagConstraints gridBagConstraints34 = new java.awt.GridBagConstraints();
    gridBagConstraints34.gridx = 0;
    gridBagConstraints34.gridy = 0;
    gridBagConstraints34.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints34.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints34.insets = new java.awt.Insets(0, 4, 0, 0);
    konstPanel.add(konstLabel, gridBagConstraints34);

    konstScrollPane.setMinimumSize(new java.awt.Dimension(200, 80));
    konstScrollPane.setPreferredSize(new java.awt.Dimension(284, 90));
    konstField.setColumns(20);
    konstField.setRows(5);
    konstField.setToolTipText(rbundle.getString("Konstantenterm"));
    konstField.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    konstField.setMinimumSize(new java.awt.Dimension(80, 80));
    konstField.setPreferredSize(new java.awt.Dimension(80, 80));
    konstField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        konstFieldKeyEvt(evt);
      }
    });

    konstScrollPane.setViewportView(konstField);

    java.awt.GridBagConstraints gridBagConstraints35 = new java.awt.GridBagConstraints();
    gridBagConstraints35.gridx = 0;
    gridBagConstraints35.gridy = 1;
    gridBagConstraints35.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints35.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints35.weightx = 1.0;
    gridBagConstraints35.insets = new java.awt.Insets(0, 4, 0, 0);
    konstPanel.add(konstScrollPane, gridBagConstraints35);

    // The constant panel is the visible default until updateView runs.
    contentPanel.add(konstPanel, java.awt.BorderLayout.NORTH);

    java.awt.GridBagConstraints gridBagConstraints36 = new java.awt.GridBagConstraints();
    gridBagConstraints36.gridx = 2;
    gridBagConstraints36.gridy = 1;
    gridBagConstraints36.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints36.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints36.weightx = 10.0;
    gridBagConstraints36.insets = new java.awt.Insets(5, 0, 5, 5);
    getContentPane().add(contentPanel, gridBagConstraints36);

    // Sizes the window to its preferred 550 x 400 before anything is shown.
    pack();
  }//GEN-END:initComponents

  private void interpolCBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_interpolCBoxActionPerformed
    
    // The combo can fire before any entry is active, so a null check is needed here.
    if(aktDef==null) return;
    // Stores the list position as the interpolation mode, then updateView redraws the preview with
    // the new mode.
    aktDef.interpolation = interpolCBox.getSelectedIndex();
    updateView();
  }//GEN-LAST:event_interpolCBoxActionPerformed

  private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    // Re-reads all definitions and repaints the main diagram, so closing the window applies the
    // edits made in it.
    model.werteAuslesen(false);
    model.getProjekt().getViewer().getDiagramm().repaint();
  }//GEN-LAST:event_formWindowClosing

  private void bedFieldKeyEvt(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_bedFieldKeyEvt
    // The hook runs on the source field first, so the texts copied next are what the fields hold
    // after it.
    JTextComponent tf = (JTextComponent)evt.getSource();
    GreekLetterPanel.tfInputHook(tf);
    // All three texts are copied on every key, whichever field fired, so the entry always mirrors
    // the whole panel.
    aktDef.bedingung=bedingungField.getText();
    aktDef.positiv=positivField.getText();
    aktDef.negativ=negativField.getText();
    model.werteAuslesen(false);
  }//GEN-LAST:event_bedFieldKeyEvt

  /**
   * Tastenbehandlung
   * @param evt das Tastenereignis
   */
  private void xFieldKeyEvt(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_xFieldKeyEvt
    // Both bounds are parsed each time; if the lower one fails, the exception skips the rest and
    // the old values remain.
    try {
      aktDef.xmin=Statics.textFieldToDouble(xminField,null,false);
      aktDef.xmax=Statics.textFieldToDouble(xmaxField,null,false);
      // Equal bounds would leave a zero-width range, so the upper bound becomes 1.1 times the
      // lower; e.g. 2 and 2 become 2 and 2.2. With 0 it stays 0, and MiniKS then draws nothing;
      // with a negative value such as -2 the upper bound becomes -2.2, below the lower.
      if(aktDef.xmax==aktDef.xmin) aktDef.xmax=aktDef.xmin*1.1;
      fktPreviewPanel.repaint();
    }
    catch (Exception e) {
    }
  }//GEN-LAST:event_xFieldKeyEvt

  private void fktFieldKeyEvt(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_fktFieldKeyEvt
    JTextComponent tf = (JTextComponent)evt.getSource();
    GreekLetterPanel.tfInputHook(tf);
	// The term is stored first, so the model re-read and the preview repaint both see the new
	// text.
	aktDef.definition = tf.getText();
	model.werteAuslesen(false);
	fktPreviewPanel.repaint();
  }//GEN-LAST:event_fktFieldKeyEvt

  private void konstFieldKeyEvt(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_konstFieldKeyEvt
    JTextComponent tf = (JTextComponent)evt.getSource();
    GreekLetterPanel.tfInputHook(tf);
    // Constants and variables share this field, and its text becomes the entry's definition.
    aktDef.definition = konstField.getText();
    model.werteAuslesen(false);
  }//GEN-LAST:event_konstFieldKeyEvt

  private void subDefButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_subDefButtonActionPerformed
    entferneZusatzDef();
  }//GEN-LAST:event_subDefButtonActionPerformed

  private void addDefButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDefButtonActionPerformed
    neueZusatzDef();
  }//GEN-LAST:event_addDefButtonActionPerformed

  /**
   * Rebuilds the whole table model from defListe; called after every change to the list's size or
   * order.
   */
  private void setListView() {
    int size=defListe.size();
    int merke=-1;
    Object[][] eintraege = new Object[size][2];
    for(int i=0;i<size;i++){
      eintraege[i][0] = defListe.get(i).name;
      eintraege[i][1] = defListe.get(i).art;
      // Finds the row of the active entry by identity, because replacing the model clears the
      // table selection.
      if(aktDef==defListe.get(i)) merke=i;
    }
    defsTable.setModel(new javax.swing.table.DefaultTableModel(
      eintraege,
      new String [] {
        rbundle.getString("Name"), rbundle.getString("Art")
      }
    ) {
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      // Every cell reports editable, but the kind column only opens its editor on a double click
      // (see MenuCellEditor).
      public boolean isCellEditable(int row, int column) { return true; }
    });

    // The combo items are the same bundle strings that updateView compares with art, so a choice
    // becomes the entry's kind directly.
    JComboBox cbox = new JComboBox();
    cbox.addItem(rbundle.getString("Konstante"));
    cbox.addItem(rbundle.getString("Variable"));
    cbox.addItem(rbundle.getString("Funktion"));
    cbox.addItem(rbundle.getString("Tabellenfkt"));
    cbox.addItem(rbundle.getString("Bedingte_Var"));
    // A new editor is installed on each rebuild because setting a new model recreates the table's
    // columns, dropping any editor set on the old column.
    MenuCellEditor celled = new MenuCellEditor(cbox);
    celled.addCellEditorListener(new javax.swing.event.CellEditorListener() {

      public void editingCanceled(ChangeEvent e) { }

      public void editingStopped(ChangeEvent e) {
        // Takes the entry from the selected row, stores the chosen kind and redisplays, so the
        // editor panel switches at once.
        int welche = defsTable.getSelectedRow();
        aktDef = defListe.get(welche);
        aktDef.art=(String) defsTable.getValueAt(welche,1);
        updateView();
      }
    });
    defsTable.getColumnModel().getColumn(1).setCellEditor(celled);

    // Restoring the selection fires the selection listener, which sets aktDef again and calls
    // updateView.
    if(merke!=-1) {
      defsTable.getSelectionModel().setSelectionInterval(merke,merke);
    }
  }
  
  
  private void neueZusatzDef() {
    // A new entry is appended, so its row is the last row after the rebuild.
    ZusatzDef zd = new ZusatzDef();
    defListe.add(zd);
    setListView();
    aktDef = zd;
    int i = defListe.indexOf(zd);
    // Selecting the row triggers the selection listener and thus updateView for the new entry.
    defsTable.getSelectionModel().setSelectionInterval(i,i);
    // Scrolls to the bottom edge of the new row; e.g. with row height 16 and index 3 the target y
    // is 64.
    defsTable.scrollRectToVisible(new Rectangle(10,(i+1)*defsTable.getRowHeight(),1,1));
    // The list size changed, so the model is told to update the state it derives from it.
    model.setZusatzDefsButton();
  }

  private void entferneZusatzDef() {
    // The selected row is also the list index; with nothing selected the button does nothing.
    int welche = defsTable.getSelectedRow();
    if(welche<0) return;
    defListe.remove(welche);
    // The active entry is cleared so that updateView empties the right-hand side.
    aktDef=null;
    setListView();
    updateView();
    model.setZusatzDefsButton();
  }
  
  /**
   *  Zeigt das Eingabefeld passend zur Art der aktuellen Definition an.
   */
  private void updateView() {
    // Removes all four panels, then adds the one whose kind string equals aktDef.art. The checks
    // are separate if statements, and each adds its panel, sets the width (550 for constants and
    // conditions, 700 for functions and tables) and fills the fields. Constants and variables
    // share one panel.
    String s = " "+rbundle.getString("ist_festgelegt_durch");
    addDefButton.setEnabled(model.editierbar);
    // Removing needs at least one entry and editable mode; the non-short-circuit & gives the same
    // result here, since both sides are plain booleans.
    subDefButton.setEnabled(defListe.size()>0 & model.editierbar);

    contentPanel.remove(konstPanel);
    contentPanel.remove(fktPanel);
    contentPanel.remove(tabFktPanel);
    contentPanel.remove(bedPanel);
    // With no active entry the header is cleared and no panel is added.
    if(aktDef==null) {
      contentHeaderLabel.setText("");
      repaint();
      setVisible(true);
      return;
    }
    if(aktDef.art.equals(rbundle.getString("Konstante")) ||
       aktDef.art.equals(rbundle.getString("Variable")) ) {
      contentPanel.add(konstPanel,BorderLayout.NORTH);
      setSize(550,getHeight());
      contentHeaderLabel.setText(aktDef.name+s);
      konstLabel.setText(aktDef.name+" =");
      konstField.setText(aktDef.definition);
      repaint();
      setVisible(true);
    }
    if(aktDef.art.equals(rbundle.getString("Funktion"))) {
      contentHeaderLabel.setText(aktDef.name+s);
      fktLabel.setText(aktDef.name+"(var) =");
      // An empty function term is replaced by the identity term "var" and stored back, so the
      // preview always has something to plot.
      if(aktDef.definition.length()==0) aktDef.definition="var";
      fktField.setText(aktDef.definition);
      xminField.setText(Statics.doubleToString(aktDef.xmin));
      xmaxField.setText(Statics.doubleToString(aktDef.xmax));
      contentPanel.add(fktPanel);
      setSize(700,getHeight());
      repaint();
      model.werteAuslesen(false);
      fktPreviewPanel.repaint();
      setVisible(true);
    }
    if(aktDef.art.equals(rbundle.getString("Tabellenfkt"))) {
      contentHeaderLabel.setText(aktDef.name+s);
      contentPanel.add(tabFktPanel);
      setSize(700,getHeight());
      // The table is filled before the combo is set, because setting the combo triggers a redraw
      // that reads the entry's data.
      setTabTable();
      interpolCBox.setSelectedIndex(aktDef.interpolation);
      repaint();
      // The x range comes from the first and last table x values, which are the minimum and
      // maximum since the table listener keeps them sorted; an empty list throws, the exception is
      // ignored and the old range stays.
      try {
        aktDef.xmin=aktDef.xDat.get(0);
        aktDef.xmax=aktDef.xDat.get(aktDef.xDat.size()-1);
        tabFktPreviewPanel.repaint();
      } catch(Exception ex) {}
      setVisible(true);
    }
    if(aktDef.art.equals(rbundle.getString("Bedingte_Var"))) {
      contentHeaderLabel.setText(aktDef.name+s);
      bedLabel1.setText(aktDef.name+" =");
      bedLabel2.setText(aktDef.name+" =");
      bedingungField.setText(aktDef.bedingung);
      positivField.setText(aktDef.positiv);
      negativField.setText(aktDef.negativ);     
      
      contentPanel.add(bedPanel);
      setSize(550,getHeight());
      repaint();
      setVisible(true);
    }
    

    // Every view change ends with a model re-read; for functions this happens twice, once inside
    // the branch.
    model.werteAuslesen(false);
  }
  
  /**
   * Builds the value table from xDat/yDat, plus one extra empty row where the user can type a new
   * point; rows left empty are skipped when the data is read back.
   */
  private void setTabTable() {
    int size=aktDef.xDat.size();
    Object[][] eintraege = new Object[size+1][2];
    for(int i=0;i<size;i++) {
      eintraege[i][0] = aktDef.xDat.get(i);
      eintraege[i][1] = aktDef.yDat.get(i);
    }
    tabTable.setModel(new javax.swing.table.DefaultTableModel(
      eintraege,
      new String [] {
        rbundle.getString("Variable"), rbundle.getString("Wert")
      }
    ) {
      public Class getColumnClass(int columnIndex) {
        return Double.class;
      }

      public boolean isCellEditable(int row, int column) { return true; }
    });    
    // Each new model gets its own listener. After an edit, it moves the edited row so that column
    // 0 stays ascending, then rebuilds xDat/yDat from the table and installs a fresh model.
    tabTable.getModel().addTableModelListener(new javax.swing.event.TableModelListener() {
      // Moving rows with setValueAt fires this listener again; the flag makes those nested calls
      // return at once.
      boolean sortiert = false;
      public void tableChanged(TableModelEvent e) {
        if(sortiert) return;
        int si = tabTable.getSelectedRow();
        // Assumes the selected row is the one just edited.
        Double xx = (Double) tabTable.getValueAt(tabTable.getSelectedRow(),0);
        Double yy = (Double) tabTable.getValueAt(tabTable.getSelectedRow(),1);
        sortiert = true;
        // Upward pass: finds the first row above with a larger x, shifts the rows between down by
        // one and inserts the edited pair there. E.g. x values 1, 3, 5 with row 2 changed to 2: at
        // i=1, 2<3 holds, row 2 takes 3, row 1 takes 2, giving 1, 2, 3, and si becomes 1.
        for(int i=0;i<tabTable.getSelectedRow();i++) {
          Double xxx = (Double) tabTable.getValueAt(i,0);
          try {
            // Comparing with an empty row unboxes null and throws; the catch just skips that row.
            if(xx<xxx) {
              for(int j=tabTable.getSelectedRow();j>i;j--) {
                tabTable.setValueAt(tabTable.getValueAt(j-1,0),j,0);
                tabTable.setValueAt(tabTable.getValueAt(j-1,1),j,1);
              }
              tabTable.setValueAt(xx,i,0);
              tabTable.setValueAt(yy,i,1);
              si=i;
              break;
            }
          } catch (Exception ex) {}
        }
        // Downward pass from the bottom: finds the last row below with a smaller x, shifts the
        // rows between up and puts the edited pair there, so a value that grew moves down.
        for(int i=tabTable.getRowCount()-1;i>tabTable.getSelectedRow();i--) {
          Double xxx = (Double) tabTable.getValueAt(i,0);
          try {
            if(xx>xxx) {
              for(int j=tabTable.getSelectedRow();j<i;j++) {
                tabTable.setValueAt(tabTable.getValueAt(j+1,0),j,0);
                tabTable.setValueAt(tabTable.getValueAt(j+1,1),j,1);
              }
              tabTable.setValueAt(xx,i,0);
              tabTable.setValueAt(yy,i,1);
              si=i;
              break;
            }
          } catch (Exception ex) {}
        }
        // Cleared before the rebuild so that later edits are sorted again.
        sortiert = false;
        // Only rows with an x value are copied; a row with an x but no y adds a null y value.
        aktDef.xDat.clear();
        aktDef.yDat.clear();
        for(int i=0;i<tabTable.getRowCount();i++) {
          if(tabTable.getValueAt(i,0)!=null) {
            aktDef.xDat.add((Double) tabTable.getValueAt(i,0));
            aktDef.yDat.add((Double) tabTable.getValueAt(i,1));
          }
        }
        // A fresh model restores the single trailing empty row and drops this listener's old model
        // along with it.
        setTabTable();
        // Reselects the row where the edited pair ended up.
        tabTable.getSelectionModel().setSelectionInterval(si,si);
        repaint();
        try {
          aktDef.xmin=aktDef.xDat.get(0);
          aktDef.xmax=aktDef.xDat.get(aktDef.xDat.size()-1);
          tabFktPreviewPanel.repaint();
        } catch(Exception ex) {}
      }
    });
  }  
    
  //Eigener Celleditor fuer die Namensspalte; ungueltige Eingaben
  //werden rot umrandet.
  class VarNameCellEditor extends DefaultCellEditor {
    /**
     * Looked up anew for each edit session from the column's class; it turns the typed text into
     * the cell value.
     */
    Constructor constructor;
    Object value;


    /**
     * The hook runs on every typed and released key, as in the other text inputs.
     */
    public VarNameCellEditor() {
      super(new JTextField());
      ((JTextField)getComponent()).addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent evt) {
          textFieldKeyTyped(evt);
        }
        public void keyReleased(KeyEvent evt) {
          textFieldKeyTyped(evt);
        }
      });
      ((JTextField)getComponent()).setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
    }

    Class[] argTypes = new Class[] { String.class };

    /**
     * Empty text commits null; otherwise commas become dots and the column class is built from the
     * text. For the name column that class is String, so the text is kept as typed.
     */
    public boolean stopCellEditing() {
      String s = (String) super.getCellEditorValue();

      try {
        if ("".equals(s)) {
          value = null;
        } else {
          Object[] obj = new Object[] { s.replace(',', '.') };
          value = constructor.newInstance(obj);
	  
	  //Hier wird weiter untersucht, ob der Wert in der ersten Tabellenspalte schon vorkommt.
	  if(tabTable.getSelectedColumn()==0){
	    for(int i=0;i<tabTable.getRowCount();i++) {
	      if(value.equals(tabTable.getValueAt(i,0))) throw new Exception("gibt's schon");
	    }
	  }
        }
      } catch(Exception e) {
        ((JComponent)getComponent()).setBorder(new LineBorder(Color.red));
        // Returning false keeps the editor open, and the red border marks the rejected input.
        return false;
      }
      return super.stopCellEditing();
    }

    /**
     * Resets the result and the border, then fetches a single-String constructor for the column's
     * class, treating Object as String; without such a constructor no editor component is
     * returned.
     */
    public java.awt.Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected,
      int row, int column) {
      this.value = null;
      ((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
      try {
        Class type = table.getColumnClass(column);
        if (type == Object.class) type = String.class;
        constructor = type.getConstructor(argTypes);
      } catch(NoSuchMethodException e) {
        return null;
      }
      catch(SecurityException e) {
        return null;
      }
      return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * Returns the converted value, not the raw text, so the table stores what stopCellEditing
     * produced.
     */
    public Object getCellEditorValue() {
      return value;
    }
    
  	private void textFieldKeyTyped(KeyEvent evt) {
	  	JTextComponent tf = (JTextComponent)evt.getSource();
	    GreekLetterPanel.tfInputHook(tf);
	}  
    
  }
  
  /**
   * Shows the kind column as a combo box. The same combo instance is reused for every row, and its
   * selection becomes the cell value.
   */
  class MenuCellEditor
      extends AbstractCellEditor implements TableCellEditor, ActionListener {
    JComboBox comboBox;

    public MenuCellEditor(JComboBox cb) {
      comboBox = cb;
      comboBox.addActionListener(this);
    }

    public Object getCellEditorValue() {
      return comboBox.getSelectedItem();
    }

    /**
     * Editing starts only on a double click, so single clicks just select the row and trigger the
     * selection listener.
     */
    public boolean isCellEditable(EventObject e) {
      if(e instanceof MouseEvent)
        if(((MouseEvent)e).getClickCount() > 1)
          return true;
      return false;
    }

    public java.awt.Component getTableCellEditorComponent(JTable table,
                                                          Object value,
                                                          boolean isSelected,
                                                          int row,
                                                          int column) {
      // Shows the cell's current kind when editing starts.
      comboBox.setSelectedItem( (String) value);
      return comboBox;
    }

    public void actionPerformed(ActionEvent e) {
      // Only a choice made while the list is open ends editing; setting the item in
      // getTableCellEditorComponent happens with the popup closed, so it does not commit anything.
      if(((JComboBox)e.getSource()).isPopupVisible()) {
        fireEditingStopped();
      }
    }
  }


  //Eigener Celleditor fuer die Tabellendefinition damit er die
	//roten Raender bekommt und das Eintragen von doubles klappt.
	class DoubleCellEditor extends DefaultCellEditor {
      /**
       * Like the name editor, but for the Double columns of the value table; "2,5" is turned into
       * "2.5" and then into a Double.
       */
      Constructor constructor;

      Object value;

      public DoubleCellEditor() {
        super(new JTextField());
        // Gives the text field the name of the standard table editor component.
        getComponent().setName("Table.editor");
	((JTextField)getComponent()).setHorizontalAlignment(JTextField.RIGHT);
      }

      Class[] argTypes = new Class[] { String.class };

      public boolean stopCellEditing() {
        String s = (String) super.getCellEditorValue();

        try {
          if ("".equals(s)) {
            value = null;
          } else {
            Object[] obj = new Object[] { s.replace(',', '.') };
            value = constructor.newInstance(obj);
	  
			//Hier wird weiter untersucht, ob der x-Wert nicht schon besteht.
			if(tabTable.getSelectedColumn()==0){
				for(int i=0;i<tabTable.getRowCount();i++) {
					// Rejects an x value that already occurs in another row; the edited row itself
					// is skipped, so confirming an unchanged x is accepted.
					if(i!=tabTable.getEditingRow() && ((Double) value).equals(tabTable.getValueAt(i,0))) throw new Exception("gibt's schon");
				}
			}
          }
        } catch(Exception e) {
          ((JComponent)getComponent()).setBorder(new LineBorder(Color.red));
          return false;
        }
        return super.stopCellEditing();
      }

      public java.awt.Component getTableCellEditorComponent(JTable table, Object value,
                                                       boolean isSelected,
                                                       int row, int column) {
        this.value = null;
        ((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
        try {
          Class type = table.getColumnClass(column);
          if (type == Object.class) type = String.class;
          constructor = type.getConstructor(argTypes);
        } catch(Exception e) {
          return null;
        }
	// Existing numbers are formatted with Statics.doubleToString before editing, so the field
	// shows the same format used elsewhere in the window.
	if(value!=null)
	  return super.getTableCellEditorComponent(table,Statics.doubleToString( (Double)value), isSelected, row, column);
	else
          return super.getTableCellEditorComponent(table, value, isSelected, row, column);
      }

      public Object getCellEditorValue() {
        return value;
      }
    }

  
  /**
   * Plots the active entry over [xmin, xmax], with the y range taken from the sampled values and a
   * 3-pixel margin on each side.
   */
  class MiniKS extends JPanel {
    double XFaktor,YFaktor,XVersch,YVersch,
	   XMin,XMax,YMin,YMax;
    
    /**
     * XFaktor is units per pixel across width-6. E.g. XMin=0, XMax=10 and width 206 give 0.05, so
     * x=5 maps to 5/0.05+3 = 103. YFaktor is negative so that larger y appears higher; with
     * YMin=-1, YMax=1 and height 106 it is -0.02, so y=0 maps to (0-1)/-0.02+3 = 53.
     */
    protected void calcFakVersch() {
      XFaktor=(XMax-XMin)/(getWidth()-6);
      YFaktor=-(YMax-YMin)/(getHeight()-6);
      XVersch=XMin;
      YVersch=YMax;
    }

    protected Point XyToScreen(double x, double y) {
      Point point = new Point();
      point.x = (int)((x-XVersch)/XFaktor)+3;
      point.y = (int)((y-YVersch)/YFaktor)+3;
      // NaN coordinates map to Integer.MAX_VALUE, far outside the panel.
      if(Double.isNaN(x) || Double.isNaN(y)) point.setLocation(Integer.MAX_VALUE,Integer.MAX_VALUE);
      return point;
    }
    
    /**
     * Samples one x per pixel column over [XMin, XMax), setting the shared parser variable
     * x_ZDEFVAR before each evaluation; failed evaluations are skipped, and if none succeeds the
     * result is -1.
     */
    private double findeYMin(Node n){
	  double min=Double.MAX_VALUE;
	  for(double x=XMin;x<XMax;x+=(XMax-XMin)/getWidth()){
	    try{
	      model.parser.addVariable("x_ZDEFVAR",x);
          double yvalue = ((Double) model.parser.evaluate(n)).doubleValue();
	      if(yvalue<min) min = yvalue;
		} catch (Exception ex){
		}
		}
		if(min==Double.MAX_VALUE) min=-1;
		return min;
	}
	/**
	 * Same sampling as findeYMin; if no evaluation succeeds, the result is 1.
	 */
	private double findeYMax(Node n){
		double max=-Double.MAX_VALUE;
		for(double x=XMin;x<XMax;x+=(XMax-XMin)/getWidth()){
			try{
				model.parser.addVariable("x_ZDEFVAR",x);
          			double yvalue = ((Double) model.parser.evaluate(n)).doubleValue();
	      			if(yvalue>max) max = yvalue;
			} catch (Exception ex){
			}
		}
		if(max==-Double.MAX_VALUE) max=1;
		return max;
	}
    
    public void paint(Graphics g) {
      Point point1,point2;
      double y;
      Node node=null;
      // The model is re-read first so the plot uses the definition currently being edited.
      model.werteAuslesen(false);
      try{
		// Builds the call "name(x_ZDEFVAR)" so the entry is evaluated through the parser like any
		// other function; on a parse error the node stays null and the evaluations below fail
		// inside their try blocks.
		node = model.parser.parse(GreekLetterPanel.refactorStr(aktDef.name)+"(x_ZDEFVAR)");
        model.parser.preprocess(node);
      } catch (Exception ex){}
      XMin = aktDef.xmin;
      XMax = aktDef.xmax;
      // A zero-width range returns without drawing anything.
      if(XMin==XMax) return;
      YMin = findeYMin(node);
      YMax = findeYMax(node);
      // A constant positive function gets the range [0, 1.1c], e.g. 2 gives [0, 2.2]; a constant
      // negative one gets [1.1c, 0], so the curve never lies on the panel's edge.
      if((YMax-YMin)==0 && YMax>0) {
	YMin=0;
	YMax*=1.1;
      }
      if((YMax-YMin)==0 && YMax<0) {
	YMin*=1.1;
	YMax=0;
      }
      // The range is shown in the read-only fields of the function panel, whichever preview is
      // being painted.
      yminField.setText(Statics.doubleToString(YMin));
      ymaxField.setText(Statics.doubleToString(YMax));
      calcFakVersch();

      g.setColor(Color.WHITE);
      g.fillRect(0,0,getWidth(),getHeight());
      
      //Antialiasing
	  ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_ON);
      ((Graphics2D) g).setStroke(new BasicStroke(1.5f));

      g.setColor(Color.BLACK);
      // Axes are drawn at y=0 and x=0; when 0 lies outside a range, that axis falls outside the
      // panel.
      point1 = XyToScreen(XMin,0);
      point2 = XyToScreen(XMax,0);
      g.drawLine(point1.x,point1.y,point2.x,point2.y);
      point1 = XyToScreen(0,YMin);
      point2 = XyToScreen(0,YMax);
      g.drawLine(point1.x,point1.y,point2.x,point2.y);

      g.setColor(Color.BLUE);
      try{
		model.parser.addVariable("x_ZDEFVAR",XMin);
        y = ((Double) model.parser.evaluate(node)).doubleValue();
        point1 = XyToScreen(XMin,y);
        // Draws a polyline with one step per pixel, and skips segments that end at a NaN value.
        // Any exception ends the curve at that point.
        for(double x=XMin;x<=XMax;x+=(XMax-XMin)/getWidth()) {
          model.parser.addVariable("x_ZDEFVAR",x);
          y = ((Double) model.parser.evaluate(node)).doubleValue();
          point2=XyToScreen(x,y);
          if(!Double.isNaN(y)) g.drawLine(point1.x,point1.y,point2.x,point2.y);
          point1.x=point2.x;
          point1.y=point2.y;
        }
      } catch (Exception ex) {
      }
      // Table functions also get their data points drawn as 6-pixel dots centred on each point.
      if(aktDef.art.equals(rbundle.getString("Tabellenfkt"))){
        for(int i=0;i<aktDef.xDat.size();i++){
          try{
            point1 = XyToScreen(aktDef.xDat.get(i).doubleValue(),
                                aktDef.yDat.get(i).doubleValue());
			g.fillOval(point1.x-3,point1.y-3,6,6);
          } catch (Exception ex) { }
		}
      }
    }
  }  
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton addDefButton;
  private javax.swing.JLabel bedLabel1;
  private javax.swing.JLabel bedLabel2;
  private javax.swing.JPanel bedPanel;
  private javax.swing.JTextArea bedingungField;
  private javax.swing.JScrollPane bedingungScrollPane;
  private javax.swing.JLabel contentHeaderLabel;
  private javax.swing.JPanel contentPanel;
  private javax.swing.JScrollPane defsScrollPane;
  private javax.swing.JTable defsTable;
  private javax.swing.JTextArea fktField;
  private javax.swing.JLabel fktLabel;
  private javax.swing.JPanel fktPanel;
  /**
   * Holds the MiniKS that the function panel's key handlers repaint.
   */
  private javax.swing.JPanel fktPreviewPanel;
  private javax.swing.JScrollPane fktScrollPane;
  private javax.swing.JComboBox interpolCBox;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JSeparator jSeparator2;
  private javax.swing.JTextArea konstField;
  private javax.swing.JLabel konstLabel;
  private javax.swing.JPanel konstPanel;
  private javax.swing.JScrollPane konstScrollPane;
  private javax.swing.JTextArea negativField;
  private javax.swing.JScrollPane negativScrollPane;
  private javax.swing.JTextArea positivField;
  private javax.swing.JScrollPane positivScrollPane;
  private javax.swing.JScrollPane previewScrollPane;
  private javax.swing.JScrollPane previewScrollPane1;
  private javax.swing.JButton subDefButton;
  private javax.swing.JPanel tabFktPanel;
  /**
   * Holds the MiniKS for table functions, repainted after each table edit.
   */
  private javax.swing.JPanel tabFktPreviewPanel;
  private javax.swing.JLabel tabLabel;
  private javax.swing.JPanel tabPanel;
  /**
   * Its model is replaced on every table edit, so listeners must be attached to the model that
   * setTabTable creates, not to this table's first model.
   */
  private javax.swing.JTable tabTable;
  private javax.swing.JScrollPane tableScrollPane;
  private javax.swing.JTextField xmaxField;
  private javax.swing.JTextField xminField;
  /**
   * Display only; written by MiniKS.paint.
   */
  private javax.swing.JTextField ymaxField;
  /**
   * Display only; written by MiniKS.paint.
   */
  private javax.swing.JTextField yminField;
  // End of variables declaration//GEN-END:variables
}

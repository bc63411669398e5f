package de.zallevo.guitools;

import de.zallevo.base.Projekt;
import de.zallevo.base.Statics;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Acts as its own Printable and as a Pageable whose pages all use the same PageFormat. The printer
 * job and page format are static, so all instances share them, and each new window resets them.
 */
public class InfoFenster extends javax.swing.JFrame implements Printable, Pageable {

    private static final long serialVersionUID = 532615968316031794L;
    /**
     * Every localized label, tooltip and message in this window is looked up here using
     * Statics.locale.
     */
    private final ResourceBundle rbundle = ResourceBundle.getBundle("de/zallevo/guitools/resources/InfoFenster", 
            Statics.locale);

    private Projekt projekt;
    /**
     * Reassigned by every constructor call, so a page format chosen in one window is replaced when
     * another InfoFenster is created.
     */
    private static java.awt.print.PrinterJob pjob;
    private static java.awt.print.PageFormat pPage;
    /**
     * The editor pane that shows the text; setText and readData replace its document, and print
     * paints it directly.
     */
    private MyEditorPane m_monitor = new MyEditorPane();
    private StyleContext m_context;
    /**
     * Always points at the pane's current document; showAttributes and setAttributeSet also
     * refresh it from m_monitor before they use it.
     */
    private DefaultStyledDocument m_doc;
    /**
     * Must be added to each document installed by setText or readData, or edits in that document
     * would not call projekt.setChanged.
     */
    private DocumentListener m_docListener;
    private RTFEditorKit m_kit;
    private JPanel m_toolBar;
    private JComboBox m_cbFonts;
    private JComboBox m_cbSizes;
    private SmallToggleButton m_bBold, m_bItalic, m_bUnderline;
    private SmallButton m_bInsertImage;
    private String m_fontName = "";
    private int m_fontSize = 0;
    /**
     * True only while showAttributes updates the toolbar from the text, because setting a combo
     * box selection fires its ActionListener.
     */
    private boolean m_skipUpdate = false;
    /**
     * Selection bounds that setAttributeSet uses when the editor lacks focus; while both stay at
     * -1 they are equal, so the attributes go to the kit's input attributes.
     */
    private int m_xStart = -1;
    private int m_xFinish = -1;

    /**
     * Creates new form InfoFenster
     *
     * @param prj
     */
    @SuppressWarnings("LeakingThisInConstructor")
    public InfoFenster(Projekt prj) {
        projekt = prj;
        // The page format starts as the job's default page; the page setup button and print both
        // read pPage.
        pjob = PrinterJob.getPrinterJob();
        pPage = pjob.defaultPage();
        initComponents();
        jScrollPane.getViewport().addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
            }
        });
        
        // Right-clicking the editor opens the shared Greek-letter popup from GreekLetterPanel.
        m_monitor.setComponentPopupMenu(GreekLetterPanel.greekLettersPM);
        m_monitor.setToolTipText(rbundle.getString("Darstellung_des_Informationstextes_(Druckbreite_entspricht_Fensterbreite)."));
        // Each typed character first goes to KeyTyped, which may swap a typed sequence for a
        // replacement before the character itself is inserted.
        m_monitor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                KeyTyped(evt);
            }
        });
        jScrollPane.setViewportView(m_monitor);
        // The RTF kit is kept in a field because readData, writeData and setAttributeSet (input
        // attributes) all use this same instance.
        m_kit = new RTFEditorKit();
        m_monitor.setEditorKit(m_kit);
        m_context = new StyleContext();

        // Each caret move, including a move caused by selecting text, refreshes the toolbar from
        // the character before the caret.
        CaretListener lst = new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e) {
                showAttributes(e.getDot());
            }
        };
        m_monitor.addCaretListener(lst);
        // Inserts, removals and pure attribute changes all mark the project as changed.
        m_docListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                projekt.setChanged(true);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                projekt.setChanged(true);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                projekt.setChanged(true);
            }
        };
        // The toolbar must exist before setText runs, because setText calls showAttributes, which
        // reads m_cbFonts, m_cbSizes and the three toggle buttons.
        m_toolBar = getToolBar();
        getContentPane().add(m_toolBar, java.awt.BorderLayout.NORTH);
        // An empty string makes setText show the localized placeholder text in bold and underline.
        setText("");
    }

    private javax.swing.ButtonGroup alignButtGrp;
    private javax.swing.JScrollPane jScrollPane;

    /**
     * Initialize the form
     */
    private void initComponents() {

        alignButtGrp = new javax.swing.ButtonGroup();
        jScrollPane = new javax.swing.JScrollPane();
        ResourceBundle bundle = ResourceBundle.getBundle("de/zallevo/guitools/resources/InfoFenster", Statics.locale);
        setTitle(bundle.getString("Informationen_zum_Projekt"));
        // Closing only hides the window, so the document stays in place and the window can be
        // shown again.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        getContentPane().setLayout(new java.awt.BorderLayout(2, 0));

        // This preferred size sets the window size that pack computes, before the toolbar is added
        // to the north.
        jScrollPane.setPreferredSize(new java.awt.Dimension(640, 590));
        getContentPane().add(jScrollPane, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Hides the window without disposing it; the text, toolbar state and page format are kept.
     */
    private void exitForm(java.awt.event.WindowEvent evt) {
        setVisible(false);
    }

    /**
     * Reads the 7 characters before the caret plus the typed character and asks GreekLetterPanel
     * for a replacement. The match details come back through GreekLetterPanel.oldStr and newStr.
     * With the caret at 3, getText(-4, 7) throws, the exception is printed, and the key is
     * inserted unchanged.
     */
    private void KeyTyped(KeyEvent evt) {
        int pos = m_monitor.getCaretPosition();
        int len = 7;
        try {
            String text = m_doc.getText(pos - len, len) + evt.getKeyChar();
            if (GreekLetterPanel.lookupReplaceText(text) != null) {
                // From here on len is the length of the matched sequence, not the 7 characters
                // read.
                len = GreekLetterPanel.oldStr.length();
                // The replacement takes the attributes of the character just before the caret, so
                // it keeps the surrounding formatting.
                AttributeSet attr = m_doc.getCharacterElement(pos - 1).getAttributes();
                // With oldStr of length 5 and the caret at 20, this branch replaces offsets 15 to
                // 19. The else branch replaces 16 to 19 and leaves the first matched character in
                // place.
                if (text.contains("\\") || GreekLetterPanel.oldStr.contains("^")) {
                    m_doc.replace(pos - len, len, GreekLetterPanel.newStr, attr);

                } else {
                    m_doc.replace(pos - len + 1, len - 1, GreekLetterPanel.newStr, attr);
                }

                // Consuming the event stops the typed character from also being inserted after the
                // replacement.
                evt.consume();
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Filled by getFontComboBox with the three logical families at size 12; only the family name
     * is ever applied to the text.
     */
    Font fonts[] = new Font[3];

    public JComboBox getFontComboBox() {
        fonts[0] = new Font("Serif", Font.PLAIN, 12);
        fonts[1] = new Font("SansSerif", Font.PLAIN, 12);
        fonts[2] = new Font("Monospaced", Font.PLAIN, 12);
        final JComboBox comboBox = new JComboBox(fonts);
        comboBox.setPreferredSize(new Dimension(200, comboBox.getPreferredSize().height));
        comboBox.setFont(fonts[0]);
        // The renderer shows each font's family name in that font. Index -1 is the closed combo's
        // display area, so the combo's own font follows the shown item.
        comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Font font = (Font) value;
                JLabel label = (JLabel) super.getListCellRendererComponent(list, font.getFamily(), index, isSelected, cellHasFocus);
                label.setFont(font);
                if (index == -1) {
                    comboBox.setFont(font);
                }
                return label;
            }
        });
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (m_skipUpdate) {
                    return;  // ignore setting-induced events
                }
                // The event source is the combo box rather than a text component, so
                // StyledEditorKit resolves the target editor as the most recently focused text
                // component.
                StyledEditorKit.FontFamilyAction action = new StyledEditorKit.FontFamilyAction("xxx", ((Font) comboBox.getSelectedItem()).getFamily());
                action.actionPerformed(new ActionEvent(comboBox, ActionEvent.ACTION_PERFORMED, "xxx"));
                comboBox.setFont((Font) comboBox.getSelectedItem());
                m_monitor.requestFocus();
            }
        });
        return comboBox;

    }

    /**
     * The list is editable, so a user can type a size. An entry that is not an integer makes
     * parseInt throw NumberFormatException inside the listener, and no size is applied.
     */
    public JComboBox getFontSizeComboBox() {
        JComboBox comboBox = new JComboBox(new String[]{"8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72"});
        comboBox.setMaximumSize(comboBox.getPreferredSize());
        comboBox.setEditable(true);
        comboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (m_skipUpdate) {
                    return;  // ignore setting-induced events
                }
                StyledEditorKit.FontSizeAction action = new StyledEditorKit.FontSizeAction("yyy",  // key
                        Integer.parseInt((String) comboBox.getSelectedItem()));
                // Passing m_monitor as the source makes the size action act on this editor
                // directly.
                action.actionPerformed(new ActionEvent(m_monitor, ActionEvent.ACTION_PERFORMED, "yyy")); // source
                m_monitor.requestFocus();
            }
        });
        return comboBox;
    }

    /**
     * Builds the toolbar from left to right. FlowLayout has no horizontal gap, so blank JLabels do
     * the spacing, with extra blanks on systems whose Statics.os does not contain "Mac".
     */
    private JPanel getToolBar() {
        JPanel toolBar = new JPanel();
        FlowLayout flayout = new FlowLayout();
        flayout.setAlignment(FlowLayout.LEFT);
        flayout.setHgap(0);
        toolBar.setLayout(flayout);

        toolBar.add(new JLabel("  "));
        if (!Statics.os.contains("Mac")) {
            toolBar.add(new JLabel(" "));
        }
        m_cbFonts = getFontComboBox();
        m_cbFonts.setSelectedIndex(0);
        m_cbFonts.setToolTipText(rbundle.getString("Zeichensatz_auswaehlen"));
        toolBar.add(m_cbFonts);
        toolBar.add(new JLabel(" "));
        if (!Statics.os.contains("Mac")) {
            toolBar.add(new JLabel("  "));
        }

        m_cbSizes = getFontSizeComboBox();
        m_cbSizes.setToolTipText(rbundle.getString("Zeichengroesse_auswaehlen"));

        toolBar.add(m_cbSizes);
        toolBar.add(new JLabel("   "));
        if (!Statics.os.contains("Mac")) {
            toolBar.add(new JLabel("  "));
        }

        // bold, italic, underline
        URL url = getClass().getResource("/de/zallevo/images/editor/font_bold.png");
        URL urlsel = getClass().getResource("/de/zallevo/images/editor/font_bold_sel.png");
        m_bBold = new SmallToggleButton(false, new ImageIcon(url), new ImageIcon(urlsel),
                rbundle.getString("Text_fett_schreiben"));
        url = getClass().getResource("/de/zallevo/images/editor/font_bold_dis.png");
        urlsel = getClass().getResource("/de/zallevo/images/editor/font_bold_sel_dis.png");
        m_bBold.setDisabledIcon(new ImageIcon(url));
        m_bBold.setDisabledSelectedIcon(new ImageIcon(urlsel));
        m_bBold.setContentAreaFilled(false);
        m_bBold.setPreferredSize(new Dimension(20, 18));
        // Builds an attribute set holding only the bold flag and sets it to the button's new
        // state, so other formatting in the range is kept.
        ActionListener lst = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MutableAttributeSet attr = new SimpleAttributeSet();
                StyleConstants.setBold(attr, m_bBold.isSelected());
                setAttributeSet(attr);
                m_monitor.grabFocus();
            }
        };
        m_bBold.addActionListener(lst);
        toolBar.add(m_bBold);

        url = getClass().getResource("/de/zallevo/images/editor/font_italic.png");
        urlsel = getClass().getResource("/de/zallevo/images/editor/font_italic_sel.png");
        m_bItalic = new SmallToggleButton(false, new ImageIcon(url), new ImageIcon(urlsel),
                rbundle.getString("Text_kursiv_schreiben"));
        url = getClass().getResource("/de/zallevo/images/editor/font_italic_dis.png");
        urlsel = getClass().getResource("/de/zallevo/images/editor/font_italic_sel_dis.png");
        m_bItalic.setDisabledIcon(new ImageIcon(url));
        m_bItalic.setDisabledSelectedIcon(new ImageIcon(urlsel));
        m_bItalic.setContentAreaFilled(false);
        m_bItalic.setPreferredSize(new Dimension(20, 18));
        lst = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MutableAttributeSet attr = new SimpleAttributeSet();
                StyleConstants.setItalic(attr, m_bItalic.isSelected());
                setAttributeSet(attr);
                m_monitor.grabFocus();
            }
        };
        m_bItalic.addActionListener(lst);
        toolBar.add(m_bItalic);

        url = getClass().getResource("/de/zallevo/images/editor/font_underline.png");
        urlsel = getClass().getResource("/de/zallevo/images/editor/font_underline_sel.png");
        m_bUnderline = new SmallToggleButton(false, new ImageIcon(url), new ImageIcon(urlsel),
                rbundle.getString("Text_unterstreichen"));
        url = getClass().getResource("/de/zallevo/images/editor/font_underline_dis.png");
        urlsel = getClass().getResource("/de/zallevo/images/editor/font_underline_sel_dis.png");
        m_bUnderline.setDisabledIcon(new ImageIcon(url));
        m_bUnderline.setDisabledSelectedIcon(new ImageIcon(urlsel));
        m_bUnderline.setContentAreaFilled(false);
        m_bUnderline.setPreferredSize(new Dimension(21, 18));
        lst = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MutableAttributeSet attr = new SimpleAttributeSet();
                StyleConstants.setUnderline(attr, m_bUnderline.isSelected());
                setAttributeSet(attr);
                m_monitor.grabFocus();
            }
        };
        m_bUnderline.addActionListener(lst);
        toolBar.add(m_bUnderline);
        toolBar.add(new JLabel("  "));

        toolBar.add(new JLabel("  "));
        JLabel label = new JLabel("  ");
        label.setIcon(new ImageIcon(getClass().getResource("/de/zallevo/images/separator.png")));
        toolBar.add(label);
        if (!Statics.os.contains("Mac")) {
            toolBar.add(new JLabel(" "));
        }
        url = getClass().getResource("/de/zallevo/images/editor/insert_image.png");
        m_bInsertImage = new SmallButton(new ImageIcon(url), rbundle.getString("Bild_einfuegen"));
        url = getClass().getResource("/de/zallevo/images/editor/insert_image_dis.png");
        m_bInsertImage.setDisabledIcon(new ImageIcon(url));
        // The file dialog and image loading run on a new thread, not on the thread that delivered
        // the click.
        lst = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Thread runner = new Thread() {
                    @Override
                    public void run() {

                        File file;
                        String text = "Text-Datei_mit_Datentabelle_aussuchen";
                        // The AWT FileDialog is used when Statics.os contains "Mac" or equals
                        // "Win" exactly. Otherwise a JFileChooser opens, starting in the
                        // preferences' default folder when that folder is non-empty.
                        if (Statics.os.contains("Mac") || Statics.os.contentEquals("Win")) {
                            FileDialog fileOpenDialog = new FileDialog(
                                    new javax.swing.JFrame(), text,
                                    FileDialog.LOAD);
                            fileOpenDialog.setVisible(true);
                            if (fileOpenDialog.getFile() == null) {
                                return;
                            } else {
                                file = new File(fileOpenDialog.getDirectory(), fileOpenDialog.getFile());
                            }
                        } else {
                            JFileChooser fileDialog = new JFileChooser("");
                            fileDialog.setDialogTitle(text);
                            if (Statics.prefsDialog.defaultFolder.length() != 0) {
                                fileDialog.setCurrentDirectory(new File(Statics.prefsDialog.defaultFolder));
                            }
                            if (fileDialog.showOpenDialog(InfoFenster.this) == JFileChooser.CANCEL_OPTION) {
                                return;
                            } else {
                                file = fileDialog.getSelectedFile();
                            }
                        }

                        // A width or height of zero or less means the file could not be read as an
                        // image, and the error dialog shows the path.
                        ImageIcon icon = new ImageIcon(file.toString());
                        int w = icon.getIconWidth();
                        int h = icon.getIconHeight();
                        if ((w > 0) && (h > 0)) {
                            MutableAttributeSet attr = new SimpleAttributeSet();
                            StyleConstants.setIcon(attr, icon);
                            int p = m_monitor.getCaretPosition();
                            try {
                                m_monitor.getDocument().insertString(p, "\u1000", attr);
                            } catch (BadLocationException e) {
                            }
                            return;
                        } else {
                            new AutoDialog(projekt.getViewer().getWindow()).display(rbundle.getString("Fehler_beim_Lesen_Bild_Datei"),
                                    file.toString(), rbundle.getString("OK"));
                            return;
                        }
                    }
                };
                runner.start();
            }
        };
        m_bInsertImage.addActionListener(lst);
        m_bInsertImage.setContentAreaFilled(false);
        toolBar.add(m_bInsertImage);
        toolBar.add(new JLabel("   "));
        label = new JLabel("  ");
        label.setIcon(new ImageIcon(getClass().getResource("/de/zallevo/images/separator.png")));
        toolBar.add(label);

        // Papierformat der Druckseite einstellen ------------
        JButton PapierFormatButt = new javax.swing.JButton();
        PapierFormatButt.setIcon(new ImageIcon(getClass().getResource("/de/zallevo/images/papier.gif")));
        PapierFormatButt.setToolTipText(rbundle.getString("Papierformat_einstellen"));
        PapierFormatButt.setBorderPainted(false);
        PapierFormatButt.setContentAreaFilled(false);
        PapierFormatButt.setMargin(new java.awt.Insets(0, 0, 0, 5));
        PapierFormatButt.setPressedIcon(new ImageIcon(getClass().getResource("/de/zallevo/images/papier_dk.gif")));
        PapierFormatButt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (pjob == null || pPage == null) {
                    return;
                }
                // pageDialog returns the same PageFormat object when the user cancels, so the
                // identity check detects only a confirmed change.
                PageFormat pf = pjob.pageDialog(pPage);
                if (pf != pPage) {
                    pPage = pf;
                    repaint();
                }
            }
        });
        toolBar.add(PapierFormatButt);

        // Information drucken -------------------------------
        JButton m_bPrint = new javax.swing.JButton();
        m_bPrint.setIcon(new ImageIcon(getClass().getResource("/de/zallevo/images/drucken.gif")));
        m_bPrint.setToolTipText(rbundle.getString("Information_drucken"));
        m_bPrint.setBorderPainted(false);
        m_bPrint.setContentAreaFilled(false);
        m_bPrint.setMargin(new java.awt.Insets(0, 5, 0, 0));
        m_bPrint.setPressedIcon(new ImageIcon(getClass().getResource("/de/zallevo/images/drucken_dk.gif")));
        m_bPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                drucken();
            }
        });
        toolBar.add(m_bPrint);
        toolBar.doLayout();

        return toolBar;
    }

    /**
     * Steps back one position so the toolbar shows the formatting of the character just typed; at
     * position 0 it uses the first character. If no combo entry matches the family, the font combo
     * keeps its previous selection. Toggle buttons fire only item events on setSelected, not
     * action events, so they do not reapply formatting.
     */
    protected void showAttributes(int p) {
        if (p > 0) {
            p--;
        }
        m_skipUpdate = true;
        m_doc = (DefaultStyledDocument) m_monitor.getDocument();
        AttributeSet attributes = m_doc.getCharacterElement(p).getAttributes();
        String name = StyleConstants.getFontFamily(attributes);
        for (int i = 0; i < m_cbFonts.getItemCount(); i++) {
            if (((Font) m_cbFonts.getItemAt(i)).getFamily().equals(name)) {
                m_cbFonts.setSelectedIndex(i);
            }
        }
        int size = StyleConstants.getFontSize(attributes);
        // The size combo is editable, so a size such as 13 that is not in the list is still shown
        // as the selected item.
        m_cbSizes.setSelectedItem(Integer.toString(size));
        boolean bold = StyleConstants.isBold(attributes);
        if (bold != m_bBold.isSelected()) {
            m_bBold.setSelected(bold);
        }
        boolean italic = StyleConstants.isItalic(attributes);
        if (italic != m_bItalic.isSelected()) {
            m_bItalic.setSelected(italic);
        }
        boolean underline = StyleConstants.isUnderline(attributes);
        if (underline != m_bUnderline.isSelected()) {
            m_bUnderline.setSelected(underline);
        }
        StyleConstants.isSubscript(attributes);

        m_skipUpdate = false;
    }

    /**
     * A non-empty selection gets the attributes merged in; for example, selection 4 to 9 calls
     * setCharacterAttributes(4, 5, attr, false). An empty selection changes the kit's input
     * attributes instead, so the formatting applies to the next typed text.
     */
    protected void setAttributeSet(AttributeSet attr) {
        if (m_skipUpdate) {
            return;
        }

        int xStart = m_monitor.getSelectionStart();
        int xFinish = m_monitor.getSelectionEnd();
        if (!m_monitor.hasFocus()) {
            xStart = m_xStart;
            xFinish = m_xFinish;
        }
        if (xStart != xFinish) {
            m_doc = (DefaultStyledDocument) m_monitor.getDocument();
            m_doc.setCharacterAttributes(xStart, xFinish - xStart, attr, false);
        } else {
            MutableAttributeSet inputAttributes = m_kit.getInputAttributes();
            inputAttributes.addAttributes(attr);
        }
    }

    public void readData(ObjectInputStream objstr) throws Exception {
        m_doc = new DefaultStyledDocument(new StyleContext());
        m_kit.read(objstr, m_doc, 0);
        m_doc.addDocumentListener(m_docListener);
        m_monitor.setDocument(m_doc);
        String text = m_doc.getText(0, m_doc.getLength());

        // Each replacement swaps one character for one character, so the positions in the text
        // captured above stay valid during the loop.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u1000') {
                MutableAttributeSet attr = new SimpleAttributeSet();
                try {
                    ImageIcon icon = (ImageIcon) objstr.readObject();
                    StyleConstants.setIcon(attr, icon);
                } catch (Exception e) {
                }

                try {
                    m_doc.replace(i, 1, "\u1000", attr);
                } catch (Exception e) {
                }
            }
        }

        // On systems whose os.name contains "Win", every U+2219 becomes U+22C5; on other systems
        // U+22C5 becomes U+2219. Each keeps its character attributes.
        char fromSeparator = (System.getProperty("os.name").contains("Win")) ? '\u2219' : '\u22C5';
        String toSeparator = (System.getProperty("os.name").contains("Win")) ? "\u22C5" : "\u2219";
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == fromSeparator) {
                try {
                    AttributeSet attr = m_doc.getCharacterElement(i).getAttributes();
                    m_doc.replace(i, 1, toSeparator, attr);
                } catch (BadLocationException e) {
                }
            }
        }
    }

    public void writeData(ObjectOutputStream objstr) throws Exception {
        m_kit.write(objstr, m_doc, 0, m_doc.getLength());
        String text = m_doc.getText(0, m_doc.getLength());
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u1000') {
                AttributeSet attr = m_doc.getCharacterElement(i).getAttributes();
                ImageIcon icon = (ImageIcon) StyleConstants.getIcon(attr);
                objstr.writeObject(icon);
            }
        }
    }

    /**
     * Installs a new document that uses the shared m_context. It inserts the text without
     * attributes and then replaces the attributes of all of it with SansSerif 18. The listener is
     * attached before the insert, so this call also marks the project changed.
     */
    public void setText(String s) {
        m_doc = new DefaultStyledDocument(m_context);
        m_doc.addDocumentListener(m_docListener);
        m_monitor.setDocument(m_doc);
        MutableAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setFontFamily(attr, "SansSerif");
        StyleConstants.setFontSize(attr, 18);
        if (s.length() == 0) {
            StyleConstants.setBold(attr, true);
            StyleConstants.setUnderline(attr, true);
            s = rbundle.getString("Keine_Informationen");
        }
        try {
            m_doc.insertString(0, s, new SimpleAttributeSet());
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
        m_doc.setCharacterAttributes(0, s.length(), attr, true);
        // The caret moves to the end and the toolbar is synced to the last character's formatting.
        m_monitor.setCaretPosition(m_doc.getLength());
        showAttributes(m_monitor.getCaretPosition());
        m_monitor.repaint();
        m_monitor.grabFocus();
    }

    /**
     * Scale from pane pixels to page units. It starts at 0.88 and is recomputed on each print
     * call, so getNumberOfPages uses whatever value the last print left.
     */
    double pFaktor = 0.88;

    /**
     * Ignores the pf argument and always uses pPage. It moves the origin to the imageable area and
     * shifts it up by page times the imageable height. It then scales so that the pane's width
     * fills the imageable width, and paints the pane.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int page)
            throws PrinterException {
        if (page >= getNumberOfPages()) {
            return Printable.NO_SUCH_PAGE;
        }
        g.translate((int) pPage.getImageableX(),
                (int) pPage.getImageableY() - (int) pPage.getImageableHeight() * page);
        Graphics2D g2d = (Graphics2D) g;
        pFaktor = pPage.getImageableWidth() / m_monitor.getWidth();
        g2d.scale(pFaktor, pFaktor);
        m_monitor.paint(g);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Shows the system print dialog, prints this window's pages with pPage, and hides the window
     * after a confirmed print. Exceptions are only written to standard output.
     */
    public void drucken() {
        if (pjob == null) {
            new AutoDialog(projekt.getViewer().getWindow()).display(rbundle.getString("Kein_Drucker_gefunden"));
            return;
        }
        try {
            if (pjob.printDialog()) {
                pjob.setPrintable(this, pPage);
                pjob.print();
                setVisible(false);
            }
        } catch (Exception e) {
            System.out.print(e.toString());
        }
    }

    @Override
    public int getNumberOfPages() {
        return (int) (m_monitor.getHeight() / pFaktor / pPage.getImageableHeight()) + 1;
    }

    @Override
    public PageFormat getPageFormat(int pnum) {
        return pPage;
    }

    @Override
    public Printable getPrintable(int pnum) {
        return this;
    }

    /**
     * After setText("") the document holds the placeholder text, so this returns true then too.
     */
    public boolean hasInfo() {
        return (m_doc.getLength() != 0);
    }

    /**
     * Replaces the localized title from initComponents with a fixed German prefix plus the project
     * name.
     */
    public void updateWindowTitle() {
        this.setTitle("Informationen zum Projekt " + projekt.getPrjName());
    }

    /**
     * A borderless icon button that never requests focus, so clicking it leaves the editor's caret
     * and focus in place. Its vertical alignment is fixed at the center.
     */
    class SmallButton extends JToggleButton {

        public SmallButton(ImageIcon img, String tip) {
            super(img);
            setHorizontalAlignment(JToggleButton.LEFT);
            setBorderPainted(false);
            setBorder(null);
            doLayout();
            setMargin(new Insets(0, 0, 0, 0));
            setToolTipText(tip);
            setRequestFocusEnabled(false);
        }

        @Override
        public float getAlignmentY() {
            return 0.5f;
        }
    }

    /**
     * Shows imgSelected while selected and never takes focus, so setAttributeSet sees the editor
     * as focused and uses its live selection. Each selection change resets the border to null.
     */
    class SmallToggleButton extends JToggleButton implements ItemListener {

        public SmallToggleButton(boolean selected, ImageIcon imgUnselected, ImageIcon imgSelected, String tip) {
            super(imgUnselected, selected);
            setHorizontalAlignment(JToggleButton.CENTER);
            setBorderPainted(false);
            setBorder(null);
            setToolTipText(tip);
            setRequestFocusEnabled(false);
            setSelectedIcon(imgSelected);
            addItemListener(this);
        }

        @Override
        public float getAlignmentY() {
            return 0.5f;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            setBorder(null);
        }
    }

    /**
     * Diese modifizierte Version von JEditorPane stellt "Antialiasing" bereit.
     */
    private class MyEditorPane extends JEditorPane {
        // Zeichne Text auf dem Bildschirm mit "Antialiasing"

        @Override
        public void paintComponent(Graphics g) {
            // Sets the hints on the Graphics passed in, then lets the pane paint. print calls
            // m_monitor.paint, which reaches this method too, so printed output gets the same
            // hints.
            Graphics2D g2 = (Graphics2D) g;

            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            super.paintComponent(g2);
        }
    }
}

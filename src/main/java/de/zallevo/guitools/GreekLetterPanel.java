package de.zallevo.guitools;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Tafel der griechischen Buchstaben im Kontextmenue jedes Formelfeldes
 * (greekLettersPM) und die Umwandlungen zwischen dem, was ein Feld zeigt
 * (griechische Buchstaben, tiefgestellte und hochgestellte Ziffern, Malpunkt),
 * und dem, was der Parser liest.
 * <br>
 * Alles ist statisch bis auf den Konstruktor: er wird einmal beim Programmstart
 * aufgerufen, verbindet sich mit dem SmartInput-Objekt und legt das Menue an.
 */
public class GreekLetterPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** das Kontextmenue mit den griechischen Buchstaben */
    public static JPopupMenu greekLettersPM;

    /** Ausloeser und Ersatz der letzten gefundenen Ersetzung (lookupReplaceText) */
    public static String oldStr, newStr;

    private static SmartInput smartInput = new SmartInput();

    /**
     * Konstruktor: verbindet sich mit dem SmartInput-Objekt und legt das Menue an
     */
    public GreekLetterPanel(SmartInput si) {
        smartInput = si;
        setLayout(new GridLayout(0, 10));
        for (final String b : SmartInput.BUCHSTABEN) {
            JButton butt = new JButton(b);
            butt.setMargin(new Insets(1, 3, 1, 3));
            butt.setBorderPainted(false);
            butt.setFocusable(false);
            butt.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    greekLettersPM.setVisible(false);
                    einfuegen(b);
                }
            });
            add(butt);
        }
        greekLettersPM = new JPopupMenu();
        greekLettersPM.add(this);
    }

    /**
     * fuegt den Buchstaben in das Feld ein, das das Menue geoeffnet hat
     */
    private static void einfuegen(String b) {
        Component c = greekLettersPM.getInvoker();
        if (c instanceof JTextComponent) {
            JTextComponent tf = (JTextComponent) c;
            tf.replaceSelection(b);
            tf.firePropertyChange("GreekInserted", false, true);
        }
    }

    /**
     * Anzeige -> Parser: tiefgestellte Ziffern werden zu "_n", hochgestellte zu "^n",
     * der Malpunkt zu "*", das Dezimalkomma ("0,1") zum Punkt (nicht in den Klammern
     * eines Funktionsaufrufs: "if(t<5,1,0)"); griechische Buchstaben bleiben (der Parser kennt sie)
     */
    public static String refactorStr(String s) {
        StringBuilder sb = new StringBuilder();
        int letzte = 0; // 1: tiefgestellt, 2: hochgestellt
        java.util.ArrayDeque<Boolean> klammern = new java.util.ArrayDeque<Boolean>(); // true: Funktionsaufruf
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int t = SmartInput.TIEF.indexOf(c);
            int h = SmartInput.HOCH.indexOf(c);
            if (c == '(') {
                int j = sb.length();
                while (j > 0 && (Character.isLetterOrDigit(sb.charAt(j - 1)) || sb.charAt(j - 1) == '_')) j--;
                klammern.push(j < sb.length() && Character.isLetter(sb.charAt(j)));
            } else if (c == ')') {
                klammern.poll();
            }
            if (c == ',' && i > 0 && i < s.length() - 1 && Character.isDigit(s.charAt(i - 1))
                    && Character.isDigit(s.charAt(i + 1)) && !Boolean.TRUE.equals(klammern.peek())) {
                sb.append('.');
                letzte = 0;
            } else if (t >= 0) {
                if (letzte != 1) sb.append('_');
                sb.append((char) ('0' + t));
                letzte = 1;
            } else if (h >= 0) {
                if (letzte != 2) sb.append('^');
                sb.append((char) ('0' + h));
                letzte = 2;
            } else {
                sb.append(SmartInput.MALPUNKTE.indexOf(c) >= 0 ? '*' : c);
                letzte = 0;
            }
        }
        return sb.toString();
    }

    /**
     * refactorStr des Feldinhalts
     */
    public static String refactorTF(JTextComponent tf) {
        return refactorStr(tf.getText());
    }

    /**
     * Anzeige -> reines ASCII: wie refactorStr, dazu werden griechische Buchstaben ausgeschrieben
     * (fuer Fehlermeldungen und die Textausgabe)
     */
    public static String refactorASCIIStr(String s) {
        s = refactorStr(s);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            String name = SmartInput.name(s.charAt(i));
            if (name != null) sb.append(name);
            else sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Parser/ASCII -> Anzeige, soweit die Schalter des SmartInput es wollen:
     * "omega" wird zu ω, "C_1" zu C₁, "*" zum Malpunkt
     */
    public static String factorASCIIStr(String s) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isLetter(c) || c == '_') {
                // ganzen Namen lesen
                int j = i + 1;
                while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_'
                        || Character.getType(s.charAt(j)) == Character.NON_SPACING_MARK)) j++;
                sb.append(factorName(s.substring(i, j)));
                i = j;
            } else {
                if (c == '*' && smartInput.malpunkt) sb.append(SmartInput.malpunkt());
                else sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * ein Name in ASCII ("omega", "C_1", "omega_0") in der Anzeigeform
     */
    private static String factorName(String name) {
        if (!name.matches("[A-Za-z]+(_[0-9]+)?")) return name;
        int u = name.indexOf('_');
        String basis = (u < 0) ? name : name.substring(0, u);
        String index = (u < 0) ? "" : name.substring(u);
        if (smartInput.griechisch && SmartInput.buchstabe(basis) != null) basis = SmartInput.buchstabe(basis);
        if (smartInput.tiefgestellt && index.length() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int k = 1; k < index.length(); k++) sb.append(SmartInput.TIEF.charAt(index.charAt(k) - '0'));
            index = sb.toString();
        }
        return basis + index;
    }

    /**
     * gespeicherter oder ASCII-Text -> Anzeige; Text in Anzeigeform bleibt, wie er ist
     */
    public static String applySmartInputOnLoad(String s) {
        return repairCDot(factorASCIIStr(s));
    }

    /**
     * setzt den Malpunkt dieses Systems ein (U+22C5 unter Windows, sonst U+2219)
     */
    public static String repairCDot(String s) {
        char punkt = SmartInput.malpunkt();
        return s.replace(punkt == '\u22c5' ? '\u2219' : '\u22c5', punkt);
    }

    /**
     * Sucht eine Ersetzung fuer die letzten Zeichen eines Textes, dessen letztes Zeichen
     * gerade getippt wurde. Liefert den Ersatz oder null und setzt oldStr und newStr.
     * <br>
     * Mit "\" oder "^" steht oldStr ganz vor dem getippten Zeichen (einem Leerzeichen,
     * das wegfaellt), sonst endet oldStr mit dem getippten Zeichen.
     */
    public static String lookupReplaceText(String text) {
        oldStr = null;
        newStr = null;
        if (text == null || text.length() < 1) return null;
        char c = text.charAt(text.length() - 1);
        String vorher = text.substring(0, text.length() - 1);
        char v = vorher.length() > 0 ? vorher.charAt(vorher.length() - 1) : ' ';

        if (c == ' ') {
            int b = vorher.lastIndexOf('\\');
            if (smartInput.griechisch && b >= 0 && SmartInput.buchstabe(vorher.substring(b + 1)) != null) {
                oldStr = vorher.substring(b);
                newStr = SmartInput.buchstabe(vorher.substring(b + 1));
                return newStr;
            }
            int h = vorher.lastIndexOf('^');
            if (smartInput.hochgestellt && h >= 0 && vorher.substring(h + 1).matches("[0-9]+")) {
                oldStr = vorher.substring(h);
                StringBuilder sb = new StringBuilder();
                for (int k = h + 1; k < vorher.length(); k++) sb.append(SmartInput.HOCH.charAt(vorher.charAt(k) - '0'));
                newStr = sb.toString();
                return newStr;
            }
        } else if (c >= '0' && c <= '9' && smartInput.tiefgestellt) {
            if (v == '_' && vorher.length() > 1 && Character.isLetter(vorher.charAt(vorher.length() - 2))) {
                oldStr = "_" + c;
                newStr = "" + SmartInput.TIEF.charAt(c - '0');
                return newStr;
            }
            if (SmartInput.TIEF.indexOf(v) >= 0) {
                oldStr = "" + c;
                newStr = "" + SmartInput.TIEF.charAt(c - '0');
                return newStr;
            }
        } else if (c == '*' && smartInput.malpunkt) {
            oldStr = "*";
            newStr = "" + SmartInput.malpunkt();
            return newStr;
        }
        return null;
    }

    /**
     * beim Loslassen einer Taste: die Ersetzungen des SmartInput vor der Schreibmarke
     * im Feld selbst ausfuehren, die Schreibmarke bleibt hinter dem Ersatz
     */
    public static void tfInputHook(JTextComponent tf) {
        int pos = tf.getCaretPosition();
        Document doc = tf.getDocument();
        try {
            String vorher = doc.getText(0, pos);
            if (lookupReplaceText(vorher) == null) return;
            int len = oldStr.length();
            if (!vorher.endsWith(oldStr)) len++; // das Leerzeichen faellt weg
            doc.remove(pos - len, len);
            doc.insertString(pos - len, newStr, null);
            tf.setCaretPosition(pos - len + newStr.length());
        } catch (BadLocationException e) {
        }
    }
}

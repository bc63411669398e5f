package de.zallevo.guitools;

/**
 * Die Eingabehilfe der Formelfelder: die Ersetzungsregeln und ihre Schalter.
 * <br>
 * Ein Feld zeigt griechische Buchstaben, tiefgestellte und hochgestellte Ziffern und
 * den Malpunkt; der Parser liest griechische Buchstaben, "_1", "^2" und "*".
 * Getippte Ersetzungen:
 * <ul>
 * <li>\alpha und Leerzeichen wird zu α (Schalter griechisch)</li>
 * <li>C_1 wird zu C₁, weitere Ziffern danach ebenso (Schalter tiefgestellt)</li>
 * <li>x^2 und Leerzeichen wird zu x² (Schalter hochgestellt)</li>
 * <li>* wird zum Malpunkt (Schalter malpunkt)</li>
 * </ul>
 * Die Schalter setzt und speichert der Einstellungsdialog (PrefsDialog),
 * die Umwandlungen selbst liefert GreekLetterPanel.
 */
public class SmartInput {

    /** Namen der griechischen Buchstaben, wie der Parser sie in ASCII schreibt */
    public static final String[] NAMEN = {
        "alpha", "beta", "gamma", "delta", "epsilon", "zeta", "eta", "theta", "iota", "kappa",
        "lambda", "mu", "nu", "xi", "omicron", "pi", "rho", "sigma", "tau", "upsilon",
        "phi", "chi", "psi", "omega",
        "Gamma", "Delta", "Theta", "Lambda", "Xi", "Pi", "Sigma", "Phi", "Psi", "Omega"
    };

    /** die griechischen Buchstaben zu NAMEN */
    public static final String[] BUCHSTABEN = {
        "\u03b1", "\u03b2", "\u03b3", "\u03b4", "\u03b5", "\u03b6", "\u03b7", "\u03b8", "\u03b9", "\u03ba",
        "\u03bb", "\u03bc", "\u03bd", "\u03be", "\u03bf", "\u03c0", "\u03c1", "\u03c3", "\u03c4", "\u03c5",
        "\u03c6", "\u03c7", "\u03c8", "\u03c9",
        "\u0393", "\u0394", "\u0398", "\u039b", "\u039e", "\u03a0", "\u03a3", "\u03a6", "\u03a8", "\u03a9"
    };

    /** tiefgestellte Ziffern 0..9 */
    public static final String TIEF = "\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089";

    /** hochgestellte Ziffern 0..9 */
    public static final String HOCH = "\u2070\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079";

    /** Malpunkte: Mac/Linux, Windows und der mittlere Punkt */
    public static final String MALPUNKTE = "\u2219\u22c5\u00b7";

    // Schalter der Ersetzungen
    public boolean griechisch = true;
    public boolean tiefgestellt = true;
    public boolean hochgestellt = true;
    public boolean malpunkt = true;

    /**
     * der Malpunkt dieses Systems: U+22C5 unter Windows, sonst U+2219
     */
    public static char malpunkt() {
        return System.getProperty("os.name").contains("Win") ? '\u22c5' : '\u2219';
    }

    /**
     * der griechische Buchstabe zum Namen oder null
     */
    public static String buchstabe(String name) {
        for (int i = 0; i < NAMEN.length; i++) {
            if (NAMEN[i].equals(name)) return BUCHSTABEN[i];
        }
        return null;
    }

    /**
     * der Name zum griechischen Buchstaben oder null
     */
    public static String name(char c) {
        for (int i = 0; i < BUCHSTABEN.length; i++) {
            if (BUCHSTABEN[i].charAt(0) == c) return NAMEN[i];
        }
        return null;
    }
}

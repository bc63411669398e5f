package de.zallevo.guitools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * Die Regeln der Eingabehilfe: Anzeige- und Parserform, getippte Ersetzungen und ihre Schalter.
 */
public class GreekLetterPanelTest {

    private static final char DOT = SmartInput.malpunkt();

    @Test
    public void anzeigeformUndParserform() {
        new GreekLetterPanel(new SmartInput());
        // ASCII -> Anzeige: ganze Namen, Indizes, Malpunkt; "eta" in "beta_x" oder "1e5" bleibt
        assertEquals("x(t) = a" + DOT + "sin(\u03c9" + DOT + "t)+C\u2081\u2082+beta_x+1e5+q_el",
                GreekLetterPanel.factorASCIIStr("x(t) = a*sin(omega*t)+C_12+beta_x+1e5+q_el"));
        // Anzeigetext bleibt beim Laden, wie er ist; der Malpunkt des anderen Systems wird repariert
        String anzeige = "\u03b5\u2080" + DOT + "C\u2081+x\u00b2";
        assertEquals(anzeige, GreekLetterPanel.applySmartInputOnLoad(anzeige));
        assertEquals(anzeige, GreekLetterPanel.applySmartInputOnLoad(anzeige.replace(DOT, DOT == '\u2219' ? '\u22c5' : '\u2219')));
        // Anzeige -> Parser und -> ASCII
        assertEquals("\u03b5_0*C_12+x^23", GreekLetterPanel.refactorStr("\u03b5\u2080\u00b7C\u2081\u2082+x\u00b2\u00b3"));
        assertEquals("epsilon_0*omega", GreekLetterPanel.refactorASCIIStr("\u03b5\u2080" + DOT + "\u03c9"));
        // Dezimalkomma, aber nicht zwischen den Argumenten einer Funktion
        assertEquals("0.1+2*(1.5)+if(t<5,1,0)+x_1(2,5)", GreekLetterPanel.refactorStr("0,1+2*(1,5)+if(t<5,1,0)+x\u2081(2,5)"));
    }

    @Test
    public void ersetzungenBeimTippen() {
        SmartInput si = new SmartInput();
        new GreekLetterPanel(si);
        // mit "\" und "^" steht der Ausloeser vor dem Leerzeichen, sonst endet er mit dem getippten Zeichen
        assertEquals("\u03c9", GreekLetterPanel.lookupReplaceText("a+\\omega "));
        assertEquals("\\omega", GreekLetterPanel.oldStr);
        assertEquals("\u00b9\u2070", GreekLetterPanel.lookupReplaceText("x^10 "));
        assertEquals("^10", GreekLetterPanel.oldStr);
        assertEquals("\u2081", GreekLetterPanel.lookupReplaceText("C_1"));
        assertEquals("_1", GreekLetterPanel.oldStr);
        assertEquals("\u2082", GreekLetterPanel.lookupReplaceText("C\u20812"));
        assertEquals("2", GreekLetterPanel.oldStr);
        assertNull(GreekLetterPanel.lookupReplaceText("\\omeg "));
        assertNull(GreekLetterPanel.lookupReplaceText("3_1"));

        // im Feld selbst, die Schreibmarke bleibt hinter dem Ersatz
        JTextField tf = new JTextField("\\alpha +1");
        tf.setCaretPosition(7);
        GreekLetterPanel.tfInputHook(tf);
        assertEquals("\u03b1+1", tf.getText());
        assertEquals(1, tf.getCaretPosition());
        tf.setText("2*");
        tf.setCaretPosition(2);
        GreekLetterPanel.tfInputHook(tf);
        assertEquals("2" + DOT, tf.getText());

        // ausgeschaltete Regeln
        si.griechisch = false;
        si.malpunkt = false;
        assertNull(GreekLetterPanel.lookupReplaceText("\\omega "));
        assertNull(GreekLetterPanel.lookupReplaceText("2*"));
        assertEquals("omega*t", GreekLetterPanel.factorASCIIStr("omega*t"));
    }
}

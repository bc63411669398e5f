/*
 * Checks the default parser's syntax: precedence and associativity, assignment, and implicit
 * multiplication. It also covers statements split by semicolons, parse errors with their position,
 * flags that turn syntax off, and a light-weight copy of a Jep evaluating nodes parsed by the
 * original.
 */
package com.brarovel.jep.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarovel.jep.Jep;
import com.brarovel.jep.misc.LightWeightComponentSet;

import org.junit.Test;

public class StandardParserTest {

    private static Object eval(Jep j, String s) throws Exception {
        return j.evaluate(j.parse(s));
    }

    @Test
    public void parsesAndEvaluatesTheStandardSyntax() throws Exception {
        Jep j = new Jep();
        assertEquals(7.0, eval(j, "1+2*3"));
        assertEquals(3.0, eval(j, "10-4-3"));
        assertEquals(-6.0, eval(j, "2*-3"));
        // Power groups to the right: 2^(3^2) = 2^9 = 512.
        assertEquals(512.0, eval(j, "2^3^2"));
        assertEquals(1.5e3, eval(j, "x = 1.5e3"));
        // x was set to 1500 by the assignment above, so 2x is 3000.
        assertEquals(3000.0, eval(j, "2x"));
        assertEquals(6.0, eval(j, "(1+2)(1+1)"));
        assertEquals(2.0, eval(j, "2 cos(0)"));
        assertEquals(Boolean.TRUE, eval(j, "!(1 > 2) && 2 <= 2"));
    }

    @Test
    public void readsStatementsSeparatedBySemicolons() throws Exception {
        Jep j = new Jep();
        // The empty statements from the leading and doubled semicolons are skipped, and the
        // comment spans a line break, so only two statements come out.
        j.initMultiParse(";a = 2; /* first\n second */ b = a+1;;");
        assertEquals(2.0, j.evaluate(j.continueParsing()));
        assertEquals(3.0, j.evaluate(j.continueParsing()));
        assertNull(j.continueParsing());
    }

    @Test
    public void syntaxErrorsRaiseParseExceptionsSayingWhere() throws Exception {
        Jep j = new Jep();
        for (String s : new String[] { "(1+2", "1+*2", "1+2)", "2 $ 3", "" }) {
            try {
                j.parse(s);
                fail(s);
            } catch (com.brarovel.jep.ParseException e) {
                // expected
            }
        }
        try {
            j.parse("1 +\n * 2");
            fail();
        } catch (com.brarovel.jep.ParseException e) {
            assertEquals("Encountered \"*\" at line 2, column 2.", e.getMessage());
        }
        try {
            j.parse("1+");
            fail();
        } catch (com.brarovel.jep.ParseException e) {
            // A trailing operator runs into the end of input, which is reported as <EOF>.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \"<EOF>\""));
        }
    }

    @Test
    public void flagsRestrictTheSyntax() throws Exception {
        Jep j = new Jep();
        j.setAllowAssignment(false);
        j.setImplicitMul(false);
        for (String s : new String[] { "y = 2", "2 x" }) {
            try {
                j.parse(s);
                fail(s);
            } catch (com.brarovel.jep.ParseException e) {
                // expected
            }
        }
        // With both flags off, plain comparisons still parse.
        assertEquals(Boolean.FALSE, eval(j, "1 == 2"));
    }

    @Test
    public void lightWeightCopyEvaluatesParsedNodes() throws Exception {
        Jep j = new Jep();
        j.addVariable("x", 2.0);
        Node n = j.parse("x^2+1");
        // The copy evaluates a node parsed by j and sees j's x=2, giving 2^2+1 = 5.
        Jep copy = new Jep(new LightWeightComponentSet(j));
        assertEquals(5.0, copy.evaluate(n));
    }
}

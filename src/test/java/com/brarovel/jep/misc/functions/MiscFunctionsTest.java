/*
 * Registers extra functions and a macro on a Jep and checks sample results. It also checks that
 * case fails when nothing matches and there is no default.
 */
package com.brarovel.jep.misc.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.misc.MacroFunction;

import org.junit.Test;

public class MiscFunctionsTest {

	private Object eval(Jep j, String s) throws Exception {
		return j.evaluate(j.parse(s));
	}

	@Test
	public void miscFunctionsAndMacro() throws Exception {
		Jep j = new Jep();
		j.addFunction("case", new Case());
		j.addFunction("switch", new Switch());
		j.addFunction("in", new ElementOf(new Comparative(Comparative.EQ), true));
		j.addFunction("logb", new LogTwoArg());
		j.addFunction("rem", new Remainder(Remainder.Type.FLOOR));
		j.addFunction("fact", new Factorial());
		j.addFunction("f", new MacroFunction(j, "f", new String[] { "a", "b" }, "2*a+b"));

		// case takes a value, then pairs of match and result, with an optional trailing default.
		// Here 2 matches the second pair, and 5 falls through to 30.
		assertEquals(20.0, eval(j, "case(2, 1,10, 2,20, 30)"));
		assertEquals(30.0, eval(j, "case(5, 1,10, 2,20, 30)"));
		// switch picks by position counting from 1, so 2 selects 200.
		assertEquals(200.0, eval(j, "switch(2, 100, 200, 300)"));
		assertEquals(Boolean.TRUE, eval(j, "in(3, 1, [2, 3])"));
		assertEquals(Boolean.FALSE, eval(j, "in(4, 1, 2, 3)"));
		assertEquals(3.0, ((Number) eval(j, "logb(8, 2)")).doubleValue(), 1e-12);
		// With the FLOOR type the remainder takes the divisor's sign: -7 = 3*(-3)+2.
		assertEquals(2.0, ((Number) eval(j, "rem(-7, 3)")).doubleValue(), 0.0);
		assertEquals(120L, eval(j, "fact(5)"));
		// The macro binds a=2 and b=3 into 2*a+b = 7.
		assertEquals(7.0, eval(j, "f(2, 3)"));
	}

	@Test
	public void caseWithoutMatchOrDefaultFails() throws Exception {
		Jep j = new Jep();
		j.addFunction("case", new Case());
		try {
			eval(j, "case(5, 1,10, 2,20)");
			fail();
		} catch (EvaluationException e) {
			// no case matches and there is no default
		}
	}
}

/*
 * Parses Java-style operators with the standard configurable grammar: increments, compound
 * assignment, the conditional and ** as power. It also checks a bitwise table built with "**" and
 * "^", in which ^ acts as exclusive or.
 */
package com.brarovel.jep.misc.javaops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.misc.bitwise.BitwiseOperatorTable;

import org.junit.Test;

public class JavaOperatorTableTest {

	@Test
	public void incrementOpEqualsAndConditional() throws Exception {
		Jep j = new Jep(new StandardConfigurableParser(), new JavaOperatorTable());
		j.addVariable("x", 5.0);
		// Postfix returns the old value 5 and leaves x at 6. Prefix then returns 7, and x+=3 gives
		// 10.
		assertEquals(5.0, j.evaluate(j.parse("x++")));
		assertEquals(6.0, j.getVariableValue("x"));
		assertEquals(7.0, j.evaluate(j.parse("++x")));
		assertEquals(10.0, j.evaluate(j.parse("x+=3")));
		assertEquals(10.0, j.getVariableValue("x"));
		assertEquals(1.0, j.evaluate(j.parse("x>5 ? 1 : 2")));
		assertEquals("x>5.0?1.0:2.0", j.toString(j.parse("x>5 ? 1 : 2")));
		assertEquals(1024.0, j.evaluate(j.parse("2**10")));
	}

	@Test
	public void bitwiseOperators() throws Exception {
		Jep j = new Jep(new StandardConfigurableParser(), new BitwiseOperatorTable("**", "^"));
		assertEquals(2, ((Number) j.evaluate(j.parse("6 & 3"))).intValue());
		// 6 is 110 and 3 is 011, so and gives 010 = 2 and xor gives 101 = 5. 3<<2 is 12, and ~0 is
		// -1.
		assertEquals(5, ((Number) j.evaluate(j.parse("6 ^ 3"))).intValue());
		assertEquals(12, ((Number) j.evaluate(j.parse("3 << 2"))).intValue());
		assertEquals(-1, ((Number) j.evaluate(j.parse("~0"))).intValue());
	}

	@Test
	public void incrementNeedsAVariable() throws Exception {
		Jep j = new Jep(new StandardConfigurableParser(), new JavaOperatorTable());
		try {
			// The operand here is an expression rather than a variable, and the error arrives at
			// evaluation, not at parse.
			j.evaluate(j.parse("(1+2)++"));
			fail();
		} catch (EvaluationException e) {
			// only a variable can be incremented
		}
	}
}

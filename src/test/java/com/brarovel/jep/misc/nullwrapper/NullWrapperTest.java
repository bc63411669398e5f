/*
 * Sets up a Jep whose operators and functions pass null through, with the evaluator's null trap
 * turned off so that a variable holding null can be read. x is null and y is a number. The tests
 * check null propagation, the null-safe equality <=>, and the refusal of a string operand.
 */
package com.brarovel.jep.misc.nullwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.standard.StandardEvaluator;
import com.brarovel.jep.standard.StandardFunctionTable;
import com.brarovel.jep.standard.StandardOperatorTable2;

import org.junit.Test;

public class NullWrapperTest {

	private Jep jep() throws Exception {
		StandardEvaluator ev = new StandardEvaluator();
		ev.setTrapNullValues(false);
		Jep j = new Jep(new StandardConfigurableParser(), ev,
				new NullWrappedOperatorTable(new StandardOperatorTable2(), true),
				new NullWrappedFunctionTable(new StandardFunctionTable()));
		// addVariable with no value, followed by setValue(null), gives x an explicit null value.
		j.addVariable("x").setValue(null);
		return j;
	}

	@Test
	public void nullPassesThroughAndNullSafeEquals() throws Exception {
		Jep j = jep();
		j.addVariable("y", 2.0);
		assertNull(j.evaluate(j.parse("x+1")));
		assertNull(j.evaluate(j.parse("sin(x)")));
		assertEquals(3.0, j.evaluate(j.parse("y+1")));
		assertEquals(Boolean.TRUE, j.evaluate(j.parse("x<=>x")));
		assertEquals(Boolean.FALSE, j.evaluate(j.parse("x<=>y")));
		assertEquals(Boolean.TRUE, j.evaluate(j.parse("y<=>2")));
		// The left side of && is null, so the result is null even though the right side is true.
		assertNull(j.evaluate(j.parse("x && 1>0")));
	}

	@Test
	public void logicalOperandMustBeBooleanOrNumber() throws Exception {
		Jep j = jep();
		try {
			j.evaluate(j.parse("\"a\" && x"));
			fail();
		} catch (EvaluationException e) {
			// a string is not a truth value, even when the other side is null
		}
	}
}

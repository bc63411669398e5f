/*
 * Runs Jep over BigDecimal components. It checks that results are rounded to the given
 * MathContext, and that string addition works only when the components are built with true.
 */
package com.brarovel.jep.bigdecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;

import java.math.BigDecimal;
import java.math.MathContext;

import org.junit.Test;

public class BigDecComponentsTest {

	@Test
	public void arithmeticWithMathContext() throws Exception {
		Jep j = new Jep(new BigDecComponents(MathContext.DECIMAL32));
		assertEquals(new BigDecimal("0.3"), j.evaluate(j.parse("0.1+0.2")));
		// DECIMAL32 keeps 7 significant digits, so 1/3 becomes 0.3333333.
		assertEquals(new BigDecimal("0.3333333"), j.evaluate(j.parse("1/3")));
		assertEquals(new BigDecimal("2"), j.evaluate(j.parse("avg(1,2,3)")));
		// 1.0 and 1.00 compare equal under ==, yet max returns 1.00 with its own scale, which
		// BigDecimal.equals tells apart from 1.0.
		assertEquals(new BigDecimal("1.00"), j.evaluate(j.parse("max(1.0,1.00,0.5)")));
		assertEquals(Boolean.TRUE, j.evaluate(j.parse("1.0 == 1.00")));
	}

	@Test
	public void stringsOnlyWhenAllowed() throws Exception {
		Jep j = new Jep(new BigDecComponents(MathContext.DECIMAL64, true));
		assertEquals("ab", j.evaluate(j.parse("\"a\"+\"b\"")));
		j = new Jep(new BigDecComponents(MathContext.DECIMAL64));
		try {
			j.evaluate(j.parse("\"a\"+\"b\""));
			fail();
		} catch (EvaluationException e) {
			// strings are refused by default
		}
	}
}

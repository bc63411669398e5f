package com.brarovel.extensions.fastreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import org.junit.Test;

public class RpEvaluatorTest {

	private static final String[] EXPRS = {
		"x^2+1", "2*x-y/4", "x^-2", "x^0.5", "-x%3", "sin(x)*cos(y)+atan2(y,x)", "sqrt(abs(y))+ln(x)", "max(x,y)",
		"if(0/0,1,2,3)" };

	/** Same values as the standard evaluator, also after variables change. */
	@Test
	public void sameValuesAsStandardEvaluator() throws Exception {
		Jep std = new Jep();
		Jep fast = new Jep();
		fast.setComponent(new RpEvaluator(true));
		for (double x : new double[] {2, 5.5}) {
			for (Jep j : new Jep[] {std, fast}) {
				j.addVariable("x", x);
				j.addVariable("y", -3.0);
			}
			for (String e : EXPRS) {
				Node n = fast.parse(e);
				assertEquals(e, ((Number) std.evaluate(std.parse(e))).doubleValue(),
						(Double) fast.evaluate(n), 1e-12);
				// the compiled form kept on the node follows the new value
				fast.setVariable("x", x + 1);
				std.setVariable("x", x + 1);
				assertEquals(e, ((Number) std.evaluate(std.parse(e))).doubleValue(),
						(Double) fast.evaluate(n), 1e-12);
				fast.setVariable("x", x);
				std.setVariable("x", x);
			}
		}
	}

	/** Assignments reach the Jep variables; values which are not doubles are refused. */
	@Test
	public void assignmentAndNonDoubleValues() throws Exception {
		Jep fast = new Jep();
		fast.setComponent(new RpEvaluator(true));
		fast.addVariable("x", 2.0);
		assertEquals(7.0, (Double) fast.evaluate(fast.parse("z = x*3+1")), 0);
		assertEquals(7.0, (Double) fast.getVariableValue("z"), 0);
		fast.addVariable("s", "text");
		try {
			fast.evaluate(fast.parse("s+1"));
			fail();
		} catch (EvaluationException e) {
			assertTrue(e.getCause() instanceof JepException);
		}
		// the refused variable is left alone by later evaluations
		assertEquals(3.0, (Double) fast.evaluate(fast.parse("x+1")), 0);
		assertEquals("text", fast.getVariableValue("s"));
	}
}

package com.brarovel.extensions.djep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarovel.extensions.djep.diffRules.MacroFunctionDiffRules;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.misc.MacroFunction;
import com.brarovel.jep.parser.Node;

import org.junit.Test;

public class DJepTest {

	private static DJep djep() {
		DJep j = new DJep();
		j.addStandardDiffRules();
		return j;
	}

	/** Value of the cleaned derivative of expr at x. */
	private static double derivative(DJep j, String expr, double x) throws Exception {
		Node d = j.clean(j.differentiate(j.parse(expr), "x"));
		j.addVariable("x", x);
		return (Double) j.evaluate(d);
	}

	/** Product, quotient, chain and power rules and the standard functions' rules. */
	@Test
	public void standardRules() throws Exception {
		DJep j = djep();
		for (double x : new double[] { -1.3, 0.4, 2.5 }) {
			assertEquals(2 * x * Math.sin(x) + x * x * Math.cos(x), derivative(j, "x^2*sin(x)", x), 1e-10);
			double q = (3 * Math.exp(3 * x) * Math.cos(x) + Math.exp(3 * x) * Math.sin(x)) / Math.pow(Math.cos(x), 2);
			assertEquals(q, derivative(j, "exp(3*x)/cos(x)", x), 1e-9);
			assertEquals(Math.cos(Math.sqrt(x * x + 1)) * x / Math.sqrt(x * x + 1),
					derivative(j, "sin(sqrt(x^2+1))", x), 1e-10);
			assertEquals(Math.log(2) * Math.pow(2, x) - 1 / (1 + x * x) - 3 * Math.pow(x, -4),
					derivative(j, "2^x-atan(x)+x^(-3)", x), 1e-10);
		}
		assertEquals(1 / 0.4 + 1 / Math.sqrt(1 - 0.16), derivative(j, "ln(x)+asin(x)", 0.4), 1e-10);
	}

	/** diff of a variable defined by an equation gives its partial derivative dy/dx. */
	@Test
	public void partialDerivativeOfEquation() throws Exception {
		DJep j = djep();
		j.preprocess(j.parse("y=x^2"));
		j.preprocess(j.parse("z=y*x"));
		Node dy = j.preprocess(j.parse("diff(y,x)"));
		Node dz = j.preprocess(j.parse("diff(z,x)"));
		assertTrue(dy.getVar() instanceof PartialDerivative);
		assertEquals("dy/dx", j.toString(dy));
		assertEquals("dz/dx", j.toString(dz));
		assertEquals("(dy/dx)*x+y", j.toString(((PartialDerivative) dz.getVar()).getEquation()));
		j.addVariable("x", 3.0);
		assertEquals(6.0, (Double) j.evaluate(dy), 1e-12);
		assertEquals(27.0, (Double) j.evaluate(dz), 1e-12);
		// a new equation gives a new derivative
		j.preprocess(j.parse("y=x^3"));
		assertEquals(27.0, (Double) j.evaluate(j.preprocess(j.parse("diff(y,x)"))), 1e-12);
	}

	/** Rules added with addDiffRule: a macro function's rule, and the if rule. */
	@Test
	public void addedRulesAndIf() throws Exception {
		DJep j = djep();
		MacroFunction f = new MacroFunction(j, "f", "t", "t^3");
		j.addFunction("f", f);
		j.addDiffRule(new MacroFunctionDiffRules(j, f));
		assertEquals(24.0, derivative(j, "f(2*x)", 1.0), 1e-12);
		assertEquals(8.0, (Double) j.evaluate(j.parse("f(2)")), 1e-12);
		assertEquals(4.0, derivative(j, "if(x>0,x^2,-x)", 2.0), 1e-12);
		assertEquals(-1.0, derivative(j, "if(x>0,x^2,-x)", -1.0), 1e-12);
	}

	/** A function without a rule, and diff by something that is not a variable. */
	@Test
	public void noRule() throws Exception {
		DJep j = djep();
		j.addFunction("g", new MacroFunction(j, "g", "t", "2*t"));
		try {
			j.differentiate(j.parse("x*g(x)"), "x");
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("g"));
		}
		try {
			j.preprocess(j.parse("diff(x^2,2)"));
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("variable"));
		}
	}
}

/*
 * Checks the polynomial commands of an XJep. Each test builds a fresh parser with expand, coeffs
 * and compare registered, then parses an expression and runs preprocess, which is where those
 * commands act. The result is then compared with an expected tree by printed form, or by value.
 * Expected trees go through the same parse and preprocess path, so both sides are printed from the
 * same kind of tree.
 */
package com.brarovel.extensions.polynomials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import org.junit.Test;

public class PolynomialCreatorTest {

	/**
	 * The same three commands are added to every parser made here, so no test sees variables or
	 * state left over from another.
	 */
	private static XJep jep() {
		XJep j = new XJep();
		j.addFunction("expand", new Expand(j));
		j.addFunction("coeffs", new Coeffs(j));
		j.addFunction("compare", new Compare(j, true));
		return j;
	}

	private static Node pre(XJep j, String expr) throws ParseException {
		return j.preprocess(j.parse(expr));
	}

	/** expand((x+1)^2) gives x^2+2*x+1. */
	@Test
	public void expand() throws Exception {
		XJep j = jep();
		Node n = pre(j, "expand((x+1)^2)");
		assertEquals(0, j.getPolynomialCreator().compare(n, j.parse("x^2+2*x+1")));
		// The expected string is itself preprocessed, so both trees pass the same steps before
		// they are printed and compared.
		assertEquals(j.toString(pre(j, "x^2+2*x+1")), j.toString(n));
		assertEquals(j.toString(pre(j, "x^2*y-2*x*y+y")), j.toString(pre(j, "expand((x-1)^2*y)")));
		assertEquals(j.toString(pre(j, "2*sin(x)")), j.toString(pre(j, "expand(sin(x)+sin(x))")));
	}

	/** coeffs gives the coefficients, the constant first. */
	@Test
	public void coefficients() throws Exception {
		XJep j = jep();
		Node n = pre(j, "coeffs((x+1)^2*3,x)");
		assertEquals(j.toString(j.parse("[3.0,6.0,3.0]")), j.toString(n));
	}

	/** compare with expansion: 0 for equal polynomials. */
	@Test
	public void compare() throws Exception {
		XJep j = jep();
		assertEquals(0.0, ((Number) j.evaluate(pre(j, "compare((x+y)^2,y^2+2*x*y+x^2)"))).doubleValue(), 0);
		assertNotEquals(0.0, ((Number) j.evaluate(pre(j, "compare((x+y)^2,x^2+y^2)"))).doubleValue(), 0);
	}

	/** A power of the variable that is not an integer has no coefficient. */
	@Test
	public void coefficientOfNonIntegerPower() throws Exception {
		XJep j = jep();
		try {
			// Preprocess is where coeffs runs, so the failure is expected from this call, before
			// anything is evaluated.
			pre(j, "coeffs(x^0.5+1,x)");
			fail();
		} catch (ParseException e) {
			// expected
		}
	}
}

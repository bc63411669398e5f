/*
 * Checks the core Jep: a tree built by hand through the node factory, the standard functions and
 * operators, a real-number component set, and NaN comparisons. It also covers string functions,
 * the error messages for missing values and wrong argument counts, and where the printer places
 * brackets. Each test makes its own Jep, and the eval helper parses and evaluates in one step.
 */
package com.brarovel.jep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarovel.jep.misc.StringFunctionSet;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.reals.RealComponents;
import com.brarovel.jep.reals.RealEvaluator;
import com.brarovel.jep.standard.Complex;

import org.junit.Test;

public class JepTest {

	private static Object eval(Jep jep, String expr) throws Exception {
		return jep.evaluate(jep.parse(expr));
	}

	@Test
	public void standardEvaluationOfATreeFromTheNodeFactory() throws Exception {
		Jep jep = new Jep();
		NodeFactory nf = jep.getNodeFactory();
		OperatorTableI ot = jep.getOperatorTable();
		jep.addVariable("x", 3.0);
		jep.addConstant("c", 2.0);
		// (x+1)*c^2
		Node n = nf.buildOperatorNode(ot.getMultiply(),
				nf.buildOperatorNode(ot.getAdd(), nf.buildVariableNode("x"), nf.buildConstantNode(1.0)),
				nf.buildOperatorNode(ot.getPower(), nf.buildVariableNode("c"), nf.buildConstantNode(2.0)));
		// With x=3 and c=2 the tree gives (3+1)*2^2 = 16, and the printer writes the numbers as
		// doubles.
		assertEquals(16.0, jep.evaluate(n));
		assertEquals("(x+1.0)*c^2.0", jep.toString(n));

		jep.parse("x-c*pi/pi");
		// evaluateD evaluates the tree left by the last parse: 3-2*pi/pi = 1.
		assertEquals(1.0, jep.evaluateD(), 1e-15);

		try {
			jep.addVariable("c", 5.0);
			fail("a constant took a new value");
		} catch (JepException e) {
			assertEquals("Attempt to set the value of the constant variable c", e.getMessage());
		}
		// The refused assignment leaves the constant at 2.
		assertEquals(2.0, jep.getVariableValue("c"));
	}

	@Test
	public void standardFunctionTable() throws Exception {
		Jep jep = new Jep();
		String[] exprs = { "sin(pi/2)+cos(0)+tan(0)", "asin(1)*2/pi+acos(1)+atan(0)", "sinh(0)+cosh(0)+tanh(0)",
				"asinh(0)+acosh(1)+atanh(0)", "log(1000)+ln(e)+exp(0)", "abs(-3)", "ceil(1.2)+floor(1.8)+round(2.5)",
				"if(2>1,10,20)", "binom(5,2)", "avg(1,2,6)", "min(4,2)+max(4,2)", "vsum([1,2,3])" };
		// Expected values pair with exprs by index. For example, log(1000)+ln(e)+exp(0) = 3+1+1 =
		// 5, and ceil(1.2)+floor(1.8)+round(2.5) = 2+1+3 = 6.
		double[] values = { 2, 1, 1, 0, 5, 3, 6, 10, 10, 3, 6, 6 };
		for (int i = 0; i < exprs.length; ++i)
			assertEquals(exprs[i], values[i], ((Number) eval(jep, exprs[i])).doubleValue(), 1e-12);

		// The square root of a negative number comes back as a Complex, here 2i.
		Complex z = (Complex) eval(jep, "sqrt(-4)");
		assertEquals(0.0, z.re(), 1e-12);
		assertEquals(2.0, z.im(), 1e-12);
		// a whole exponent beyond the short range keeps a negative base real
		assertEquals(-1.0, eval(jep, "(-1)^40001"));
	}

	@Test
	public void realComponentsWithRealEvaluator() throws Exception {
		Jep jep = new Jep(new RealComponents());
		jep.setComponent(new RealEvaluator());
		jep.addVariable("x", 4.0);
		assertEquals(18.0, eval(jep, "x^2+sqrt(x)"));
		// Under the real evaluator, sqrt of -4 gives NaN rather than a complex value.
		assertTrue(Double.isNaN((Double) eval(jep, "sqrt(-x)")));
	}

	@Test
	public void comparisonsWithNaNAreFalse() throws Exception {
		Jep jep = new Jep();
		jep.addVariable("n", Double.NaN);
		for (String s : new String[] { "n<1", "n>1", "n<=1", "n>=1", "n==n" })
			assertEquals(s, false, eval(jep, s));
		// As with Java doubles, only inequality holds when NaN is involved.
		assertEquals(true, eval(jep, "n!=n"));
	}

	@Test
	public void stringFunctionSet() throws Exception {
		Jep jep = new Jep(new StringFunctionSet());
		assertEquals("ABcd", eval(jep, "concat(upper(\"ab\"),trim(lower(\" CD \")))"));
		assertEquals(3.0, ((Number) eval(jep, "len(\"abc\")")).doubleValue(), 0);
	}

	@Test
	public void variableWithoutValueIsAnError() throws Exception {
		Jep jep = new Jep();
		try {
			eval(jep, "y+1");
			fail("y has no value");
		} catch (EvaluationException e) {
			assertEquals("Could not evaluate y: no value set for the variable", e.getMessage());
		}
	}

	@Test
	public void wrongNumberOfArgumentsIsAnError() throws Exception {
		Jep jep = new Jep();
		NodeFactory nf = jep.getNodeFactory();
		// The sin node is built by hand with two children so that the argument count is checked at
		// evaluation time.
		ASTFunNode sin = new ASTFunNode(4);
		sin.setFunction("sin", jep.getFunctionTable().getFunction("sin"));
		nf.copyChildren(sin, nf.buildConstantNode(1.0), nf.buildConstantNode(2.0));
		try {
			jep.evaluate(sin);
			fail("sin took two arguments");
		} catch (EvaluationException e) {
			assertEquals("Function sin: incorrect number of arguments 2, expected 1", e.getMessage());
		}
	}

	@Test
	public void printingPutsOnlyTheBracketsThePrecedencesNeed() throws Exception {
		Jep jep = new Jep();
		String[] same = { "a-(b-c)", "a-b-c", "a^b^c", "(a^b)^c", "-(a+b)", "(-a)^2.0", "a*-b", "-a^2.0",
				"a^(-2.0)", "(a+b)*(c-a)/b", "a=b=c", "!(a<b)", "[a,b*c]", "atan2(a,b)" };
		for (String s : same)
			assertEquals(s, jep.toString(jep.parse(s)));
		// Redundant brackets are dropped, while each string in same prints back unchanged.
		assertEquals("a*b+c", jep.toString(jep.parse("((a*b))+(c)")));
	}
}

/*
 * Exercises an XJep that accepts undeclared variables, assignment and implicit multiplication. The
 * tests cover definitions that preprocess turns into equations, a function that re-enters the same
 * parser, the clean, subst and eqn commands, rewrite rules, node counting with serialization, and
 * error wording. Many checks depend on call order. Preprocessing an assignment gives the variable
 * an equation that later calcVarValue and evaluate calls use. addVariable changes the value that
 * already-built nodes read.
 */
package com.brarovel.extensions.xjep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarovel.extensions.rewrite.CollectPowers;
import com.brarovel.extensions.rewrite.ExpandBrackets;
import com.brarovel.extensions.rewrite.ExpandPower;
import com.brarovel.extensions.rewrite.RewriteVisitor;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.SerializableExpression;
import com.brarovel.jep.walkers.TreeAnalyzer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Stack;

import org.junit.Test;

public class XJepTest {

	/** An XJep set up as Model.parserNeu does. */
	private static XJep parser() {
		XJep j = new XJep();
		j.setAllowUndeclared(true);
		j.setAllowAssignment(true);
		j.setImplicitMul(true);
		return j;
	}

	private static double value(XJep j, String expr) throws Exception {
		// The cast assumes a Double result, so only expressions with a real value go through this
		// helper.
		return (Double) j.evaluate(j.preprocess(j.parse(expr)));
	}

	/** As in NIIModel1D.werteAuslesen and dgl: definitions become equations the acceleration follows. */
	@Test
	public void modelDefinitionsFollowTheirVariables() throws Exception {
		XJep j = parser();
		j.addConstant("pi", Math.PI);
		j.addVariable("D", 4.0);
		j.addVariable("m", 2.0);
		j.addVariable("s", 1.0);
		j.initMultiParse("F=-D*s;");
		Node def = j.continueParsing();
		j.preprocess(def);
		// The input holds one statement, so a second continueParsing returns null.
		assertNull(j.continueParsing());
		Node aNode = j.preprocess(j.parse("a=F/m"));
		// the definitions are evaluated once and preprocessed again
		j.evaluate(def);
		j.preprocess(def);
		// For each s, F is -4*s and a is F/2, so a comes out as -2*s: -2 at s=1 and -1 at s=0.5.
		for (double s : new double[] { 1.0, 0.5 }) {
			j.addVariable("s", s);
			j.addVariable("a", j.evaluate(aNode));
			assertEquals(-2.0 * s, (Double) j.calcVarValue("a", false), 1e-12);
		}
		// a conditional variable switches its equation by preprocessing
		j.preprocess(j.parse("a=2*pi"));
		// Once a=2*pi has been preprocessed, a evaluates to about 6.28, which is why a>6 holds on
		// the next line.
		assertEquals(2 * Math.PI, (Double) j.calcVarValue("a", true), 1e-12);
		assertTrue((Boolean) j.evaluate(j.preprocess(j.parse("a>6"))));
	}

	/** A function evaluating its own expression with the same parser while it runs, like ZusatzDef.Funktion. */
	@Test
	public void nestedEvaluation() throws Exception {
		final XJep j = parser();
		final Node body = j.preprocess(j.parse("x_F^2"));
		j.addFunction("f", new PostfixMathCommand(1) {
			@Override
			public void run(Stack<Object> stack) throws EvaluationException {
				try {
					// The argument is stored in x_F before the shared body is evaluated, so the
					// inner evaluation sees it. f(3) is 9, and 2*9+1 is 19.
					j.addVariable("x_F", stack.pop());
				} catch (JepException e) {
					throw new EvaluationException(e);
				}
				stack.push(j.evaluate(body));
			}
		});
		assertEquals(19.0, value(j, "2*f(3)+1"), 1e-12);
	}

	/** The clean command (ExpressionCleaner) simplifies 0*x+1*y to y. */
	@Test
	public void cleanCommand() throws Exception {
		XJep j = parser();
		j.addFunction("clean", new Clean(j));
		// 0*x drops out and 1*y becomes y, leaving a lone variable node.
		Node n = j.preprocess(j.parse("clean(0*x+1*y)"));
		assertTrue(n instanceof ASTVarNode);
		assertEquals("y", n.getName());
		// With x=1.5 the value is 2*3 + 1.5*1 = 7.5.
		Node c = j.clean(j.parse("2*3+x*(4-3)"));
		j.addVariable("x", 1.5);
		assertEquals(7.5, (Double) j.evaluate(c), 1e-12);
		assertEquals(Double.NEGATIVE_INFINITY, (Double) j.evaluate(j.clean(j.parse("x+(-1/0)"))), 0);
	}

	/** subst replaces a variable by an expression, ExtractEqn a variable by its equation. */
	@Test
	public void substituteAndExtractEquations() throws Exception {
		XJep j = parser();
		j.addFunction("subst", new Subst(j));
		j.addFunction("eqn", new ExtractEqn(j));
		j.addVariable("z", 1.0);
		j.addVariable("y", 0.5);
		// subst puts z+1 in place of x when preprocessed. Giving x its own equation afterwards
		// does not reach this node, so with z=1 and y=0.5 it evaluates to 2^2+0.5 = 4.5.
		Node substituted = j.preprocess(j.parse("subst(x^2+y,x=z+1)"));
		j.preprocess(j.parse("x=10"));
		assertEquals(4.5, (Double) j.evaluate(substituted), 1e-12);

		j.preprocess(j.parse("w=3*z"));
		// eqn replaces w by its equation 3*z at preprocess time. A later equation for w therefore
		// leaves this node at 3*1+1 = 4, while a fresh w+1 uses the new equation and gives 100+1.
		Node extracted = j.preprocess(j.parse("eqn(w+1)"));
		j.preprocess(j.parse("w=100"));
		assertEquals(4.0, (Double) j.evaluate(extracted), 1e-12);
		assertEquals(101.0, value(j, "w+1"), 1e-12);
	}

	/** The rewrite rules through a RewriteVisitor. */
	@Test
	public void rewriteRules() throws Exception {
		XJep j = parser();
		j.addVariable("x", 3.0);
		j.addVariable("y", 5.0);

		// (x+1)^3 is expanded into a sum whose top operator is addition; at x=3 it still evaluates
		// to 4^3 = 64.
		Node p = rewrite(j, new ExpandPower(), "(x+1)^3");
		assertSame(j.getOperatorTable().getAdd(), p.getOperator());
		assertEquals(64.0, (Double) j.evaluate(p), 1e-12);

		// x*(y-1) becomes a difference at the top; at x=3, y=5 it evaluates to 3*4 = 12.
		Node b = rewrite(j, new ExpandBrackets(), "x*(y-1)");
		assertSame(j.getOperatorTable().getSubtract(), b.getOperator());
		assertEquals(12.0, (Double) j.evaluate(b), 1e-12);

		// x*x is collected into a power, which is 9 at x=3.
		Node c = rewrite(j, new CollectPowers(), "x*x");
		assertSame(j.getOperatorTable().getPower(), c.getOperator());
		assertEquals(9.0, (Double) j.evaluate(c), 1e-12);
	}

	private static Node rewrite(XJep j, com.brarovel.extensions.rewrite.RewriteRuleI rule, String expr) throws ParseException {
		RewriteVisitor rv = new RewriteVisitor();
		rv.add(rule);
		rv.init(j);
		return rv.rewrite(j.parse(expr), false);
	}

	/** TreeAnalyzer counts the nodes; a SerializableExpression is written and read back. */
	@Test
	public void treeAnalyzerAndSerializableExpression() throws Exception {
		XJep j = parser();
		Node n = j.parse("x*sin(x)+2");
		TreeAnalyzer ta = new TreeAnalyzer(n);
		// x*sin(x)+2 has six nodes: the sum, the product, x, sin, its argument x, and the constant
		// 2. x occurs twice but counts as one unique variable.
		assertEquals(6, ta.getNumNodes());
		assertEquals(2, ta.getNumVariables());
		assertEquals(1, ta.getNumUniqueVariables());
		assertFalse(ta.summary().isEmpty());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new SerializableExpression(n));
		}
		SerializableExpression se;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			se = (SerializableExpression) in.readObject();
		}
		// The tree is rebuilt into a second parser, which needs its own x value; it gives
		// 2*sin(2)+2.
		XJep k = parser();
		k.addVariable("x", 2.0);
		assertEquals(2 * Math.sin(2) + 2, (Double) k.evaluate(se.toNode(k)), 1e-12);
	}

	/** A variable with neither value nor equation, and an empty input, worded as Statics.translateErrMsg expects. */
	@Test
	public void variableWithoutValueOrEquation() throws Exception {
		XJep j = parser();
		// q has neither a value nor an equation; preprocess succeeds, and only evaluation raises
		// the error.
		Node n = j.preprocess(j.parse("q*2"));
		try {
			j.evaluate(n);
			fail();
		} catch (EvaluationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Cannot find value of q no equation"));
		}
		try {
			j.calcVarValue("q", true);
			fail();
		} catch (EvaluationException e) {
			assertTrue(e.getMessage().contains("Cannot find value of q no equation"));
		}
		try {
			// Input of spaces only is reported as no expression.
			j.parse("  ");
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("No expression entered"));
		}
	}
}

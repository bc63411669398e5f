/*
 * Checks that SubstitutionVisitor.substitute puts a parsed a+1 in place of x and returns a new
 * tree, while the input tree still prints with x; numbers print as doubles, such as 2.0.
 */
package com.brarovel.jep.walkers;

import static org.junit.Assert.assertEquals;

import com.brarovel.jep.Jep;
import com.brarovel.jep.parser.Node;

import org.junit.Test;

public class SubstitutionVisitorTest {

	/** Substitution copies the changed nodes and leaves the original tree intact. */
	@Test
	public void substituteLeavesTheOriginalTree() throws Exception {
		Jep jep = new Jep();
		Node n = jep.parse("sin(x)^2+y");
		Node r = new SubstitutionVisitor(jep).substitute(n, "x", jep.parse("a+1"));
		assertEquals("sin(a+1.0)^2.0+y", jep.toString(r));
		assertEquals("sin(x)^2.0+y", jep.toString(n));
	}
}

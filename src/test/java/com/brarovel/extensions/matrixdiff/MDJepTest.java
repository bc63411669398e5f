package com.brarovel.extensions.matrixdiff;

import static org.junit.Assert.assertEquals;

import com.brarovel.jep.parser.Node;

import org.junit.Test;

public class MDJepTest {

	/** Dot and cross products of vectors are differentiated with the product rule. */
	@Test
	public void dotAndCrossProducts() throws Exception {
		MDJep j = new MDJep();
		j.addStandardDiffRules();
		// [x,x^2,1].[x,1,x] = 2x^2+x
		Node dot = j.clean(j.differentiate(j.parse("[x,x^2,1].[x,1,x]"), "x"));
		// [x,1,0]^^[0,x,1] = [1,-x,x^2]
		Node cross = j.clean(j.differentiate(j.parse("[x,1,0]^^[0,x,1]"), "x"));
		j.addVariable("x", 2.0);
		assertEquals(9.0, ((Number) j.evaluate(dot)).doubleValue(), 1e-12);
		assertEquals("[0.0, -1.0, 4.0]", j.evaluate(cross).toString());
	}
}

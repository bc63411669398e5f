/*
 * Runs a Jep whose parser reads block statements and whose evaluator wraps the standard one. It
 * checks loops, conditionals and a parse failure.
 */
package com.brarovel.extensions.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.StandardEvaluator;

import org.junit.Test;

public class StructuredParserTest {

	private Jep jep() {
		return new Jep(new StandardStructuredParser(), new StructuredEvaluator(new StandardEvaluator()));
	}

	@Test
	public void forIfElseAndWhileWithBreak() throws Exception {
		Jep j = jep();
		j.addVariable("s", 0.0);
		j.addVariable("i", 0.0);
		// s and i are declared with values first, so the loop can read them; the sum 1+2+3+4 gives
		// 10.
		Node n = j.parse("for(i=1;i<=4;i=i+1) { s=s+i; }");
		j.evaluate(n);
		assertEquals(10.0, j.getVariableValue("s"));

		j.evaluate(j.parse("if(s>5) { s=1; } else { s=2; }"));
		assertEquals(1.0, j.getVariableValue("s"));

		// Doubling from 1 gives 2, 4, 8, 16, 32, and the break fires at the first value above 20.
		j.evaluate(j.parse("while(true) { s=s*2; if(s>20) break; }"));
		assertEquals(32.0, j.getVariableValue("s"));
	}

	@Test
	public void unclosedBlockIsAParseError() throws Exception {
		Jep j = jep();
		try {
			j.parse("if(1>0) { x=1; ");
			fail();
		} catch (ParseException e) {
			// the block has no closing brace
		}
	}
}

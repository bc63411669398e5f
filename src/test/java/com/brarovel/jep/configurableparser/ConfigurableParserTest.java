/*
 * Builds parsers from matchers and checks four setups. The first is a hand-made grammar that uses
 * braces for grouping and function calls. The others are the standard configurable grammar, the
 * Java operator table's ternary operator, and a node factory that records line and column. In the
 * hand-made grammar the tokenizers are added first, then the comment filter, then the bracket and
 * function matchers.
 */
package com.brarovel.jep.configurableparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.misc.javaops.JavaOperatorTable;
import com.brarovel.jep.misc.lineNumbering.LineNumberingNodeFactory;
import com.brarovel.jep.misc.lineNumbering.LineNumberingShuntingYard;
import com.brarovel.jep.parser.Node;

import java.util.Arrays;

import org.junit.Test;

public class ConfigurableParserTest {

	@Test
	public void customGrammarIsUsedAsParserOfAJep() throws Exception {
		ConfigurableParser cp = new ConfigurableParser();
		cp.addWhiteSpace();
		cp.addSimpleNumbers();
		cp.addOperatorTokenMatcher();
		cp.addSymbols("{", "}", ",");
		cp.addIdentifiers();
		cp.addWhiteSpaceCommentFilter();
		cp.addBracketMatcher("{", "}");
		cp.addFunctionMatcher("{", "}", ",");
		Jep j = new Jep(cp);
		j.addVariable("x", 3.0);
		// Braces group here, so {x+1}*2 with x=3 is 8, and if{...} calls if with three arguments.
		assertEquals(8.0, j.evaluate(j.parse("{x+1}*2")));
		assertEquals(2.0, j.evaluate(j.parse("if{x>1, 2, 4}")));
		try {
			j.parse("(x)");
			fail();
		} catch (ParseException e) {
			// '(' is no symbol of this grammar
		}
	}

	@Test
	public void standardGrammarReadsNamesStringsListsAndElements() throws Exception {
		Jep j = new Jep(new StandardConfigurableParser());
		j.addConstant("\u03b5_0", 2.0);
		j.addConstant("m\u0302", 3.0);
		// 2ε_0 is implicit multiplication, so the value is 2*2+3 = 7, and the block comment is
		// skipped.
		assertEquals(7.0, j.evaluate(j.parse("2\u03b5_0 + m\u0302 /* note */")));
		assertEquals("a\"b", j.evaluate(j.parse("\"a\\\"b\"")));
		j.evaluate(j.parse("v = [4, 5, 6]"));
		// Indexing starts at 1, so v[2] is 5.
		assertEquals(5.0, j.evaluate(j.parse("v[2]")));
		assertEquals(Arrays.asList(1.0, 2.0), j.evaluate(j.parse("[1, 1+1]")));
	}

	@Test
	public void ternaryOperatorsTakeThreeOperands() throws Exception {
		Jep j = new Jep(new JavaOperatorTable());
		// The ternary groups to the right: 1>2 is false, so the nested ternary runs and gives 20.
		// On the next line the else part is 20+1, but the condition is true, so the result is 10.
		assertEquals(20.0, j.evaluate(j.parse("1 > 2 ? 10 : 2 > 1 ? 20 : 30")));
		assertEquals(10.0, j.evaluate(j.parse("1 < 2 ? 10 : 20 + 1")));
		try {
			j.parse("1 ? 2");
			fail();
		} catch (ParseException e) {
			// ':' missing
		}
	}

	@Test
	public void lineNumberingGivesNodesTheirPosition() throws Exception {
		Jep j = new Jep(new StandardConfigurableParser(), new LineNumberingNodeFactory(),
				new LineNumberingShuntingYard.LineNumberGrammarParserFactory());
		Node n = j.parse("a +\n  b*c");
		assertEquals(1, LineNumberingNodeFactory.getLineNumber(n));
		assertEquals(3, LineNumberingNodeFactory.getColumn(n));
		Node mul = n.jjtGetChild(1);
		assertEquals(2, LineNumberingNodeFactory.getLineNumber(mul));
		assertEquals(4, LineNumberingNodeFactory.getColumn(mul));
		assertEquals(3, LineNumberingNodeFactory.getColumn(mul.jjtGetChild(0)));
	}
}

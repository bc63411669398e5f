/*
 * Parses one expression through the given ExpressionRule, then consumes a single trailing
 * separator if one follows, so "a=1;" and "a=1" give the same node. Unlike most rules it never
 * returns null.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.matchers.GrammarException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

public class PossiblyTerminatedExpressionRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 330L;

	final SymbolToken sep;
	final ExpressionRule expressionRule;
	
	public PossiblyTerminatedExpressionRule(ExpressionRule expressionRule, SymbolToken sep) {
		this.expressionRule = expressionRule;
		this.sep = sep;
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate)
	    throws ParseException {

		Node n = expressionRule.match(toks, delegate);
		// A null expression result throws here, which ends the statement match with an error
		// instead of letting the caller try other alternatives.
		if (n==null) throw new GrammarException("Failed to parse expression", toks.peekNext());
		if (sep.equals(toks.peekNext()))
		  toks.consume();
		return n;
	}
}

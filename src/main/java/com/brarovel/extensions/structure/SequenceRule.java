/*
 * Builds a SequenceNode by applying one statement rule repeatedly. It stops when the stream ends
 * or, in the three-argument form, when the end token is next; the end token is left for the caller
 * to consume.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

public class SequenceRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 330L;
  
	GrammaticalRuleI statement;

	public SequenceRule(GrammaticalRuleI statement) {
		this.statement = statement;
	}
	
  @Override
  public void init(Jep jep) {
  }


	public Node match(Lookahead2Iterator<Token> toks, SymbolToken end, GrammarParser delegate) throws ParseException {
		SequenceNode sn = new SequenceNode();
		// With a null end token, only the end of the stream stops the loop.
		while (toks.peekNext() != null &&
		       (end==null||!end.equals(toks.peekNext()))) {
			Node n = statement.match(toks, delegate);
			sn.add(n);
		}
		// A sequence of exactly one statement is returned without the wrapper, so "{x=1}" yields
		// the x=1 node itself. An empty block yields an empty SequenceNode.
		if (sn.jjtGetNumChildren() == 1)
			return sn.jjtGetChild(0);
		else
			return sn;
	}
	
	@Override
	public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate) throws ParseException {
		SequenceNode sn = new SequenceNode();
		while (toks.peekNext() != null && toks.peekNext() != null) {
			Node n = statement.match(toks, delegate);
			sn.add(n);
		}
		
		if (sn.jjtGetNumChildren() == 1)
			return sn.jjtGetChild(0);
		else
			return sn;

	}

}

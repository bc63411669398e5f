/*
 * SequenceRule variant that allows a separator token between statements. After each statement it
 * stops at the end token or the end of the stream; otherwise it consumes one separator if one is
 * present. Results holding a single statement are unwrapped as in the parent.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

public class SequenceSeparatorRule extends SequenceRule {
  private static final long serialVersionUID = 330L;

	final SymbolToken sep;

	public SequenceSeparatorRule(GrammaticalRuleI statement, SymbolToken sep) {
		super(statement);
		this.sep = sep;
	}

	@Override
	public void init(Jep jep) {
	}

	  @Override
	  public Node match(Lookahead2Iterator<Token> toks, SymbolToken end, GrammarParser delegate) throws ParseException {
	    SequenceNode sn = new SequenceNode();
	    while (end==null||!end.equals(toks.peekNext())) {
	      Node n = statement.match(toks, delegate);
	      sn.add(n);
	      Token t = toks.peekNext();
	      // Checking for the end token after each statement leaves that token unconsumed for the
	      // caller, such as BlockRule, which consumes the close bracket itself.
	      if (end!=null&&end.equals(t))
	        break;
	      else {
	        // Only one separator is consumed after each statement, so in "a;;b" the second
	        // separator is where the next statement match starts.
	        if (sep.equals(t))
	          toks.consume();
	      } 
	    }
	    if (sn.jjtGetNumChildren() == 1)
	      return sn.jjtGetChild(0);
	    else
	      return sn;
	  }
	  
	@Override
	public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate) throws ParseException {
		SequenceNode sn = new SequenceNode();
		while (toks.peekNext() != null) {
			Node n = statement.match(toks, delegate);
			sn.add(n);
			Token t = toks.peekNext();
			if (t==null) {
				break;
			} else {
				if (sep.equals(t))
					toks.consume();
			} 
		}
		if (sn.jjtGetNumChildren() == 1)
			return sn.jjtGetChild(0);
		else
			return sn;
	}

}

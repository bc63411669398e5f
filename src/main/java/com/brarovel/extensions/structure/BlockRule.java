package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.matchers.GrammarException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

/**
 * Matches a statement enclosed in open and close brackets.
 * <p>The matched statement will be compiled using the sequence
 * rules.
 */
public class BlockRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 330L;

  final SymbolToken open;
  final SymbolToken close;
  SequenceRule statement;
  
  /**
   * @param open open block symbol
   * @param statement block content
   * @param close close block symbol
   */
  public BlockRule(SymbolToken open, SequenceRule statement, SymbolToken close) {
    this.open = open;
    this.statement = statement;
    this.close = close;
  }

  @Override
  public void init(Jep jep) {
  }

  @Override
  public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate)
      throws ParseException {
    if(!open.equals(toks.peekNext())) return null;
    toks.consume();
    Node sn = statement.match(toks, close, delegate);
    if(sn==null) throw new GrammarException("Block: ", toks.peekNext());
        
    if(!close.equals(toks.peekNext()))
      throw new GrammarException( "Block: ", close, toks.peekNext());
    toks.consume();
    return sn;
  }
}

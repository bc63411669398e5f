/*
 * Parses "while ( cond ) body" into a LoopNode with a null initialiser and a null increment, so
 * evaluation repeats only the condition and the body. The rule returns null when the first token
 * is not the while keyword; after that, a missing open or close bracket throws ParseException.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

/**
 * Matches a while statement in the form
 * <tt>while( expression ) statement</tt>.
 * All elements of the statement are compiled using the 
 * expression runtime grammar rules.
 */
public class JavaWhileRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 1L;
  
  final SymbolToken whileToken;
  final SymbolToken open;
  final GrammaticalRuleI expression;
  final SymbolToken close;
  final GrammaticalRuleI statement;
  
  public JavaWhileRule(SymbolToken whileToken, SymbolToken open,
      GrammaticalRuleI expression, SymbolToken close,
      GrammaticalRuleI statement) {
    this.whileToken = whileToken;
    this.open = open;
    this.expression = expression;
    this.close = close;
    this.statement = statement;
  }

  @Override
  public void init(Jep jep) {
  }

  @Override
  public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate)
      throws ParseException {
    if (!whileToken.equals(toks.peekNext()))
      return null;
    // Peeking two tokens ahead lets the bracket be checked while the keyword is still unconsumed.
    if (!open.equals(toks.nextnext()))
      throw new ParseException(whileToken + " must be followed by " + open);
    toks.consume();
    toks.consume();

    Node condit = expression.match(toks, delegate);
    
    if (!close.equals(toks.peekNext()))
      throw new ParseException(whileToken + " expecting " + close);
    toks.consume();
    
    Node body = statement.match(toks, delegate);
    
    // The condition goes in the second slot, the same layout the for rule uses. For example,
    // "while(x<3) x=x+1" yields LoopNode(null, x<3, null, x=x+1).
    return new LoopNode(null, condit, null, body);
  }
}

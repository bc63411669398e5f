/*
 * Parses "for ( init ; cond ; step ) body" into a LoopNode whose children are the three header
 * expressions and the body. Any header expression may be left out, and it then becomes null. The
 * body is parsed with the statement rule given to the constructor. The rule returns null only when
 * the first token is not the for keyword; once the keyword matches, a missing bracket or separator
 * throws ParseException.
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
 * Matches a for statement in the form <tt>for( expression; expression;
 * expression) statement</tt>. All elements of the statement are compiled using
 * the expression runtime grammar rules.
 */
public class JavaForRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 1L;

  final SymbolToken forToken;
  final SymbolToken open;
  final GrammaticalRuleI expression;
  final SymbolToken sep;
  final SymbolToken close;
  final GrammaticalRuleI statement;

  public JavaForRule(SymbolToken forToken, SymbolToken open, GrammaticalRuleI expression, SymbolToken sep,
      SymbolToken close, GrammaticalRuleI statement) {
    this.forToken = forToken;
    this.open = open;
    this.expression = expression;
    this.sep = sep;
    this.close = close;
    this.statement = statement;
  }
  
  @Override
  public void init(Jep jep) {
  }

  @Override
  public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate) throws ParseException {
    if (!forToken.equals(toks.peekNext()))
      return null;
    // nextnext looks one token past the keyword, so the bracket is checked before anything is
    // consumed; both tokens are then consumed together.
    if (!open.equals(toks.nextnext()))
      throw new ParseException(forToken + " must be followed by " + open);
    
    toks.consume();
    toks.consume();
    
    Node start = null;
    // A separator straight after the bracket means an empty initialiser. For example, "for(;;)
    // body" leaves start, mid and end all null, which gives a loop with no condition.
    if (!sep.equals(toks.peekNext()))
      start = expression.match(toks, delegate);

    if (!sep.equals(toks.peekNext()))
      throw new ParseException(forToken + " expecting " + sep);
    toks.consume();
    
    Node mid = null;
    if (!sep.equals(toks.peekNext()))
      mid = expression.match(toks, delegate);

    if (!sep.equals(toks.peekNext()))
      throw new ParseException(forToken + " expecting " + sep);
    toks.consume();
    
    
    Node end = null;
    if (!close.equals(toks.peekNext()))
      end = expression.match(toks, delegate);

    
    if (!close.equals(toks.peekNext()))
      throw new ParseException(forToken + " expecting " + close);
    toks.consume();

    Node body = statement.match(toks, delegate);

    return new LoopNode(start, mid, end, body);
  }
}

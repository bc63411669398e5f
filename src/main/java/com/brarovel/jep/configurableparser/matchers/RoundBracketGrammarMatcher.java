/*
 * Parses a bracketed subexpression. When the next token equals the opening token, that token is
 * consumed, the parser reads the inner expression, and the closing token must then follow. The
 * inner node is returned as is, with no node for the brackets themselves.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

public class RoundBracketGrammarMatcher implements GrammarMatcher {

  private static final long serialVersionUID = 300L;
  private final Token open;
  private final Token close;

  public RoundBracketGrammarMatcher(Token open, Token close) {
    super();
    this.open = open;
    this.close = close;
  }

  @Override
  public void init(Jep jep) {
  }

  @Override
  public Node match(Lookahead2Iterator<Token> iterator, GrammarParser parser)
      throws ParseException {

    // Tokens compare by source text, so any token whose text matches the opening token counts;
    // otherwise nothing is consumed and null is returned.
    if (!open.equals(iterator.peekNext()))
      return null;

    iterator.consume();

    Node n = parser.parseSubExpression();
    if (!close.equals(iterator.peekNext())) {
      throw new GrammarException(
          JepMessages.getString("configurableparser.matchers.RoundBracketGrammarMatcher.BracketsNotClosed"), //$NON-NLS-1$
          close, iterator.peekNext());
    }
    iterator.consume();

    return n;
  }
}

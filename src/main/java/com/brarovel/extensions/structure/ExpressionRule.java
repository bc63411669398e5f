/*
 * Hands the whole match to the grammar parser's sub-expression parsing. The node that call returns
 * is passed back unchanged, and any ParseException it throws propagates.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

/**
 * Delegates to the embedded parser to parse a sub-expression.
 */
public class ExpressionRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 330L;

  @Override
  public void init(Jep jep) {
  }

  @Override
  public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate)
      throws ParseException {
    // The toks argument is not read here.
    return delegate.parseSubExpression();
  }
}

package com.brarovel.extensions.structure;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.matchers.GrammarMatcher;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

/**
 * A GrammarMatcher used as a rule of the structured grammar.
 */
public interface GrammaticalRuleI 
  extends GrammarMatcher
{
  /**
   * Match with a grammar parser.
   * @param toks the token stream to match
   * @param delegate this parser be called for embedded expressions.
   * @return the parser node or subtree if the match succeeds
   * @throws ParseException if the tokens cannot be parsed
   */
  @Override
  public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate) throws ParseException;
  

}

/*
 * Turns a single reserved word into a ControlNode that holds a fixed code object, so a word such
 * as break can stand as a statement. A separator after the word is accepted but not required. The
 * rule returns null when the next token is not the word.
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
 * Matches an reserved word returning an object
 */
public class ControlRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 330L;

  SymbolToken word;
  SymbolToken separator;
  Object code;

  public ControlRule(SymbolToken word, SymbolToken separator, Object code) {
    this.word = word;
    this.separator = separator;
    this.code = code;
  }

  @Override
  public void init(Jep jep) {
  }

  @Override
  public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate)
      throws ParseException {
    if(!word.equals(toks.peekNext())) return null;
    toks.consume();
    // "break;" and "break" both match, and at most one separator is consumed.
    if(separator.equals(toks.peekNext()))
      toks.consume();
    return new ControlNode(code);
  }

}

/*
 * Keeps symbol tokens in the order they were added. Matching returns a fresh copy of the first one
 * whose source is a prefix of the input.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.ArrayList;

public class SymbolTokenMatcher implements TokenMatcher {

  private static final long serialVersionUID = 300L;
  private final ArrayList<SymbolToken> tokens;

  public SymbolTokenMatcher() {
    tokens = new ArrayList<SymbolToken>();
  }

  @Override
  public Token match(String input) {
    // The first prefix match wins: if "<" was added before "<=", then the input "<=" yields "<".
    for (SymbolToken tok : tokens)
      if (input.startsWith(tok.getSource()))
        return tok.cloneToken();
    return null;
  }

  public boolean add(SymbolToken st) {
    return tokens.add(st);
  }

  @Override
  public void init(Jep jep) {
  }

  /**
   * Tries to find the SymbolToken associated with the source.
   * 
   * @param source
   * @return the associated Token or null
   */
  public SymbolToken getSymbolToken(String source) {
    for (SymbolToken tok : tokens)
      if (source.equals(tok.getSource()))
        return tok;
    return null;
  }
}

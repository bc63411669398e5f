/*
 * Matches statement terminators with a regular expression and wraps each matched text in a
 * terminator token; the factory method matches a single semicolon.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.TerminatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Pattern;

public class TerminatorTokenMatcher extends RegExpTokenMatcher {

  private static final long serialVersionUID = 300L;

  public TerminatorTokenMatcher(Pattern pat) {
    super(pat);
  }

  public TerminatorTokenMatcher(String regex) {
    super(regex);
  }

  @Override
  public Token buildToken(String tok) {
    return new TerminatorToken(tok);
  }

  public static TerminatorTokenMatcher semiColonTerminatorMatcher() {
    return new TerminatorTokenMatcher(";"); //$NON-NLS-1$
  }

  @Override
  public void init(Jep jep) {
  }

}

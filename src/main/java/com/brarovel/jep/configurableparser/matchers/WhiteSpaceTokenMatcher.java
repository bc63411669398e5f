/*
 * Matches whitespace with a regular expression and wraps the matched text in a whitespace token;
 * the factory matches any run of whitespace.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.configurableparser.tokens.WhiteSpaceToken;

import java.util.regex.Pattern;

public class WhiteSpaceTokenMatcher extends RegExpTokenMatcher {

  private static final long serialVersionUID = 300L;

  public WhiteSpaceTokenMatcher(String regex) {
    super(regex);
  }

  public WhiteSpaceTokenMatcher(Pattern pat) {
    super(pat);
  }

  @Override
  public Token buildToken(String tok) {
    return new WhiteSpaceToken(tok);
  }

  public static WhiteSpaceTokenMatcher defaultWhiteSpaceTokenMatcher() {
    // The pattern \s+ takes a whole run of spaces, tabs and line breaks as one token.
    return new WhiteSpaceTokenMatcher("\\s+"); //$NON-NLS-1$
  }

  @Override
  public void init(Jep jep) {
  }

}

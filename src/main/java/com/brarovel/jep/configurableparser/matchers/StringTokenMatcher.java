/*
 * Recognises a quoted string at the start of the input with a regular expression. It builds a
 * string token from the whole match as source and the first group as value. The one-argument
 * buildToken always throws, so tokens come only through match.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringTokenMatcher extends RegExpTokenMatcher {

  private static final long serialVersionUID = 300L;
  private final char delim;

  public StringTokenMatcher(Pattern pat, char delim) {
    super(pat);
    this.delim = delim;
  }

  @Override
  public Token match(String input) {
    Matcher m = pattern.matcher(input);
    if (m.lookingAt()) {
      // Only an escaped double quote is translated, so the input "a\"b" gives the value a"b; any
      // other backslash pair is kept as written.
      String s = m.group(1).replace("\\\"", "\""); //$NON-NLS-1$ //$NON-NLS-2$
      return buildToken(m.group(), s);
    }
    return null;
  }

  private Token buildToken(String source, String s) {
    return new StringToken(source, s, delim, false);
  }

  public static StringTokenMatcher doubleQuoteStringMatcher() {
    // The body allows runs of characters other than a quote or backslash, plus any
    // backslash-and-character pair, so an escaped quote does not end the string.
    Pattern p = Pattern
        .compile("\"([^\"\\\\]*(\\\\.[^\"\\\\]*)*)\""); //$NON-NLS-1$
    return new StringTokenMatcher(p, '\"');
  }

  public static StringTokenMatcher singleQuoteStringMatcher() {
    Pattern p = Pattern.compile("'([^']*)'"); //$NON-NLS-1$
    return new StringTokenMatcher(p, '\'');
  }

  @Override
  public Token buildToken(String tok) {
    throw new UnsupportedOperationException(
        JepMessages.getString("configurableparser.matchers.StringTokenMatcher.AttemptToCallBuildToken")); //$NON-NLS-1$
  }

  @Override
  public void init(Jep jep) {
  }

}

/*
 * Accumulates a token that spans several lines. Each later line goes through match, which appends
 * it to the buffer until the end matcher succeeds. getCompleteToken then builds the final token
 * from the whole buffer.
 */
package com.brarovel.jep.configurableparser.tokens;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.matchers.TokenBuilder;
import com.brarovel.jep.configurableparser.matchers.TokenMatcher;

public class MultiLineToken extends Token implements TokenMatcher {

  private static final long serialVersionUID = 300L;
  TokenMatcher endMatcher;
  TokenBuilder completeMatcher;
  String buffer;

  public MultiLineToken(String buffer, TokenMatcher endMatcher, TokenBuilder completeMatcher) {
    super(buffer);
    this.buffer = buffer;
    this.endMatcher = endMatcher;
    this.completeMatcher = completeMatcher;

  }

  @Override
  public Token match(String s) throws ParseException {
    // On success only the matched end text is appended, not the rest of the line. Each append adds
    // a newline first, so the lines "a" then "b" give "a\nb". The inherited source keeps only the
    // first line.
    Token token = endMatcher.match(s);
    if (token == null)
      append(s);
    else
      append(token.getSource());
    return token;
  }

  public void append(String s) {
    buffer = buffer + '\n' + s;
  }

  public Token getCompleteToken() {
    return completeMatcher.buildToken(buffer);
  }

  @Override
  public void init(Jep jep) {
  }
}

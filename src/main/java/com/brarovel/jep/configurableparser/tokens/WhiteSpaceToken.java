package com.brarovel.jep.configurableparser.tokens;

/**
 * A token for white space.
 */
public class WhiteSpaceToken extends Token {

  private static final long serialVersionUID = 300L;

  /**
   * @param s the white space
   */
  public WhiteSpaceToken(String s) {
    super(s);
  }

  @Override
  public boolean isWhiteSpace() {
    return true;
  }
}

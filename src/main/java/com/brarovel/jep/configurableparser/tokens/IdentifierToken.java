package com.brarovel.jep.configurableparser.tokens;

/**
 * A token for the name of a variable.
 */
public class IdentifierToken extends Token {

  private static final long serialVersionUID = 300L;

  /**
   * @param s the name
   */
  public IdentifierToken(String s) {
    super(s);
  }

  @Override
  public boolean isIdentifier() {
    return true;
  }

  @Override
  public boolean isImplicitMulRhs() {
    return true;
  }
}

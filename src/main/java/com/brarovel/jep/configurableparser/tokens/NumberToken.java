package com.brarovel.jep.configurableparser.tokens;

/**
 * A token for a number, holding the value built by the number factory.
 */
public class NumberToken extends Token {

  private static final long serialVersionUID = 300L;
  Object value;

  /**
   * @param s the source of the number
   * @param value its value
   */
  public NumberToken(String s, Object value) {
    super(s);
    this.value = value;
  }

  /**
   * @return the value of the number
   */
  public Object getValue() {
    return value;
  }

  @Override
  public boolean isNumber() {
    return true;
  }

  @Override
  public boolean isImplicitMulRhs() {
    return true;
  }
}

package com.brarovel.jep.configurableparser.tokens;

import com.brarovel.jep.PostfixMathCommandI;

/**
 * A token for the name of a function in the function table.
 */
public class FunctionToken extends Token {

  private static final long serialVersionUID = 300L;
  PostfixMathCommandI pfmc;

  /**
   * @param s the name of the function
   * @param pfmc the function
   */
  public FunctionToken(String s, PostfixMathCommandI pfmc) {
    super(s);
    this.pfmc = pfmc;
  }

  /**
   * @return the function
   */
  public PostfixMathCommandI getPfmc() {
    return pfmc;
  }

  @Override
  public boolean isFunction() {
    return true;
  }

  @Override
  public boolean isImplicitMulRhs() {
    return true;
  }
}

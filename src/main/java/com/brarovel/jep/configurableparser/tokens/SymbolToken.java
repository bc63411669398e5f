package com.brarovel.jep.configurableparser.tokens;

/**
 * A token for a fixed symbol of the grammar, such as a bracket or a comma.
 */
public class SymbolToken extends Token {

  private static final long serialVersionUID = 300L;
  boolean rhsImpMul = false;

  /**
   * @param s the symbol
   */
  public SymbolToken(String s) {
    super(s);
  }

  /**
   * @return a copy of this token, so that tokens in a token list are not shared
   */
  public SymbolToken cloneToken() {
    SymbolToken st = new SymbolToken(getSource());
    st.rhsImpMul = rhsImpMul;
    return st;
  }

  /**
   * Sets whether this symbol may follow an operand in an implicit
   * multiplication, for example the '(' in <code>2 (x+1)</code>.
   * @param rhsImpMul true to allow it
   */
  public void setRhsImpMul(boolean rhsImpMul) {
    this.rhsImpMul = rhsImpMul;
  }

  @Override
  public boolean isImplicitMulRhs() {
    return rhsImpMul;
  }

  @Override
  public boolean isSymbol() {
    return true;
  }
}

/*
 * One operator symbol that can hold up to four operators, one per role: binary, prefix, suffix and
 * ternary. The is-methods report which roles are filled.
 */
package com.brarovel.jep.configurableparser.tokens;

import com.brarovel.jep.Operator;

import java.util.List;

public class OperatorToken extends Token {

  private static final long serialVersionUID = 300L;
  Operator binaryOp = null;
  Operator prefixOp = null;
  Operator suffixOp = null;
  Operator ternaryOp = null;

  /**
   * @param ops
   */
  public OperatorToken(List<Operator> ops, String tok) {
    super(tok);
    for (Operator op : ops)
      setOp(op);
  }

  /**
   * The copy shares the same Operator objects, but line and column are not copied and start at -1.
   */
  private OperatorToken(OperatorToken tok) {
    super(tok.getSource());
    binaryOp = tok.binaryOp;
    prefixOp = tok.prefixOp;
    suffixOp = tok.suffixOp;
    ternaryOp = tok.ternaryOp;
  }

  /**
   * Each operator fills only the first role it reports, checked binary, prefix, suffix, then
   * ternary. A later operator in the same role replaces the earlier one. A "-" given binary and
   * prefix minus fills both slots.
   */
  private void setOp(Operator op) {
    if (op.isBinary()) {
      binaryOp = op;
    } else if (op.isPrefix()) {
      prefixOp = op;
    } else if (op.isSuffix()) {
      suffixOp = op;
    } else if (op.isTernary()) {
      ternaryOp = op;
    }
  }

  public Operator getBinaryOp() {
    return binaryOp;
  }

  public Operator getPrefixOp() {
    return prefixOp;
  }

  public Operator getSuffixOp() {
    return suffixOp;
  }

  public Operator getTernaryOp() {
    return ternaryOp;
  }

  @Override
  public boolean isOperator() {
    return true;
  }

  @Override
  public boolean isBinary() {
    return binaryOp != null;
  }

  @Override
  public boolean isPrefix() {
    return prefixOp != null;
  }

  @Override
  public boolean isSuffix() {
    return suffixOp != null;
  }

  @Override
  public boolean isTernary() {
    return ternaryOp != null;
  }

  @Override
  public String toString() {
    return new StringBuffer(super.toString()).toString();
  }

  public Token cloneToken() {
    return new OperatorToken(this);
  }

}

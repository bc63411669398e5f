package com.brarovel.jep.configurableparser.tokens;

import java.io.Serializable;

public abstract class Token implements Serializable {
  private static final long serialVersionUID = 330L;
  String source;
  int lineNumber = -1;
  int columnNumber = -1;

  /**
   * @param source
   */
  public Token(String source) {
    this.source = source;
  }

  public String getSource() {
    return source;
  }

  /**
   * @return the length of the token string
   */
  public int getLength() {
    return source.length();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + source; //$NON-NLS-1$
  }

  /**
   * @return true if token is whitespace
   */
  public boolean isWhiteSpace() {
    return false;
  }

  /**
   * @return true if token is identifier
   */
  public boolean isIdentifier() {
    return false;
  }

  /**
   * @return true if token is function
   */
  public boolean isFunction() {
    return false;
  }

  /**
   * @return true if token represents an operator
   */
  public boolean isOperator() {
    return false;
  }

  /**
   * @return true if token represents a binary operator
   */
  public boolean isBinary() {
    return false;
  }

  /**
   * @return true if token represents a unary prefix operator
   */
  public boolean isPrefix() {
    return false;
  }

  /**
   * @return true if token represents a unary suffix operator
   */
  public boolean isSuffix() {
    return false;
  }

  /**
   * @return true if token represents a ternary operator
   */
  public boolean isTernary() {
    return false;
  }

  /**
   * @return true if token represents a number
   */
  public boolean isNumber() {
    return false;
  }

  /**
   * @return true if token represents a comment
   */
  public boolean isComment() {
    return false;
  }

  /**
   * @return true if token represents a quoted string
   */
  public boolean isString() {
    return false;
  }

  /**
   * @return true if token represents a symbol (eg) brackets
   */
  public boolean isSymbol() {
    return false;
  }

  /**
   * If true then encountering an implicit multiplication
   * with a token immediately following should be allowed.
   * <p>Eg. Ensures 2[3,4] -> 2*[3,4] is not allowed, but
   * 2 [3,4] is.
   * 
   * @return true implicit multiplication rhs
   */
  public boolean isImplicitMulRhs() {
    return false;
  }

  public boolean equals(Object o) {
    if (o == null || !(o instanceof Token))
      return false;
    if (o == this)
      return true;
    return getSource().equals(((Token) o).getSource());
  }

  public int hashCode() {
    return getSource().hashCode();
  }

  public boolean isTerminal() {
    return false;
  }

  /** set the position information in the underlying stream
   */
  public void setPosition(int line, int column) {
    this.lineNumber = line;
    this.columnNumber = column;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public int getColumnNumber() {
    return columnNumber;
  }
  
}

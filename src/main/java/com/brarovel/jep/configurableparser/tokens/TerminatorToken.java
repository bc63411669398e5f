package com.brarovel.jep.configurableparser.tokens;

/**
 * A token which ends a statement, usually ';'.
 */
public class TerminatorToken extends Token {

  private static final long serialVersionUID = 300L;

  /**
   * @param s the terminator
   */
  public TerminatorToken(String s) {
    super(s);
  }

  @Override
  public boolean isTerminal() {
    return true;
  }
}

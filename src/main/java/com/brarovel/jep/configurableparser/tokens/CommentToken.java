package com.brarovel.jep.configurableparser.tokens;

/**
 * A token for a comment.
 */
public class CommentToken extends Token {

  private static final long serialVersionUID = 300L;

  /**
   * @param s the comment
   */
  public CommentToken(String s) {
    super(s);
  }

  @Override
  public boolean isComment() {
    return true;
  }
}

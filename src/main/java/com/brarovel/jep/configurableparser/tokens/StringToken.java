package com.brarovel.jep.configurableparser.tokens;

/**
 * A token for a quoted string.
 */
public class StringToken extends Token {

  private static final long serialVersionUID = 300L;
  String value;
  char quote;
  boolean includeQuotes;

  /**
   * @param src the source including the quotes
   * @param value the string with escapes translated, without the quotes
   * @param quote the quote character
   * @param includeQuotes whether the value of the string includes the quotes
   */
  public StringToken(String src, String value, char quote, boolean includeQuotes) {
    super(src);
    this.value = value;
    this.quote = quote;
    this.includeQuotes = includeQuotes;
  }

  /**
   * @return the value of the string, with the quotes if so constructed
   */
  public String getValue() {
    if (includeQuotes)
      return quote + value + quote;
    return value;
  }

  @Override
  public boolean isString() {
    return true;
  }
}

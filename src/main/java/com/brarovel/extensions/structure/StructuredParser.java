package com.brarovel.extensions.structure;

import com.brarovel.jep.configurableparser.ConfigurableParser;
import com.brarovel.jep.configurableparser.GrammarParserFactory;

/**
 * An extension of the {@link ConfigurableParser} that can handle structure
 * statements.
 * Structured statements 
 * are created using the setStructuredRules method using a {@link GrammaticalRuleI}.
 *
 */
public class StructuredParser extends ConfigurableParser {
  private static final long serialVersionUID = 340L;
  private GrammaticalRuleI head;

  /**
   * Sets the root statement rule
   * Calling this method also calls {@link #setGrammarParserFactory(GrammarParserFactory)} to wrap
   * a {@link StructuredGrammarParser} around the default parser.
   * 
   * @param head the
   *          rule
   */
  public void setStructuredRules(GrammaticalRuleI head) {
    this.head = head;
    GrammarParserFactory gpf = new StructuredGrammarParser.StructuredGrammarParserFactory(head);
    setGrammarParserFactory(gpf);
  }

  /**
   * Gets the currently set structure rule.
   *
   * @return Returns the head rule.
   */
  public GrammaticalRuleI getStructuredRules() {
    return head;
  }
}

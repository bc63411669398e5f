/*
 * Tries alternative rules in insertion order and returns the first non-null node, or null when
 * none matches; a rule that throws ends the search. Order matters: StandardStructuredParser adds
 * its keyword rules before the terminated-expression rule, which never returns null.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

public class StatementRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 350L;
  
  final List<GrammaticalRuleI> rules = new ArrayList<GrammaticalRuleI>();

  public boolean addRule(GrammaticalRuleI gr) {
    return rules.add(gr);
  }
  
  /**
   * Returns the list itself, so callers can add or reorder rules.
   */
  public List<GrammaticalRuleI> getRules() {
    return rules;
  }
  
  @Override
  public void init(Jep jep) {
  }

  @Override
  public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate)
      throws ParseException {
    for(GrammaticalRuleI gr: rules) {
      Node n = gr.match(toks, delegate);
      if(n!=null) return n;
    }
    return null;
  }

}

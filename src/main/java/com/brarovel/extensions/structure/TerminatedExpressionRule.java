package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.matchers.GrammarException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

/**
 * A class for representing terminated expressions.
 * Terminated means that they are followed by a terminating
 * symbol. For instance in JavaScript an expression can be
 * terminated with a semicolon so that:
 * <pre>
 * a=1;
 * </pre>
 * parses as expected. To allow for this we can 
 * create a {@link TerminatedExpressionRule} using an {@link ExpressionRule} and
 * a {@link SymbolToken} with the semicolon character signifying termination.
 *
 */
public class TerminatedExpressionRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 330L;

  /** The initial expression rule */
  final ExpressionRule expressionRule;
  /** The terminating symbol */
  final SymbolToken sep;

  /**
   * Construct using a symbol and an expression rule.
   * <p>
   * The following example generates a statement block (code in braces) that 
   * is a sequence of statements. Each statement is an expression which must
   * be terminated by a semicolon.
   * <pre>
   * SymbolToken semiColon = new SymbolToken(";");
   * ExpressionRule ruleExpr = new ExpressionRule();
   * GrammaticalRuleI startRule = new SequentialRule(
   *				new SymbolToken("{"),
   *				new ZeroOrMoreRule(new TerminatedExpressionRule(ruleExpr, semiColon)),
   *				new SymbolToken("}")
   *			);
   * </pre>
   * 
   * Here the <code>ruleExpr</code> can be any expression as defined elsewhere.
   * 
   * @param exprRule the expression rule
   * @param sep the terminating symbol
   */
  public TerminatedExpressionRule(ExpressionRule exprRule, SymbolToken sep) {
    this.expressionRule = exprRule;
    this.sep = sep;
  }

  @Override
  public Node match(Lookahead2Iterator<Token> it, GrammarParser sy)
  throws ParseException {
    Node n1 = expressionRule.match(it, sy);
    if (n1==null) 
      throw new GrammarException(
          "Failed to parse expression", it.peekNext());
    if(sep.equals(it.peekNext())==false)
      throw new GrammarException(
          "Failed to parse expression", sep, it.peekNext());
    it.consume();
    return n1;
  }

  @Override
  public void init(Jep jep) {
  }

}

/*
 * Parses "if ( cond ) stmt" with an optional "else stmt" into an IfNode. The condition comes from
 * the expression rule and both branches come from the statement rule. In StandardStructuredParser
 * that statement rule is the same StatementRule that holds this rule, so branches can contain
 * further ifs and blocks.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.matchers.GrammarException;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

public class JavaIfRule implements GrammaticalRuleI {
  private static final long serialVersionUID = 1L;
  final SymbolToken ifToken;
  final SymbolToken elseToken;
  final SymbolToken open;
  final SymbolToken close;
  final GrammaticalRuleI expression;
  final GrammaticalRuleI statement;

  public JavaIfRule(SymbolToken ifToken, SymbolToken open, GrammaticalRuleI expression, SymbolToken close,
      GrammaticalRuleI statement, SymbolToken elseToken) {
    this.ifToken = ifToken;
    this.open = open;
    this.expression = expression;
    this.close = close;
    this.statement = statement;
    this.elseToken = elseToken;
  }

  @Override
  public void init(Jep jep) {
  }

  @Override
  public Node match(Lookahead2Iterator<Token> toks, GrammarParser delegate)
      throws ParseException {
    if (!ifToken.equals(toks.peekNext()))
      return null;
    // The open bracket is checked through nextnext before the keyword is consumed, and the error
    // names the expected bracket and the token actually found.
    if (!open.equals(toks.nextnext()))
      throw new GrammarException(ifToken.getSource(),open,toks.nextnext());
    toks.consume();
    toks.consume();
    
    Node condit = expression.match(toks, delegate);
    
    if (!close.equals(toks.peekNext()))
      throw new GrammarException(ifToken.getSource(),close,toks.peekNext());
    toks.consume();
    
    Node truepart = statement.match(toks, delegate);

    Node falsepart = null;

    // An else is taken only when it directly follows the true branch, so in nested ifs it binds to
    // the innermost if that reaches this check. With no else, falsepart stays null and the IfNode
    // has two children.
    if (elseToken.equals(toks.peekNext())) {
      toks.consume();
      falsepart = statement.match(toks, delegate);
      return new IfNode(condit, truepart, falsepart);
    }
    return new IfNode(condit, truepart, falsepart);
  }

}

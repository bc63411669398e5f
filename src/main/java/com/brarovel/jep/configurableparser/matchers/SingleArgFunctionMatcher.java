/*
 * Parses a function applied to a single operand without brackets, combining the function token and
 * the parsed operand into one function node. The node factory comes from init, so init must run
 * before match.
 */
package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.FunctionToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

public class SingleArgFunctionMatcher implements GrammarMatcher {

  private static final long serialVersionUID = 350L;
  /**
   * Transient, so after deserialization this stays null until init is called again.
   */
  private transient NodeFactory nf;
  private final Token open;

  public SingleArgFunctionMatcher(Token open) {
    super();
    this.open = open;
  }

  @Override
  public Node match(Lookahead2Iterator<Token> iterator, GrammarParser parser)
      throws ParseException {
    Token tok0 = iterator.peekNext();
    if (tok0 == null)
      return null;
    if (!tok0.isFunction())
      return null;

    // get the name of the pfmc
    String id = tok0.getSource();

    FunctionToken ft = (FunctionToken) tok0;
    PostfixMathCommandI pfmc = ft.getPfmc();

    // Declines functions that cannot accept exactly one parameter.
    if (!pfmc.checkNumberOfParameters(1))
      return null;

    Node[] children = new Node[1];
    // Looks at the token after the function name; if it is the opening token, the call has a
    // bracketed argument list, so this matcher returns null before consuming anything.
    Token tokn2 = iterator.nextnext();

    if (open.equals(tokn2))
      return null;

    // consume the identifier
    iterator.consume();
    // parse the argument
    children[0] = parser.parsePrefixSuffix();
    if (children[0] == null) {
      throw new GrammarException(String.format(
          JepMessages.getString("configurableparser.matchers.SingleArgFunctionMatcher.badArgument"), //$NON-NLS-1$
          pfmc.getName()), tokn2);

    }

    return nf.buildFunctionNode(id, pfmc, children);
  }

  @Override
  public void init(Jep jep) {
    this.nf = jep.getNodeFactory();
  }

}

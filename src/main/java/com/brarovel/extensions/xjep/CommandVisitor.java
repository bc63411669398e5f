/*
 * Walks an expression tree bottom-up and lets any function whose command implements
 * CommandVisitorI rebuild its own node from the processed children; other function and operator
 * nodes are copied only if needed.
 */
package com.brarovel.extensions.xjep;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DoNothingVisitor;

/**
 * Allows {@link com.brarovel.jep.PostfixMathCommandI}
 * to run a command or visitor over nodes.
 * @see CommandVisitorI
 * 
 */
public class CommandVisitor extends DoNothingVisitor {
  private static final long serialVersionUID = 1100L;

  public Node process(Node node) throws ParseException {
    // A ParseException is rethrown as it is, while any other JepException is wrapped, so callers
    // only ever see ParseException.
    try {
      return (Node) node.jjtAccept(this, null);
    } catch (ParseException e) {
      throw e;
    } catch (JepException e) {
      throw new ParseException(e);
    }
  }
  
  @Override
  public Object visit(ASTFunNode node, Object data)
  throws JepException {
    // Children are processed first, so a command receives arguments that are already transformed.
    Node[] ca = visitChildren(node, data);
    PostfixMathCommandI pfmc = node.getPFMC();
    if(pfmc instanceof CommandVisitorI) {
      CommandVisitorI ccmc = (CommandVisitorI) pfmc;
      return ccmc.process(node, ca);
    }
    return copyChildrenIfNeeded(node, ca);
  }
  
  @Override
  public Object visit(ASTOpNode node, Object data) throws JepException {
    // The cast sends operator nodes down the function-node path above, including the
    // CommandVisitorI handling.
    return visit((ASTFunNode) node, data);
  }
}

package com.brarovel.extensions.xjep;

import com.brarovel.jep.JepException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DeepCopyVisitor;

/**
 * Replaces variables with the equations associated with them.
 * Works recursively.
 * 
 * <p>If requested using {@link EquationExtractor#replaceRHSVariablesByEquations(Node)}
 * iterate through the statements replacing each right-hand-side variable by the previous expression 
 * associated with it. Using
 * an EquationExtractor we can turn a set of statements like this:
 * 
 * <pre>
 * 	 x = y*z + y^2
 * 	 y = w + 1
 * 	 z = w-x
 * 	 {y,z}
 * </pre>
 * into
 * 
 * <pre>
 * 	 x = (w+1)*(w-x) + (w+1)^2
 * 	 y = w + 1
 * 	 z = w-x
 * 	 {w+1,w-x}
 * </pre>
 * 
 */
public class EquationExtractor extends DeepCopyVisitor {
  private static final long serialVersionUID = 350L;
  public EquationExtractor() {
    super();
  }
  
  public EquationExtractor(XJep xjep) {
    super(xjep);
  }

  /**
   * Replaces all variables having equations with those equations recursively
   * 
   * @param node
   *          node to start visiting
   * @return the new node
   * @throws JepException on error
   */
  public Node replaceVariableByExpressions(Node node) throws JepException {
      return visit(node);
  }

  /**
   * Replaces right hand side variables having equations with those equations
   * recursively
   * 
   * @param node
   *          node to start visiting
   * @return the new node
   * @throws JepException on error
   */
  public Node replaceRHSVariablesByEquations(Node node) throws JepException {
    if(node instanceof ASTFunNode) {
      PostfixMathCommandI pfmc = ((ASTFunNode )node).getPFMC();
      if(pfmc instanceof XAssign) {
        Node lhs = node.jjtGetChild(0);
        Node rhs = node.jjtGetChild(1);
        Node rrhs = visit(rhs);
        return copyChildrenIfNeeded(node, new Node[] {lhs, rrhs});
      }
      else {
        return visit(node);
      }
    }
    else {
      return visit(node);
    }
  }

  /**
   * Visit a variable node.
   * If the node contains an {@link XVariable} with an equation
   * then it is replaced by the equation, 
   * otherwise the super default is called.
   * @see com.brarovel.jep.walkers.DeepCopyVisitor#visit(com.brarovel.jep.parser.ASTVarNode, java.lang.Object)
   */
  @Override
  public Object visit(ASTVarNode varNode, Object data) throws JepException {
    Variable var = varNode.getVar();
    if (var instanceof XVariable) {
      XVariable xvar = (XVariable) var;
      if (xvar.hasEquation()) {
        return visitNode(xvar.getEquation(), data);
      }
    }
    return super.visit(varNode, data);
  }
}

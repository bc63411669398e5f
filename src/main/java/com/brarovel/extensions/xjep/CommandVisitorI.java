package com.brarovel.extensions.xjep;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/** 
 * Use by a custom {@link com.brarovel.jep.PostfixMathCommandI} to run its own command or visitor
 * over nodes.
 * The {@link CommandVisitor} visitor will call the {@link #process(Node, Node[])}
 * method of an instance of this rather than passing it the standard visitor methods.
 * 
 * <p>The following example is a function that transforms the expression x^5 to x^2 by
 * simply replacing the 5 by a 2. Clearly this is only a demonstration and not truly
 * representative since the quality of such transformations is usually context dependent.
 * It shows the general use of the method.
 * <pre>
 *  public class X5toX2 extends PostfixMathCommand  implements CommandVisitorI {
 *	  private static final long serialVersionUID = 1556L;
 *
 *	  public X5toX2() {
 *	    numberOfParameters = 1;
 *	  }
 *
 *	  @Override
 *	  public Node process(Node node, Node[] lnf)
 *			throws ParseException {
 *	    Node node2 = lnf[0];
 *	    if(node2 instanceof ASTOpNode) {
 *	    	ASTOpNode opn = (ASTOpNode) node2;
 *	    	Operator op2 = opn.getOperator();
 *	    	if(op2.getPFMC() instanceof power) {
 *	    		Node nch1 = opn.jjtGetChild(0);
 *	    		Node nch2 = opn.jjtGetChild(1);
 *	    		if(nch1 instanceof ASTVarNode && nch2 instanceof ASTConstant) {
 *	    			Object o = ((ASTConstant) nch2).getValue();
 *	    			if(o instanceof Number &&  ((Number) o).intValue()==5) {
 *	    				Node nconst = new ASTConstant(2);
 *	    				return node.createNode(opn, nch1, nconst);
 *	    			}
 *	    		}
 *	    	}    			
 *	    }
 *	    return node.createNode(node, lnf);
 *	  }
 *  }
 *  </pre>
 * @see com.brarovel.jep.walkers.Visitor
 */
public interface CommandVisitorI {
	/**
	 * do the operation on the given node and children given in array.
	 * May return <code>parent.createNode(parent,children)</code> if 
	 * the visitor is to simply copy the parent node.
	 * 
	 * @param parent the node to be processed
	 * @param chn the (processed) children
	 * @return the result of applying the operation
	 * @throws ParseException on error
	 */
	public Node process(Node parent, Node [] chn) throws ParseException;
}

package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.EquationExtractor;
import com.brarovel.extensions.xjep.XAssign;
import com.brarovel.extensions.xjep.XVariable;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Extends xjep for derivative classes
 */
public class DEquationExtractor extends EquationExtractor {
	private static final long serialVersionUID = 350L;

	/** Types of variable to replace. PartialDerivative is a sub-class
	 * of XVariable so this is specified separately
	 */
	public enum Type {
		AllXVariables,
		PartialDerivatives
	}
	
	/**
	 * Creates a new extractor not linked to a parser.
	 */
	public DEquationExtractor() {
		super();
	}
	
	/**
	 * Creates a new extractor linked to an instance of Jep.
	 * @param jep
	 */
	public DEquationExtractor(DJep jep) {
		super(jep);
	}
	
	/** Replaces any XVariables and PartialDerivatives by their equations.*/
	@Override
	public Node visit(Node node) throws JepException {
		return super.visitNode(node,Type.AllXVariables);
	}

	/** Replaces any XVariables by their equations */
	@Override
	public Node replaceVariableByExpressions(Node node) throws JepException {
		return visitNode(node,Type.AllXVariables);
	}

	/** Replaces any PartialDerivatives by their equations.
	 * 
	 * @param node the node to process.
	 * @return the processed node.
	 * @throws JepException 
	 */
	public Node replacePartialDerivativeByExpressions(Node node)
	throws JepException {
		return visitNode(node,Type.PartialDerivatives);
	}
	
	/** Replace any XVariables on the RHS of an assign node (is present) by 
	 * their equations. If the node is not an assign node the behaves as
	 * 'replaceVariableByExpression'.
	 * @param node the node to process.
	 * @return the processed node.
	 * @throws JepException 
	 */
	@Override
	public Node replaceRHSVariablesByEquations(Node node) throws JepException {
		if(node instanceof ASTFunNode && node.getPFMC() instanceof XAssign) {
			// special treatment for XAssign node
			Node lhs = node.jjtGetChild(0);
			Node rhs = node.jjtGetChild(1);
			rhs = visit(rhs);
			return copyChildrenIfNeeded(node, new Node[]{lhs,rhs});
		} else {
			return visitNode(node,Type.AllXVariables);
		}
	}
	
	/** Process a variable node 
	 * Replaces those variables with an equation with their equation.
	 * */
	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		Variable var = node.getVar();
		if(data.equals(Type.AllXVariables) || 
		   var instanceof PartialDerivative) {
			XVariable v = (XVariable)var;
			if(v.hasEquation())
				return visitNode(v.getEquation(),data);
		}
		return nf.buildVariableNode(node);
	}
}

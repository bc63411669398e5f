package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Makes a deep copy of a tree, using the node factory of the Jep instance.
 * Variables and constant values are shared with the original.
 */
public class DeepCopyVisitor extends DoNothingVisitor {

	private static final long serialVersionUID = 300L;

	public DeepCopyVisitor() {
	}

	/**
	 * @param jep the Jep instance whose node factory builds the copy
	 */
	public DeepCopyVisitor(Jep jep) {
		super(jep);
	}

	/**
	 * Creates a deep copy of a tree.
	 * @param node the top node
	 * @return the copy
	 * @throws ParseException if a node cannot be built
	 */
	public Node deepCopy(Node node) throws ParseException {
		try {
			return visitNode(node, null);
		} catch (ParseException e) {
			throw e;
		} catch (JepException e) {
			throw new ParseException(e);
		}
	}

	/**
	 * @return a new visitor of the same Jep instance
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		return (jep == null) ? new DeepCopyVisitor() : new DeepCopyVisitor(jep);
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		Node[] children = visitChildren(node, data);
		return nf.buildFunctionNode(node, children);
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		Node[] children = visitChildren(node, data);
		return nf.buildOperatorNode(node.getOperator(), children);
	}

	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		return nf.buildVariableNode(node);
	}

	@Override
	public Object visit(ASTConstant node, Object data) throws JepException {
		return nf.buildConstantNode(node);
	}
}

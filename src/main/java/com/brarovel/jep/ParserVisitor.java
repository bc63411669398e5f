package com.brarovel.jep;

import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;

/**
 * Visitor of the nodes of a tree; see {@link com.brarovel.jep.parser.Node#jjtAccept(ParserVisitor, Object)}.
 */
public interface ParserVisitor {

	/**
	 * Visit a function node.
	 * @param node the node
	 * @param data data passed down the tree
	 * @return a result
	 * @throws JepException on errors
	 */
	public Object visit(ASTFunNode node, Object data) throws JepException;

	/**
	 * Visit an operator node.
	 * @param node the node
	 * @param data data passed down the tree
	 * @return a result
	 * @throws JepException on errors
	 */
	public Object visit(ASTOpNode node, Object data) throws JepException;

	/**
	 * Visit a variable node.
	 * @param node the node
	 * @param data data passed down the tree
	 * @return a result
	 * @throws JepException on errors
	 */
	public Object visit(ASTVarNode node, Object data) throws JepException;

	/**
	 * Visit a constant node.
	 * @param node the node
	 * @param data data passed down the tree
	 * @return a result
	 * @throws JepException on errors
	 */
	public Object visit(ASTConstant node, Object data) throws JepException;
}

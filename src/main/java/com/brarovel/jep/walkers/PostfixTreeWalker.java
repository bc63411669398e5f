package com.brarovel.jep.walkers;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Walks a tree in postfix order: the children of a node are visited before the node.
 * Subclasses implement a visit method for each node type.
 */
public abstract class PostfixTreeWalker {

	public PostfixTreeWalker() {
	}

	/**
	 * Walks the tree below a node, visiting every node after its children.
	 * @param node the top node
	 * @throws JepException if a visit fails
	 */
	public final void walk(Node node) throws JepException {
		walkSubTree(node, 1);
	}

	/**
	 * Walks a subtree.
	 * @param node the top node of the subtree
	 * @param depth the depth of the node, 1 for the top node of the walk
	 * @return the greatest depth of a node in the subtree
	 */
	private int walkSubTree(Node node, int depth) throws JepException {
		int n = node.jjtGetNumChildren();
		int max = depth;
		for (int i = 0; i < n; ++i) {
			int d = walkSubTree(node.jjtGetChild(i), depth + 1);
			if (d > max)
				max = d;
		}
		if (node instanceof ASTOpNode)
			visit((ASTOpNode) node, n, max);
		else if (node instanceof ASTFunNode)
			visit((ASTFunNode) node, n, max);
		else if (node instanceof ASTVarNode)
			visit((ASTVarNode) node, n, max);
		else if (node instanceof ASTConstant)
			visit((ASTConstant) node, n, max);
		return max;
	}

	/**
	 * Visits a function node.
	 * @param node the node
	 * @param nchildren its number of children
	 * @param depth the greatest depth reached in its subtree
	 * @throws JepException on errors
	 */
	protected abstract void visit(ASTFunNode node, int nchildren, int depth) throws JepException;

	/**
	 * Visits an operator node.
	 * @param node the node
	 * @param nchildren its number of children
	 * @param depth the greatest depth reached in its subtree
	 * @throws JepException on errors
	 */
	protected abstract void visit(ASTOpNode node, int nchildren, int depth) throws JepException;

	/**
	 * Visits a variable node.
	 * @param node the node
	 * @param nchildren its number of children, 0
	 * @param depth the depth of the node
	 * @throws JepException on errors
	 */
	protected abstract void visit(ASTVarNode node, int nchildren, int depth) throws JepException;

	/**
	 * Visits a constant node.
	 * @param node the node
	 * @param nchildren its number of children, 0
	 * @param depth the depth of the node
	 * @throws JepException on errors
	 */
	protected abstract void visit(ASTConstant node, int nchildren, int depth) throws JepException;
}

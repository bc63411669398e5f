package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

/**
 * A node of an expression tree. All nodes implement this interface;
 * the tree is built by the parser or by the {@link com.brarovel.jep.NodeFactory}.
 * <p>
 * Node ids: 2 operator, 3 variable, 4 function, 5 constant.
 */
public interface Node {

	/**
	 * Key of a value attached to a node with {@link Node#setHook(HookKey, Object)}.
	 */
	public interface HookKey {
	}

	/** Called when the node has been created and children are about to be added. */
	public void jjtOpen();

	/** Called when all the children of the node have been added. */
	public void jjtClose();

	/**
	 * Sets the parent of this node.
	 * @param n the parent
	 */
	public void jjtSetParent(Node n);

	/**
	 * Adds a child to the node.
	 * @param n the child
	 * @param i its index
	 */
	public void jjtAddChild(Node n, int i);

	/**
	 * @param i the index of the child, starting from 0
	 * @return the child
	 */
	public Node jjtGetChild(int i);

	/**
	 * @return the number of children
	 */
	public int jjtGetNumChildren();

	/**
	 * Accepts a visitor.
	 * @param visitor the visitor
	 * @param data data passed to the visitor
	 * @return the result of the visitor
	 * @throws JepException if the visitor fails
	 */
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException;

	/**
	 * @return the id of the node type
	 */
	public int getId();

	/**
	 * @return the name of the function, operator or variable, or null
	 */
	public String getName();

	/**
	 * @return the operator of an operator node, or null
	 */
	public Operator getOperator();

	/**
	 * @return the function of a function or operator node, or null
	 */
	public PostfixMathCommandI getPFMC();

	/**
	 * @return the value of a constant node, or null
	 */
	public Object getValue();

	/**
	 * @return the variable of a variable node, or null
	 */
	public Variable getVar();

	/**
	 * Gets a value attached to the node.
	 * @param key the key
	 * @return the value, or null if none is set
	 */
	public Object getHook(HookKey key);

	/**
	 * Attaches a value to the node.
	 * @param key the key
	 * @param value the value
	 */
	public void setHook(HookKey key, Object value);
}

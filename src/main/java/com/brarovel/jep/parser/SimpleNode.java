package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class of the nodes, holding the parent, the children and the hooks.
 */
public abstract class SimpleNode implements Node {

	protected Node parent;

	protected Node[] children;

	protected int id;

	private Map<HookKey, Object> hooks = null;

	/**
	 * @param i the id of the node type
	 */
	public SimpleNode(int i) {
		id = i;
	}

	@Override
	public void jjtOpen() {
	}

	@Override
	public void jjtClose() {
	}

	@Override
	public void jjtSetParent(Node n) {
		parent = n;
	}

	@Override
	public void jjtAddChild(Node n, int i) {
		if (children == null) {
			children = new Node[i + 1];
		} else if (i >= children.length) {
			Node[] c = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	@Override
	public Node jjtGetChild(int i) {
		return children[i];
	}

	@Override
	public int jjtGetNumChildren() {
		return (children == null) ? 0 : children.length;
	}

	/**
	 * @return the children, in order
	 */
	public List<Node> children() {
		if (children == null)
			return Collections.emptyList();
		return Arrays.asList(children);
	}

	/**
	 * Accepts the visitor. Node types which the visitor does not know pass it on to their children.
	 */
	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return childrenAccept(visitor, data);
	}

	/**
	 * Lets each child accept the visitor.
	 * @param visitor the visitor
	 * @param data data passed to the visitor
	 * @return data
	 * @throws JepException if the visitor fails
	 */
	public Object childrenAccept(ParserVisitor visitor, Object data) throws JepException {
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				children[i].jjtAccept(visitor, data);
			}
		}
		return data;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public Operator getOperator() {
		return null;
	}

	@Override
	public PostfixMathCommandI getPFMC() {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public Variable getVar() {
		return null;
	}

	@Override
	public Object getHook(HookKey key) {
		if (hooks == null)
			return null;
		return hooks.get(key);
	}

	@Override
	public void setHook(HookKey key, Object value) {
		if (hooks == null)
			hooks = new HashMap<>();
		hooks.put(key, value);
	}
}

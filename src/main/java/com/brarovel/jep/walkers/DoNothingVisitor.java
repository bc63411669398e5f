package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * A visitor which walks the whole tree and returns each node unchanged.
 * Subclasses override some of the visit methods to return new nodes;
 * a node whose visited children changed is then copied with the new children,
 * so the original tree is left as it is.
 */
public class DoNothingVisitor implements ParserVisitor, JepComponent {

	private static final long serialVersionUID = 300L;

	/** The Jep instance. */
	protected Jep jep;
	/** Its node factory. */
	protected NodeFactory nf;
	/** Its operator table. */
	protected OperatorTableI ot;

	public DoNothingVisitor() {
	}

	/**
	 * @param jep the Jep instance whose node factory and operator table are used
	 */
	public DoNothingVisitor(Jep jep) {
		this.jep = jep;
		nf = jep.getNodeFactory();
		ot = jep.getOperatorTable();
	}

	@Override
	public void init(Jep j) {
		jep = j;
		nf = j.getNodeFactory();
		ot = j.getOperatorTable();
	}

	/**
	 * @return a new visitor of the same Jep instance
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		return (jep == null) ? new DoNothingVisitor() : new DoNothingVisitor(jep);
	}

	/**
	 * Visits a tree and returns the result.
	 * @param node the top node
	 * @return the node returned by the visit
	 * @throws JepException if a visit fails
	 */
	public Node visit(Node node) throws JepException {
		return visitNode(node, null);
	}

	/**
	 * Visits a node and returns the result.
	 * @param node the node
	 * @param data data passed to the visit methods
	 * @return the node returned by the visit
	 * @throws JepException if a visit fails
	 */
	public Node visitNode(Node node, Object data) throws JepException {
		return (Node) node.jjtAccept(this, data);
	}

	/**
	 * Visits the children of a node.
	 * @param node the node
	 * @param data data passed to the visit methods
	 * @return the nodes returned by the visits, in order
	 * @throws JepException if a visit fails
	 */
	public Node[] visitChildren(Node node, Object data) throws JepException {
		Node[] children = new Node[node.jjtGetNumChildren()];
		for (int i = 0; i < children.length; ++i) {
			children[i] = visitNode(node.jjtGetChild(i), data);
		}
		return children;
	}

	/**
	 * @param node a node
	 * @param children new children
	 * @return true if any of the new children differs from the child of the node
	 */
	public boolean childrenHaveChanged(Node node, Node[] children) {
		if (children.length != node.jjtGetNumChildren())
			return true;
		for (int i = 0; i < children.length; ++i) {
			if (children[i] != node.jjtGetChild(i))
				return true;
		}
		return false;
	}

	/**
	 * Returns the node if the children are its own, otherwise a new node of the
	 * same function or operator with the new children.
	 * @param node a node
	 * @param children new children
	 * @return the node or the new node
	 * @throws ParseException if the new node cannot be built
	 */
	public Node copyChildrenIfNeeded(Node node, Node[] children) throws ParseException {
		if (!childrenHaveChanged(node, children))
			return node;
		if (node instanceof ASTOpNode)
			return nf.buildOperatorNode(node.getOperator(), children);
		if (node instanceof ASTFunNode)
			return nf.buildFunctionNode((ASTFunNode) node, children);
		return node;
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		Node[] children = visitChildren(node, data);
		return copyChildrenIfNeeded(node, children);
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		Node[] children = visitChildren(node, data);
		return copyChildrenIfNeeded(node, children);
	}

	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		return node;
	}

	@Override
	public Object visit(ASTConstant node, Object data) throws JepException {
		return node;
	}
}

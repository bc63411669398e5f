package com.brarovel.jep;

import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;

/** 
 * This class contains methods used in the construction of the
 * AST parse tree. The evaluator and variable table are obtained from the
 * referenced Jep instance in the {@link #init(Jep)} method. 
 * 
 */
public class NodeFactory implements JepComponent {
	private static final long serialVersionUID = 300L;

	/**
	 * The currently selected evaluator.
	 */
	protected transient Evaluator ev;

	/**
	 * The currently selected variable table.
	 */
	protected transient VariableTable vt;

	/**
	 * Instance of the Jep class this factory is bound to
	 */
	protected transient Jep j;

	public NodeFactory() {
	}

	/**
	 * Initialize the node factory.  This method should be called after a 
	 * jep-instance is setup or modified.
	 * 
	 * @param j an instance of the Jep class to associate with this factory instance.
	 */
	@Override
	public void init(Jep j) {
		this.j = j;
		ev = this.j.getEvaluator();
		vt = this.j.getVariableTable();
	}

	/**
	 * Convenience method to perform the three steps required to add a child
	 * node, index pairs.
	 * The index of each node is taken from the order of the arguments.
	 * 
	 * @param parent
	 *            the parent node
	 * @param elms
	 *            the children to add
	 */
	public void copyChildren(Node parent, Node... elms) {
		int n = elms.length;
		parent.jjtOpen();
		for (int i = 0; i < n; ++i) {
			elms[i].jjtSetParent(parent);
			parent.jjtAddChild(elms[i], i);
		}
		parent.jjtClose();
	}

	/**
	 * Builds a constant from an Object.
	 * 
	 * @param n
	 *            object contained in the new node.
	 * @return The constructed node.
	 */
	public ASTConstant buildConstantNode(Object n) throws ParseException {
		ASTConstant constant = new ASTConstant(5);
		constant.setValue(n);
		return constant;
	}

	/**
	 * Builds a copy of a constant.
	 * 
	 * @param c
	 *            node to copy.
	 * @return The constructed node.
	 */
	public ASTConstant buildConstantNode(ASTConstant c) throws ParseException {
		return buildConstantNode(c.getValue());
	}

	/**
	 * Builds a constant value from a PostfixMathCommandI and its children.
	 * 
	 * @param pfmc
	 *            the function to evaluate
	 * @param c
	 *            children of the node.
	 * @return The constructed node.
	 */
	public ASTConstant buildConstantNode(PostfixMathCommandI pfmc, Node... c)
			throws ParseException {
		ASTFunNode afn = buildFunctionNode("tmpfun", pfmc, c);
		Object r;
		try {
			r = ev.eval(afn);
		} catch (EvaluationException exc) {
			throw new ParseException(exc);
		}

		return buildConstantNode(r);
	}

	/**
	 * Builds a constant value from an operator and its children.
	 * 
	 * @param op
	 *            the operator
	 * @param c
	 *            children of the node.
	 * @return The constructed node.
	 */
	public ASTConstant buildConstantNode(Operator op, Node... c)
			throws ParseException {
		return buildConstantNode(op.getPFMC(), c);
	}

	/**
	 * Builds a copy of a variable node.
	 * 
	 * @param p
	 *            node to copy.
	 * @return The constructed node.
	 */
	public ASTVarNode buildVariableNode(ASTVarNode p) throws ParseException {
		return buildVariableNode(p.getVar());
	}

	/**
	 * Builds a variable node from an Variable object.
	 * 
	 * @param v
	 *            Variable.
	 * @return The constructed node.
	 */
	public ASTVarNode buildVariableNode(Variable v) throws ParseException {
		ASTVarNode varnode = new ASTVarNode(3);
		varnode.setVar(v);
		return varnode;
	}

	/**
	 * Builds a variable node from a string containing a variable name.
	 * 
	 * @param s
	 *            variable name.
	 * @return The constructed node.
	 */
	public ASTVarNode buildVariableNode(String s) throws ParseException {
		ASTVarNode varnode = new ASTVarNode(3);
		Variable v = vt.addVariable(s);
		varnode.setVar(v);
		return buildVariableNode(v);
	}

	/**
	 * Builds a variable node, failing if undeclared variables are not allowed
	 * and no variable with the given name exists.
	 */
	public ASTVarNode buildVariableNodeCheckUndeclared(String sx)
			throws ParseException {
		if (!j.getAllowUndeclared() && vt.getVariable(sx) == null)
			throw new ParseException(MessageFormat.format(JepMessages.getString("NodeFactory.VariableUndefined"), sx)); //$NON-NLS-1$
		return buildVariableNode(sx);
	}

	/**
	 * Builds a node representation of an operator with children.
	 * 
	 * @param op
	 *            the operator
	 * @param c
	 *            children of the node.
	 * @return The constructed node.
	 */
	public ASTOpNode buildOperatorNode(Operator op, Node... c)
			throws ParseException {
		ASTOpNode opNode = new ASTOpNode(2);
		opNode.setOperator(op);
		copyChildren(opNode, c);
		return opNode;
	}

	/**
	 * Builds a node representation of an operator with no children.
	 * 
	 * @param op
	 *            the operator
	 * @return The constructed node.
	 */
	public ASTOpNode buildUnfinishedOperatorNode(Operator op) {
		ASTOpNode opNode = new ASTOpNode(2);
		opNode.setOperator(op);
		return opNode;
	}

	/** Build an ASTFunNode object from a PostfixMathCommandI object.
	 * 
	 * @param s
	 *            the function name as a string (used for priting)
	 * @param pfmc
	 *            PostfixMathCommandI to execute.
	 * @param c
	 *            children of the node.
	 * @return the new node
	 */
	public ASTFunNode buildFunctionNode(String s, PostfixMathCommandI pfmc,
			Node... c) throws ParseException {
		if (!pfmc.checkNumberOfParameters(c.length)) {
			throw new ParseException(MessageFormat.format(JepMessages
					.getString("functions.IncorrectNumberOfArguments"), //$NON-NLS-1$
					s, c.length));
		}
		ASTFunNode func = new ASTFunNode(4);
		func.setFunction(s, pfmc);
		copyChildren(func, c);
		return func;
	}

	/** Build a new ASTFunNode from an older one.
	 * @param n the old node
	 * @param c the children of the new node
	 * @return the newly constructed node.
	 */
	public ASTFunNode buildFunctionNode(ASTFunNode n, Node... c)
			throws ParseException {
		String s = n.getName();
		PostfixMathCommandI pfmc = n.getPFMC();
		return buildFunctionNode(s, pfmc, c);
	}

	/**
	 * returns a new node factory instance.
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		return new NodeFactory();
	}

}

package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DeepCopyVisitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Differentiates an expression tree with respect to a variable.
 * Functions and operators are differentiated by the {@link DiffRulesI}
 * rule registered under their name; constants give zero, the variable
 * itself one and other variables zero. A {@link DVariable} with an equation
 * gives its {@link PartialDerivative}, e.g. <code>dy/dx</code>.
 * The result is not simplified; use {@link DJep#clean(Node)}.
 */
public class DifferentiationVisitor implements ParserVisitor, JepComponent {
	private static final long serialVersionUID = 300L;

	/** The rules, keyed by the name of the function or operator. */
	private Map<String, DiffRulesI> diffRules = new HashMap<String, DiffRulesI>();

	/** The DJep this visitor belongs to. */
	protected DJep djep;
	/** Node factory used to build the derivative. */
	protected NodeFactory nf;
	/** Tree utilities giving zero and one. */
	protected TreeUtils tu;
	/** Copies the arguments handed to the rules. */
	protected DeepCopyVisitor copier = new DeepCopyVisitor();

	/**
	 * Creates the visitor; it is set up by {@link #init(Jep)}.
	 */
	public DifferentiationVisitor() {
	}

	@Override
	public void init(Jep jep) {
		if (jep instanceof DJep)
			djep = (DJep) jep;
		nf = jep.getNodeFactory();
		tu = (TreeUtils) jep.getAdditionalComponent(TreeUtils.class);
		copier.init(jep);
		for (DiffRulesI rule : diffRules.values())
			rule.init(jep);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}

	/**
	 * Adds a rule, replacing any rule for the same name.
	 * @param rule the rule
	 */
	public void addDiffRule(DiffRulesI rule) {
		diffRules.put(rule.getName(), rule);
	}

	/**
	 * Differentiates an expression.
	 * @param node the top node of the expression
	 * @param var the name of the variable the derivative is taken with respect to
	 * @return the top node of the derivative
	 * @throws ParseException if a function has no rule, or a rule fails
	 */
	public Node differentiate(Node node, String var) throws ParseException {
		try {
			return (Node) node.jjtAccept(this, var);
		} catch (ParseException e) {
			throw e;
		} catch (JepException e) {
			throw new ParseException(e);
		}
	}

	/**
	 * Differentiates a function with the rule for its name.
	 */
	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		return visitFun(node, node.getName(), data);
	}

	/**
	 * Differentiates an operator with the rule for the name of the operator.
	 */
	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		return visitFun(node, node.getOperator().getName(), data);
	}

	/**
	 * Hands copies of the arguments and their derivatives to the rule.
	 */
	private Node visitFun(ASTFunNode node, String name, Object data) throws JepException {
		DiffRulesI rule = diffRules.get(name);
		if (rule == null)
			throw new ParseException("Sorry I don't know how to differentiate " + name);
		int n = node.jjtGetNumChildren();
		Node[] children = new Node[n];
		Node[] dchildren = new Node[n];
		for (int i = 0; i < n; i++) {
			children[i] = copier.deepCopy(node.jjtGetChild(i));
			dchildren[i] = (Node) node.jjtGetChild(i).jjtAccept(this, data);
		}
		return rule.differentiate(node, (String) data, children, dchildren);
	}

	/**
	 * The variable differentiated gives one; a variable with an equation its
	 * partial derivative; any other variable zero.
	 */
	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		String var = (String) data;
		Variable v = node.getVar();
		if (v.getName().equals(var))
			return nf.buildConstantNode(tu.getOne());
		if (v instanceof DVariable && ((DVariable) v).hasEquation())
			return nf.buildVariableNode(((DVariable) v).findDerivative(var, djep));
		return nf.buildConstantNode(tu.getZero());
	}

	/**
	 * A constant gives zero.
	 */
	@Override
	public Object visit(ASTConstant node, Object data) throws ParseException {
		return nf.buildConstantNode(tu.getZero());
	}
}

package com.brarovel.extensions.djep.diffRules;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.djep.DiffRulesI;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DeepCopyVisitor;

/**
 * Differentiates a function with the chain rule.
 * For a function <code>f(g1,...,gn)</code> the derivative is
 * <code>df/dx1(g1,...,gn)*dg1 + ... + df/dxn(g1,...,gn)*dgn</code>,
 * where the rules <code>df/dxi</code> are expressions in the variables
 * named in {@link #setup(String, PostfixMathCommandI, Node[], String[], String[])}.
 * Subclasses give the rules, e.g. {@link MacroDiffRules} parses them from strings.
 */
public abstract class ChainRuleDiffRules implements DiffRulesI {
	private static final long serialVersionUID = 300L;

	/** The name of the function. */
	protected String name;
	/** The derivative of the function with respect to each argument. */
	protected Node[] rules;
	/** The rules as strings. */
	protected String[] descriptions;
	/** The names of the variables standing for the arguments in the rules. */
	protected String[] varNames;

	/** The DJep the rules belong to. */
	protected DJep djep;
	/** Node factory used to build the derivative. */
	protected NodeFactory nf;
	/** Operator table giving multiply and add. */
	protected OperatorTableI ot;
	/** Tree utilities giving zero. */
	protected TreeUtils tu;
	/** Copies a rule before its variables are replaced. */
	protected DeepCopyVisitor copier;

	/**
	 * Constructor.
	 * @param djep the DJep the rules belong to
	 */
	protected ChainRuleDiffRules(DJep djep) {
		init(djep);
	}

	@Override
	public void init(Jep jep) {
		if (jep instanceof DJep)
			djep = (DJep) jep;
		nf = jep.getNodeFactory();
		ot = jep.getOperatorTable();
		tu = (TreeUtils) jep.getAdditionalComponent(TreeUtils.class);
		copier = new DeepCopyVisitor(jep);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}

	/**
	 * Sets up a rule for a function of one argument, called x in the rule.
	 * @param name the name of the function
	 * @param pfmc the function
	 * @param rule the derivative of the function
	 * @param description the rule as a string
	 */
	protected void setup(String name, PostfixMathCommandI pfmc, Node rule, String description) {
		setup(name, pfmc, new Node[] { rule }, new String[] { description }, new String[] { "x" });
	}

	/**
	 * Sets up the rules for a function of two arguments, called x and y in the rules.
	 * @param name the name of the function
	 * @param pfmc the function
	 * @param rule1 the derivative with respect to the first argument
	 * @param rule2 the derivative with respect to the second argument
	 * @param description1 the first rule as a string
	 * @param description2 the second rule as a string
	 */
	protected void setup(String name, PostfixMathCommandI pfmc, Node rule1, Node rule2,
			String description1, String description2) {
		setup(name, pfmc, new Node[] { rule1, rule2 }, new String[] { description1, description2 },
				new String[] { "x", "y" });
	}

	/**
	 * Sets up the rules.
	 * @param name the name of the function
	 * @param pfmc the function
	 * @param rules the derivative with respect to each argument
	 * @param descriptions the rules as strings
	 * @param varNames the names of the variables standing for the arguments in the rules
	 */
	protected void setup(String name, PostfixMathCommandI pfmc, Node[] rules, String[] descriptions,
			String[] varNames) {
		this.name = name;
		this.rules = rules;
		this.descriptions = descriptions;
		this.varNames = varNames;
	}

	/**
	 * Applies the chain rule. Arguments whose derivative is zero give no term.
	 * @throws ParseException if the number of arguments differs from the number of rules
	 */
	@Override
	public Node differentiate(ASTFunNode node, String var, Node[] children, Node[] dchildren)
			throws ParseException {
		if (children.length != rules.length)
			throw new ParseException("Function " + name + " has " + children.length
					+ " arguments but " + rules.length + " differentiation rules");
		Node res = null;
		for (int i = 0; i < rules.length; i++) {
			if (tu.isZero(dchildren[i]))
				continue;
			Node rule = djep.substitute(copier.deepCopy(rules[i]), varNames, children);
			Node term = nf.buildOperatorNode(ot.getMultiply(), rule, dchildren[i]);
			res = (res == null) ? term : nf.buildOperatorNode(ot.getAdd(), res, term);
		}
		if (res == null)
			return nf.buildConstantNode(tu.getZero());
		return res;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rules.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append("d").append(name).append("/d").append(varNames[i]).append(" = ").append(descriptions[i]);
		}
		return sb.toString();
	}
}

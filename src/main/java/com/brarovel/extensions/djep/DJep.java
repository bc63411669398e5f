package com.brarovel.extensions.djep;

import com.brarovel.extensions.djep.diffRules.IfDiffRule;
import com.brarovel.extensions.djep.diffRules.MacroDiffRules;
import com.brarovel.extensions.djep.diffRules.MultiplyDiffRule;
import com.brarovel.extensions.xjep.CommandVisitorI;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * An extension of XJep which differentiates expressions symbolically.
 * <pre>
 * DJep j = new DJep();
 * j.addStandardDiffRules();
 * Node n = j.parse("x^2*sin(x)");
 * Node d = j.clean(j.differentiate(n, "x"));
 * </pre>
 * Expressions may also use the <code>diff</code> command, which is carried out
 * by {@link #preprocess(Node)}: after <code>y=x^2</code> has been preprocessed,
 * <code>diff(y,x)</code> gives the partial derivative <code>dy/dx</code>,
 * a variable whose equation is <code>2*x</code>.
 * Functions without a rule cannot be differentiated; rules are added with
 * {@link #addDiffRule(DiffRulesI)}.
 */
public class DJep extends XJep {
	private static final long serialVersionUID = 300L;

	/* Set from the components as they are added, so no initialiser here. */
	/** The differentiation visitor. */
	protected DifferentiationVisitor dv;

	/**
	 * Creates a DJep with the standard {@link DJepComponents}.
	 */
	public DJep() {
		this(new DJepComponents());
	}

	/**
	 * Creates a DJep with the components of a component set.
	 * @param components the component set
	 */
	public DJep(ComponentSet components) {
		super(components);
		addFunction("diff", new Diff(this));
	}

	/**
	 * Remembers the differentiation visitor; other components are
	 * handled by XJep.
	 */
	@Override
	protected void setXComponentInternal(JepComponent jc) {
		if (jc instanceof DifferentiationVisitor)
			dv = (DifferentiationVisitor) jc;
		else
			super.setXComponentInternal(jc);
	}

	/**
	 * Differentiates an expression. The result is not simplified, see {@link #clean(Node)}.
	 * @param node the top node of the expression
	 * @param name the name of the variable the derivative is taken with respect to
	 * @return the top node of the derivative
	 * @throws ParseException if a function has no differentiation rule, or a rule fails
	 */
	public Node differentiate(Node node, String name) throws ParseException {
		return dv.differentiate(node, name);
	}

	/**
	 * Adds a differentiation rule, replacing any rule of the same name.
	 * @param rule the rule
	 */
	public void addDiffRule(DiffRulesI rule) {
		dv.addDiffRule(rule);
	}

	/**
	 * Adds the rules for the operators + - * / ^, unary minus, lists, comparisons
	 * and logical operators, and for those
	 * standard functions which are in the function table.
	 * @return false if some rule could not be added
	 */
	public boolean addStandardDiffRules() {
		OperatorTableI ot = getOperatorTable();
		boolean ok = true;
		ok &= addOpDiffRule(ot.getAdd(), "1", "1");
		ok &= addOpDiffRule(ot.getSubtract(), "1", "-1");
		ok &= addOpDiffRule(ot.getUMinus(), "-1");
		ok &= addOpDiffRule(ot.getDivide(), "1/y", "-x/y^2");
		ok &= addOpDiffRule(ot.getPower(), "y*x^(y-1)", "ln(x)*x^y");
		addDiffRule(new MultiplyDiffRule(this, ot.getMultiply(), ot.getAdd()));
		// comparisons and logical operators are piecewise constant, e.g. the condition of if
		for (Operator op : new Operator[] { ot.getGT(), ot.getLT(), ot.getEQ(), ot.getLE(), ot.getGE(),
				ot.getNE(), ot.getAnd(), ot.getOr() })
			ok &= addOpDiffRule(op, "0", "0");
		ok &= addOpDiffRule(ot.getNot(), "0");
		if (ot.getList() != null)
			addDiffRule(new ListDiffRule(this, ot.getList()));

		ok &= addFunDiffRule("sin", "cos(x)");
		ok &= addFunDiffRule("cos", "-sin(x)");
		ok &= addFunDiffRule("tan", "1/(cos(x))^2");
		ok &= addFunDiffRule("sec", "sec(x)*tan(x)");
		ok &= addFunDiffRule("cosec", "-cosec(x)*cot(x)");
		ok &= addFunDiffRule("cot", "-(cosec(x))^2");
		ok &= addFunDiffRule("asin", "1/sqrt(1-x^2)");
		ok &= addFunDiffRule("acos", "-1/sqrt(1-x^2)");
		ok &= addFunDiffRule("atan", "1/(1+x^2)");
		ok &= addFunDiffRule("atan2", "y/(x^2+y^2)", "-x/(x^2+y^2)");
		ok &= addFunDiffRule("sinh", "cosh(x)");
		ok &= addFunDiffRule("cosh", "sinh(x)");
		ok &= addFunDiffRule("tanh", "1-(tanh(x))^2");
		ok &= addFunDiffRule("asinh", "1/sqrt(1+x^2)");
		ok &= addFunDiffRule("acosh", "1/sqrt(x^2-1)");
		ok &= addFunDiffRule("atanh", "1/(1-x^2)");
		ok &= addFunDiffRule("exp", "exp(x)");
		ok &= addFunDiffRule("ln", "1/x");
		ok &= addFunDiffRule("log", "1/(x*ln(10))");
		ok &= addFunDiffRule("lg", "1/(x*ln(2))");
		ok &= addFunDiffRule("sqrt", "1/(2*sqrt(x))");
		ok &= addFunDiffRule("pow", "y*pow(x,y-1)", "ln(x)*pow(x,y)");
		ok &= addFunDiffRule("abs", "signum(x)");
		ok &= addFunDiffRule("signum", "0");
		if (getFunctionTable().getFunction("if") != null)
			addDiffRule(new IfDiffRule(this, "if"));
		return ok;
	}

	/** Adds the chain rule for an operator, if the operator table has it. */
	private boolean addOpDiffRule(Operator op, String... rules) {
		if (op == null)
			return true;
		return addMacroDiffRule(op.getName(), null, rules);
	}

	/** Adds the chain rule for a function, if the function table has it. */
	private boolean addFunDiffRule(String name, String... rules) {
		PostfixMathCommandI pfmc = getFunctionTable().getFunction(name);
		if (pfmc == null)
			return true;
		return addMacroDiffRule(name, pfmc, rules);
	}

	private boolean addMacroDiffRule(String name, PostfixMathCommandI pfmc, String... rules) {
		try {
			if (rules.length == 1)
				addDiffRule(new MacroDiffRules(this, name, pfmc, rules[0]));
			else
				addDiffRule(new MacroDiffRules(this, name, pfmc, rules[0], rules[1]));
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * The rule for vectors: <code>diff([f,g],x) -> [diff(f,x),diff(g,x)]</code>.
	 */
	private static class ListDiffRule implements DiffRulesI {
		private static final long serialVersionUID = 300L;

		private final Operator list;
		private NodeFactory nf;

		ListDiffRule(DJep djep, Operator list) {
			this.list = list;
			init(djep);
		}

		@Override
		public void init(Jep jep) {
			nf = jep.getNodeFactory();
		}

		@Override
		public JepComponent getLightWeightInstance() {
			return this;
		}

		@Override
		public Node differentiate(ASTFunNode node, String var, Node[] children, Node[] dchildren)
				throws ParseException {
			return nf.buildOperatorNode(list, dchildren);
		}

		@Override
		public String getName() {
			return list.getName();
		}
	}

	/**
	 * The <code>diff(expression,variable)</code> command, carried out by
	 * {@link DJep#preprocess(Node)}: differentiates the expression and cleans the result.
	 */
	public static class Diff extends PostfixMathCommand implements CommandVisitorI {
		private static final long serialVersionUID = 300L;

		/** The DJep differentiating. */
		protected DJep djep;

		/**
		 * Constructor.
		 * @param djep the DJep differentiating
		 */
		public Diff(DJep djep) {
			super(2);
			this.djep = djep;
		}

		/**
		 * Differentiates the first argument with respect to the second.
		 * @throws ParseException if the second argument is not a variable or
		 *             the expression cannot be differentiated
		 */
		@Override
		public Node process(Node node, Node[] children) throws ParseException {
			if (!(children[1] instanceof ASTVarNode))
				throw new ParseException("diff: the second argument must be a variable");
			String var = ((ASTVarNode) children[1]).getName();
			return djep.clean(djep.differentiate(children[0], var));
		}
	}
}

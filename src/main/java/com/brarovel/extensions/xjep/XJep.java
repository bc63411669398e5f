package com.brarovel.extensions.xjep;

import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.SubstitutionVisitor;

/**
 * An extended version of Jep adding equations to variables, preprocessing,
 * cleaning (simplification), substitution and polynomials.
 * <p>
 * An assignment such as <code>F=m*g</code>, once passed to {@link #preprocess(Node)},
 * becomes the equation of the variable <code>F</code> and leaves it without a valid value.
 * Evaluating <code>F</code> then computes its value from its equation (see {@link XEvaluator})
 * until a value is set, e.g. by evaluating the assignment; preprocessing it again
 * restores the equation. {@link #calcVarValue(String, boolean)} computes the value of
 * a variable from its equation and sets it.
 * Preprocessing also runs the command functions
 * (those implementing {@link CommandVisitorI}, e.g. {@link Clean} or {@link Subst})
 * on the tree.
 * <pre>
 * XJep j = new XJep();
 * j.addVariable("m", 2.0);
 * j.preprocess(j.parse("F=m*9.81"));
 * Node n = j.preprocess(j.parse("F/m"));
 * Object res = j.evaluate(n);
 * </pre>
 */
public class XJep extends Jep {
	private static final long serialVersionUID = 300L;

	/* The auxiliary components. They are set from the components as they
	 * are added (setXComponentInternal), so they have no initialisers here. */
	protected SubstitutionVisitor subv;
	protected ExpressionCleaner cleaner;
	protected CommandVisitor commandv;
	protected PolynomialCreator polyv;
	protected EquationExtractor extractor;

	/**
	 * Creates an XJep with the standard {@link XComponents}.
	 */
	public XJep() {
		super(new XComponents());
	}

	/**
	 * Creates an XJep with the components of a component set.
	 * @param cs the component set
	 */
	public XJep(ComponentSet cs) {
		super(cs);
	}

	/**
	 * Sets a component, and remembers the auxiliary components XJep uses.
	 */
	@Override
	protected void setComponentInternal(JepComponent jc) {
		super.setComponentInternal(jc);
		setXComponentInternal(jc);
	}

	/**
	 * Remembers the auxiliary components XJep uses. Subclasses override
	 * this to pick up their own components and call it for the others.
	 * @param jc the component
	 */
	protected void setXComponentInternal(JepComponent jc) {
		if (jc instanceof ExpressionCleaner)
			cleaner = (ExpressionCleaner) jc;
		else if (jc instanceof SubstitutionVisitor)
			subv = (SubstitutionVisitor) jc;
		else if (jc instanceof CommandVisitor)
			commandv = (CommandVisitor) jc;
		else if (jc instanceof PolynomialCreator)
			polyv = (PolynomialCreator) jc;
		else if (jc instanceof EquationExtractor)
			extractor = (EquationExtractor) jc;
	}

	/**
	 * Preprocesses an expression: runs the command functions in it and makes
	 * each assignment <code>x=...</code> the equation of its variable.
	 * @param node the parsed expression
	 * @return the processed expression
	 * @throws ParseException if a command fails
	 */
	public Node preprocess(Node node) throws ParseException {
		return commandv.process(node);
	}

	/**
	 * Calculates the value of a variable from its equation and sets the
	 * variable to it. A variable without an equation gives its value.
	 * @param name the name of the variable
	 * @param recalc if true the value is computed from the equation even if
	 *            the variable has a valid value; if false a valid value is returned as it is
	 * @return the value
	 * @throws EvaluationException if the variable has neither a value nor an
	 *             equation ("Cannot find value of <i>name</i> no equation"), or evaluation fails
	 */
	public Object calcVarValue(String name, boolean recalc) throws EvaluationException {
		Variable var = getVariable(name);
		if (var == null)
			throw new EvaluationException("Cannot find value of " + name + " no equation");
		if (var instanceof XVariable && ((XVariable) var).hasEquation()
				&& (recalc || !var.hasValidValue())) {
			Object value = evaluate(((XVariable) var).getEquation());
			var.setValue(value);
			return value;
		}
		if (var.hasValidValue())
			return var.getValue();
		throw new EvaluationException("Cannot find value of " + name + " no equation");
	}

	/**
	 * Simplifies an expression with the {@link ExpressionCleaner}, e.g. 0*x+1*y to y.
	 * @param node the expression
	 * @return the simplified expression
	 * @throws ParseException if cleaning fails
	 */
	public Node clean(Node node) throws ParseException {
		return cleaner.clean(node);
	}

	/**
	 * Replaces each occurrence of a variable by a copy of an expression.
	 * @param node the expression
	 * @param name the name of the variable
	 * @param replacement the expression replacing it
	 * @return the new expression
	 * @throws ParseException on error
	 */
	public Node substitute(Node node, String name, Node replacement) throws ParseException {
		return subv.substitute(node, name, replacement);
	}

	/**
	 * Replaces each occurrence of the variables by copies of the expressions.
	 * @param node the expression
	 * @param names the names of the variables
	 * @param replacements the expressions replacing them
	 * @return the new expression
	 * @throws ParseException on error
	 */
	public Node substitute(Node node, String[] names, Node[] replacements) throws ParseException {
		return subv.substitute(node, names, replacements);
	}

	/** @return the expression cleaner */
	public ExpressionCleaner getExpressionCleaner() {
		return cleaner;
	}

	/** @return the substitution visitor */
	public SubstitutionVisitor getSubstitutionVisitor() {
		return subv;
	}

	/** @return the polynomial creator */
	public PolynomialCreator getPolynomialCreator() {
		return polyv;
	}
}

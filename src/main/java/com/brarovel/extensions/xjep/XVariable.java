package com.brarovel.extensions.xjep;

import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;

/**
 * A variable which can have an equation stored with it as well as a value.
 * The equation is set by {@link XJep#preprocess(Node)} for an assignment
 * such as <code>F=m*g</code>; the {@link XEvaluator} then computes the value
 * of the variable from its equation each time the variable is evaluated.
 */
public class XVariable extends Variable {
	private static final long serialVersionUID = 300L;

	/** The equation of the variable, null if it has none. */
	private Node equation = null;

	/**
	 * Creates a variable without a value.
	 * @param name the name of the variable
	 */
	public XVariable(String name) {
		super(name);
	}

	/**
	 * Creates a variable with a value.
	 * @param name the name of the variable
	 * @param value its value
	 */
	public XVariable(String name, Object value) {
		super(name, value);
	}

	/**
	 * @return the equation of the variable, or null if it has none
	 */
	public Node getEquation() {
		return equation;
	}

	/**
	 * Sets the equation of the variable. The value is invalid until it has
	 * been computed from the new equation.
	 * @param eqn the equation, the right hand side of an assignment
	 */
	public void setEquation(Node eqn) {
		equation = eqn;
		setValidValue(false);
	}

	/**
	 * @return true if the variable has an equation
	 */
	public boolean hasEquation() {
		return equation != null;
	}

	/**
	 * Returns the name, the equation and the value of the variable,
	 * e.g. <code>F=m*g: 9.81</code>.
	 * @param pv the print visitor used to print the equation
	 * @return a one line description of the variable
	 */
	public String toString(PrintVisitor pv) {
		StringBuilder sb = new StringBuilder(getName());
		if (hasEquation()) {
			sb.append('=');
			sb.append(pv.toString(equation));
		}
		if (hasValidValue()) {
			sb.append(": ");
			sb.append(getValue());
		}
		if (isConstant())
			sb.append(" (Constant)");
		return sb.toString();
	}
}

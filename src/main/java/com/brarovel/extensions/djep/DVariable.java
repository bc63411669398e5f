package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.XVariable;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A variable which keeps the partial derivatives of its equation.
 * For <code>y=x^2</code> the derivative of <code>y</code> with respect to
 * <code>x</code> is the {@link PartialDerivative} <code>dy/dx</code>
 * whose equation is <code>2*x</code>. Derivatives are created on demand
 * and kept until the equation of the variable changes.
 */
public class DVariable extends XVariable {
	private static final long serialVersionUID = 300L;

	/** The partial derivatives, keyed by the sorted names of the variables. */
	private Map<String, PartialDerivative> derivatives = new HashMap<String, PartialDerivative>();

	/**
	 * Creates a variable without a value.
	 * @param name the name of the variable
	 */
	public DVariable(String name) {
		super(name);
	}

	/**
	 * Creates a variable with a value.
	 * @param name the name of the variable
	 * @param value its value
	 */
	public DVariable(String name, Object value) {
		super(name, value);
	}

	/**
	 * Sets the equation; the derivatives of the old equation are dropped.
	 * @param eqn the new equation
	 */
	@Override
	public void setEquation(Node eqn) {
		super.setEquation(eqn);
		derivatives.clear();
	}

	/**
	 * Finds the derivative of this variable with respect to a variable,
	 * creating it from the equation if it does not exist yet.
	 * @param var the name of the variable the derivative is taken with respect to
	 * @param jep the DJep used to differentiate and clean the equation
	 * @return the partial derivative
	 * @throws ParseException if the equation cannot be differentiated
	 */
	public PartialDerivative findDerivative(String var, DJep jep) throws ParseException {
		return findDerivative(new String[] { var }, getEquation(), var, jep);
	}

	/**
	 * Finds the derivative with respect to the variables dnames, creating it
	 * by differentiating base with respect to var if it does not exist yet.
	 * Mixed derivatives are the same whatever the order of the variables.
	 */
	PartialDerivative findDerivative(String[] dnames, Node base, String var, DJep jep)
			throws ParseException {
		String[] sorted = dnames.clone();
		Arrays.sort(sorted);
		String key = String.join(",", sorted);
		PartialDerivative pd = derivatives.get(key);
		if (pd == null) {
			Node eqn = jep.clean(jep.differentiate(base, var));
			pd = new PartialDerivative(this, sorted, eqn);
			derivatives.put(key, pd);
		}
		return pd;
	}

	/**
	 * @return the partial derivatives created so far
	 */
	public PartialDerivative[] getDerivatives() {
		return derivatives.values().toArray(new PartialDerivative[0]);
	}
}

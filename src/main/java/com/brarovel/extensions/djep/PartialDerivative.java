package com.brarovel.extensions.djep;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import java.util.Arrays;

/**
 * A partial derivative of a {@link DVariable}, e.g. <code>dy/dx</code>
 * for <code>y=x^2</code>. Its equation is the derivative of the equation of
 * its root variable, so it can be evaluated like any variable with an equation.
 * Partial derivatives are not in the variable table; they are made by
 * {@link DVariable#findDerivative(String, DJep)}.
 */
public class PartialDerivative extends DVariable {
	private static final long serialVersionUID = 300L;

	/** The variable this is a derivative of. */
	private DVariable root;

	/** The names of the variables the derivative is taken with respect to, sorted. */
	private String[] dnames;

	/**
	 * Creates a partial derivative.
	 * @param root the variable differentiated
	 * @param dnames the names of the variables it is differentiated with respect to
	 * @param eqn the equation of the derivative
	 */
	protected PartialDerivative(DVariable root, String[] dnames, Node eqn) {
		super(makeName(root.getName(), dnames));
		this.root = root;
		this.dnames = dnames;
		setEquation(eqn);
	}

	/**
	 * Makes the name of a derivative: <code>dy/dx</code>, or
	 * <code>d^2y/dxdz</code> for higher derivatives.
	 */
	private static String makeName(String rootName, String[] dnames) {
		StringBuilder sb = new StringBuilder("d");
		if (dnames.length > 1)
			sb.append('^').append(dnames.length);
		sb.append(rootName).append('/');
		for (String dname : dnames)
			sb.append('d').append(dname);
		return sb.toString();
	}

	/**
	 * @return the variable this is a derivative of
	 */
	public DVariable getRoot() {
		return root;
	}

	/**
	 * Finds the derivative of this derivative with respect to a variable,
	 * a higher derivative of the root variable.
	 * @param var the name of the variable
	 * @param jep the DJep used to differentiate and clean the equation
	 * @return the higher partial derivative
	 * @throws ParseException if the equation cannot be differentiated
	 */
	@Override
	public PartialDerivative findDerivative(String var, DJep jep) throws ParseException {
		String[] names = Arrays.copyOf(dnames, dnames.length + 1);
		names[dnames.length] = var;
		return root.findDerivative(names, getEquation(), var, jep);
	}
}

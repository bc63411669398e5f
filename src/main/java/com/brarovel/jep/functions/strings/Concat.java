/*
 * Joins its arguments, in order, into one string built up with a StringBuilder.
 */
package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * Joins any number of strings <pre>concat("fred","die","rick") = "freddierick"</pre>
 * @jep.category Strings
 */
public class Concat extends NaryFunction {
	private static final long serialVersionUID = 330L;

	/** {@inheritDoc} */
	@Override
	public Object eval(Object[] args) throws EvaluationException {
		StringBuilder sb = new StringBuilder();
		// Each argument goes through asString with its own index i, the position passed on for
		// that argument.
		for (int i = 0; i < args.length; ++i)
			sb.append(asString(i, args[i]));
		return sb.toString();
	}
}

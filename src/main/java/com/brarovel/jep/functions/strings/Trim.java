package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Removes leading and trailing white space from a string <pre>trim("  fred ") = "fred"</pre>
 * @jep.category Strings
 */
public class Trim extends UnaryFunction {
	private static final long serialVersionUID = 330L;

	/** {@inheritDoc} */
	@Override
	public Object eval(Object arg) throws EvaluationException {
		return asString(0, arg).trim();
	}
}

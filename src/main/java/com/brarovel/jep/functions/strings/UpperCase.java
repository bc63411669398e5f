package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Converts a string to upper case <pre>upper("Fred") = "FRED"</pre>
 * @jep.category Strings
 */
public class UpperCase extends UnaryFunction {
	private static final long serialVersionUID = 330L;

	/** {@inheritDoc} */
	@Override
	public Object eval(Object arg) throws EvaluationException {
		return asString(0, arg).toUpperCase();
	}
}

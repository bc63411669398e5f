package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Converts a string to lower case <pre>lower("Fred") = "fred"</pre>
 * @jep.category Strings
 */
public class LowerCase extends UnaryFunction {
	private static final long serialVersionUID = 330L;

	/** {@inheritDoc} */
	@Override
	public Object eval(Object arg) throws EvaluationException {
		return asString(0, arg).toLowerCase();
	}
}

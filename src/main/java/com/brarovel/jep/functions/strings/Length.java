package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * The number of characters in a string <pre>len("fred") = 4</pre>
 * @jep.category Strings
 */
public class Length extends UnaryFunction {
	private static final long serialVersionUID = 330L;

	/** {@inheritDoc} */
	@Override
	public Object eval(Object arg) throws EvaluationException {
		return asString(0, arg).length();
	}
}

package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Tests whether its argument is null, isNull(x). Its value is
 * true for a null argument and false for any other.
 * The null wrapper passes it a null argument unchanged.
 */
public class IsNull extends UnaryFunction {
	private static final long serialVersionUID = 350L;

	@Override
	public Object eval(Object arg) throws EvaluationException {
		return arg == null;
	}
}

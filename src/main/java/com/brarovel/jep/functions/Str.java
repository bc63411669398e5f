package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * Converts an object to a string.
 */
public class Str extends UnaryFunction {
	private static final long serialVersionUID = 300L;
	
	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return o1.toString();
	}
}

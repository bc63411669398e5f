package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * Creates a random number between 0.0 and 1.0
 */
public class Random extends NullaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see NullaryFunction#eval */
	public Object eval() throws EvaluationException {
		return (new Double(java.lang.Math.random())).doubleValue();
	}
}

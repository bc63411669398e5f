package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;

/**
 * The logical not operator. Booleans are negated, numbers are
 * true if non zero.
 */
public class Not extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o) throws EvaluationException {
		return !asBool(0, o, true);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double val) {
		return val == 0.0 ? 1.0 : 0.0;
	}
}

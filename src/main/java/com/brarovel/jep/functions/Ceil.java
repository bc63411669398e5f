package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;

/**
 * The Function that represents the ceiling operation: the smallest
 * integer not less than the argument, ceil(3.2) gives 4.
 */
public class Ceil extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o) throws EvaluationException {
		if (o instanceof Number)
			return new Double(Math.ceil(((Number) o).doubleValue()));
		throw new IllegalParameterException(this, 0, o);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double val) {
		return Math.ceil(val);
	}
}

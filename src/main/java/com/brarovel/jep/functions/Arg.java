package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Unary function that returns the argument (angle) of a complex number,
 * for a real number 0 or pi.
 */
public class Arg extends UnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return arg(o1);
	}

	/**
	 * Returns the argument.
	 * @param o1 complex or real number
	 * @return the angle in radians
	 */
	public Number arg(Object o1) throws EvaluationException {
		if (o1 instanceof Complex)
			return new Double(((Complex) o1).arg());
		else if (o1 instanceof Number)
			return new Double(Math.atan2(0.0, ((Number) o1).doubleValue()));
		else throw new IllegalParameterException(this, 0, o1);
	}
}

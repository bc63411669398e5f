package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The absolute value of a number, or the modulus of a complex number.
 */
public class Abs extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o) throws EvaluationException {
		return abs(o);
	}

	/**
	 * Calculates the absolute value.
	 * @param param a Number or Complex
	 * @return the absolute value as a Double
	 * @throws EvaluationException if the argument is of another type
	 */
	public Object abs(Object param) throws EvaluationException {
		if (param instanceof Number)
			return new Double(Math.abs(((Number) param).doubleValue()));
		else if (param instanceof Complex)
			return new Double(((Complex) param).abs());
		throw new IllegalParameterException(this, 0, param);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double val) {
		return Math.abs(val);
	}
}

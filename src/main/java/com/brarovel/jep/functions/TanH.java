package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Calculates the hyperbolic tangent of a Object, Complex
 * or primitive number (result in radians) 
 */
public class TanH extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return tanh(o1);
	}
	
	/** Calculates the hyperbolic tangent */
	public Object tanh(Object o1) throws EvaluationException {
		if (o1 instanceof Number)
			return Math.tanh(((Number) o1).doubleValue());
		else if (o1 instanceof Complex)
			return ((Complex) o1).tanh();
		else
			throw new IllegalParameterException(this, 0, o1);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return Math.tanh(x);
	}

}

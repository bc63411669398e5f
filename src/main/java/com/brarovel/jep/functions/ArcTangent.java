package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The inverse tangent function, atan(x).
 */
public class ArcTangent extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return atan(o1);
	}

	/** Evaluates the function, returns a Complex if required */
	public Object atan(Object o1) throws EvaluationException {
		if (o1 instanceof Number) {
			double x = ((Number) o1).doubleValue();
			return new Double(evaluate(x));
		} else if (o1 instanceof Complex)
			return atan((Complex) o1);
		else
			throw new IllegalParameterException(this, 0, o1);
	}

	/** Evaluates the function for a complex argument */
	public static Complex atan(Complex z) {
		return new Complex(0.0, 1.0).add(z).div(new Complex(0.0, 1.0).sub(z)).log().mul(new Complex(0.0, 1.0)).mul(0.5);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return Math.atan(x);
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The inverse hyperbolic sine function, asinh(x).
 */
public class ArcSineH extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return asinh(o1);
	}

	/** Evaluates the function, returns a Complex if required */
	public Object asinh(Object o1) throws EvaluationException {
		if (o1 instanceof Number) {
			double x = ((Number) o1).doubleValue();
			return new Double(evaluate(x));
		} else if (o1 instanceof Complex)
			return asinh((Complex) o1);
		else
			throw new IllegalParameterException(this, 0, o1);
	}

	/** Evaluates the function for a complex argument */
	public static Complex asinh(Complex z) {
		return z.add(z.mul(z).add(Complex.ONE).sqrt()).log();
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return Math.log(x + Math.sqrt(x * x + 1));
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The inverse hyperbolic tangent function, atanh(x).
 * For a real argument outside the real domain a Complex is returned,
 * unless the function is strict, when NaN is returned.
 */
public class ArcTanH extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** whether complex results are disallowed */
	final boolean strict;

	/** Default constructor allows complex results */
	public ArcTanH() {
		strict = false;
	}

	/**
	 * @param strict whether to return NaN where the result would be complex
	 */
	public ArcTanH(boolean strict) {
		this.strict = strict;
	}

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return atanh(o1);
	}

	/** Evaluates the function, returns a Complex if required */
	public Object atanh(Object o1) throws EvaluationException {
		if (o1 instanceof Number) {
			double x = ((Number) o1).doubleValue();
			if (!(x >= -1.0 && x <= 1.0) && !Double.isNaN(x)) {
				if (strict) return NaN;
				return atanh(new Complex(x));
			}
			return new Double(evaluate(x));
		} else if (o1 instanceof Complex)
			return atanh((Complex) o1);
		else
			throw new IllegalParameterException(this, 0, o1);
	}

	/** Evaluates the function for a complex argument */
	public static Complex atanh(Complex z) {
		return Complex.ONE.add(z).div(Complex.ONE.sub(z)).log().mul(0.5);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return 0.5 * Math.log((1 + x) / (1 - x));
	}
}

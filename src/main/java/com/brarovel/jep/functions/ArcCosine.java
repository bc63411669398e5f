package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The inverse cosine function, acos(x).
 * For a real argument outside the real domain a Complex is returned,
 * unless the function is strict, when NaN is returned.
 */
public class ArcCosine extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** whether complex results are disallowed */
	final boolean strict;

	/** Default constructor allows complex results */
	public ArcCosine() {
		strict = false;
	}

	/**
	 * @param strict whether to return NaN where the result would be complex
	 */
	public ArcCosine(boolean strict) {
		this.strict = strict;
	}

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return acos(o1);
	}

	/** Evaluates the function, returns a Complex if required */
	public Object acos(Object o1) throws EvaluationException {
		if (o1 instanceof Number) {
			double x = ((Number) o1).doubleValue();
			if (!(x >= -1.0 && x <= 1.0) && !Double.isNaN(x)) {
				if (strict) return NaN;
				return acos(new Complex(x));
			}
			return new Double(evaluate(x));
		} else if (o1 instanceof Complex)
			return acos((Complex) o1);
		else
			throw new IllegalParameterException(this, 0, o1);
	}

	/** Evaluates the function for a complex argument */
	public static Complex acos(Complex z) {
		return z.add(new Complex(0.0, 1.0).mul(Complex.ONE.sub(z.mul(z)).sqrt())).log().mul(new Complex(0.0, 1.0)).neg();
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return Math.acos(x);
	}
}

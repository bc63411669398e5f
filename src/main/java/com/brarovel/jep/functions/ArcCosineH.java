package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * The inverse hyperbolic cosine function, acosh(x).
 * For a real argument outside the real domain a Complex is returned,
 * unless the function is strict, when NaN is returned.
 */
public class ArcCosineH extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** whether complex results are disallowed */
	final boolean strict;

	/** Default constructor allows complex results */
	public ArcCosineH() {
		strict = false;
	}

	/**
	 * @param strict whether to return NaN where the result would be complex
	 */
	public ArcCosineH(boolean strict) {
		this.strict = strict;
	}

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return acosh(o1);
	}

	/** Evaluates the function, returns a Complex if required */
	public Object acosh(Object o1) throws EvaluationException {
		if (o1 instanceof Number) {
			double x = ((Number) o1).doubleValue();
			if (!(x >= 1.0) && !Double.isNaN(x)) {
				if (strict) return NaN;
				return acosh(new Complex(x));
			}
			return new Double(evaluate(x));
		} else if (o1 instanceof Complex)
			return acosh((Complex) o1);
		else
			throw new IllegalParameterException(this, 0, o1);
	}

	/** Evaluates the function for a complex argument */
	public static Complex acosh(Complex z) {
		return z.add(z.add(Complex.ONE).sqrt().mul(z.sub(Complex.ONE).sqrt())).log();
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return Math.log(x + Math.sqrt(x * x - 1));
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Calculates the natural logarithm of a number,
 * returns NaN if argument is negative.
 */
public class StrictNaturalLogarithm extends UnaryFunction implements RealUnaryFunction{
	private static final long serialVersionUID = 300L;

	/** The constant used to correct for logBase */
	private final double logBase;

	/**
	 * @param base The logarithm base.
	 */
	public StrictNaturalLogarithm(double base) {
		logBase = Math.log(base);
	}


	/** Default, base=e */
	public StrictNaturalLogarithm() {
		logBase = 1.0;
	}

	/** @see UnaryFunction#eval */	
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return ln(o1);
	}
	
	/** Calculates the natural logarithm of a number,
	 * returns NaN if argument is negative.
	 */
	public Object ln(Object o1) throws EvaluationException {
		if(o1 instanceof Number) {
			double x = ((Number)o1).doubleValue();
			if(x>=0.0)
				return Math.log(x)/logBase;
			return NaN;
		} else if(o1 instanceof Complex) {
			Complex x = (Complex)o1;
			return new Complex(Math.log(x.abs())/logBase, x.arg()/logBase);
		} else throw new IllegalParameterException(this,0,o1);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */	
	public double evaluate(double x) {
		return  Math.log(x) / logBase;
	}
}

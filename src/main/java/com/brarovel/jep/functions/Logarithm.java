package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * This represents the logarithm function (base 10).
 * If the parameter is a Double and it is non-negative then the Java built-in function Math.log10 is called.
 * If the parameter is a Double and it is negative then a complex number is returned unless 
 * strict is true.
 * If the parameter is a Complex then apply.
 */
public class Logarithm extends UnaryFunction implements RealUnaryFunction {

	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;

	protected final boolean strict;

	/**
	 * Constructs the function with the given value for strict
	 */
	public Logarithm(boolean strict) {
		this.strict=strict;
	}
	
	/**
	 * Constructs the function with strict defaulting to false.
	 */
	public Logarithm() {
		strict=false;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.UnaryFunction#eval(java.lang.Object)
	 */
	public Object eval(Object param) throws EvaluationException {
		return log(param);
	}

	public Object log(Object param) throws EvaluationException {
		if (param instanceof Number) {
			double d = ((Number) param).doubleValue();
			if(d>=0){
				return Math.log10(d);
			} else if(Double.isNaN(d)) {
				return NaN;
			} else {
				if(strict) return NaN;
				return new Complex(Math.log10(-d), Math.PI*logE);
			}
		} else if (param instanceof Complex) {
			Complex num = (Complex) param;
			return new Complex(Math.log10(num.abs()), num.arg()*logE);
		} else {
			throw new IllegalParameterException(this, 0, param);
		}
	}

	@Override
	public double evaluate(double value) {
		return Math.log10(value);
	}

	static final double logE = Math.log10(Math.E);
}

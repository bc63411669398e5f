package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Calculates the base 2 logarithm.
 * If the parameter is a Double and the argument is non-negative then the Java built-in function Math.log is called.
 * If the parameter is a Double and the argument is negative and strict = false then a complex result is returned.
 * If the parameter is a Complex then apply.
 */
public class LogBase2 extends UnaryFunction implements RealUnaryFunction {

	/** 
	 * All Serializable classes should define serialVersionUID'
	 */
	private static final long serialVersionUID = 330L;
	
	/** Should NaN rather than a complex result be returned for real inputs less than 0 */
	boolean strict=false;

	/** the value of ln 2 */
	private final double LOGN;
	/** the value of ln 2 represented as a Complex number */
	private final Complex CLOGN;

	/** 
	 * Constructs the LogBase2 function.
	 */
	public LogBase2() {
		 LOGN = Math.log(2);
		 CLOGN = new Complex(LOGN,0);
	}
	
	/** 
	 * Constructs the LogBase2 function.
	 * @param strict should NaN rather than a complex result be returned for real inputs less than 0
	 */
	public LogBase2(boolean strict) {
		 this();
		 this.strict = strict;
	}
	
	/** 
	 * Constructs the logarithm function of the given base.
	 * @param n the base of the log
	 * @param strict should NaN rather than a complex result be returned for real inputs less than 0
	 */
	public LogBase2(double n, boolean strict) {
		 LOGN = Math.log(n);
		 CLOGN = new Complex(LOGN,0);
		 this.strict = strict;
	}

	/**
	 * Calls logbase2.
	 */
	public Object eval(Object param) throws EvaluationException {
		return logbase2(param);
	}

	/**
	 * Returns the logarithm of the parameter which may be Double or Complex.
	 * A Complex is returned for a negative Double argument unless strict is set.
	 * @param param the parameter for the function
	 * @return the result
	 * @throws EvaluationException if there is a problem
	 */
	public Object logbase2(Object param) throws EvaluationException {
		if (param instanceof Number) {
			double d = ((Number) param).doubleValue();
			if (d>=0){
				return Math.log(d)/LOGN;
			} else if (Double.isNaN(d)) {
				return NaN;
			} else {
				if(strict) return NaN;
				return new Complex(d).log().div(CLOGN);
			}
		} else if (param instanceof Complex) {
			Complex num = (Complex) param;
			return num.log().div(CLOGN);
		} else {
			throw new IllegalParameterException(this, 0, param);
		}
	}

	@Override
	public double evaluate(double value) {
		return Math.log(value)/LOGN;
	}

}

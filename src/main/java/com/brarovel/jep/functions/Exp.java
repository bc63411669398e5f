package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * This represents the exponential function e<sup>x</sup>.
 * If the parameter is a Double then the Java built-in function Math.exp is called.
 * If the parameter is a Complex then apply.
 */
public class Exp extends UnaryFunction implements RealUnaryFunction {

	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.UnaryFunction#eval(java.lang.Object)
	 */
	public Object eval(Object param) throws EvaluationException {
		return exp(param);
	}

	public Object exp(Object param) throws EvaluationException {
		if (param instanceof Number) {
			return Math.exp(((Number) param).doubleValue());
		} else if (param instanceof Complex) {
			Complex num = (Complex) param;
			double r = num.re();
			double i = num.im();
			double er = Math.exp(r);

			return new Complex(er*Math.cos(i), er*Math.sin(i));
		} else {
			throw new IllegalParameterException(this, 0, param);
		}
	}

	@Override
	public double evaluate(double value) {
		return Math.exp(value);
	}

}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * this represents the natural logarithm function.
 * If the parameter is a Double then the Java built-in function Math.log is called.
 * If the parameter is a Complex then apply.
 */
public class NaturalLogarithm  extends UnaryFunction  implements RealUnaryFunction {

	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;

	/**
	 * Calls ln.
	 */
	public Object eval(Object param) throws EvaluationException {
		return ln(param);
	}
	
	public Object ln(Object param) throws EvaluationException {
		if (param instanceof Number) {
			double d = ((Number) param).doubleValue();
			if (d>=0){
				return Math.log(d);
			} else if (Double.isNaN(d)) {
				return NaN;
			} else {
				return new Complex(d).log();
			}
		} else if (param instanceof Complex) {
			Complex num = (Complex) param;
			return num.log();
		} else {
			throw new IllegalParameterException(this, 0, param);
		}
	}

	@Override
	public double evaluate(double value) {
		return Math.log(value);
	}

}

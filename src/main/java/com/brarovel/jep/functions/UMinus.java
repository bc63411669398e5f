package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * A Unary minus operator that works with Numbers and Complex
 * numbers.
 */
public class UMinus extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/**
	* @see UnaryFunction#eval
	*/
	@Override
	public Object eval(Object o1) throws EvaluationException {
        return umin(o1);
    }
	
	/**
	 * Unary minus on a Number or Complex.
	 * @param o1 argument of the unary operation
	 */
	public Object umin(Object o1) throws EvaluationException {
		if (o1 instanceof Number) {
			return new Double(-((Number) o1).doubleValue());
		} else if (o1 instanceof Complex) {
			return ((Complex) o1).neg();
		} else {
			throw new IllegalParameterException(this, 0, o1);
		}
	}	
	
	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return -x;
	}	
}

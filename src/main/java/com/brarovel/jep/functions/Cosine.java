/*
 * Computes cosine for expression evaluation: eval passes its argument to cos, which handles Number
 * and Complex values, while evaluate gives the plain double path.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Calculates the cosine of the argument.
 */
public class Cosine extends UnaryFunction implements RealUnaryFunction {

	private static final long serialVersionUID = 300L;

	@Override
	public Object eval(Object param) throws EvaluationException {
		return cos(param);
	}
	
	/** Function for Number or Complex argument */
	public Object cos(Object param) throws EvaluationException {
		if(param instanceof Number) {
			double dbl = ((Number)param).doubleValue();
			return Math.cos(dbl);
		}
		if(param instanceof Complex) {
			Complex com = (Complex)param;
			return com.cos();
		}
		// Any other type, including null, falls through to here and is reported as a bad argument
		// at position 0.
		throw new IllegalParameterException(this, 0, param);
	}
	
	// Evaluates to a real
	public double evaluate(double x) {
		return Math.cos(x);
	}


}

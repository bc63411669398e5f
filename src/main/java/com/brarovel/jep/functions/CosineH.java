/*
 * Computes hyperbolic cosine the same way: eval passes its argument to cosh, which handles Number
 * and Complex values, and evaluate works on plain doubles.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

public class CosineH extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	public CosineH() {
		// Declares exactly one argument for this function.
		numberOfParameters = 1;
	}
	
	@Override
	public Object eval(Object param) throws EvaluationException {
		return cosh(param);
	}
	
	/** Function for Number or Complex argument */
	public Object cosh(Object param) throws EvaluationException {
		if(param instanceof Number) {
			double dbl = ((Number)param).doubleValue();
			return Math.cosh(dbl);
		}
		if(param instanceof Complex) {
			Complex com = (Complex)param;
			return com.cosh();
		}
		throw new IllegalParameterException(this, 0, param);
	}
	
	/**
	 * Real-only path without boxing; a large input such as 1000 overflows to positive infinity.
	 */
	public double evaluate(double x) {
		return Math.cosh(x);
	}

}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Calculates the cotangent of the argument. If the argument is
 * real cotangent(x)=1/tan(x) for all values with sin(x) not equal 0,
 *  at PI, undefined.
 */
public class Cotangent extends UnaryFunction implements RealUnaryFunction {
	
	private static final long serialVersionUID = 300L;

	@Override
	public Object eval(Object param) throws EvaluationException {
		return cot(param);
	}


	/** Function for Number or Complex argument */
	public Object cot(Object param) throws EvaluationException {
		if(param instanceof Number) {
			double dbl = ((Number)param).doubleValue();
			return 1/Math.tan(dbl);
		}
		if(param instanceof Complex) {
			Complex com = (Complex)param;
			return com.tan().reciprocal();
		}
		throw new IllegalParameterException(this, 0, param);
	}


	// Evaluates to a real
	public double evaluate(double x) {
		return 1/Math.tan(x);
	}

}

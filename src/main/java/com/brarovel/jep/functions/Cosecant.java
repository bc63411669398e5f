package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
* Calculates the cosecant of the argument. If the argument is
* real cosecant(x)=1/sin(x) for all values with sin(x) not equal 0,
*  at PI, undefined.
*/
public class Cosecant extends UnaryFunction implements RealUnaryFunction {

	private static final long serialVersionUID = 300L;
	
	@Override
	public Object eval(Object param) throws EvaluationException {
		return cosec(param);
	}


	/** Function for Number or Complex argument */
	public Object cosec(Object param) throws EvaluationException {
		if(param instanceof Number) {
			double dbl = ((Number)param).doubleValue();
			return 1/Math.sin(dbl);
		}
		if(param instanceof Complex) {
			Complex com = (Complex)param;
			return com.sin().reciprocal();
		}
		throw new IllegalParameterException(this, 0, param);
	}

	// Evaluates to a real
	public double evaluate(double x) {
		return 1/Math.sin(x);
	}

}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Calculates the hyperbolic sine of a Object, Complex
 * or primitive number (result in radians) 
 */
public class SineH extends UnaryFunction  implements RealUnaryFunction  {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */	
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return sinh(o1);
	}
	
	/** Calculates hyperbolic sine */
	public Object sinh(Object o1) throws EvaluationException {
		if(o1 instanceof Number) 
			return new Double(Math.sinh(((Number)o1).doubleValue()));
		else if(o1 instanceof Complex)
			return ((Complex)o1).sinh();
		else throw new IllegalParameterException(this,0,o1);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return Math.sinh(x);
	}
	
}

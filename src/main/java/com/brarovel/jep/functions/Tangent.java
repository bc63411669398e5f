package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/** 
 * Calculates the trigonometric tangent of a number (result in radians).
 */
public class Tangent extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return tan(o1);
	}
	
	/** Calculates the tangent */
	public Object tan(Object o1) throws EvaluationException {
		if(o1 instanceof Number)
			return Math.tan(((Number)o1).doubleValue());
		else if(o1 instanceof Complex)
			return ((Complex)o1).tan();
		else throw new IllegalParameterException(this,0,o1);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double)*/
	public double evaluate(double x) {
		return Math.tan(x);
	}
}

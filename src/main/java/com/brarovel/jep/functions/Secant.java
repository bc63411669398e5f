/*
 * Computes the secant as the reciprocal of cosine. A real argument gives a boxed double and a
 * Complex argument gives a Complex, while evaluate serves plain doubles directly.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/** 
 * Calculates the trigonometric secant of a number (result in radians).
 * sec(x)=1/cos(x)
 */
public class Secant extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 330L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return sec(o1);
	}
	
	/** Calculate secant */
	public Object sec(Object o1) throws EvaluationException {
		// Real inputs use double division, so a cosine of exactly zero yields infinity rather than
		// an exception; any argument that is neither Number nor Complex is rejected.
		if(o1 instanceof Number) 
			return 1/Math.cos(((Number)o1).doubleValue());
		else if(o1 instanceof Complex)
			return ((Complex)o1).cos().reciprocal();
		else throw new IllegalParameterException(this,0,o1);
	}


	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return 1/Math.cos(x);
	}	
}

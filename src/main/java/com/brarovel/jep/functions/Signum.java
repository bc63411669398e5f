/*
 * Maps a number to its sign through Math.signum, on both the stack path and the plain-double path.
 */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;

/** 
 * Retuns the signum of a number.
 */
public class Signum extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 330L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		// asDouble throws IllegalParameterException for any non-Number, so Complex arguments are
		// rejected here.
		return Math.signum(asDouble(0,o1));
	}
	
	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double) */
	public double evaluate(double x) {
		return Math.signum(x);
	}	
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Unary function that returns the real part of a complex number
 * or the value of a real number.
 */
public class Real extends UnaryFunction {
	private static final long serialVersionUID = 300L;

	/**
	 * Returns the real part.
	 * @param o1 - complex or real number
	 * @return real part
	 */
	public Number re(Object o1) throws EvaluationException {
		if(o1 instanceof Complex)
			return new Double(((Complex)(o1)).re());
		else if(o1 instanceof Number)
			return (Number) o1;
		else throw new IllegalParameterException(this,0,o1);
	}

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return re(o1);
	}
}

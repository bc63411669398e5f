package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Unary function that returns the complex conjugate of a complex number,
 * a real number unchanged.
 */
public class Conjugate extends UnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return conj(o1);
	}

	/**
	 * Returns the conjugate.
	 * @param o1 complex or real number
	 * @return the conjugate
	 */
	public Object conj(Object o1) throws EvaluationException {
		if (o1 instanceof Complex)
			return new Complex(((Complex) o1).re(), -((Complex) o1).im());
		else if (o1 instanceof Number)
			return o1;
		else throw new IllegalParameterException(this, 0, o1);
	}
}

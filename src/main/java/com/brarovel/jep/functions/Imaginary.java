package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Unary function that returns the imaginary part of a complex number,
 * 0 for a real number.
 */
public class Imaginary extends UnaryFunction {
	private static final long serialVersionUID = 300L;

	/** @see UnaryFunction#eval */
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return im(o1);
	}

	/**
	 * Returns the imaginary part.
	 * @param o1 complex or real number
	 * @return imaginary part
	 */
	public Number im(Object o1) throws EvaluationException {
		if (o1 instanceof Complex)
			return new Double(((Complex) o1).im());
		else if (o1 instanceof Number)
			return new Double(0.0);
		else throw new IllegalParameterException(this, 0, o1);
	}
}

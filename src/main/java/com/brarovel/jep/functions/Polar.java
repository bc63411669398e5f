package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Converts a pair of real numbers in polar form, polar(r, theta),
 * to a complex number r e^(i theta). Complex arguments contribute their real parts.
 */
public class Polar extends BinaryFunction {
	private static final long serialVersionUID = 300L;

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		return Complex.polarValueOf(real(0, l), real(1, r));
	}

	/** The value of a real number, or the real part of a complex number (eg in a complex field) */
	private double real(int i, Object o) throws EvaluationException {
		if (o instanceof Complex)
			return ((Complex) o).re();
		return asDouble(i, o);
	}
}

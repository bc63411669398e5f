package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Converts a pair of real numbers in polar form, polar(r, theta),
 * to a complex number r e^(i theta).
 */
public class Polar extends BinaryFunction {
	private static final long serialVersionUID = 300L;

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		if (!(l instanceof Number))
			throw new IllegalParameterException(this, 0, l);
		if (!(r instanceof Number))
			throw new IllegalParameterException(this, 1, r);
		return Complex.polarValueOf((Number) l, (Number) r);
	}
}

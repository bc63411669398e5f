package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Converts a pair of real numbers to a complex number, complex(x, y) = x + i y.
 */
public class ComplexPFMC extends BinaryFunction {
	private static final long serialVersionUID = 300L;

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		return new Complex(asDouble(0, l), asDouble(1, r));
	}
}

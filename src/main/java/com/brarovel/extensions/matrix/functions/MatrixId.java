/*
 * Builds an identity matrix from one or two integer arguments. mfact.identity receives either a
 * single size or a size pair. Each argument is converted by the convertor first, and asStrictInt
 * is used when the convertor returns null. Only one or two arguments are accepted.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

/**
 * A diagonal identity matrix
 */
public class MatrixId extends NaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 340L;
	MatrixFactoryI mfact;
	IntegerConvertor conv;

	public MatrixId(MatrixFactoryI mfact, IntegerConvertor conv) {
		this.mfact = mfact;
		this.conv = conv;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return ((n == 1) || (n == 2));
	}

	@Override
	public Object eval(Object[] parameters) throws EvaluationException {
		if (parameters.length == 1) {
			// The fallback to asStrictInt receives the argument's position, 0 or 1, along with the
			// value.
			Integer ni = conv.convertToInt(parameters[0]);
			if (ni == null)
				ni = asStrictInt(0, parameters[0]);
			return mfact.identity(ni);
		} else if (parameters.length == 2) {
			Integer ni1 = conv.convertToInt(parameters[0]);
			if (ni1 == null)
				ni1 = asStrictInt(0, parameters[0]);
			Integer ni2 = conv.convertToInt(parameters[1]);
			if (ni2 == null)
				ni2 = asStrictInt(1, parameters[1]);
			return mfact.identity(ni1, ni2);
		} else
			throw new EvaluationException("Identity Matrix too many arguments " + parameters);
	}

	@Override
	public Dimensions calcDims(Dimensions... childDimensions) {
		// No shape is worked out at parse time; null is returned for every input.
		return null;
	}
}

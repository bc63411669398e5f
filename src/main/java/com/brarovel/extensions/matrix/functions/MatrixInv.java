/*
 * Inverts a matrix value; inv and eval both pass the argument straight to the matrix field's inv.
 * At parse time calcDims accepts exactly one argument whose shape is square and two-dimensional,
 * and returns that same shape.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.ExtMessages;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.UnaryFunction;

import java.text.MessageFormat;

/**
 * Implements matrix inverse
 *
 */

public class MatrixInv extends UnaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 340L;

	MatrixFactoryI mfact;
	MatrixFieldI mfield;

	public MatrixInv(MatrixFactoryI mfact, MatrixFieldI mfield) {
		this.mfact = mfact;
		this.mfield = mfield;
	}

	public Object inv(Object x) throws EvaluationException {
		return mfield.inv(x);
	}
	
	@Override
	public Object eval(Object x) throws EvaluationException {
		return inv(x);
	}

	@Override
	public Dimensions calcDims(Dimensions... childDimensions) throws ParseException {
		if (childDimensions.length != 1)
			throw new ParseException(MessageFormat.format(
					JepMessages.getString("FunctionRequiresNArgumentsFoundN"), getName(), 1,
					childDimensions.length));
		Dimensions td = childDimensions[0];
		// Example: 3x3 is accepted and gives 3x3, while 3x4 or a vector shape raises a
		// BadDimensions ParseException.
		if (!td.is2D() || td.getFirstDim() != td.getLastDim())
			throw new ParseException(MessageFormat.format(ExtMessages.getString("BadDimensions"), getName(), childDimensions[0]));
		return td;
	}
}

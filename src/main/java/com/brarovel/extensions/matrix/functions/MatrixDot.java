/*
 * Computes the dot product of two equal-length one-dimensional operands. The matrix field is tried
 * first, and when it returns null the base class's dot is used instead. At parse time it requires
 * two operands of the same 1D shape and gives a single value.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.ExtMessages;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.Dot;

import java.text.MessageFormat;

/**
 * Function to calculate the dot product.
 */
public class MatrixDot extends Dot implements MatrixFunctionI {
	/** */
	private static final long serialVersionUID = 340L;
	
	/**
	 * Tried first for every dot product.
	 */
	MatrixFieldI mfield;

	public MatrixDot(MatrixFieldI mfield) {
		this.mfield = mfield;
	}
	
	/**
	 * Null from the field is not an error here; it passes the pair on to the inherited dot, which
	 * then decides the result.
	 */
	@Override
	public Object dot(Object x, Object y) throws EvaluationException {
		Object result = mfield.dot(x, y);
		if (result != null) {
			return result;
		} else {
			return super.dot(x, y);
		}
	}

	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		int nOperands = dims.length;
		if (nOperands != 2) {
			throw new ParseException(MessageFormat.format(
					JepMessages.getString("FunctionIllegalNumberOfArguments"), getName(), nOperands));
		}
		Dimensions d1=dims[0];
		Dimensions d2=dims[1];
		// Both operands must be 1D and equal; lengths 3 and 3 give ONE, while 3 and 4, or a 2D
		// first operand, raise a mismatch error.
		if(d1.is1D() && d2.equalsDim(d1) ) {
			return Dimensions.ONE;
		} else {
			throw new ParseException(MessageFormat.format(ExtMessages.getString("DimensionMissmatch"), getName(), d1, d2));
		}
	}


}

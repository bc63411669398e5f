/*
 * Computes the cross product by passing both operands to a matrix field. At parse time it allows
 * only two operands, each of dimension three, and the result keeps that shape.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.ExtMessages;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.BinaryFunction;

import java.text.MessageFormat;

/**
 * Function to calculate the cross product.
 */
public class MatrixCross extends BinaryFunction implements MatrixFunctionI {
	/** */
	private static final long serialVersionUID = 340L;

	/**
	 * Performs the cross product computation.
	 */
	MatrixFieldI mfield;

	public MatrixCross(MatrixFieldI field) {
		mfield = field;
	}

	public Object cross(Object x, Object y) throws EvaluationException {
		// Returns whatever the field gives, with no null check here.
		return mfield.cross(x,y);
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
		// Both operands must have dimension three; for example 3 and 3 returns the first
		// dimension, while 3 and 2 raises a mismatch error.
		if(d1.equalsDim(Dimensions.THREE) && d2.equalsDim(Dimensions.THREE)) {
			return d1;
		} else {
			throw new ParseException(MessageFormat.format(ExtMessages.getString("DimensionMissmatch"), getName(), d1, d2));
		}
	}

	@Override
	public Object eval(Object x, Object y) throws EvaluationException {
		// Evaluation goes straight through cross.
		return cross(x,y);
	}

}

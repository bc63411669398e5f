/*
 * Divides matrix expressions by a single value using a field given at construction. Evaluation
 * passes both operands to the field and reports a parameter error when it returns null. At parse
 * time exactly two operands are required, the divisor's dimension must be one, and the result
 * takes the dividend's shape.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.ExtMessages;
import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.text.MessageFormat;

/**
 * Division function for use with matrices, the divisor must be a scalar.
 */
public class MatrixDiv extends BinaryFunction implements MatrixFunctionI {
	/** */
	private static final long serialVersionUID = 340L;

	/**
	 * Performs the division; a null result from it marks an unsupported operand pair.
	 */
	FieldI mfield;

	public MatrixDiv(FieldI mfield) {
		this.mfield = mfield;
	}

	/**
	 * Evaluate x/y.
	 * 
	 * @param x
	 * @param y
	 * @return x/y
	 * @throws EvaluationException
	 */
	public Object div(Object x, Object y) throws EvaluationException {
		Object result = mfield.div(x, y);
		if (result == null) {
			// Reports the function and both operands instead of returning the null.
			throw new IllegalParameterException(this, x, y);
		} else {
			return result;
		}
	}

	@Override
	public Object eval(Object x, Object y) throws EvaluationException {
		// Evaluation goes straight through div.
		return div(x,y);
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
		// Only the divisor is checked; the dividend may have any shape, so a 2x3 divided by a
		// scalar gives 2x3.
		if(d2.equalsDim(Dimensions.ONE) ) {
			return d1;
		} else {
			// The message shows 1 as the expected dimension next to the divisor's actual one.
			throw new ParseException(MessageFormat.format(ExtMessages.getString("DimensionMissmatch"), getName(), 1, d2));
		}
	}
}

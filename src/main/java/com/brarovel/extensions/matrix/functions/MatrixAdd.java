/*
 * Provides the addition operator for matrix expressions by passing both operands to the field
 * given at construction. Evaluation turns a null result from the field into a parameter error
 * rather than returning it. Dimension checking at parse time accepts any number of operands above
 * zero, provided they all share one shape, and returns that shape.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.ExtMessages;
import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.NaryBinaryFunction;

import java.text.MessageFormat;

/**
 * Add function for use with matrices.
 */
public class MatrixAdd extends NaryBinaryFunction implements MatrixFunctionI {
	/** */
	private static final long serialVersionUID = 340L;

	/**
	 * Performs the actual addition; a null result from it means the operand types could not be
	 * combined.
	 */
	FieldI mfield;

	/**
	 * Constructor.
	 * 
	 * @param mfield
	 */
	public MatrixAdd(FieldI mfield) {
		super();
		this.mfield = mfield;
	}

	/**
	 * Evaluate x+y.
	 * 
	 * @param x
	 * @param y
	 * @return x+y
	 * @throws EvaluationException
	 */
	public Object add(Object x, Object y) throws EvaluationException {
		Object result = mfield.add(x, y);
		if (result == null) {
			// Null is the field's signal for an unsupported pair, turned here into an error that
			// names this function and both values.
			throw new IllegalParameterException(this, x, y);
		} else {
			return result;
		}
	}

	@Override
	public Object eval(Object x, Object y) throws EvaluationException {
		// Called by the n-ary base class for each operand pair, so all addition goes through add.
		return add(x, y);
	}

	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		int nOperands = dims.length;
		// Zero operands give no shape to return, so they are rejected before the loop reads
		// dims[0].
		if (nOperands <= 0) {
			throw new ParseException(MessageFormat.format(
					JepMessages.getString("FunctionIllegalNumberOfArguments"), getName(), nOperands));
		}
		// Every operand is checked against the first, not its neighbour; for shapes 2x3, 2x3, 3x2
		// the check passes at i=1 and fails at i=2, and with one operand the loop is skipped.
		for(int i=1;i<nOperands;i++) {
			Dimensions d1 = dims[0];
			Dimensions d2 = dims[i];
			if(!d1.equalsDim(d2)) {
				throw new ParseException(MessageFormat.format(ExtMessages.getString("DimensionMissmatch"), getName(), d1, d2));
			}
		}
		return dims[0];
	}

}

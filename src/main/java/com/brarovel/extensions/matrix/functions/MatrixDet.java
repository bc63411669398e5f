/*
 * Computes a matrix determinant using a matrix field. Evaluation sends the single operand to the
 * field and reports an error when the field returns null. At parse time exactly one operand is
 * allowed, it must be a square two-dimensional shape, and the result is always a single value.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.ExtMessages;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.UnaryFunction;

import java.text.MessageFormat;

/**
 * Function to calculate the determinant.
 */
public class MatrixDet extends UnaryFunction implements MatrixFunctionI {
	
	/** */
	private static final long serialVersionUID = 340L;
	
	/**
	 * Computes the determinant; null from it means the value could not be found for the operand.
	 */
	MatrixFieldI mfield;
	
	/**
	 * Constructor.
	 * @param mfield
	 */
	public MatrixDet(MatrixFieldI mfield) {
		this.mfield = mfield;
	}

	/**
	 * The actual function.
	 * @param x
	 * @return the determinant of x
	 * @throws EvaluationException
	 */
	public Object det(Object x) throws EvaluationException
    {
		// A null from the field becomes an error that includes the operand's string form.
		Object result = mfield.det(x);
		if(result==null) {
			throw new EvaluationException("Could not calculate the determinant of "+x);
		} else {
			return result;
		}
    }
    
	@Override
    public Object eval(Object x) throws EvaluationException  {
		// Evaluation goes straight through det.
		return det(x);
    }

	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		int nOperands = dims.length;
		if (nOperands != 1) {
			// The message gets the expected count of 1 and the actual count.
			throw new ParseException(MessageFormat.format(
					JepMessages.getString("FunctionRequiresNArgumentsFoundN"), getName(), 
					1, nOperands));
		}
		// only square matrices have a determinant
		Dimensions dim1 = dims[0];
		// Compares the first and last dimensions, so a 3x3 shape gives ONE while 2x3, or any shape
		// that is not 2D, falls through to the error.
		if(dim1.is2D() && dim1.getFirstDim()==dim1.getLastDim()) return Dimensions.ONE;
		throw new ParseException(MessageFormat.format(
				ExtMessages.getString("BadDimensions"), getName(), dims[0]));
	}

}

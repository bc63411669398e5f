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
 * Function to multiply matrices/scalars together.
 * The actual multiplication is delegated to the field.
 */
public class MatrixMul extends NaryBinaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 340L;

	FieldI mfield;
	
	/**
	 * New Matrix multiply function.
	 * @param mfield matrix field to use – determines what values the function can accept.
	 */
	public MatrixMul(FieldI mfield) {
		this.mfield = mfield;
	}

	/**
	 * Multiplies two values using the field.
	 * @throws EvaluationException if the field cannot multiply the arguments
	 */
	public Object mul(Object lhs, Object rhs) throws EvaluationException {
		Object result = mfield.mul(lhs, rhs);
		if(result!=null) return result;
		throw new IllegalParameterException(this, lhs, rhs);
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		int n = dims.length;
		if (n <= 0) {
			throw new ParseException(MessageFormat.format(JepMessages.getString("FunctionIllegalNumberOfArguments"), getName(), n));
		}
		Dimensions current = dims[n-1];
		for(int i=n-2;i>=0;i--) {
			Dimensions next = dims[i];
			current = calcMultiplyDim(next, current);
		}
		return current;
	}
	
	/**
	 * Compute the dimensions of the result of multiplying an object with dimension lhs by one with dimension rhs.
	 * @see Dimensions
	 * @param lhs left hand side dimensions
	 * @param rhs right hand side dimensions
	 * @return the dimensions of the product
	 * @throws ParseException if mismatch 
	 */
	public Dimensions calcMultiplyDim(Dimensions lhs, Dimensions rhs) throws ParseException {
		int lorder = lhs.order();
		int rorder = rhs.order();
		switch (lorder) {
		case 0:
			switch (rorder) {
			case 0: 
				return rhs;
			default:
				return rhs;
			}
		case 1:
			switch (rorder) {
			case 0: 
				return lhs;
			case 1:
				return Dimensions.valueOf(lhs.getFirstDim(), rhs.getFirstDim());
			case 2:
				if (lhs.getLastDim() == rhs.getFirstDim())
					return Dimensions.valueOf(rhs.getLastDim());
			}
			break;
		case 2:
			switch (rorder) {
			case 0: 
				return lhs;
			case 1:
				if(lhs.getLastDim()==rhs.getFirstDim())
					return Dimensions.valueOf(lhs.getFirstDim());
				break;
			case 2:
				if(lhs.getLastDim()==rhs.getFirstDim())
					return Dimensions.valueOf(lhs.getFirstDim(), rhs.getLastDim());
			}
			break;
		default: {
			switch (rorder) {
			case 0: 
				return lhs;
			}
		}
		}
		throw new ParseException(MessageFormat.format(ExtMessages.getString("DimensionMissmatch"), getName(), lhs, rhs));
	}


	/** {@inheritDoc} 	 */
	public Object eval(Object left, Object right) throws EvaluationException {
		return mul(left, right);
	}



}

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
 * Subtraction of matrices
 * 
 *
 */
public class MatrixSub extends BinaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 340L;

	FieldI mfield;

	/**
	 * Creates a new MatrixSub
	 * @param mfield matrix field to use determines what values the function can accept.
	 */
	public MatrixSub(FieldI mfield) {
		this.mfield = mfield;
	}

	/**
	 * Subtracts two values using the field.
	 * @throws EvaluationException if the field cannot subtract the arguments
	 */
	public Object sub(Object l, Object r) throws EvaluationException {
		Object result = mfield.sub(l, r);
		if(result!=null) return result;
		throw new IllegalParameterException(this, l, r);
	}

	/** {@inheritDoc} */
	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		int n = dims.length;
		if (n != 2)
			throw new ParseException(MessageFormat.format(JepMessages.getString("FunctionIllegalNumberOfArguments"), getName(), n));
		for (int i = 1; i < n; i++)
			if (!dims[0].equalsDim(dims[1]))
				throw new ParseException(MessageFormat.format(ExtMessages.getString("DimensionMissmatch"), getName(), dims[0], dims[1]));
		return dims[0];
	}

	/** {@inheritDoc} 	 */
	public Object eval(Object left, Object right) throws EvaluationException {
		return sub(left, right);
	}

}

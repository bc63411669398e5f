package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.UnaryFunction;

import java.text.MessageFormat;

/**
 * 
 * Unary negation.
 * 
 *
 */
public class MatrixNeg extends UnaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 340L;

	FieldI mfield;

	/**
	 * New matrix negation function.
	 * @param mfield matrix field to use – determines what values the function can accept.
	 */
	public MatrixNeg(FieldI mfield) {
		this.mfield = mfield;
	}

	/**
	 * Negates a value using the field.
	 * @throws EvaluationException if the field cannot negate the argument
	 */
	public Object umin(Object arg) throws EvaluationException {
		Object result = mfield.neg(arg);
		if(result!=null) return result;
		throw new IllegalParameterException(this, 0, arg);
	}

	/** {@inheritDoc} */
	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		int n = dims.length;
		if (n != 1)
			throw new ParseException(MessageFormat.format(JepMessages.getString("FunctionIllegalNumberOfArguments"), getName(), n));
		return dims[0];
	}

	/** {@inheritDoc} 	 */
	public Object eval(Object arg) throws EvaluationException {
		return umin(arg);
	}

}

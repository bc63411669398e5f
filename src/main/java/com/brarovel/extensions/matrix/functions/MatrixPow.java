package com.brarovel.extensions.matrix.functions;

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
 * Exponentiation using ^.
 * 
 */
public class MatrixPow extends BinaryFunction implements MatrixFunctionI {
    private static final long serialVersionUID = 340L;

    FieldI mfield;

    /**
     * New matrix power function.
     * 
     * @param mfield
     *            matrix field to use determines what values the function can
     *            accept.
     */
    public MatrixPow(FieldI mfield) {
	this.mfield = mfield;
    }

    /**
     * Raises a value to a power using the field.
     * @throws EvaluationException if the field cannot calculate the power
     */
    public Object power(Object l, Object r) throws EvaluationException {
	Object result = mfield.pow(l, r);
	if (result != null)
	    return result;
	throw new IllegalParameterException(this, l, r);
    }

    /**
     * Dimensions for both must be one.
     * 
     * Will fail if the user attempts to raise matrices to powers!
     * 
     * {@inheritDoc} 
     */
    @Override
    public Dimensions calcDims(Dimensions... dims) throws ParseException {
        int n = dims.length;
        if (n != 2)
	   throw new ParseException(MessageFormat.format(
               JepMessages.getString("FunctionIllegalNumberOfArguments"), getName(), n));
	Dimensions l = dims[0];
	Dimensions r = dims[1];

	if (!(l.is0D() && r.is0D()))
	    throw new ParseException("Dimensions of operands for ^ operator must both be one");
	return Dimensions.ONE;
    }

    /** {@inheritDoc} 	 */
    public Object eval(Object left, Object right) throws EvaluationException {
	return power(left, right);
    }

}

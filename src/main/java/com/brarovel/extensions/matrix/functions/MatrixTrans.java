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
 * Function to take the transpose of a matrix.
 * 
 *
 */
public class MatrixTrans extends UnaryFunction implements MatrixFunctionI {
    private static final long serialVersionUID = 340L;

    MatrixFieldI mfield;

    /**
     * Creates a new MatrixTrans
     * 
     * @param mfield the field to do the calculation
     */
    public MatrixTrans(MatrixFieldI mfield) {
	this.mfield = mfield;
    }

    /**
     * Calculates the transpose using the matrix field.
     * @throws EvaluationException if the transpose cannot be calculated
     */
    public Object trans(Object m) throws EvaluationException {
	Object result = mfield.trans(m);
	if (result != null)
	    return result;
	throw new EvaluationException("Could not calculate the transpose of " + m);
    }

    /** {@inheritDoc} 	 */
    public Object eval(Object arg) throws EvaluationException {
	return trans(arg);
    }

    /** {@inheritDoc} 	 */
    @Override
    public Dimensions calcDims(Dimensions... dims) throws ParseException {
        if(dims.length!=1)
        throw new ParseException(MessageFormat.format(
            JepMessages.getString("FunctionRequiresNArgumentsFoundN"),
            getName(), 1, dims.length));
	Dimensions adims = dims[0];
	if (!adims.is2D())
	    throw new ParseException(MessageFormat.format(
                ExtMessages.getString("BadDimensions"),getName(), dims[0]));
	return Dimensions.valueOf(adims.getLastDim(), adims.getFirstDim());
    }

}

package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Function to create a vector of zeros.
 * 
 *
 */
public class MatrixZeroVec extends UnaryFunction implements MatrixFunctionI {
    private static final long serialVersionUID = 340L;

    MatrixFactoryI mfact;
    IntegerConvertor conv;
	
    /**
     * Create the function.
     * @param mfact used to create the new vector
     * @param conv used to convert arguments to integers
     */
    public MatrixZeroVec(MatrixFactoryI mfact, IntegerConvertor conv) {
	this.mfact = mfact;
	this.conv = conv;
    }


    /** {@inheritDoc} 	 */
    @Override
    public Dimensions calcDims(Dimensions... dims) throws ParseException {
	return null;
    }

    /** {@inheritDoc} 	 */
    public Object eval(Object mO) throws EvaluationException {
	Integer m = conv.convertToInt(mO);
	if(m==null) m = asStrictInt(0,mO);
	return mfact.zeroVec(m);
    }

}

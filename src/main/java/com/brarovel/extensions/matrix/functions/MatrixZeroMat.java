package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.BinaryFunction;

/**
 * Function to create a matrix of zeros.
 * 
 *
 */
public class MatrixZeroMat extends BinaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 340L;

	MatrixFactoryI mfact;
	IntegerConvertor conv;
	
	/**
	 * @param mfact used to create the new matrix
	 * @param conv used to convert arguments to integers
	 */
	public MatrixZeroMat(MatrixFactoryI mfact, IntegerConvertor conv) {
		this.mfact = mfact;
		this.conv = conv;
	}


	/** {@inheritDoc} 	 */
	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		return null;
	}

	/** {@inheritDoc} 	 */
	public Object eval(Object mO, Object nO) throws EvaluationException {
		Integer m = conv.convertToInt(mO);
		if(m==null) m = asStrictInt(0,mO);
		Integer n = conv.convertToInt(nO);
		if(n==null) n = asStrictInt(1,nO);
		return mfact.zeroMat(m,n);
	}

}

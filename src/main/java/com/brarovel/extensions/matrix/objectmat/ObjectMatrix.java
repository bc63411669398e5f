package com.brarovel.extensions.matrix.objectmat;

import com.brarovel.extensions.matrix.genericmat.GenericMatrix;
import com.brarovel.jep.EvaluationException;

/**
 * This class implements a rectangular matrix of values of unspecified type.
 *
 */
public final class ObjectMatrix extends GenericMatrix<Object >{
	
	ObjectMatrix(Object[][] data) {
		super(data);
	}
	
	@Override
	public void setEle(int i, int j, Object val) throws EvaluationException {
		setEleG(i,j,val);
	}

}

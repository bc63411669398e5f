package com.brarovel.extensions.matrix.objectmat;

import com.brarovel.extensions.matrix.genericmat.GenericVector;
import com.brarovel.jep.EvaluationException;

/**
 * This class implements a vector of values of unspecified type.
 *
 */
public final class ObjectVector extends GenericVector<Object>{
	
	public ObjectVector(Object[] data) {
		super(data);
	}


	@Override
	public void setEle(int i, Object val) throws EvaluationException {
		setEleG(i,val);
	}

	

}

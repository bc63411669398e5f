/*
 * Generic vector of Complex elements whose setEle accepts either Complex or any Number, wrapping
 * the Number.
 */
package com.brarovel.extensions.matrix.complexmat;

import com.brarovel.extensions.matrix.genericmat.GenericVector;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

public class ComplexVector extends GenericVector<Complex> {

	/**
	 * Public, unlike the protected ComplexMatrix constructor, so vectors can also be built outside
	 * the factory.
	 */
	public ComplexVector(Object[] elements) {
		super(elements);
	}

	@Override
	public void setEle(int index, Object value) throws EvaluationException {
		if(value instanceof Complex) {
			setEleG(index, (Complex)value);
		} else if (value instanceof Number) {
			setEleG(index, new Complex((Number)value));
		} else {
			// A value that is neither Complex nor Number throws, and the message names the
			// offending index.
			throw new EvaluationException("Complex vector setEle: element at " + index
					+ " should be Complex. It was "
					+ value.toString()); 
		}
	}
	
}

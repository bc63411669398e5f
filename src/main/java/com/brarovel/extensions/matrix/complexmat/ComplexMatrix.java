/*
 * Generic matrix of Complex elements whose setEle accepts either Complex or any Number, wrapping
 * the Number.
 */
package com.brarovel.extensions.matrix.complexmat;

import com.brarovel.extensions.matrix.genericmat.GenericMatrix;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

public class ComplexMatrix extends GenericMatrix<Complex> {

	/**
	 * Protected, so instances come from ComplexMatrixFactory.newMatrixUnchecked.
	 */
	protected ComplexMatrix(Object[][] elements) {
		super(elements);
	}

	public void setEle(int row, int col, Object value)
			throws EvaluationException {
		if (value instanceof Complex) {
			setEleG(row, col, (Complex) value);
		} else if (value instanceof Number) {
			setEleG(row, col, new Complex((Number)value));
		} else {
			throw new EvaluationException("Complex matrix setEle: element at "
					+ row + ", " + col + " should be Complex. It was "
					+ value.toString());
		}
	}

}

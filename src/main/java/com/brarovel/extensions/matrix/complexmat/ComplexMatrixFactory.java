/*
 * Factory for Complex matrices and vectors. It hands the generic base a zero of 0+0i and a one of
 * 1+0i.
 */
package com.brarovel.extensions.matrix.complexmat;

import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixFactory;
import com.brarovel.jep.standard.Complex;

public class ComplexMatrixFactory extends GenericMatrixFactory<Complex> {

	private static final long serialVersionUID = 350L;
	
	public ComplexMatrixFactory() {
		super(new Complex(0,0), new Complex(1,0));
	}

	@Override
	public Complex elementValue(Object ele) {
		if(ele instanceof Complex) return (Complex)ele;
		if(ele instanceof Number) return new Complex(((Number)ele).doubleValue());
		return null;
	}


	
	@Override
	public ComplexMatrix newMatrixUnchecked(Object[][] elements) {
		return new ComplexMatrix(elements);
	}

	@Override
	public ComplexVector newVectorUnchecked(Object[] elements) {
		return new ComplexVector(elements);
	}

	/**
	 * Plain downcast, so any MatrixI other than a ComplexMatrix throws ClassCastException.
	 */
	@Override
	public ComplexMatrix cast(MatrixI m) {
		return (ComplexMatrix) m;
	}

	@Override
	public ComplexVector cast(VectorI v) {
		return (ComplexVector) v;
	}


}

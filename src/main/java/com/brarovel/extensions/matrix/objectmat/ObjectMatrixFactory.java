package com.brarovel.extensions.matrix.objectmat;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixFactory;

/**
 * A Factory for matrices with elements of any type.
 */
public class ObjectMatrixFactory extends GenericMatrixFactory<Object> {
	private static final long serialVersionUID = 350L;

	/** Construct ObjectMatrixFactory with zero and one set to Double values. */
	public ObjectMatrixFactory() {
		super(0.0, 1.0);
	}
	
	/**
	 * Construct ObjectMatrixFactory with zero and one specified.
	 * @param zero zero value
	 * @param one one value
	 */
	public ObjectMatrixFactory(Object zero, Object one) {
		super(zero, one);
	}

	/**
	 * Construct ObjectMatrixFactory for a particular field.
	 * @param field a field
	 */
	public ObjectMatrixFactory(FieldI field) {
		super(field.getZero(), field.getOne());
	}
	

	/** {@inheritDoc} */
	@Override
	public Object[][] buildDataArray(int r, int c) {
		return new Object[r][c];
	}

	/** {@inheritDoc} */
	@Override
	public Object[] buildDataArray(int n) {
		return new Object[n];
	}

	/** {@inheritDoc} */
	@Override
	public Object elementValue(Object value) {
		return value;
	}

	/** {@inheritDoc} */
	@Override
	public ObjectMatrix cast(MatrixI m) {
		return (ObjectMatrix) m;
	}

	/** {@inheritDoc} */
	@Override
	public ObjectVector cast(VectorI v) {
		return (ObjectVector) v;
	}

	/** {@inheritDoc} */
	@Override
	public ObjectMatrix newMatrixUnchecked(Object[][] data) {
		return new ObjectMatrix(data);
	}

	/** {@inheritDoc} */
	@Override
	public ObjectVector newVectorUnchecked(Object[] data) {
		return new ObjectVector(data);
	}

}

package com.brarovel.extensions.matrix.genericmat;

import com.brarovel.extensions.field.implementations.GenericField;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;

/**
 * Creates generic rectangular matrix, which may be a row or column vectors.
 * Implemented internally using two dimensional arrays.
 * 
 * <p>This matrix factory just does type conversion of the elements,
 * no checks are made for consistent types across elements.
 * No element based operations are implemented,
 * just the basic interface.
 * 
 * @param <E>  the underlying element type
 */
public class GenericMatrixFactory<E> implements MatrixFactoryI {
	private static final long serialVersionUID = 350L;
	/**
	 * The zero element of the type
	 */
	protected final E ZERO;
	
	/**
	 * The identity element of the type
	 */
	protected final E ONE;

	/**
	 * Create using zero and one from the given {@link GenericField}.
	 * @param field the field to use the zero and one from.
	 */
	public GenericMatrixFactory(GenericField<E> field) {
		this.ZERO = field.getZero();
		this.ONE = field.getOne();
	}

	/**
	 * Create using a specified zero and one element.
	 * @param ZERO the additive identity
	 * @param ONE the multiplicative identity
	 */
	public GenericMatrixFactory(E ZERO, E ONE) {
		this.ZERO = ZERO;
		this.ONE = ONE;
	}

	/**
	 * Coerces the given Object to an element.
	 * @param obj a single element
	 * @return the object as an element, may be null
	 * @throws EvaluationException in general but probably not
	 */
	@Override
	@SuppressWarnings("unchecked")
	public E elementValue(Object obj) throws EvaluationException {
		return (E)obj;
	}

	/**
	 * Casts an arbitrary matrix as a {@link GenericMatrix}.
	 * Can be overriden if non standard constructor is needed.
	 * @param m the matrix to cast
	 * @return the supplied matrix case as a GenericMatrix
	 */
	@SuppressWarnings("unchecked")
	protected GenericMatrix<E> cast(MatrixI m) {
		return (GenericMatrix<E>) m;
	}
	
	/**
	 * Casts an arbitrary vector as a {@link GenericVector}.
	 * Can be overriden if non standard constructor is needed.
	 * @param v the vector to cast
	 * @return the supplied vector case as a GenericVector
	 */	
	@SuppressWarnings("unchecked")
	protected GenericVector<E> cast(VectorI v) {
		return (GenericVector<E>) v;
	}
	
	/**
	 * Returns the zero element.
	 * Allows overriding for non-numeric classes.
	 * @return the zero element.
	 */
	protected E zeroEement() {
		return ZERO;
	}
	
	/**
	 * Gets the identity element.
	 * @return the identity element
	 */
	public E getONE() {
		return ONE;
	}

	/**
	 * Allocate an appropriate 2d array of objects.
	 * Some sub implementations may wish to override.
	 * @param nrows the number of rows
	 * @param ncols the numbers of columns
	 * @return a 2d object array of the given size
	 */
	protected Object[][] buildDataArray(int nrows, int ncols) {
		return new Object[nrows][ncols];
	}
	
	/**
	 * Allocate an appropriate 1d array of objects.
	 * Some sub implementations may wish to override.
	 * @param nrows the number of rows
	 * @return a 1d object array of the given size
	 */
	protected Object[] buildDataArray(int nrows) {
		return new Object[nrows];
	}	

	/**
	 * Create a new matrix from a 2d array of Objects.
	 * @param data the array to create the matrix from
	 * @return the new matrix, no checks are performed on elements or dimensions.
	 */
	public GenericMatrix<E> newMatrixUnchecked(Object[][] data) {
		return new GenericMatrix<E>(data);
	}

	@Override
	public GenericMatrix<E> newMatrix(Object[][] data) throws EvaluationException {
		int nrows = data.length;
		int ncols = data[0].length;
		Object[][] mdata = buildDataArray(nrows,ncols);
		for(int r=0; r<nrows; r++) {
			for(int c=0; c<ncols; c++) {
				Object e = elementValue(data[r][c]);
				if(e==null) 
					throw new EvaluationException("Matrix element ("+r+","+c+") = "+data[r][c]+
							" cannot be converted to "+ZERO.getClass().getSimpleName());
				else mdata[r][c] = e;
			}
		}
		return newMatrixUnchecked(mdata);
	}
	
	/**
	 * Create new vector from an array of Objects.
	 * @param data the array of objects to create vector from
	 * @return the new vector, no checks are performed on elements.
	 */
	public GenericVector<E> newVectorUnchecked(Object[] data) {
		return new GenericVector<E>(data);
	}

	@Override
	public GenericVector<E> newVector(Object... data) throws EvaluationException {
		int nrows = data.length;
		Object[] mdata = buildDataArray(nrows);
		for(int r=0; r<nrows; r++) {
			Object e = elementValue(data[r]);
			if(e==null) 
				throw new EvaluationException("Vector element ("+r+") = "+data[r]+
						" cannot be converted to "+ZERO.getClass().getSimpleName());
			else mdata[r] = e;
		}
		return newVectorUnchecked(mdata);
	}
	
	@Override
	public GenericMatrix<E> identity(int size) throws EvaluationException {
		return identity(size,size);
	}

	@Override
	public GenericMatrix<E> identity(int nrows, int ncols) throws EvaluationException {
		Object[][] mdata = buildDataArray(nrows,ncols);
		for(int i=0; i<nrows; i++) {
			for(int j=0; j<ncols; j++) {
				if(i==j)
					mdata[i][j] = ONE;
				else mdata[i][j] = ZERO;
			}
		}
		return newMatrixUnchecked(mdata);
	}
	public GenericMatrix<E> zeroMat(int size) throws EvaluationException {
		return zeroMat(size,size);
	}

	@Override
	public GenericMatrix<E> zeroMat(int nrows, int ncols) throws EvaluationException {
		Object[][] mdata = buildDataArray(nrows,ncols);
		for(int i=0; i<nrows; i++) {
			for(int j=0; j<ncols; j++) {
				mdata[i][j] = ZERO;// all elements share the reference to the cached zero
			}
		}
		return newMatrixUnchecked(mdata);
	}
	
	@Override
	public GenericMatrix<E> zeroMat(Dimensions dim) throws EvaluationException {
		if(dim.order()!=2) {
			throw new EvaluationException("Dimensions must be of order two, found"+dim);
		}
		return zeroMat(dim.getFirstDim(), dim.getLastDim());
	}

	@Override
	public GenericVector<E> zeroVec(int nrows) throws EvaluationException {
		Object[] mdata = buildDataArray(nrows);
		for(int i=0; i<nrows; i++) {
			mdata[i] = ZERO;// all elements share the reference to the cached zero
		}
		return newVectorUnchecked(mdata);
	}
	
	@Override
	public void init(Jep j) {
		// does nothing
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}

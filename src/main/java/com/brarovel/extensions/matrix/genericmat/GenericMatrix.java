/*
 * Holds a rectangular matrix in a two dimensional Object array fixed at construction, with the row
 * and column counts read from it once. Elements are stored untyped and cast to E on read, and
 * writes reject null. Equality, hashing and text form all work on the array's contents.
 */
package com.brarovel.extensions.matrix.genericmat;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.jep.EvaluationException;

import java.util.Arrays;

/**
 * General rectangular matrix, which may be a row or column vector.
 * Implemented using a two dimensional array.
 * 
 * <p>No element based operations implemented,
 * just the basic interface.
 * 
 * @param <E>  the underlying element type
 */
public class GenericMatrix<E> implements MatrixI {
	
	protected final Object[][] data;
	final int nrows;
	final int ncols;

	/**
	 * The caller's array is kept, not copied, and ncols comes from the first row only; an array
	 * with no rows throws ArrayIndexOutOfBoundsException.
	 */
	protected GenericMatrix(Object[][] data) {
		this.data = data;
		nrows = data.length;
		ncols = data[0].length;
	}
	
	@Override
	public final E getEle(int i, int j) {
		return (E) data[i][j];
	}

	public final void setEleG(int i, int j, E o) throws EvaluationException {
		if(o!=null) 
			data[i][j] = o;
		else throw new EvaluationException("Could not set element "+i+", "+j+" wrong type. Found "+o);
	}
	
	@Override
	public void setEle(int i, int j, Object o) throws EvaluationException {
		setEleG(i, j,(E) o);
	}
	@Override
	public final int getNCols() {
		return ncols;
	}

	@Override
	public final int getNRows() {
		return nrows;
	}
	
	@Override
	public Dimensions getDimensions() {
		return Dimensions.valueOf(nrows,ncols);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requiring the exact same runtime class means a subclass instance never equals a plain
		// GenericMatrix, even when the contents match.
		if (getClass() != obj.getClass())
			return false;
		if(obj instanceof GenericMatrix) {
			GenericMatrix<?> other = (GenericMatrix<?>) obj;
			return Arrays.deepEquals(data, other.data);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(data);
	}

	@Override
	public String toString() {
		return Arrays.deepToString(data);
	}
	
	@Override
	public Object[][] toArray(Object[][] other) throws EvaluationException {
		// Only the first row of the target is checked for width, and elements are copied into it
		// by reference.
		if(other==null || other.length!=nrows || other[0].length!=ncols)
			throw new EvaluationException("Null matrix or matrix of wrong size.");
		for(int i=0; i<nrows; i++) {
			for(int j=0; j<ncols; j++) {
				other[i][j] = data[i][j];
			}
		}
		return other;
	}
}

package com.brarovel.extensions.matrix.sequencemat;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.doublemat.DoubleVector;
import com.brarovel.jep.EvaluationException;

import java.util.Arrays;

/**
 * This class implements a rectangular matrix of doubles in sequence in memory.
 *
 */
public final class SequenceMatrix implements MatrixI {

	double data[];
	
	int nrows,ncols;

	SequenceMatrix(double[] data, int nrows, int ncols) {
		super();
		this.data = data;
		this.nrows = nrows;
		this.ncols = ncols;
	}
	
	/**
	 * Construct a {@link SequenceMatrix} from an array of double arrays.
	 * The data is copied into the Matrix.
	 * Each double array is a row of the matrix.
	 * @param val two dimensional array of double
	 * @return {@link SequenceMatrix}
	 */
	public static SequenceMatrix newInstance(Double[][] val) {
		int r = val.length, c = val[0].length;
		double d[] = new double[r * c];
		for (int i = 0, p = 0; i < r; i++) {
			for (int j = 0; j < c; j++, p++) {
				d[p] = val[i][j];
			}
		}
		return new SequenceMatrix(d, r, c);
	}
	
	/**
	 * Construct a {@link SequenceMatrix} from an array of double arrays.
	 * The data is copied into the Matrix.
	 * Each double array is a row of the matrix.
	 * @param val two dimensional array of double
	 * @return {@link SequenceMatrix}
	 */
	public static SequenceMatrix newInstance(double[][] val) {
		int r = val.length, c = val[0].length;
		double d[] = new double[r * c];
		for (int i = 0, p = 0; i < r; i++) {
			for (int j = 0; j < c; j++, p++) {
				d[p] = val[i][j];
			}
		}
		return new SequenceMatrix(d, r, c);
	}
	
	/**
	 * Construct a {@link SequenceMatrix} from an array of {@link DoubleVector}.
	 * The data is copied into the Matrix.
	 * Each vector is a row of the matrix.
	 * @param vec array of double vectors
	 * @return {@link SequenceMatrix}
	 */
	public static SequenceMatrix newInstance(DoubleVector[] vec) {
		int r = vec.length, c = vec[0].getNEles();
		double d[] = new double[r * c];
		for (int i = 0, p = 0; i < r; i++, p += c) {
			System.arraycopy(vec[i].data, 0, d, p, c);
		}
		return new SequenceMatrix(d, r, c);
	}

	/** {@inheritDoc} */
	@Override
	public Double getEle(int i, int j) {
		return data[i*ncols+j];
	}

	/**
	 * Get an element as a primitive double.
	 * @param i row index
	 * @param j column index
	 * @return the element value
	 */
	public double getDEle(int i, int j) {
		return data[i*ncols+j];
	}
	
	/** {@inheritDoc} */
	@Override
	public int getNRows() {
		return nrows;
	}

	/** {@inheritDoc} */
	@Override
	public int getNCols() {
		return ncols;
	}

	@Override
	public Dimensions getDimensions() {
		return Dimensions.valueOf(nrows, ncols);
	}

	/**
	 * Convert to a double[][]
	 * @return double[][] of matrix elements
	 */
	public double[][] toArrayMat() {
		double[][] out=new double[nrows][ncols];
		for(int i=0; i<nrows; i++) {
			System.arraycopy(data, i*ncols, out[i], 0, ncols);
		}
		return out;
	}
	
	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append('[');
		for(int i=0,p=0; i<nrows; i++) {
			if(i>0)ret.append(',');
			ret.append('[');
			for(int j=0; j<ncols; j++,p++) {
				if (j > 0)
					ret.append(',');
				ret.append(String.valueOf(data[p]));
			}
			ret.append(']');
		}
		ret.append(']');
		return ret.toString();
	}

	@Override
	public void setEle(int i, int j, Object ele) throws EvaluationException {
		if(ele instanceof Number) {
			data[i*ncols+j]= ((Number) ele).doubleValue();
		} else {
			throw new EvaluationException("Double Matrix set ele: Value must be a number its "+ele); 
		}
	}

	@Override
	public Object[][] toArray(Object[][] dest) throws EvaluationException {
		if(dest == null || dest.length!=nrows || dest[0].length!=ncols) 
			throw new EvaluationException("Null matrix or matrix of wrong size.");
		for(int i=0,p=0; i<nrows; i++) {
			for(int j=0; j<ncols; j++,p++) {
				dest[i][j] = data[p];
			}
		}
		return dest;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(data);
		result = prime * result + ncols;
		result = prime * result + nrows;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SequenceMatrix other = (SequenceMatrix) obj;
		if (ncols != other.ncols)
			return false;
		if (nrows != other.nrows)
			return false;
		if (!Arrays.equals(data, other.data))
			return false;
		return true;
	}
	
	public boolean eq(SequenceMatrix other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (ncols != other.ncols)
			return false;
		if (nrows != other.nrows)
			return false;
		for(int i=0; i<data.length; i++)
			if(data[i]!=other.data[i]) return false;
		return true;
	}
	
}

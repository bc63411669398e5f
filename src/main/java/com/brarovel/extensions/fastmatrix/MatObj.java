package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.jep.EvaluationException;

/**
 * A matrix of doubles used by {@link MrpEval} on its stacks and
 * for the values of variables and constants.
 * The elements are stored row by row, element (i,j) at <tt>data[i*cols+j]</tt>.
 */
public final class MatObj extends ArrayObj {

	/** number of rows */
	public final int rows;
	/** number of columns */
	public final int cols;

	/**
	 * @param rows number of rows
	 * @param cols number of columns
	 */
	public MatObj(int rows, int cols) {
		super(rows*cols);
		this.rows = rows;
		this.cols = cols;
	}

	@Override
	public Dimensions getDimensions() {
		return Dimensions.valueOf(rows, cols);
	}

	/**
	 * @param i row, starting at 0
	 * @param j column, starting at 0
	 * @param val the new value of the element
	 */
	public void setEle(int i, int j, double val) {
		data[i*cols+j] = val;
	}

	/**
	 * Copies the elements of a matrix, which must be numbers.
	 * @param mat the matrix with the same dimensions
	 */
	public void fromMat(MatrixI mat) {
		for(int i=0; i<rows; i++)
			for(int j=0; j<cols; j++)
				data[i*cols+j] = ((Number) mat.getEle(i, j)).doubleValue();
	}

	@Override
	public void copyToMat(MatrixI mat) throws EvaluationException {
		for(int i=0; i<rows; i++)
			for(int j=0; j<cols; j++)
				mat.setEle(i, j, data[i*cols+j]);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for(int i=0; i<rows; i++) {
			if(i>0) sb.append(',');
			sb.append('[');
			for(int j=0; j<cols; j++) {
				if(j>0) sb.append(',');
				sb.append(data[i*cols+j]);
			}
			sb.append(']');
		}
		return sb.append(']').toString();
	}
}

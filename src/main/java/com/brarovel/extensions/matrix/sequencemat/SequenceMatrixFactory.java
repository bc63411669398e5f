package com.brarovel.extensions.matrix.sequencemat;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.doublemat.DoubleVector;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;

/**
 * A Factory for matrices, vectors and other types used with double matrices.
 *
 */
public class SequenceMatrixFactory implements MatrixFactoryI {
	private static final long serialVersionUID = 350L;

	/**
	 * Construct a {@link SequenceMatrix} from an array of double arrays.
	 * Each double array is a row of the matrix.
	 * @param val two dimensional array of double
	 * @return {@link SequenceMatrix}
	 */
	public SequenceMatrix newMatrix(double[][] val) {
		return  SequenceMatrix.newInstance(val);
	}
	
	/**
	 * Construct a {@link DoubleVector} from an array of doubles.
	 * @param val one dimensional array of double
	 * @return {@link DoubleVector}
	 */
	public DoubleVector newVector(double[] val) {
		return  new DoubleVector(val);
	}

	/** {@inheritDoc} */
	@Override
	public MatrixI newMatrix(Object[][] objects)
			throws EvaluationException {
		int c = objects[0].length;
		double[][] val = new double[objects.length][c];
		for (int i = 0; i < objects.length; i++) {
			for (int j = 0; j < c; j++) {
				if(objects[i][j] instanceof Number)
					val[i][j] = ((Number)objects[i][j]).doubleValue();
				else throw new EvaluationException("DoubleMatrix: all elements must be numbers "+objects[i][j]);
			}
		}
		return newMatrix(val);
	}

	/** {@inheritDoc} */
	@Override
	public VectorI newVector(Object... objects)
			throws EvaluationException {
		double[] val = new double[objects.length];
		for (int i = 0; i < objects.length; i++) {
			if(objects[i] instanceof Number)
				val[i] = ((Number)objects[i]).doubleValue();
			else throw new EvaluationException("DoubleVector: all elements must be numbers "+objects[i]);
		}
		return newVector(val);
	}

	/** {@inheritDoc} */
	@Override
	public Double elementValue(Object c) {
		if(c instanceof Number) {
			return ((Number)c).doubleValue();
		}
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public MatrixI identity(int n) {
		double[] data = new double[n*n];
		for(int i=0; i<n; i++) {
			data[i*n+i]=1.0;
		}
		return new SequenceMatrix(data, n, n);
	}
	
	@Override
	public MatrixI identity(int rows, int cols) {
		double[] data = new double[rows*cols];
		int n = rows<cols? rows:cols;
		for(int i=0; i<n; i++) {
			data[i*cols+i]=1.0;
		}
		return new SequenceMatrix(data, rows, cols);
	}

	/** {@inheritDoc} */
	@Override
	public VectorI zeroVec(int n) {
		double[] data = new double[n];
		return new DoubleVector(data);
	}

	@Override
	public MatrixI zeroMat(int rows, int cols) {
		double[] data = new double[rows*cols];
		return new SequenceMatrix(data, rows, cols);
	}

	@Override
	public MatrixI zeroMat(Dimensions dim) throws EvaluationException {
		if(dim.order()!=2) throw new EvaluationException("Dimensions must be of order two, found"+dim);
		return zeroMat(dim.getFirstDim(), dim.getLastDim());
	}

	@Override
	public void init(Jep jep) {
		// No need for initialization
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// no need for an instance copy
		return null;
	}

}

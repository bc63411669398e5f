/*
 * Creates the double-backed matrices and vectors for the matrix extension. Typed builders wrap the
 * primitive arrays they are given, generic builders convert Number objects to primitives first,
 * and identity and zero builders rely on Java zero-filling new arrays. Element values are
 * normalised to Double, matching the Double operands that DoubleMatrixField expects.
 */
package com.brarovel.extensions.matrix.doublemat;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;

/**
 * MatrixFactory for doubleMatrix.
 */
public class DoubleMatrixFactory implements MatrixFactoryI {

    private static final long serialVersionUID = 350L;

    /**
     * Create a new instance backed by the given array.
     * 
     * @param elements 2d array of doubles
     * @return the newly created DoubleMatrix
     */
    public DoubleMatrix newMatrix(double[][] elements) {
        // The array is wrapped without copying, so later writes to it show through the matrix.
        return new DoubleMatrix(elements);
    }

    /**
     * Create a new instance backed by the given array.
     * 
     * @param elements array of doubles
     * @return the newly created DoubleVector
     */
    public DoubleVector newVector(double[] elements) {
        return new DoubleVector(elements);
    }

    /**
     * Generate a new matrix from a 2d array of numbers.
     * 
     * @param elements an array of arrays of numbers
     * @return the newly generated matrix
     * @throws EvaluationException if objects in the matrix are not numbers.
     */
    @Override
    public MatrixI newMatrix(Object[][] elements) throws EvaluationException {
        // The column count comes from the first row; a shorter row throws
        // ArrayIndexOutOfBoundsException, and any non-Number, null included, stops the build with
        // an EvaluationException.
        double[][] data = new double[elements.length][elements[0].length];
        for(int i=0; i<elements.length; i++)
            for(int j=0; j<data[0].length; j++) {
                if(!(elements[i][j] instanceof Number))
                    throw new EvaluationException("DoubleMatrix: all elements must be numbers "+elements[i][j]);
                // e.g. Integer 2 is stored as 2.0.
                data[i][j] = ((Number)elements[i][j]).doubleValue();
            }
        return newMatrix(data);
    }

    @Override
    public VectorI newVector(Object ... elements) throws EvaluationException {
        //non-numeric elements stop the build with an EvaluationException
        double[] data = new double[elements.length];
        for(int i=0; i<elements.length; i++) {
            if(!(elements[i] instanceof Number))
                throw new EvaluationException("DoubleVector: all elements must be numbers "+elements[i]);
            data[i] = ((Number)elements[i]).doubleValue();
        }
        return newVector(data);
    }

    @Override
    public Double elementValue(Object o) {
        // An existing Double is returned as is; other numbers are converted, e.g. Long 5 becomes
        // 5.0, and non-numbers give null.
        if(o instanceof Double) return (Double)o;
        if(o instanceof Number) return Double.valueOf(((Number)o).doubleValue());
        return null;
    }


    @Override
    public JepComponent getLightWeightInstance() {
        return null;
    }

    @Override
    public MatrixI identity(int n) {
        final double[][] data = new double[n][n];
        for(int i=0; i<n; i++) {
            data[i][i]=1;
        }
        return new DoubleMatrix(data);
    }


    @Override
    public MatrixI identity(int rows, int cols) {
        final double[][] data = new double[rows][cols];
        // Ones go only along the main diagonal, up to the smaller side, e.g. 2 by 3 gives
        // [[1,0,0],[0,1,0]].
        int l = rows<cols ? rows : cols;
        for(int i=0; i<l; i++) {
            data[i][i]=1;
        }
        return new DoubleMatrix(data);
    }

    @Override
    public VectorI zeroVec(int n) {
        final double[] data = new double[n];
        return new DoubleVector(data);
    }

    @Override
    public MatrixI zeroMat(int rows, int cols) {
        final double[][] data = new double[rows][cols];
        return new DoubleMatrix(data);
    }

    @Override
    public void init(Jep jep) {
    }

    /**
     * @throws EvaluationException if the dimensions are not of order two
     */
    @Override
    public MatrixI zeroMat(Dimensions dims) throws EvaluationException {
        if(dims.order()!=2) throw new EvaluationException("Dimensions must be of order two, found"+dims);
        // The first dimension becomes the row count and the last the column count.
        return zeroMat(dims.getFirstDim(), dims.getLastDim());
    }


}

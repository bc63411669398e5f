/*
 * Stores a dense matrix of primitive doubles in a row-major double[][] and exposes it through
 * MatrixI, boxing to Double on the generic getter and unboxing any Number on the generic setter.
 * The constructor keeps the array it is given without copying, so the two static newInstance
 * builders fill a fresh array before wrapping it. DoubleMatrixField reads data, nrows and ncols
 * directly for its arithmetic. Two equality tests coexist: equals and hashCode follow
 * Arrays.deepEquals semantics, while eq compares primitives.
 */
package com.brarovel.extensions.matrix.doublemat;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.jep.EvaluationException;

import java.util.Arrays;

/**
 * A matrix implementation based on a 2d double array.
 */
public final class DoubleMatrix implements MatrixI {

    /**
     * Row-major storage, visible within the package so DoubleMatrixField can loop over it without
     * boxing; writes through setEle or through the caller's original array are seen by every
     * holder of the reference.
     */
    double[][] data;
    int nrows;
    int ncols;
    /**
     * Create a matrix from a 2d array.
     * @param data the array backing the matrix, used without copying
     */
    public DoubleMatrix(double[][] data) {
        this.data = data;
        // Dimensions are cached once and the column count comes from the first row only, so every
        // row is expected to be that long; an empty outer array throws
        // ArrayIndexOutOfBoundsException here.
        nrows = data.length;
        ncols = data[0].length;
    }

    /**
     * Create a matrix from a two dimensional array of Doubles.
     * The function will convert the values to primitive doubles for efficiency.
     * It is therefore not guaranteed that the referenced Doubles will be the same values.
     * 
     * @param values Doubles array of values
     * @return the resulting matrix
     */
    public static DoubleMatrix newInstance(Double[][] values) {
        int nr = values.length;
        int nc = values[0].length;
        double[][] r = new double[nr][nc];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                Double v = values[i][j];
                // Unboxing a null entry throws NullPointerException.
                r[i][j] = v.doubleValue();
            }
        }
        return new DoubleMatrix(r);
    }

    /**
     * Create a matrix from an array of DoubleVector, each vector giving one row.
     * The values are copied into a new array.
     * 
     * @param values DoubleVector[] array of rows
     * @return the resulting matrix
     */
    public static DoubleMatrix newInstance(DoubleVector[] values) {
        int nr = values.length;
        int nc = values[0].getNEles();
        double[][] r = new double[nr][nc];
        for (int i = 0; i < nr; i++) {
            int p = 0;
            // Copies the first nc entries of each vector's data array, nc being the first vector's
            // element count, so a shorter later vector makes arraycopy throw
            // IndexOutOfBoundsException.
            System.arraycopy(values[i].data, p, r[i], p, nc);
        }
        return new DoubleMatrix(r);
    }

    @Override
    public Double getEle(int row, int col) {
        return data[row][col];
    }

    /**
     * Get double value for element.
     * 
     * @param row row at which to get element
     * @param col column at which to get element
     * @return the element as a primitive double
     */
    public double getDEle(int row, int col) {
        return data[row][col];
    }

    @Override
    public int getNRows() {
        return nrows;
    }

    @Override
    public int getNCols() {
        return ncols;
    }

    @Override
    public Dimensions getDimensions() {
        return Dimensions.valueOf(nrows,ncols);
    }

    /**
     * Convert back to a 2d array of doubles
     * @return the 2d array of doubles
     */
    public double[][] toArrayMat() {
        // clone copies only the outer array; the row arrays are the ones this matrix uses, so
        // writing into a returned row changes the matrix.
        return data.clone();
    }

    @Override
    public String toString() {
        return Arrays.deepToString(data);
    }

    /**
     * Set a element at row and col.
     * 
     * @param row row at which to set element
     * @param col column at which to set element
     * @param val value to set at position row, col
     */
    public void setEle(int row, int col, double val) {
        data[row][col] = val;
    }

    @Override
    public void setEle(int row, int col, Object element) throws EvaluationException {
        // Any Number is accepted and widened, e.g. Integer 3 is stored as 3.0; null fails the
        // instanceof test and so throws as well.
        if(element instanceof Number) {
            data[row][col] = ((Number)element).doubleValue();
        } else 
            throw new EvaluationException("Double Matrix set ele: Value must be a number its "+element);
    }

    @Override
    public Object[][] toArray(Object[][] result) throws EvaluationException {
        // The caller supplies the target, which must already be nrows by ncols; entries are stored
        // into it as boxed Doubles.
        if(result==null || result.length!=nrows || result[0].length!=ncols)
            throw new EvaluationException("Null matrix or matrix of wrong size.");
        for(int i=0; i<nrows; i++)
            for(int j=0; j<ncols; j++) {
                result[i][j]=data[i][j];
            }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same array that equals compares with deepEquals, so equal matrices get equal
        // hashes.
        result = prime * result + Arrays.deepHashCode(data);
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
        DoubleMatrix other = (DoubleMatrix) obj;
        if (ncols != other.ncols)
            return false;
        if (nrows != other.nrows)
            return false;
        // deepEquals compares doubles as Double.equals does, so NaN matches NaN but 0.0 differs
        // from -0.0.
        if (!Arrays.deepEquals(data, other.data))
            return false;
        return true;
    }

    /**
     * Test that the "data" in the matrix is the same.
     * 
     * @param o matrix to compare to
     * @return true if sizes and entries match
     */
    public boolean eq(DoubleMatrix o) {
        //dimensions
        if(this.nrows != o.nrows || this.ncols!=o.ncols) return false;
        //data
        for(int i=0; i<nrows; i++) {
            for(int c=0; c<ncols; c++) {
                // Primitive != behaves differently from equals: a NaN entry makes eq false even
                // against itself, while 0.0 and -0.0 count as equal.
                if(this.data[i][c] != o.data[i][c])
                    return false;
            }
        }
        return true;
    }

}

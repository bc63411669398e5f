package com.brarovel.extensions.matrix;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The dimensions of a scaler, vector, matrix or higher order object.
 * Instances are immutable and are obtained with the <tt>valueOf</tt> methods.
 * A scaler has order 0, a vector of n elements order 1 with dimensions [n],
 * a matrix with r rows and c columns order 2 with dimensions [r,c].
 * A vector with a single element is treated as a scaler.
 */
public class Dimensions implements Serializable {

    private static final long serialVersionUID = 350L;

    /** The sizes in each direction, empty for a scaler */
    private final int[] dims;

    /** Dimensions of a scaler */
    public static final Dimensions ONE = new Dimensions(new int[0]);
    /** Dimensions of a vector with two elements */
    public static final Dimensions TWO = new Dimensions(new int[]{2});
    /** Dimensions of a vector with three elements */
    public static final Dimensions THREE = new Dimensions(new int[]{3});

    private Dimensions(int[] dims) {
        this.dims = dims;
    }

    /**
     * Dimensions of a vector.
     * @param n number of elements, 0 or 1 give the dimensions of a scaler
     * @return the dimensions
     */
    public static Dimensions valueOf(int n) {
        switch (n) {
        case 0:
        case 1: return ONE;
        case 2: return TWO;
        case 3: return THREE;
        default: return new Dimensions(new int[]{n});
        }
    }

    /**
     * Dimensions of a matrix.
     * @param rows number of rows
     * @param cols number of columns
     * @return the dimensions
     */
    public static Dimensions valueOf(int rows, int cols) {
        return new Dimensions(new int[]{rows, cols});
    }

    /**
     * Dimensions of n objects each with dimensions inner,
     * as in a list of n vectors which gives a matrix with n rows.
     * @param n size of the first dimension
     * @param inner dimensions of each element
     * @return the dimensions, order one more than inner
     */
    public static Dimensions valueOf(int n, Dimensions inner) {
        if (inner.is0D()) return valueOf(n);
        int[] d = new int[inner.dims.length + 1];
        d[0] = n;
        System.arraycopy(inner.dims, 0, d, 1, inner.dims.length);
        return new Dimensions(d);
    }

    /**
     * @param vec a vector
     * @return the dimensions of the vector
     */
    public static Dimensions valueOf(VectorI vec) {
        return valueOf(vec.getNEles());
    }

    /**
     * @param mat a matrix
     * @return the dimensions of the matrix
     */
    public static Dimensions valueOf(MatrixI mat) {
        return valueOf(mat.getNRows(), mat.getNCols());
    }

    /** @return the number of dimensions: 0 scaler, 1 vector, 2 matrix */
    public int order() {
        return dims.length;
    }

    /** @return true for a scaler */
    public boolean is0D() {
        return dims.length == 0;
    }

    /** @return true for a vector */
    public boolean is1D() {
        return dims.length == 1;
    }

    /** @return true for a matrix */
    public boolean is2D() {
        return dims.length == 2;
    }

    /** @return the size of the first dimension (rows of a matrix), 1 for a scaler */
    public int getFirstDim() {
        return dims.length == 0 ? 1 : dims[0];
    }

    /** @return the size of the last dimension (columns of a matrix), 1 for a scaler */
    public int getLastDim() {
        return dims.length == 0 ? 1 : dims[dims.length - 1];
    }

    /** @return the total number of elements */
    public int numEles() {
        int n = 1;
        for (int d : dims) n *= d;
        return n;
    }

    /**
     * @param dim the dimensions to compare with
     * @return true if both have the same sizes in each direction
     */
    public boolean equalsDim(Dimensions dim) {
        return dim != null && Arrays.equals(dims, dim.dims);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Dimensions && equalsDim((Dimensions) obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(dims);
    }

    /**
     * @return "1" for a scaler otherwise the sizes in square brackets, e.g. "[2,3]"
     */
    @Override
    public String toString() {
        if (dims.length == 0) return "1";
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < dims.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(dims[i]);
        }
        return sb.append(']').toString();
    }
}

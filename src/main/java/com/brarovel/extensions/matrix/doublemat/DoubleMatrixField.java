/*
 * Carries out the matrix, vector and element arithmetic that AbstractMatrixField dispatches to, on
 * DoubleMatrix and DoubleVector operands. Each method casts its arguments to those classes and
 * loops over their data arrays directly, so operands of another MatrixI or VectorI type throw
 * ClassCastException. Every result is a newly allocated array wrapped in a new object, and inputs
 * are never written. Element-level methods expect Double arguments, while the scalars used for
 * scaling and division may be any Number.
 */
package com.brarovel.extensions.matrix.doublemat;

import com.brarovel.extensions.field.implementations.PowerImplementations;
import com.brarovel.extensions.matrix.AbstractMatrixField;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;

public class DoubleMatrixField extends AbstractMatrixField{
    private static final long serialVersionUID = 330L;

    public DoubleMatrixField(MatrixFactoryI factory) {
        // The factory is handed to AbstractMatrixField; no method here uses it directly.
        super(factory);
    }

    @Override
    protected MatrixI addMM(MatrixI left,MatrixI right) {
        DoubleMatrix l = (DoubleMatrix) left;
        DoubleMatrix r = (DoubleMatrix) right;

        // The result takes the left operand's shape and the right one is read at the same indices,
        // so it must be at least that large.
        double[][] result = new double[l.nrows][l.ncols];
        for(int row=0; row<l.nrows; row++) {
            for(int col=0; col<l.ncols; col++) {
                result[row][col] = l.data[row][col] + r.data[row][col];
            }
        }
        return new DoubleMatrix(result); 
    }

    @Override
    protected MatrixI subMM(MatrixI left,MatrixI right) {
        DoubleMatrix l = (DoubleMatrix) left;
        DoubleMatrix r = (DoubleMatrix) right;

        double[][] result = new double[l.nrows][l.ncols];
        for(int row=0; row<l.nrows; row++) {
            for(int col=0; col<l.ncols; col++) {
                result[row][col] = l.data[row][col] - r.data[row][col];
            }
        }
        return new DoubleMatrix(result); 
    }

    @Override
    protected MatrixI negM(MatrixI m) {
        DoubleMatrix l = (DoubleMatrix) m;

        double[][] result = new double[l.nrows][l.ncols];
        for(int row=0; row<l.nrows; row++) {
            for(int col=0; col<l.ncols; col++) {
                // Flips each sign, so 0.0 becomes -0.0.
                result[row][col] = -l.data[row][col];
            }
        }
        return new DoubleMatrix(result); 
    }


    @Override
    protected DoubleMatrix mulMO(MatrixI m, Object o) {
        DoubleMatrix l = (DoubleMatrix) m;
        // The scalar may be any Number, e.g. Integer 2 doubles every entry; a non-Number throws
        // ClassCastException.
        double val = ((Number)o).doubleValue(); 

        double[][] result = new double[l.nrows][l.ncols];
        for(int row=0; row<l.nrows; row++) {
            for(int col=0; col<l.ncols; col++) {
                result[row][col] = l.data[row][col]*val;
            }
        }
        return new DoubleMatrix(result); 
    }

    /**
     * Multiplies a Matrix by a Matrix.
     */
    @Override
    protected DoubleMatrix mulMM(MatrixI left, MatrixI right) {
        DoubleMatrix l = (DoubleMatrix) left;
        DoubleMatrix r = (DoubleMatrix) right;

        // Row-by-column product needing l.ncols equal to r.nrows, e.g. [[1,2],[3,4]] times
        // [[5],[6]] gives 1*5+2*6 = 17 and 3*5+4*6 = 39, i.e. [[17],[39]].
        double[][] result = new double[l.nrows][r.ncols];
        for(int row=0; row<l.nrows; row++) {
            for(int col=0; col<r.ncols; col++) {
                double tot=0;
                for(int i=0; i<l.ncols; i++) {
                    tot += l.data[row][i]*r.data[i][col];
                }
                result[row][col] = tot;
            }
        }
        return new DoubleMatrix(result);
    }

    /**
     * Multiplies a Vector by a Matrix.
     */
    @Override
    protected DoubleVector mulVM(VectorI left, MatrixI right) {
        DoubleVector l = (DoubleVector) left;
        DoubleMatrix r = (DoubleMatrix) right;
        // Treats the vector as a row, so result[col] sums l[i]*r[i][col] over the matrix rows,
        // e.g. [1,2] times [[1,2],[3,4]] gives [1+6, 2+8] = [7,10].
        double[] result = new double[r.ncols];
        for(int col=0; col<r.ncols; col++) {
            double tot=0;
            for(int i=0; i<r.nrows; i++) {
                tot += l.data[i]*r.data[i][col];
            }
            result[col] = tot;
        }
        return new DoubleVector(result);

    }

    /**
     * Multiplies a Matrix by a Vector.
     */
    @Override
    protected DoubleVector mulMV(MatrixI left, VectorI right) {
        DoubleMatrix l = (DoubleMatrix) left;
        DoubleVector r = (DoubleVector) right;
        // Treats the vector as a column, with one dot product per matrix row, e.g. [[1,2],[3,4]]
        // times [1,2] gives [5,11].
        double[] result = new double[l.nrows];
        for(int row=0; row<l.nrows; row++) {
            double tot=0;
            for(int i=0; i<l.ncols; i++) {
                tot += l.data[row][i]*r.data[i];
            }
            result[row] = tot;
        }
        return new DoubleVector(result);
    }


    @Override
    protected DoubleMatrix divMO(MatrixI m, Object val) {
        DoubleMatrix l = (DoubleMatrix) m;
        double aval = ((Number)val).doubleValue(); 

        double[][] result = new double[l.nrows][l.ncols];
        for(int row=0; row<l.nrows; row++) {
            for(int col=0; col<l.ncols; col++) {
                // Division follows IEEE rules, so a zero divisor yields infinities or NaN rather
                // than an exception.
                result[row][col] = l.data[row][col]/aval;
            }
        }
        return new DoubleMatrix(result); 
    }


    @Override
    protected Object detM(MatrixI m) throws EvaluationException {
        DoubleMatrix mat = (DoubleMatrix)m;
        // Only the row count selects the branch; the matrix is taken to be square.
        if(mat.nrows==1) {
            return mat.data[0][0];
        }
        if(mat.nrows==2) {
            // e.g. [[1,2],[3,4]] gives 1*4 - 2*3 = -2.
            return mat.data[0][0]*mat.data[1][1] 
                                             - (mat.data[0][1]*mat.data[1][0]);
        }
        if(mat.nrows==3) {
            return mat.data[0][0]*(mat.data[1][1]*mat.data[2][2] - mat.data[2][1]*mat.data[1][2]) -
            (mat.data[0][1]*(mat.data[1][0]*mat.data[2][2] - mat.data[2][0]*mat.data[1][2])) +
            (mat.data[0][2]*(mat.data[1][0]*mat.data[2][1] - mat.data[2][0]*mat.data[1][1]));
        }
        // cofactor expansion along the first row
        double tot=0;
        // Each first-row entry is weighted by its minor's determinant, with sign + for even j and
        // - for odd j. Recursion stops at the 3 by 3 formula, so an n by n matrix costs n!/6 of
        // those evaluations, e.g. 20 for a 5 by 5.
        for(int j=0; j<mat.ncols; j++) {
            DoubleMatrix mi = (DoubleMatrix)minor(mat, 0, j);
            // The recursive call returns an autoboxed double, which is why the cast to Double
            // holds.
            if(j%2==0) tot+=mat.data[0][j]*((Double)detM(mi));
            else tot-=mat.data[0][j]*((Double)detM(mi)); 
        }
        return tot;
    }

    @Override
    protected Object transM(MatrixI m) {
        DoubleMatrix mat = (DoubleMatrix) m;
        // The shape is swapped, so a 2 by 3 input yields a 3 by 2 result whose [col][row] is taken
        // from [row][col].
        double[][] result = new double[m.getNCols()][m.getNRows()];
        for(int row=0; row<m.getNRows(); row++) {
            for(int col=0; col<m.getNCols(); col++) {
                result[col][row] = mat.data[row][col];
            }
        }
        return new DoubleMatrix(result);
    }


    /**
     * Add a Vector to a Vector.
     */
    @Override
    protected VectorI addVV(VectorI left,VectorI right) {
        DoubleVector l = (DoubleVector) left;
        DoubleVector r = (DoubleVector) right;

        // Length is taken from the left vector and the right one is indexed in step with it.
        double[] result = new double[l.nrows];
        for(int row=0; row<l.nrows; row++) {
            result[row] = l.data[row] + r.data[row];
        }
        return new DoubleVector(result); 
    }

    /**
     * Subtract a Vector from a Vector.
     */
    @Override
    protected VectorI subVV(VectorI left,VectorI right) {
        DoubleVector l = (DoubleVector) left;
        DoubleVector r = (DoubleVector) right;
        double[] result = new double[l.nrows];
        for(int row=0; row<l.nrows; row++) {
            result[row] = l.data[row] - r.data[row];
        }
        return new DoubleVector(result); 
    }

    @Override
    protected VectorI negV(VectorI v) {
        DoubleVector mat = (DoubleVector) v;
        double[] result = new double[mat.nrows];
        for(int row=0; row<mat.nrows; row++) {
            result[row] = -mat.data[row];
        }
        return new DoubleVector(result); 
    }

    @Override
    protected VectorI mulVO(VectorI m, Object o) {
        DoubleVector vec = (DoubleVector) m;
        // Any Number scalar is accepted; a non-Number throws ClassCastException.
        double d = ((Number)o).doubleValue();
        double[] result = new double[vec.nrows];
        for(int row=0; row<vec.nrows; row++) {
            result[row] = d*vec.data[row];
        }
        return new DoubleVector(result); 
    }

    @Override
    protected VectorI divVO(VectorI m, Object o) {
        DoubleVector vec = (DoubleVector) m;
        double d = ((Number)o).doubleValue();
        double[] result = new double[vec.nrows];
        for(int row=0; row<vec.nrows; row++) {
            // IEEE division: a zero divisor gives infinities or NaN, not an exception.
            result[row] = vec.data[row]/d ;
        }
        return new DoubleVector(result); 
    }

    @Override
    protected Object addEle(Object left, Object right) {
        // The element methods unbox Double operands, so any other type throws ClassCastException.
        return ((Double)left) + (Double)right;
    }

    @Override
    protected Object mulEle(Object left, Object right) {
        return (Double)left * (Double)right;
    }

    @Override
    protected Object subEle(Object left, Object right) {
        return (Double)left - (Double)right;
    }

    @Override
    protected Object dotVV(VectorI left, VectorI right) throws EvaluationException {
        DoubleVector l = (DoubleVector) left;
        DoubleVector r = (DoubleVector) right;
        // e.g. [1,2,3] and [4,5,6] give 4+10+18 = 32.
        double tot = 0;
        for(int i=0; i<l.nrows; i++) {
            tot += l.data[i]*r.data[i];
        }
        return tot;
    }

    @Override
    protected MatrixI mulVV(VectorI left, VectorI right) throws EvaluationException {
        DoubleVector l = (DoubleVector) left;
        DoubleVector r = (DoubleVector) right;
        // Outer product of l.nrows rows by r.nrows columns, e.g. [1,2] and [3,4,5] give
        // [[3,4,5],[6,8,10]].
        double[][] result = new double[l.nrows][r.nrows];
        for(int row=0; row<l.nrows; row++) {
            for(int col=0; col<r.nrows; col++) {
                result[row][col] = l.data[row]*r.data[col];
            }
        }
        return new DoubleMatrix(result);
    }

    @Override
    protected Object crossVV(VectorI left, VectorI right) throws EvaluationException {
        DoubleVector l = (DoubleVector) left;
        DoubleVector r = (DoubleVector) right;
        // Only three-element left operands are accepted; anything else throws an
        // EvaluationException naming its length.
        if(l.nrows==3) {
            double[] v = new double[3];
            // e.g. [1,0,0] cross [0,1,0]: v0 = 0*0-0*1 = 0, v1 = 0*0-1*0 = 0, v2 = 1*1-0*0 = 1,
            // giving [0,0,1].
            v[0] = l.data[1]*r.data[2] - l.data[2]*r.data[1];
            v[1] = l.data[2]*r.data[0] - l.data[0]*r.data[2];
            v[2] = l.data[0]*r.data[1] - l.data[1]*r.data[0];
            return new DoubleVector(v);
        }
        throw new EvaluationException("Wrong dimensions for cross product "+l.getNEles());
    }

    @Override
    protected Boolean eqVV(VectorI left, VectorI right)  throws EvaluationException {
        // Lengths are compared first so the element scan never runs past the shorter array, and
        // the scan stops at the first difference; primitive comparison means NaN entries never
        // match.
        if(left.getNEles()!=right.getNEles()) return false;
        DoubleVector l = (DoubleVector) left;
        DoubleVector r = (DoubleVector) right;
        for(int i=l.getNEles()-1; i>=0; i--) {
            if(l.data[i]!=r.data[i]) return false;
        }
        return true;
    }

    @Override
    protected Boolean neVV(VectorI left, VectorI right)  throws EvaluationException {
        // Mirrors eqVV: a length mismatch or any differing entry gives true.
        if(left.getNEles()!=right.getNEles()) return true;
        DoubleVector l = (DoubleVector) left;
        DoubleVector r = (DoubleVector) right;
        for(int i=l.getNEles()-1; i>=0; i--) {
            if(l.data[i]!=r.data[i]) return true;
        }
        return false;
    }

    @Override
    protected Boolean eqMM(MatrixI left, MatrixI right) throws EvaluationException {
        // Dimensions are checked through the interface before the casts.
        if(left.getNRows()!=right.getNRows()) return false;
        if(left.getNCols()!=right.getNCols()) return false;
        DoubleMatrix l = (DoubleMatrix) left;
        DoubleMatrix r = (DoubleMatrix) right;
        for(int i=l.getNRows()-1; i>=0; i--)
            for(int j=l.getNCols()-1; j>=0; j--)
                if(l.data[i][j]!=r.data[i][j]) return false;
        return true;

    }

    @Override
    protected Boolean neMM(MatrixI left, MatrixI right) throws EvaluationException {
        if(left.getNRows()!=right.getNRows()) return true;
        if(left.getNCols()!=right.getNCols()) return true;
        DoubleMatrix l = (DoubleMatrix) left;
        DoubleMatrix r = (DoubleMatrix) right;
        for(int i=l.getNRows()-1; i>=0; i--)
            for(int j=l.getNCols()-1; j>=0; j--)
                if(l.data[i][j]!=r.data[i][j]) return true;
        return false;
    }

    @Override
    public Object trace(Object o) throws EvaluationException {
        DoubleMatrix mat = (DoubleMatrix) o;
        // Sums the diagonal up to the smaller dimension, e.g. [[1,2,3],[4,5,6]] gives 1+5 = 6;
        // starting from data[0][0] requires at least one element.
        int size = mat.nrows<mat.ncols ? mat.nrows : mat.ncols;
        double tot=mat.data[0][0];
        for(int i=1; i<size; i++) 
            tot = tot + mat.data[i][i];
        return tot;
    }

    @Override
    protected Object negEle(Object o) throws EvaluationException {
        return -(Double)o;
    }


    @Override
    protected Object divEle(Object left, Object right) throws EvaluationException {
        return ((Double)left)/(Double)right;
    }

    @Override
    protected Object modEle(Object left, Object right) throws EvaluationException {
        // Java's floating remainder keeps the sign of the dividend, e.g. -7.0 % 3.0 is -1.0.
        return ((Double)left)%(Double)right;
    }

    @Override
    protected Object powEle(Object left, Object right) throws EvaluationException {
        return PowerImplementations.power(((Double) left).doubleValue(), ((Double) right).doubleValue());
    }

    @Override
    protected Boolean eqEle(Object left, Object right) throws EvaluationException {
        // Primitive comparison, so a NaN operand makes eqEle false and neEle true.
        return (((Double)left).doubleValue() == ((Double)right).doubleValue()); 
    }

    @Override
    protected Boolean neEle(Object left, Object right) throws EvaluationException {
        return (((Double)left).doubleValue() != ((Double)right).doubleValue()); 
    }

    @Override
    protected Boolean leEle(Object left, Object right) throws EvaluationException {
        // Comparison after unboxing; any comparison involving NaN is false.
        return ((Double)left) <= ((Double)right);
    }

    @Override
    protected Boolean ltEle(Object left, Object right) throws EvaluationException {
        return ((Double)left) < ((Double)right);
    }

    @Override
    protected Boolean geEle(Object left, Object right) throws EvaluationException {
        return ((Double)left) >= ((Double)right);
    }

    @Override
    protected Boolean gtEle(Object left, Object right) throws EvaluationException {
        return ((Double)left) > ((Double)right);
    }

    @Override
    protected Boolean andEle(Object left, Object right) throws EvaluationException {
        return null;
    }

    @Override
    protected Boolean orEle(Object left, Object right) throws EvaluationException {
        return null;
    }

    @Override
    protected Boolean notEle(Object o) throws EvaluationException {
        return null;
    }

    @Override
    public Object getOne() {
        // One and zero are Doubles so they combine with the element methods above.
        return 1.0;
    }

    @Override
    public Object getZero() {
        return 0.0;
    }

    @Override
    public Integer convertToInt(Object num) throws EvaluationException {
        if(num  instanceof Double) {
            Double d = (Double)num;
            int i = d.intValue();
            // An int is returned only when the value round-trips, e.g. 3.0 gives 3 but 3.5 gives
            // null; 1e10 saturates in intValue, fails the test and also gives null, as does any
            // non-Double.
            if(i==d.doubleValue())
                return i;
        }
        return null;
    }

    @Override
    public Object convertFromInt(Integer value) throws EvaluationException {
        // e.g. 5 becomes 5.0.
        return value.doubleValue();
    }

    @Override
    public void init(Jep jep) {
    }

    @Override
    public JepComponent getLightWeightInstance() {
        return null;
    }
}

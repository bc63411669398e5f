/*
 * Implements matrix, vector and element arithmetic over doubles, with matrices held as
 * SequenceMatrix objects (one flat row-major array plus nrows and ncols) and vectors as
 * DoubleVector objects. The base field class dispatches each operation to these hooks. Every hook
 * casts its MatrixI, VectorI or Object arguments to those concrete types or to Double, reads their
 * data, nrows and ncols fields directly, and returns a freshly built result without changing its
 * inputs. No hook here checks that operand shapes agree, so callers must supply compatible sizes.
 */
package com.brarovel.extensions.matrix.sequencemat;

import com.brarovel.extensions.matrix.AbstractMatrixField;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.doublemat.DoubleVector;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.functions.Power;

/**
 * A matrix field of doubles.
 */
public class SequenceMatrixField extends AbstractMatrixField {
  private static final long serialVersionUID = 330L;

  public SequenceMatrixField(MatrixFactoryI matrixFactory) {
    super(matrixFactory);
  }

  /**
   * Adds entry by entry over the flat arrays, so a 2x3 pair uses indices 0 to 5. The result takes
   * m0's shape, and m1 must hold at least m0.nrows*m0.ncols entries.
   */
  @Override
  protected MatrixI addMM(MatrixI arg0, MatrixI arg1) {
    double[] res;
    SequenceMatrix m0 = (SequenceMatrix) arg0;
    SequenceMatrix m1 = (SequenceMatrix) arg1;
    res = new double[m0.nrows * m0.ncols];
    for (int i = 0; i < m0.nrows * m0.ncols; ++i) {
      for (int j = 0; j < m0.ncols; ++j) {
        res[i] = m0.data[i] + m1.data[i];
      }
    }
    return new SequenceMatrix(res, m0.nrows, m0.ncols);
  }

  /**
   * Same walk as addMM with subtraction; the result takes m0's shape.
   */
  @Override
  protected MatrixI subMM(MatrixI arg0, MatrixI arg1) {
    double[] res;
    SequenceMatrix m0 = (SequenceMatrix) arg0;
    SequenceMatrix m1 = (SequenceMatrix) arg1;
    res = new double[m0.nrows * m0.ncols];
    for (int i = 0; i < m0.nrows * m0.ncols; ++i) {
      for (int j = 0; j < m0.ncols; ++j) {
        res[i] = m0.data[i] - m1.data[i];
      }
    }
    return new SequenceMatrix(res, m0.nrows, m0.ncols);
  }

  /**
   * Negates every entry of the flat array into a new matrix of the same shape.
   */
  @Override
  protected MatrixI negM(MatrixI a) {
    double[] res;
    SequenceMatrix m = (SequenceMatrix) a;
    res = new double[m.nrows * m.ncols];
    for (int i = 0; i < m.nrows * m.ncols; ++i) {
      for (int j = 0; j < m.ncols; ++j) {
        res[i] = -m.data[i];
      }
    }
    return new SequenceMatrix(res, m.nrows, m.ncols);
  }

  @Override
  protected SequenceMatrix mulMO(MatrixI arg0, Object arg1) {
    double[] res;
    SequenceMatrix m0 = (SequenceMatrix) arg0;
    // Any Number is widened to double, so an Integer 2 scales each entry by 2.0. A non-Number
    // argument throws ClassCastException.
    double f1 = ((Number) arg1).doubleValue();
    res = new double[m0.nrows * m0.ncols];
    for (int i = 0; i < m0.nrows * m0.ncols; ++i) {
      for (int j = 0; j < m0.ncols; ++j) {
        res[i] = m0.data[i] * f1;
      }
    }
    return new SequenceMatrix(res, m0.nrows, m0.ncols);
  }

  @Override
  protected SequenceMatrix mulMM(MatrixI mat1, MatrixI mat2) {
    SequenceMatrix m1 = (SequenceMatrix) mat1;
    SequenceMatrix m2 = (SequenceMatrix) mat2;
    // The result is m1.nrows by m2.ncols, and m1.ncols must equal m2.nrows. For 2x3 times 3x2,
    // entry (1,0) is stored at 1*2+0 = 2 and is the sum over k of m1.data[3+k]*m2.data[k*2].
    double[] res = new double[m1.nrows * m2.ncols];
    for (int i = 0; i < m1.nrows; ++i) {
      for (int j = 0; j < m2.ncols; ++j) {
        double sum = 0;
        for (int k = 0; k < m1.ncols; ++k) {
          sum += m1.data[i * m1.ncols + k] * m2.data[k * m2.ncols + j];
        }
        res[i * m2.ncols + j] = sum;
      }
    }
    return new SequenceMatrix(res, m1.nrows, m2.ncols);
  }

  @Override
  protected DoubleVector mulVM(VectorI vector, MatrixI matrix) {
    DoubleVector v = (DoubleVector) vector;
    SequenceMatrix m = (SequenceMatrix) matrix;
    double[] res = new double[m.ncols];
    for (int i = 0; i < m.ncols; ++i) {
      double sum = 0;
      for (int j = 0; j < m.nrows; ++j) {
        sum += v.data[j] * m.data[j * m.ncols + i];
      }
      res[i] = sum;
    }
    return new DoubleVector(res);
  }


  @Override
  protected DoubleVector mulMV(MatrixI matrix, VectorI vector) {
    SequenceMatrix m = (SequenceMatrix) matrix;
    DoubleVector v = (DoubleVector) vector;
    double[] res = new double[m.nrows];
    for (int i = 0; i < m.nrows; ++i) {
      double sum = 0;
      for (int j = 0; j < m.ncols; ++j) {
        sum += m.data[i * m.ncols + j] * v.data[j];
      }
      res[i] = sum;
    }
    return new DoubleVector(res);
  }

  @Override
  protected SequenceMatrix divMO(MatrixI arg0, Object arg1) {
    SequenceMatrix m0 = (SequenceMatrix) arg0;
    // A zero divisor follows double rules and gives infinities or NaN, not an exception.
    double f1 = ((Number) arg1).doubleValue();
    double[] res = new double[m0.nrows * m0.ncols];
    for (int i = 0; i < m0.nrows * m0.ncols; ++i) {
      for (int j = 0; j < m0.ncols; ++j) {
        res[i] = m0.data[i] / f1;
      }
    }
    return new SequenceMatrix(res, m0.nrows, m0.ncols);
  }

  @Override
  protected Object detM(MatrixI arg0) throws EvaluationException {
    SequenceMatrix m = (SequenceMatrix) arg0;
    double sum = 0;
    // Only nrows picks the branch, so the matrix is taken to be square.
    if (m.nrows == 1) {
      sum = m.data[0];
    } else if (m.nrows == 2) {
      sum = m.data[0] * m.data[3] - m.data[1] * m.data[2];
    } else if (m.nrows == 3) {
      // Expands along row 0 with entry (r,c) at r*3+c. For example,
      // data[4]*data[8]-data[7]*data[5] is the minor of entry (0,0).
      sum = m.data[0] * (m.data[4] * m.data[8] - m.data[7] * m.data[5]);
      sum -= m.data[1] * (m.data[3] * m.data[8] - m.data[6] * m.data[5]);
      sum += m.data[2] * (m.data[3] * m.data[7] - m.data[6] * m.data[4]);
    } else {
      // cofactor expansion along the first row
      for (int i = 0; i < m.ncols; ++i) {
        // minor from the base class drops row 0 and column i. Signs alternate, so even columns add
        // and odd ones subtract. A 4x4 matrix therefore makes four 3x3 calls, which take the
        // closed form above.
        SequenceMatrix elem = (SequenceMatrix) minor(m, 0, i);
        if (i % 2 == 0) {
          sum += m.data[i] * (Double) detM(elem);
        } else {
          sum -= m.data[i] * (Double) detM(elem);
        }
      }
    }
    return sum;
  }

  @Override
  protected Object transM(MatrixI arg0) {
    SequenceMatrix m = (SequenceMatrix) arg0;
    double[] data = new double[m.ncols * m.nrows];
    // i walks the source in row-major order while entry (x,y) is written to (y,x) of the
    // ncols-by-nrows result. In a 2x3 input, index 1 (row 0, column 1) lands at 1*2+0 = 2.
    int i = 0;
    for (int x = 0; x < m.nrows; ++x) {
      for (int y = 0; y < m.ncols; ++y) {
        data[y * m.nrows + x] = m.data[i++];
      }
    }
    return new SequenceMatrix(data, m.ncols, m.nrows);
  }

  /**
   * The vector hooks take their length from the first argument, so the second must be at least as
   * long.
   */
  @Override
  protected VectorI addVV(VectorI arg0, VectorI arg1) {
    DoubleVector v0 = (DoubleVector) arg0;
    DoubleVector v1 = (DoubleVector) arg1;
    double[] res = new double[v0.nrows];
    for (int i = 0; i < v0.nrows; ++i) {
      res[i] = v0.data[i] + v1.data[i];
    }
    return new DoubleVector(res);
  }

  @Override
  protected VectorI subVV(VectorI arg0, VectorI arg1) {
    DoubleVector v0 = (DoubleVector) arg0;
    DoubleVector v1 = (DoubleVector) arg1;
    double[] res = new double[v0.nrows];
    for (int i = 0; i < v0.nrows; ++i) {
      res[i] = v0.data[i] - v1.data[i];
    }
    return new DoubleVector(res);
  }

  @Override
  protected VectorI negV(VectorI a) {
    DoubleVector v = (DoubleVector) a;
    double[] res = new double[v.nrows];
    for (int i = 0; i < v.nrows; ++i) {
      res[i] = -v.data[i];
    }
    return new DoubleVector(res);
  }

  @Override
  protected VectorI mulVO(VectorI arg0, Object arg1) {
    DoubleVector v0 = (DoubleVector) arg0;
    // As with matrices, any Number scalar is widened to double.
    double f = ((Number) arg1).doubleValue();
    double[] res = new double[v0.nrows];
    for (int i = 0; i < v0.nrows; ++i) {
      res[i] = v0.data[i] * f;
    }
    return new DoubleVector(res);
  }

  @Override
  protected VectorI divVO(VectorI arg0, Object arg1) {
    DoubleVector v0 = (DoubleVector) arg0;
    // Dividing by zero yields infinities or NaN under double rules.
    double f = ((Number) arg1).doubleValue();
    double[] res = new double[v0.nrows];
    for (int i = 0; i < v0.nrows; ++i) {
      res[i] = v0.data[i] / f;
    }
    return new DoubleVector(res);
  }

  @Override
  protected Object addEle(Object arg0, Object arg1) {
    return (Double) arg0 + (Double) arg1;
  }

  @Override
  protected Object mulEle(Object arg0, Object arg1) {
    return (Double) arg0 * (Double) arg1;
  }

  @Override
  protected Object subEle(Object arg0, Object arg1) {
    return (Double) arg0 - (Double) arg1;
  }

  @Override
  protected Object dotVV(VectorI vec1, VectorI vec2) throws EvaluationException {
    DoubleVector a = (DoubleVector) vec1;
    DoubleVector b = (DoubleVector) vec2;
    double sum = 0;
    for (int i = 0; i < a.nrows; ++i) {
      sum += a.data[i] * b.data[i];
    }
    return sum;
  }

  @Override
  protected MatrixI mulVV(VectorI arg0, VectorI arg1) throws EvaluationException {
    DoubleVector a = (DoubleVector) arg0;
    DoubleVector b = (DoubleVector) arg1;
    double[] data = new double[a.nrows * b.nrows];
    for (int i = 0; i < a.nrows; ++i) {
      for (int j = 0; j < b.nrows; ++j) {
        data[i * b.nrows + j] = a.data[i] * b.data[j];
      }
    }
    return new SequenceMatrix(data, a.nrows, b.nrows);
  }

  @Override
  protected Object crossVV(VectorI arg0, VectorI arg1) throws EvaluationException {
    DoubleVector a = (DoubleVector) arg0;
    DoubleVector b = (DoubleVector) arg1;
    // Only length 3 is handled. Any other length of a raises EvaluationException quoting that
    // length. b is read at indices 0 to 2.
    if (a.nrows == 3) {
      double[] data = new double[3];
      data[0] = a.data[1] * b.data[2] - a.data[2] * b.data[1];
      data[1] = a.data[2] * b.data[0] - a.data[0] * b.data[2];
      data[2] = a.data[0] * b.data[1] - a.data[1] * b.data[0];
      return new DoubleVector(data);
    }
    throw new EvaluationException("Wrong dimensions for cross product " + a.getNEles());
  }

  @Override
  protected Boolean eqVV(VectorI arg0, VectorI arg1) throws EvaluationException {
    // Different lengths give false at once. Otherwise the loop compares from the last index down
    // and stops at the first mismatch. With ==, a NaN entry makes the vectors unequal.
    if (arg0.getNEles() != arg1.getNEles()) {
      return Boolean.FALSE;
    }
    DoubleVector a = (DoubleVector) arg0;
    DoubleVector b = (DoubleVector) arg1;
    for (int i = a.getNEles() - 1; i >= 0; --i) {
      if (a.data[i] != b.data[i]) {
        return Boolean.FALSE;
      }
    }
    return Boolean.TRUE;
  }


  @Override
  protected Boolean neVV(VectorI arg0, VectorI arg1) throws EvaluationException {
    // Mirrors eqVV with the results inverted.
    if (arg0.getNEles() != arg1.getNEles()) {
      return Boolean.TRUE;
    }
    DoubleVector a = (DoubleVector) arg0;
    DoubleVector b = (DoubleVector) arg1;
    for (int i = a.getNEles() - 1; i >= 0; --i) {
      if (a.data[i] != b.data[i]) {
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }

  @Override
  protected Boolean eqMM(MatrixI arg0, MatrixI arg1) throws EvaluationException {
    SequenceMatrix a = (SequenceMatrix) arg0;
    SequenceMatrix b = (SequenceMatrix) arg1;
    // Shapes must match exactly, so a 2x3 and a 3x2 with the same data are unequal.
    if (a.nrows != b.nrows || a.ncols != b.ncols) {
      return false;
    }
    for (int i = 0; i < a.nrows * a.ncols; ++i) {
      if (a.data[i] != b.data[i]) {
        return false;
      }
    }
    return Boolean.TRUE;
  }

  @Override
  protected Boolean neMM(MatrixI arg0, MatrixI arg1) throws EvaluationException {
    SequenceMatrix a = (SequenceMatrix) arg0;
    SequenceMatrix b = (SequenceMatrix) arg1;
    // Mirrors eqMM with the results inverted.
    if (a.nrows != b.nrows || a.ncols != b.ncols) {
      return true;
    }
    for (int i = 0; i < a.nrows * a.ncols; ++i) {
      if (a.data[i] != b.data[i]) {
        return Boolean.TRUE;
      }
    }
    return Boolean.FALSE;
  }

  @Override
  public Object trace(Object arg0) throws EvaluationException {
    SequenceMatrix m = ((SequenceMatrix) arg0);
    // Sums the diagonal of the leading square block, n = min(nrows, ncols). Diagonal entry i is at
    // i*ncols+i, so a 2x3 matrix adds data[0] and data[4].
    int n = m.nrows < m.ncols ? m.nrows : m.ncols;
    double sum = m.data[0];
    for (int i = 1; i < n; ++i) {
      sum += m.data[i * m.ncols + i];
    }
    return sum;
  }

  @Override
  protected Object negEle(Object arg0) throws EvaluationException {
    return -(Double) arg0;
  }

  @Override
  protected Object divEle(Object arg0, Object arg1) throws EvaluationException {
    return (Double) arg0 / (Double) arg1;
  }

  @Override
  protected Object modEle(Object arg0, Object arg1) throws EvaluationException {
    // Java % on doubles keeps the sign of the dividend, so -7.0 % 3.0 is -1.0.
    return (Double) arg0 % (Double) arg1;
  }

  /**
   * A single Power instance is shared by every powEle call, which passes its arguments through
   * unchanged.
   */
  Power pow = new Power();

  @Override
  protected Object powEle(Object arg0, Object arg1) throws EvaluationException {
    return pow.power(arg0, arg1);
  }

  @Override
  protected Boolean eqEle(Object arg0, Object arg1) throws EvaluationException {
    // Compares primitive values rather than using Double.equals, so 0.0 equals -0.0 and NaN never
    // equals itself.
    return ((Double) arg0).doubleValue() == ((Double) arg1).doubleValue();
  }

  @Override
  protected Boolean neEle(Object arg0, Object arg1) throws EvaluationException {
    return ((Double) arg0).doubleValue() != ((Double) arg1).doubleValue();
  }

  @Override
  protected Boolean leEle(Object arg0, Object arg1) throws EvaluationException {
    // The ordering hooks unbox both Doubles, so a null argument throws NullPointerException.
    return (Double) arg0 <= (Double) arg1;
  }

  @Override
  protected Boolean ltEle(Object arg0, Object arg1) throws EvaluationException {
    return (Double) arg0 < (Double) arg1;
  }

  @Override
  protected Boolean geEle(Object arg0, Object arg1) throws EvaluationException {
    return (Double) arg0 >= (Double) arg1;
  }

  @Override
  protected Boolean gtEle(Object arg0, Object arg1) throws EvaluationException {
    return (Double) arg0 > (Double) arg1;
  }

  @Override
  protected Boolean andEle(Object arg0, Object arg1) throws EvaluationException {
    return null;
  }

  @Override
  protected Boolean orEle(Object arg0, Object arg1) throws EvaluationException {
    return null;
  }

  @Override
  protected Boolean notEle(Object arg0) throws EvaluationException {
    return null;
  }


  @Override
  public Object getOne() {
    return 1.0;
  }

  @Override
  public Object getZero() {
    return 0.0;
  }

  @Override
  public Integer convertToInt(Object arg0) throws EvaluationException {
    if (arg0 instanceof Double) {
      Double f = (Double) arg0;
      int n = f.intValue();
      if (n == f) {
        return n;
      }
    }
    return null;
  }

  @Override
  public Object convertFromInt(Integer arg0) throws EvaluationException {
    return arg0.doubleValue();
  }

  @Override
  public void init(Jep jep) {
  }

  @Override
  public JepComponent getLightWeightInstance() {
    return null;
  }
}

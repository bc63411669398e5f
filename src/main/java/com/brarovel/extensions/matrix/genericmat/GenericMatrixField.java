package com.brarovel.extensions.matrix.genericmat;

import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;

/**
 * Matrix operations performed using the methods of the underlying value class.
 *
 * @param <E> type of the matrix elements
 */
public abstract class GenericMatrixField<E> implements MatrixFieldI {
  final private static long serialVersionUID = 330L;

  /**
   * Instance of the GenericMatrixFactory associated with this field.
   */
  protected GenericMatrixFactory<E> mf;

  final boolean skipElements;


  /**
   * Constructor
   *
   * @param mf
   */
  public GenericMatrixField(GenericMatrixFactory<E> mf) {
    this.mf = mf;
    this.skipElements = false;
  }
  
  /**
   * Constructor
   *
   * @param mf
   */
  public GenericMatrixField(GenericMatrixFactory<E> mf, boolean skipElements) {
    this.mf = mf;
    this.skipElements = skipElements;
  }

  /**
   * abstract add method to be implemented by subclasses
   *
   * @param lhs left hand side object to be added
   * @param rhs right hand side object to be added
   * @return the result of adding lhs and rhs
   * @throws EvaluationException on error
   */
  protected abstract E addEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract subtract method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return the result of subtracting rhs from lhs
   * @throws EvaluationException on error
   */
  protected abstract E subEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract negation method to be implemented by subclasses
   *
   * @param value argument
   * @return the negation of value
   * @throws EvaluationException on error
   */
  protected abstract E negEle(E value) throws EvaluationException;

  /**
   * abstract multiply method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return the result of multiplying lhs by rhs
   * @throws EvaluationException on error
   */
  protected abstract E mulEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract modulus method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs mod rhs
   * @throws EvaluationException on error
   */
  protected abstract E modEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract divide method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return the result of dividing lhs by rhs
   * @throws EvaluationException on error
   */
  protected abstract E divEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract power method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs raised to the power rhs
   * @throws EvaluationException on error
   */
  protected abstract E powEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract equality method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs == rhs, needs to return null if not comparable (e.g. on NaN or infinities
   * @throws EvaluationException on error
   */
  protected abstract Boolean eqEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract not equal method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs != rhs, needs to return null if not comparable (e.g. on NaN or infinities
   * @throws EvaluationException on error
   */
  protected abstract Boolean neEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract less than method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs &lt; rhs, needs to return null if not comparable (e.g. on NaN or infinities
   * @throws EvaluationException on error
   */
  protected abstract Boolean ltEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract less than or equal method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs &le; rhs, needs to return null if not comparable (e.g. on NaN or infinities
   * @throws EvaluationException on error
   */
  protected abstract Boolean leEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract greater than method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs &gt; rhs, needs to return null if not comparable (e.g. on NaN or infinities
   * @throws EvaluationException on error
   */
  protected abstract Boolean gtEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract greater than or equal method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs &ge; rhs, needs to return null if not comparable (e.g. on NaN or infinities
   * @throws EvaluationException on error
   */
  protected abstract Boolean geEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract AND method to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs AND rhs, needs to return null if not comparable (e.g. on NaN or infinities)
   * @throws EvaluationException on error
   */
  protected abstract Boolean andEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract OR operation to be implemented by subclasses
   *
   * @param lhs left hand side object
   * @param rhs right hand side object
   * @return result of lhs OR rhs
   * @throws EvaluationException on error
   */
  protected abstract Boolean orEle(E lhs, E rhs) throws EvaluationException;

  /**
   * abstract NOT operation to be implemented by subclasses
   *
   * @param value argument
   * @return logical not of arugment
   * @throws EvaluationException on error
   */
  protected abstract Boolean notEle(E value) throws EvaluationException;


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#add(java.lang.Object,
   * java.lang.Object)
   */
  public Object add(Object lhs, Object rhs) throws EvaluationException {
    if ((lhs instanceof VectorI) && (rhs instanceof VectorI)) {
      GenericVector<E> l = mf.cast((VectorI) lhs);
      GenericVector<E> r = mf.cast((VectorI) rhs);

      if (l.getNEles() != r.getNEles()) {
        throw new EvaluationException("Add: Vector sizes do not match " + l
            + " " + r);
      } else {
        return add(l, r);
      }
    } else if ((lhs instanceof MatrixI) && (rhs instanceof MatrixI)) {
      GenericMatrix<E> l = mf.cast((MatrixI) lhs);
      GenericMatrix<E> r = mf.cast((MatrixI) rhs);
      if (l.getNRows() != r.getNRows() || l.getNCols() != r.getNCols()) {
        throw new EvaluationException("Add: Matrix sizes do not match " + l
            + " " + r);
      } else {
        return add(l, r);
      }
    } else {
      if(skipElements) return null;
      
      Object lv = mf.elementValue(lhs);
      Object rv = mf.elementValue(rhs);
      if (lv == null || rv == null) {
        return null;
      }
      return addEle((E) lv, (E) rv);
    }
  }

  protected GenericVector<E> add(GenericVector<E> lhs, GenericVector<E> rhs)
      throws EvaluationException {
    Object[] data = mf.buildDataArray(lhs.getNEles());
    for (int i = 0; i < lhs.getNEles(); i++) {
      data[i] = addEle(lhs.getEle(i), rhs.getEle(i));
    }
    return mf.newVectorUnchecked(data);
  }

  protected GenericMatrix<E> add(GenericMatrix<E> lhs, GenericMatrix<E> rhs)
      throws EvaluationException {
    Object[][] data = mf.buildDataArray(lhs.getNRows(), lhs.getNCols());
    for (int i = 0; i < lhs.getNRows(); i++) {
      for (int j = 0; j < lhs.getNCols(); j++) {
        data[i][j] = addEle(lhs.getEle(i, j), rhs.getEle(i, j));
      }
    }
    return mf.newMatrixUnchecked(data);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#sub(java.lang.Object,
   * java.lang.Object)
   */
  public Object sub(Object lhs, Object rhs) throws EvaluationException {
    if ((lhs instanceof MatrixI) && (rhs instanceof MatrixI)) {
      GenericMatrix<E> l = mf.cast((MatrixI) lhs);
      GenericMatrix<E> r = mf.cast((MatrixI) rhs);
      if (l.getNRows() != r.getNRows() || l.getNCols() != r.getNCols()) {
        throw new EvaluationException("Sub: Matrix sizes do not match " + l
            + " " + r);
      } else {
        return sub(l, r);
      }
    } else if ((lhs instanceof VectorI) && (rhs instanceof VectorI)) {
      GenericVector<E> l = mf.cast((VectorI) lhs);
      GenericVector<E> r = mf.cast((VectorI) rhs);
      if (l.getNEles() != r.getNEles()) {
        throw new EvaluationException("Sub: Vector sizes do not match " + l
            + " " + r);
      } else {
        return sub(l, r);
      }
    } else {
      if(skipElements) return null;

      Object lv = mf.elementValue(lhs);
      Object rv = mf.elementValue(rhs);
      if (lv == null || rv == null) {
        return null;
      }
      return subEle((E) lv, (E) rv);
    }
  }

  protected GenericMatrix<E> sub(GenericMatrix<E> lhs, GenericMatrix<E> rhs)
      throws EvaluationException {
    Object[][] data = mf.buildDataArray(lhs.getNRows(), lhs.getNCols());
    for (int i = 0; i < lhs.getNRows(); i++) {
      for (int j = 0; j < lhs.getNCols(); j++) {
        data[i][j] = subEle(lhs.getEle(i, j), rhs.getEle(i, j));
      }
    }
    return mf.newMatrixUnchecked(data);
  }


  protected GenericVector<E> sub(GenericVector<E> lhs, GenericVector<E> rhs)
      throws EvaluationException {
    Object[] data = mf.buildDataArray(lhs.getNEles());
    for (int i = 0; i < lhs.getNEles(); i++) {
      data[i] = subEle(lhs.getEle(i), rhs.getEle(i));
    }
    return mf.newVectorUnchecked(data);
  }



    /* (non-Javadoc)
     * @see com.brarovel.extensions.matrix.MatrixFieldI#neg(java.lang.Object)
     */

  public Object neg(Object value) throws EvaluationException {
    if (value instanceof MatrixI) {
      return neg(mf.cast((MatrixI) value));
    } else if (value instanceof VectorI) {
      return neg(mf.cast((VectorI) value));
    } else {
      if(skipElements) return null;

      Object v = mf.elementValue(value);
      if (v == null) {
        return null;
      }
      return negEle((E) v);
    }
  }

  protected GenericMatrix<E> neg(GenericMatrix<E> m)
      throws EvaluationException {
    Object[][] data = mf.buildDataArray(m.getNRows(), m.getNCols());
    for (int i = 0; i < m.getNRows(); i++) {
      for (int j = 0; j < m.getNCols(); j++) {
        data[i][j] = negEle(m.getEle(i, j));
      }
    }
    return mf.newMatrixUnchecked(data);
  }

  protected GenericVector<E> neg(GenericVector<E> vec)
      throws EvaluationException {
    Object[] data = mf.buildDataArray(vec.getNEles());
    for (int i = 0; i < vec.getNEles(); i++) {
      data[i] = negEle(vec.getEle(i));
    }
    return mf.newVectorUnchecked(data);
  }

  public Object mul(Object lhs, Object rhs) throws EvaluationException {
    if ((lhs instanceof MatrixI) && (rhs instanceof VectorI)) {
      GenericMatrix<E> l = mf.cast((MatrixI) lhs);
      GenericVector<E> r = mf.cast((VectorI) rhs);
      if (l.getNCols() != r.getNEles()) {
        throw new EvaluationException("Mul: Matrix sizes do not match " + l
            + " " + r);
      } else {
        return mul(l, r);
      }
    } else if ((lhs instanceof VectorI) && (rhs instanceof MatrixI)) {
      GenericMatrix<E> r = mf.cast((MatrixI) rhs);
      GenericVector<E> l = mf.cast((VectorI) lhs);
      if (l.getNEles() != r.getNRows()) {
        throw new EvaluationException("Mul: Matrix sizes do not match " + l
            + " " + r);
      } else {
        return mul(l, r);
      }
    } else if ((lhs instanceof MatrixI) && (rhs instanceof MatrixI)) {
      GenericMatrix<E> l = mf.cast((MatrixI) lhs);
      GenericMatrix<E> r = mf.cast((MatrixI) rhs);
      if (l.getNCols() != r.getNRows()) {
        throw new EvaluationException("Matrix *, sizes do not match " + l
            + " " + r);
      } else {
        return mul(l, r);
      }
    } else if ((lhs instanceof VectorI) && (rhs instanceof VectorI)) {
      GenericVector<E> l = mf.cast((VectorI) lhs);
      GenericVector<E> r = mf.cast((VectorI) rhs);
      if (l.getNEles() != r.getNEles()) {
        throw new EvaluationException("Matrix *, sizes do not match " + l
            + " " + r);
      } else {
        return mul(l, r);
      }
    } else if (lhs instanceof MatrixI) {
      return mul(mf.cast((MatrixI) lhs), rhs);
    } else if (rhs instanceof MatrixI) {
      return mul(mf.cast((MatrixI) rhs), lhs);
    } else if (lhs instanceof VectorI) {
      return mul(mf.cast((VectorI) lhs), rhs);
    } else if (rhs instanceof VectorI) {
      return mul(mf.cast((VectorI) rhs), lhs);
    } else {
      if(skipElements) return null;

      Object lv = mf.elementValue(lhs);
      Object rv = mf.elementValue(rhs);
      if (lv == null || rv == null) {
        return null;
      }
      return mulEle((E) lv, (E) rv);
    }
  }

  protected GenericMatrix<E> mul(GenericMatrix<E> lhs, GenericMatrix<E> rhs)
      throws EvaluationException {
    Object[][] data = mf.buildDataArray(lhs.getNRows(), rhs.getNCols());

    for (int i = 0; i < lhs.getNRows(); i++) {
      for (int j = 0; j < rhs.getNCols(); j++) {
        Object sum = mf.zeroEement();
        for (int k = 0; k < lhs.getNCols(); k++) {
          sum = addEle((E) sum, mulEle(lhs.getEle(i, k), rhs.getEle(k, j)));
        }
        data[i][j] = sum;
      }
    }
    return mf.newMatrixUnchecked(data);
  }


  protected GenericVector<E> mul(GenericMatrix<E> mat, GenericVector<E> rhs)
      throws EvaluationException {
    Object[] data = mf.buildDataArray(mat.getNRows());
    for (int i = 0; i < mat.getNRows(); i++) {
      Object sum = mf.zeroEement();
      for (int j = 0; j < mat.getNCols(); j++) {
        sum = addEle((E) sum, mulEle(mat.getEle(i, j), rhs.getEle(j)));
      }
      data[i] = sum;
    }
    return mf.newVectorUnchecked(data);
  }


  protected GenericVector<E> mul(GenericVector<E> lhs, GenericMatrix<E> mat)
      throws EvaluationException {
    Object[] data = mf.buildDataArray(mat.getNCols());
    for (int j = 0; j < mat.getNCols(); j++) {
      Object sum = mf.zeroEement();
      for (int i = 0; i < mat.getNRows(); i++) {
        sum = addEle((E) sum, mulEle(lhs.getEle(i), mat.getEle(i, j)));
      }
      data[j] = sum;
    }
    return mf.newVectorUnchecked(data);
  }


  protected GenericMatrix<E> mul(GenericVector<E> lhs, GenericVector<E> rhs)
      throws EvaluationException {
    Object[][] data = mf.buildDataArray(lhs.getNEles(), rhs.getNEles());
    for (int i = 0; i < lhs.getNEles(); i++) {
      for (int j = 0; j < rhs.getNEles(); j++) {
        data[i][j] = mulEle(lhs.getEle(i), rhs.getEle(j));
      }
    }
    return mf.newMatrixUnchecked(data);
  }

  protected GenericMatrix<E> mul(GenericMatrix<E> m, Object rhs)
      throws EvaluationException {
    Object[][] data = mf.buildDataArray(m.getNRows(), m.getNCols());
    Object r = mf.elementValue(rhs);
    for (int i = 0; i < m.getNRows(); i++) {
      for (int j = 0; j < m.getNCols(); j++) {
        data[i][j] = mulEle(m.getEle(i, j), (E) r);
      }
    }
    return mf.newMatrixUnchecked(data);
  }

  protected GenericVector<E> mul(GenericVector<E> v, Object rhs)
      throws EvaluationException {
    Object[] data = mf.buildDataArray(v.getNEles());
    Object r = mf.elementValue(rhs);
    for (int i = 0; i < v.getNEles(); i++) {
      data[i] = mulEle(v.getEle(i), (E) r);
    }
    return mf.newVectorUnchecked(data);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#div(java.lang.Object,
   * java.lang.Object)
   */

  public Object div(Object lhs, Object rhs) throws EvaluationException {
    if (lhs instanceof VectorI) {
      return div(mf.cast((VectorI) lhs), rhs);
    } else if (lhs instanceof MatrixI) {
      return div(mf.cast((MatrixI) lhs), rhs);
    } else {
      if(skipElements) return null;

      Object lv = mf.elementValue(lhs);
      Object rv = mf.elementValue(rhs);
      if (lv == null || rv == null) {
        return null;
      }
      return divEle((E) lv, (E) rv);
    }
  }

  protected GenericVector<E> div(GenericVector<E> v, Object rhs)
      throws EvaluationException {
    Object[] data = mf.buildDataArray(v.getNEles());
    Object r = mf.elementValue(rhs);
    for (int i = 0; i < v.getNEles(); i++) {
      data[i] = divEle(v.getEle(i), (E) r);
    }
    return mf.newVectorUnchecked(data);
  }

  protected GenericMatrix<E> div(GenericMatrix<E> m, Object rhs)
      throws EvaluationException {
    Object[][] data = mf.buildDataArray(m.getNRows(), m.getNCols());
    Object r = mf.elementValue(rhs);
    for (int i = 0; i < m.getNRows(); i++) {
      for (int j = 0; j < m.getNCols(); j++) {
        data[i][j] = divEle(m.getEle(i, j), (E) r);
      }
    }
    return mf.newMatrixUnchecked(data);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#mod(java.lang.Object,
   * java.lang.Object)
   */

  public Object mod(Object lhs, Object rhs) throws EvaluationException {
    if(skipElements) return null;

    Object lv = mf.elementValue(lhs);
    Object rv = mf.elementValue(rhs);
    if (lv == null || rv == null) {
      return null;
    }
    return modEle((E) lv, (E) rv);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#pow(java.lang.Object,
   * java.lang.Object)
   */

  public Object pow(Object lhs, Object rhs) throws EvaluationException {
    if(skipElements) return null;

    Object lv = mf.elementValue(lhs);
    Object rv = mf.elementValue(rhs);
    if (lv == null || rv == null) {
      return null;
    }
    return powEle((E) lv, (E) rv);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#eq(java.lang.Object,
   * java.lang.Object)
   */

  public Boolean eq(Object lhs, Object rhs) throws EvaluationException {
    if (lhs instanceof MatrixI) {
      if (rhs instanceof MatrixI) {
        return eq(mf.cast((MatrixI) lhs), mf.cast((MatrixI) rhs));
      } else {
        return false;
      }
    } else if (lhs instanceof VectorI) {
      if (rhs instanceof VectorI) {
        return eq(mf.cast((VectorI) lhs), mf.cast((VectorI) rhs));
      } else {
        return false;
      }
    } else {
      if (rhs instanceof MatrixI || rhs instanceof VectorI) {
        return false;
      }
      if(skipElements) return null;

      Object lv = mf.elementValue(lhs);
      Object rv = mf.elementValue(rhs);
      if (lv == null || rv == null) {
        return null;
      }
      return eqEle((E) lv, (E) rv);
    }
  }

  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#ne(java.lang.Object,
   * java.lang.Object)
   */

  public Boolean ne(Object lhs, Object rhs) throws EvaluationException {
    if (lhs instanceof MatrixI) {
      if (rhs instanceof MatrixI) {
        return !eq(mf.cast((MatrixI) lhs), mf.cast((MatrixI) rhs));
      } else {
        return true;
      }
    } else if (lhs instanceof VectorI) {
      if (rhs instanceof VectorI) {
        return !eq(mf.cast((VectorI) lhs), mf.cast((VectorI) rhs));
      } else {
        return true;
      }
    } else {
      if (rhs instanceof MatrixI || rhs instanceof VectorI) {
        return true;
      }
      if(skipElements) return null;

      Object lv = mf.elementValue(lhs);
      Object rv = mf.elementValue(rhs);
      if (lv == null || rv == null) {
        return null;
      }
      Boolean b = eqEle((E) lv, (E) rv);
      if (b == null) {
        return null;
      }
      return !b;
    }
  }

  protected boolean eq(GenericMatrix<E> lhs, GenericMatrix<E> rhs)
      throws EvaluationException {
    if (lhs.getNRows() != rhs.getNRows() || lhs.getNCols() != rhs.getNCols()) {
      return false;
    }
    for (int i = 0; i < lhs.getNRows(); i++) {
      for (int j = 0; j < lhs.getNCols(); j++) {
        E l = lhs.getEle(i, j);
        E r = rhs.getEle(i, j);
        Boolean b = eqEle(l, r);
        if (b == null) {
          throw new EvaluationException(
              "Matrix cannot compare elements " + l + " " + r);
        } else if (!b) {
          return false;
        }
      }
    }
    return true;
  }

  protected boolean eq(GenericVector<E> lhs, GenericVector<E> rhs)
      throws EvaluationException {
    if (lhs.getNEles() != rhs.getNEles()) {
      return false;
    }
    for (int i = 0; i < lhs.getNEles(); i++) {
      E l = lhs.getEle(i);
      E r = rhs.getEle(i);
      Boolean b = eqEle(l, r);
      if (b == null) {
        throw new EvaluationException(
            "Matrix cannot compare elements " + l + " " + r);
      } else if (!b) {
        return false;
      }
    }
    return true;
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#gt(java.lang.Object,
   * java.lang.Object)
   */

  public Boolean gt(Object lhs, Object rhs) throws EvaluationException {
    if(skipElements) return null;

    Object lv = mf.elementValue(lhs);
    Object rv = mf.elementValue(rhs);
    if (lv == null || rv == null) {
      return null;
    }
    return gtEle((E) lv, (E) rv);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#ge(java.lang.Object,
   * java.lang.Object)
   */

  public Boolean ge(Object lhs, Object rhs) throws EvaluationException {
    if(skipElements) return null;

    Object lv = mf.elementValue(lhs);
    Object rv = mf.elementValue(rhs);
    if (lv == null || rv == null) {
      return null;
    }
    return geEle((E) lv, (E) rv);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#lt(java.lang.Object,
   * java.lang.Object)
   */

  public Boolean lt(Object lhs, Object rhs) throws EvaluationException {
    if(skipElements) return null;

    Object lv = mf.elementValue(lhs);
    Object rv = mf.elementValue(rhs);
    if (lv == null || rv == null) {
      return null;
    }
    return ltEle((E) lv, (E) rv);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#le(java.lang.Object,
   * java.lang.Object)
   */

  public Boolean le(Object lhs, Object rhs) throws EvaluationException {
    if(skipElements) return null;

    Object lv = mf.elementValue(lhs);
    Object rv = mf.elementValue(rhs);
    if (lv == null || rv == null) {
      return null;
    }
    return leEle((E) lv, (E) rv);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#and(java.lang.Object,
   * java.lang.Object)
   */

  public Boolean and(Object lhs, Object rhs) throws EvaluationException {
    if(skipElements) return null;

    Object lv = mf.elementValue(lhs);
    Object rv = mf.elementValue(rhs);
    if (lv == null || rv == null) {
      return null;
    }
    return andEle((E) lv, (E) rv);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#or(java.lang.Object,
   * java.lang.Object)
   */

  public Boolean or(Object lhs, Object rhs) throws EvaluationException {
    if(skipElements) return null;

    Object lv = mf.elementValue(lhs);
    Object rv = mf.elementValue(rhs);
    if (lv == null || rv == null) {
      return null;
    }
    return orEle((E) lv, (E) rv);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#not(java.lang.Object)
   */

  public Boolean not(Object rhs) throws EvaluationException {
    if(skipElements) return null;
    Object r = mf.elementValue(rhs);
    if (r == null) {
      return null;
    }
    return notEle((E) r);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#det(java.lang.Object)
   */
  public Object det(Object rhs) throws EvaluationException {
    if (rhs instanceof MatrixI) {
      GenericMatrix<E> m = mf.cast((MatrixI) rhs);
      if (m.getNRows() != m.getNCols()) {
        throw new EvaluationException("det: must be a square matrix " + m);
      }
      return det(m);
    } else {
      return null;
    }
  }

  protected E det(GenericMatrix<E> m) throws EvaluationException {
    if (m.getNRows() == 1) {
      return m.getEle(0, 0);
    }
    if (m.getNRows() == 2) {
      return subEle(mulEle(m.getEle(0, 0), m.getEle(1, 1)),
          mulEle(m.getEle(0, 1), m.getEle(1, 0)));
    } else {
      // find the determinant by the minor method
      Object det = mf.zeroEement();

      for (int j = 0; j < m.getNCols(); j++) {
        GenericMatrix<E> min = minor(m, 0, j);
        if (j % 2 == 0) {
          // ADD
          det = addEle((E) det, mulEle(m.getEle(0, j), det(min)));
        } else {
          // SUBTRACT
          det = subEle((E) det, mulEle(m.getEle(0, j), det(min)));
        }
      }
      return (E) det;
    }
  }


  /* (non-Javadoc)
   * @see
   * com.brarovel.extensions.matrix.MatrixFieldI#trace(java.lang.Object)
   */
  public Object trace(Object rhs) throws EvaluationException {
    if (rhs instanceof MatrixI) {
      GenericMatrix<E> m = mf.cast((MatrixI) rhs);
      return trace(m);
    } else {
      return null;
    }
  }

  public Object trace(GenericMatrix<E> m) throws EvaluationException {
    int nRows = m.getNRows();
    int nCols = m.getNCols();
    int n = (nRows < nCols) ? nRows : nCols;

    Object sum = m.getEle(0, 0);
    for (int i = 1; i < n; i++) {
      sum = addEle((E) sum, m.getEle(i, i));
    }
    return sum;
  }


  /**
   * Produce a minor matrix from a square matrix m, with
   * row sr and column sc removed
   *
   * @param m  matrix
   * @param sr row to remove
   * @param sc column to remove
   * @return the minor
   * @throws EvaluationException on error
   */
  protected GenericMatrix<E> minor(GenericMatrix<E> m, int sr, int sc)
      throws EvaluationException {
    int ri, rm;
    int ci;
    int nc = m.getNCols();
    int nr = m.getNRows();
    Object[][] data = mf.buildDataArray(nr - 1, nc - 1);
    // by row
    // above the deleted row
    for (ri = 0; ri < sr; ri++) {
      // left of the deleted column
      for (ci = 0; ci < sc; ci++) {
        data[ri][ci] = m.getEle(ri, ci);
      }
      for (ci = sc + 1; ci < nc; ci++) {
        data[ri][ci - 1] = m.getEle(ri, ci);
      }
    }
    // below the deleted row
    for (ri = sr + 1; ri < nr; ri++) {
      rm = ri - 1;
      // left of the deleted column
      for (ci = 0; ci < sc; ci++) {
        data[rm][ci] = m.getEle(ri, ci);
      }
      for (ci = sc + 1; ci < nc; ci++) {
        data[rm][ci - 1] = m.getEle(ri, ci);
      }
    }

    return mf.newMatrixUnchecked(data);
  }

  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#trans(java.lang.Object)
   */
  public Object trans(Object rhs) throws EvaluationException {
    if (rhs instanceof MatrixI) {
      GenericMatrix<E> m = mf.cast((MatrixI) rhs);
      return trans(m);
    } else {
      return null;
    }
  }

  protected GenericMatrix<E> trans(GenericMatrix<E> m) {
    Object[][] data = mf.buildDataArray(m.getNCols(), m.getNRows());
    for (int j = 0; j < m.getNCols(); j++) {
      for (int i = 0; i < m.getNRows(); i++) {
        data[j][i] = m.getEle(i, j);
      }
    }
    return mf.newMatrixUnchecked(data);
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#dot(java.lang.Object,
   * java.lang.Object)
   */
  public Object dot(Object lhs, Object rhs) throws EvaluationException {
    if ((lhs instanceof VectorI) && (rhs instanceof VectorI)) {
      GenericVector<E> l = mf.cast((VectorI) lhs);
      GenericVector<E> r = mf.cast((VectorI) rhs);
      if (l.getNEles() != r.getNEles()) {
        throw new EvaluationException(
            "Vector sizes do not match " + l + " " + r);
      } else {
        return dot(l, r);
      }
    } else {
      return null;
    }
  }

  protected E dot(GenericVector<E> l, GenericVector<E> r)
      throws EvaluationException {
    Object sum = mulEle(l.getEle(0), r.getEle(0));
    for (int i = 1; i < l.getNEles(); i++) {
      // ADD
      sum = addEle((E) sum, mulEle(l.getEle(i), r.getEle(i)));
    }
    return (E) sum;
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#cross(java.lang.Object,
   * java.lang.Object)
   */
  public Object cross(Object lhs, Object rhs) throws EvaluationException {
    if ((lhs instanceof VectorI) && (rhs instanceof VectorI)) {
      GenericVector<E> l = mf.cast((VectorI) lhs);
      GenericVector<E> r = mf.cast((VectorI) rhs);
      if (l.getNEles() != r.getNEles()) {
        throw new EvaluationException(
            "Vector sizes do not match " + l + " " + r);
      } else if (l.getNEles() != 3) {
        throw new EvaluationException(
            "Cross product can only be performed for vectors of length 3, have "
                + l + " " + r);
      } else {
        return cross(l, r);
      }
    } else {
      return null;
    }
  }


  public Object cross(GenericVector<E> l, GenericVector<E> r)
      throws EvaluationException {
    if (l.getNEles() == 3) {
      Object[] data = mf.buildDataArray(3);
      Object t1 = subEle(mulEle(l.getEle(1), r.getEle(2)),
          mulEle(r.getEle(1), l.getEle(2)));
      Object t2 = subEle(mulEle(l.getEle(2), r.getEle(0)),
          mulEle(r.getEle(2), l.getEle(0)));
      Object t3 = subEle(mulEle(l.getEle(0), r.getEle(1)),
          mulEle(r.getEle(0), l.getEle(1)));
      data[0] = t1;
      data[1] = t2;
      data[2] = t3;
      return mf.newVectorUnchecked(data);
    } else {
      return null;
    }
  }


  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#getZero()
   */
  abstract public E getZero();

  /* (non-Javadoc)
   * @see com.brarovel.extensions.matrix.MatrixFieldI#getOne()
   */
  abstract public E getOne();

  //The naive implementations

  // swap row r1 with row r2
  protected void swapRows(MatrixI m, int r1, int r2)
      throws EvaluationException {
    int nc = m.getNCols();
    for (int i = 0; i < nc; i++) {
      Object tmp = m.getEle(r1, i);
      m.setEle(r1, i, m.getEle(r2, i));
      m.setEle(r2, i, tmp);
    }
  }


  void mulRow(GenericMatrix<E> m, int r1, E f) throws EvaluationException {
    int nc = m.getNCols();
    for (int i = 0; i < nc; i++) {
      m.setEle(r1, i, mulEle(m.getEle(r1, i), f));
    }
  }

  // row1 = row1 - row2*fac
  protected void subtractMul(GenericMatrix<E> m, int r1, int r2, E fac)
      throws EvaluationException {
    int nc = m.getNCols();
    for (int i = 0; i < nc; i++) {
      m.setEle(r1, i, subEle(m.getEle(r1, i), mulEle(m.getEle(r2, i), fac)));
    }
  }

  protected GenericMatrix<E> invMat(GenericMatrix<E> m)
      throws EvaluationException {
    // calculate the determinant
    Object d = det(m);
    if (d == null) {
      throw new EvaluationException(
          "Could not calculate the determinant of " + m);
    }
    Boolean isZero = eqEle((E) d, getZero());
    if (isZero == null) {
      throw new EvaluationException(
          "Could not compare the determinant of " + m + " with zero");
    }
    if (isZero) {
      throw new EvaluationException(
          "Cannot invert matrix with zero determinant " + m);
    }
    int size = m.getNRows();
    if (size == 2) {
      GenericMatrix<E> a = mf.identity(2);
      a.setEle(0, 0, m.getEle(1, 1));
      a.setEle(0, 1, negEle(m.getEle(0, 1)));
      a.setEle(1, 0, negEle(m.getEle(1, 0)));
      a.setEle(1, 1, m.getEle(0, 0));
      return div(a, d);
    } else if (size == 3) {
      Object a0 = m.getEle(0, 0);
      Object a1 = m.getEle(0, 1);
      Object a2 = m.getEle(0, 2);
      Object a3 = m.getEle(1, 0);
      Object a4 = m.getEle(1, 1);
      Object a5 = m.getEle(1, 2);
      Object a6 = m.getEle(2, 0);
      Object a7 = m.getEle(2, 1);
      Object a8 = m.getEle(2, 2);

      Object b00 = subEle(mulEle((E) a4, (E) a8), mulEle((E) a5, (E) a7));
      Object b10 = subEle(mulEle((E) a5, (E) a6), mulEle((E) a3, (E) a8));
      Object b20 = subEle(mulEle((E) a3, (E) a7), mulEle((E) a4, (E) a6));

      Object b01 = subEle(mulEle((E) a2, (E) a7), mulEle((E) a1, (E) a8));
      Object b11 = subEle(mulEle((E) a0, (E) a8), mulEle((E) a2, (E) a6));
      Object b21 = subEle(mulEle((E) a1, (E) a6), mulEle((E) a0, (E) a7));

      Object b02 = subEle(mulEle((E) a1, (E) a5), mulEle((E) a2, (E) a4));
      Object b12 = subEle(mulEle((E) a2, (E) a3), mulEle((E) a0, (E) a5));
      Object b22 = subEle(mulEle((E) a0, (E) a4), mulEle((E) a1, (E) a3));

      GenericMatrix<E> adj = mf.identity(3);
      adj.setEle(0, 0, b00);
      adj.setEle(0, 1, b01);
      adj.setEle(0, 2, b02);
      adj.setEle(1, 0, b10);
      adj.setEle(1, 1, b11);
      adj.setEle(1, 2, b12);
      adj.setEle(2, 0, b20);
      adj.setEle(2, 1, b21);
      adj.setEle(2, 2, b22);

      return div(adj, d);
    }
    GenericMatrix<E> nm = mf.newMatrix(m.toArray(new Object[size][size]));
    GenericMatrix<E> id = mf.identity(size);
    return gaussJordan(size, nm, id);
  }

  // size measure used when choosing the pivot
  protected E calcSize(E e) throws EvaluationException {
    return mulEle(e, e);
  }

  protected boolean cmpSize(E a, E b) throws EvaluationException {
    return gtEle(a, b);
  }

  GenericMatrix<E> gaussJordan(int size, GenericMatrix<E> a, GenericMatrix<E> b)
      throws EvaluationException {
    // gauss jordan
    for (int k = 0; k < size; k++) {
      // Partial Pivotting
      int i_max = k;
      Object v_max = calcSize(a.getEle(i_max, k));
      for (int i = k + 1; i < size; i++) // find the row with maximum size in kth column
      {
        Object v = calcSize(a.getEle(i, k));
        if (cmpSize((E) v, (E) v_max)) {
          v_max = v;
          i_max = i;
        }
      }
      //Swap the rows
      if (i_max != k) {
        // swap rows
        swapRows(a, k, i_max);
        swapRows(b, k, i_max);
      }
      // scale the matrix
      Object scale = a.getEle(k, k);
      Object d = divEle(getOne(), (E) scale);
      mulRow(a, k, (E) d);
      mulRow(b, k, (E) d);
      //reduce other elements in this column to zero
      for (int i = 0; i < size; i++) {
        if (k != i) {
          Object tmp = a.getEle(i, k);
          subtractMul(a, i, k, (E) tmp);
          subtractMul(b, i, k, (E) tmp);
        }
      }
    }
    return b;
  }

  /**
   * @see com.brarovel.extensions.matrix.MatrixFieldI#inv(java.lang.Object)
   */
  public Object inv(Object rhs) throws EvaluationException {
    if (rhs instanceof GenericMatrix) {
      GenericMatrix<E> m = mf.cast((MatrixI) rhs);
      if (m.getNRows() != m.getNCols()) {
        throw new EvaluationException("inv: must be a square matrix " + m);
      }
      return invMat(m);
    } else {
      return null;
    }
  }


  protected MatrixI solveMM(GenericMatrix<E> mLhs, GenericMatrix<E> mRhs)
      throws EvaluationException {
    GenericMatrix<E> a = mf.newMatrix(
        mLhs.toArray(new Object[mLhs.getNRows()][mLhs.getNCols()]));
    GenericMatrix<E> b = mf.newMatrix(
        mRhs.toArray(new Object[mRhs.getNRows()][mRhs.getNCols()]));
    return gaussJordan(mLhs.getNRows(), a, b);
  }


  protected VectorI solveMV(GenericMatrix<E> lhs, GenericVector<E> rhs)
      throws EvaluationException {
    GenericMatrix<E> a = mf.newMatrix(
        lhs.toArray(new Object[lhs.getNRows()][lhs.getNCols()]));
    Object[][] bdata = new Object[rhs.getNEles()][1];
    for (int i = 0; i < rhs.getNEles(); i++) {
      bdata[i][0] = rhs.getEle(i);
    }
    GenericMatrix<E> b = mf.newMatrix(bdata);

    MatrixI m = gaussJordan(lhs.getNRows(), a, b);

    Object[] data = new Object[rhs.getNEles()];
    for (int i = 0; i < rhs.getNEles(); i++) {
      data[i] = m.getEle(i, 0);
    }
    return mf.newVector(data);
  }

  /* (non-Javadoc)
   * @see
   * com.brarovel.extensions.matrix.MatrixFieldI#solve(java.lang.Object,
   * java.lang.Object)
   */
  public Object solve(Object lhs, Object rhs) throws EvaluationException {
    if (!(lhs instanceof GenericMatrix)) {
      throw new EvaluationException(
          "Can only solve equations when lhs is a square matrix" + lhs);
    }
    GenericMatrix<E> mLhs = mf.cast((MatrixI) lhs);
    if (mLhs.getNRows() != mLhs.getNCols()) {
      throw new EvaluationException(
          "Can only solve equations when lhs is a square matrix" + lhs);
    }

    if (rhs instanceof MatrixI) {
      GenericMatrix<E> mRhs = mf.cast((MatrixI) rhs);
      if (mLhs.getNRows() != mRhs.getNRows()) {
        throw new EvaluationException(
            "Can only solve equations when number of rows on left and right match"
                + lhs + " " + rhs);
      }
      return solveMM(mLhs, mRhs);
    } else if (rhs instanceof VectorI) {
      GenericVector<E> vRhs = mf.cast((VectorI) rhs);
      if (mLhs.getNRows() != vRhs.getNEles()) {
        throw new EvaluationException(
            "Can only solve equations when number of rows on left and right match"
                + lhs + " " + rhs);
      }
      return solveMV(mLhs, vRhs);
    } else {
      return null;
    }
  }


  /**
   * Does nothing
   */

  public void init(Jep f) {
  }


  public JepComponent getLightWeightInstance() {
    return null;
  }

}

package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.Subtract;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Subtraction for BigDecimals.
 * Converts other Java {@link Number} classes to {@link BigDecimal}.
 *
 */
public class BigDecSub extends Subtract {

  private static final long serialVersionUID = 300L;
  
  /** This gives the precision and rounding mode to use. */
  MathContext mc;

  /** Constructs a subtraction object using the given math context, which may be null.
   * It can be changed using {@link #setMathContext(MathContext)}
   */
  public BigDecSub(MathContext mc) {
    this.mc = mc;
  }

  @Override
  public Object sub(Object o1, Object o2) throws EvaluationException {
    if (o1 instanceof BigDecimal) {
      if (o2 instanceof BigDecimal) {
        BigDecimal oo1 = (BigDecimal) o1;
        BigDecimal oo2 = (BigDecimal) o2;
        return mc != null ? oo1.subtract(oo2, mc) : oo1.subtract(oo2);
      } else if (o2 instanceof Double) {
        return sub(o1, BigDecimal.valueOf((Double) o2));
      } else if (o2 instanceof Integer) {
        return sub(o1, BigDecimal.valueOf((Integer) o2));
      } else if (o2 instanceof Float) {
        return sub(o1, BigDecimal.valueOf((Float) o2));
      } else if (o2 instanceof Short) {
        return sub(o1, BigDecimal.valueOf((Short) o2));
      } else if (o2 instanceof Long) {
        return sub(o1, BigDecimal.valueOf((Long) o2));
      } else {
        throw new IllegalParameterException(this, 1, BigDecimal.class, o2);
      }
    } else if (o1 instanceof Double) {
      return sub(BigDecimal.valueOf((Double) o1), o2);
    } else if (o1 instanceof Integer) {
      return sub(BigDecimal.valueOf((Integer) o1), o2);
    } else if (o1 instanceof Float) {
      return sub(BigDecimal.valueOf((Float) o1), o2);
    } else if (o1 instanceof Short) {
      return sub(BigDecimal.valueOf((Short) o1), o2);
    } else if (o1 instanceof Long) {
      return sub(BigDecimal.valueOf((Long) o1), o2);
    } else {
      throw new IllegalParameterException(this, 0, BigDecimal.class, o1);
    }
  }

  /**
   * @return the mathematical context
   */
  public MathContext getMathContext() {
    return mc;
  }

  /**
   * @param mc the mathematical context to set
   */
  public void setMathContext(MathContext mc) {
    this.mc = mc;
  }
}

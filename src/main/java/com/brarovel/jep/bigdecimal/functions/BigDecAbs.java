/*
 * Computes absolute values for BigDecimal arithmetic. Boxed Double, Integer, Float, Short and Long
 * arguments are converted with BigDecimal.valueOf, and the method then calls itself once on the
 * result. No MathContext is applied, so the magnitude is exact.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Abs;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;

/**
 * Returns the absolute value of a BigDecimal
 */
public class BigDecAbs extends Abs {
  private static final long serialVersionUID = 350L;

  public BigDecAbs() {
    super();
  }

  public Object abs(Object o) throws EvaluationException {
    if(o instanceof BigDecimal) {
      return ((BigDecimal)o).abs();
    } else if(o instanceof Double) {
      return abs(BigDecimal.valueOf((Double)o));
    } else if(o instanceof Integer) {
      return abs(BigDecimal.valueOf((Integer)o));
    } else if(o instanceof Float) {
      return abs(BigDecimal.valueOf((Float)o));
    } else if(o instanceof Short) {
      return abs(BigDecimal.valueOf((Short)o));
    } else if(o instanceof Long) {
      return abs(BigDecimal.valueOf((Long)o));
    } else {
      // Any other type, including Byte, BigInteger and null, is rejected as argument 0.
      throw new IllegalParameterException(this, 0, BigDecimal.class, o);
    }
  }

}

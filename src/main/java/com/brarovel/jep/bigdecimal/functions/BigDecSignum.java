/*
 * Returns the sign of a number as the BigDecimal 1, 0 or -1, converting Double, Integer, Float,
 * Short and Long with valueOf and recursing. Zero of any scale, such as 0.00, gives
 * BigDecimal.ZERO.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.Signum;

import java.math.BigDecimal;

/** 
 * Signum implementation for BigDecimals. Accepts other Number classes as well.
 */
public class BigDecSignum extends Signum {

  private static final long serialVersionUID = 350L;

  @Override
  public Object eval(Object p1) throws EvaluationException {
    if (p1 instanceof BigDecimal) {
      BigDecimal pp1 = (BigDecimal) p1;
      // signum only yields 1, 0 or -1, so a BigDecimal argument always returns from this switch.
      switch (pp1.signum()) {
        case 1:
          return BigDecimal.ONE;
        case 0:
          return BigDecimal.ZERO;
        case -1:
          return BigDecNumberFactory.MINUSONE;
      }
    } else if (p1 instanceof Double) {
      return eval(BigDecimal.valueOf((Double) p1));
    } else if (p1 instanceof Integer) {
      return eval(BigDecimal.valueOf((Integer) p1));
    } else if (p1 instanceof Float) {
      return eval(BigDecimal.valueOf((Float) p1));
    } else if (p1 instanceof Short) {
      return eval(BigDecimal.valueOf((Short) p1));
    } else if (p1 instanceof Long) {
      return eval(BigDecimal.valueOf((Long) p1));
    }
    // Reached only by arguments that are none of the accepted number types.
    throw new IllegalParameterException(this, 0, BigDecimal.class, p1);
  }
}

/*
 * Raises a number to a power with BigDecimal arithmetic, turning Double, Integer, Float, Short and
 * Long arguments into BigDecimal via valueOf and recursing. The base is converted first and then
 * the exponent, so two Doubles pass through power three times before reaching the BigDecimal
 * branch. The exponent must be integral and fit in an int, because intValueExact throws
 * ArithmeticException otherwise: 2 to the 3.0 gives 8, but 2 to the 3.5 fails.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.Power;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Power function for BigDecimal version
 * Accepts Double, Float, Short, Long and Integer as well.
 */
public class BigDecPow extends Power {

  private static final long serialVersionUID = 300L;
  
  MathContext mc;

  /**
   * Constructor with the math context to use, may be null
   */
  public BigDecPow(MathContext mc) {
    // A null context means exact pow is used. That pow rejects a negative exponent, so 2 to the -1
    // throws, while with a context it gives 0.5.
    this.mc = mc;
    numberOfParameters = 2;
  }

  @Override
  public Object power(Object o1, Object o2) throws EvaluationException {
    if (o1 instanceof BigDecimal) {
      BigDecimal oo1 = (BigDecimal) o1;
      if (o2 instanceof BigDecimal) {
        BigDecimal oo2 = (BigDecimal) o2;
        // the exponent must be an exact int
        return mc != null ? oo1.pow(oo2.intValueExact(), mc) : oo1.pow(oo2.intValueExact());
      } else if (o2 instanceof Double) {
        return power(o1, BigDecimal.valueOf((Double) o2));
      } else if (o2 instanceof Integer) {
        return power(o1, BigDecimal.valueOf((Integer) o2));
      } else if (o2 instanceof Float) {
        return power(o1, BigDecimal.valueOf((Float) o2));
      } else if (o2 instanceof Short) {
        return power(o1, BigDecimal.valueOf((Short) o2));
      } else if (o2 instanceof Long) {
        return power(o1, BigDecimal.valueOf((Long) o2));
      } else {
        // Index 1 marks the exponent as the bad argument; index 0 below marks the base.
        throw new IllegalParameterException(this, 1, BigDecimal.class, o2);
      }
    } else if (o1 instanceof Double) {
      return power(BigDecimal.valueOf((Double) o1), o2);
    } else if (o1 instanceof Integer) {
      return power(BigDecimal.valueOf((Integer) o1), o2);
    } else if (o1 instanceof Float) {
      return power(BigDecimal.valueOf((Float) o1), o2);
    } else if (o1 instanceof Short) {
      return power(BigDecimal.valueOf((Short) o1), o2);
    } else if (o1 instanceof Long) {
      return power(BigDecimal.valueOf((Long) o1), o2);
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

package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.UMinus;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Negation (-x) for BigDecimals.
 * Converts other Java {@link Number} classes to {@link BigDecimal}.
 *
 */
public class BigDecNegate extends UMinus {

  private static final long serialVersionUID = 300L;
  
  MathContext mc;

  /** Constructor with the math context to use, may be null */
  public BigDecNegate(MathContext mc) {
    this.mc = mc;
    numberOfParameters = 1;
  }

  @Override
  public Object umin(Object p) throws EvaluationException {
    if (p instanceof BigDecimal) {
      BigDecimal pp = (BigDecimal) p;
      return mc != null ? pp.negate(mc) : pp.negate();
    } else if (p instanceof Double) {
      return umin(BigDecimal.valueOf((Double) p));
    } else if (p instanceof Integer) {
      return umin(BigDecimal.valueOf((Integer) p));
    } else if (p instanceof Float) {
      return umin(BigDecimal.valueOf((Float) p));
    } else if (p instanceof Short) {
      return umin(BigDecimal.valueOf((Short) p));
    } else if (p instanceof Long) {
      return umin(BigDecimal.valueOf((Long) p));
    } else {
      throw new IllegalParameterException(this, 0, BigDecimal.class, p);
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

package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Rounds BigDecimals to the specified number of significant figures.
 * Converts other Java {@link Number} classes to {@link BigDecimal}.
 *
 */
public class BigDecRoundSigFig extends BinaryFunction {

  private static final long serialVersionUID = 350L;
  
  RoundingMode mode;

  /** Constructor with specified RoundingMode 
   *  @param mode the rounding mode to be  used 
   */
  public BigDecRoundSigFig(RoundingMode mode) {
    this.mode = mode;
  }

  @Override
  public Object eval(Object p1, Object p2) throws EvaluationException {
    if (p1 instanceof BigDecimal) {
      if (p2 instanceof Number) {
        int sigFig = ((Number) p2).intValue();
        // too few digits: extend the scale so the value shows sigFig digits
        if (((BigDecimal) p1).precision() < sigFig) {
          return ((BigDecimal) p1).setScale(((BigDecimal) p1).scale() + (sigFig - ((BigDecimal) p1).precision()), mode);
        } else {
          return ((BigDecimal) p1).round(new MathContext(sigFig,mode));
        }
      }
      throw new IllegalParameterException(this, 1, Number.class, p2);
    } else if (p1 instanceof Double) {
      return eval(BigDecimal.valueOf((Double) p1), p2);
    } else if (p1 instanceof Integer) {
      return eval(BigDecimal.valueOf((Integer) p1), p2);
    } else if (p1 instanceof Float) {
      return eval(BigDecimal.valueOf((Float) p1), p2);
    } else if (p1 instanceof Short) {
      return eval(BigDecimal.valueOf((Short) p1), p2);
    } else if (p1 instanceof Long) {
      return eval(BigDecimal.valueOf((Long) p1), p2);
    } else {
      throw new IllegalParameterException(this, 0, BigDecimal.class, p1);
    }
  }
}

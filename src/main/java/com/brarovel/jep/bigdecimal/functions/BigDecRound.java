/*
 * Rounds a number to a whole number or to a given count of decimal places with
 * BigDecimal.setScale. Other number types are first turned into BigDecimal with valueOf, and the
 * call recurses. When no RoundingMode was given, non-negative values use HALF_UP and negative ones
 * HALF_DOWN. Halves therefore move toward positive infinity: 2.5 becomes 3 and -2.5 becomes -2.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.Round;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds BigDecimals to the nearest integer, or specified number of decimal
 * places.
 * Converts other Java {@link Number} classes to {@link BigDecimal}.
 *
 */
public class BigDecRound extends Round {

  private static final long serialVersionUID = 350L;
  
  /**
   * Stays null after the default constructor, which selects the sign-dependent rounding below.
   */
  RoundingMode mode;

  /**
   * Default constructor 
   */
  public BigDecRound() {}
  
  /** Constructor with specified RoundingMode */
  public BigDecRound(RoundingMode mode) {
    this.mode = mode;
  }

  @Override
  public Object round(Object p1) throws EvaluationException {
    if (p1 instanceof BigDecimal) {
      if (mode != null) {
        return ((BigDecimal) p1).setScale(0, mode);
      } else {
        // HALF_DOWN on a negative value sends a tie toward zero, so -3.5 becomes -3.
        if (((BigDecimal) p1).signum() >= 0) {
          return ((BigDecimal) p1).setScale(0, RoundingMode.HALF_UP);
        } else {
          return ((BigDecimal) p1).setScale(0, RoundingMode.HALF_DOWN);
        }
      }
    } else if (p1 instanceof Double) {
      return round(BigDecimal.valueOf((Double) p1));
    } else if (p1 instanceof Integer) {
      return round(BigDecimal.valueOf((Integer) p1));
    } else if (p1 instanceof Float) {
      return round(BigDecimal.valueOf((Float) p1));
    } else if (p1 instanceof Short) {
      return round(BigDecimal.valueOf((Short) p1));
    } else if (p1 instanceof Long) {
      return round(BigDecimal.valueOf((Long) p1));
    } else {
      throw new IllegalParameterException(this, 0, BigDecimal.class, p1);
    }
  }

  @Override
  public Object round(Object p1, Object p2) throws EvaluationException {
    if (p1 instanceof BigDecimal) {
      if (p2 instanceof Number) {
        // intValue truncates, so 2.7 places acts as 2. A negative count rounds left of the point:
        // 1234.5 with -2 gives 1.2E+3.
        int n = ((Number) p2).intValue();
        if (mode != null) {
          return ((BigDecimal) p1).setScale(n, mode);
        } else {
          if (((BigDecimal) p1).signum() >= 0) {
            return ((BigDecimal) p1).setScale(n, RoundingMode.HALF_UP);
          } else {
            return ((BigDecimal) p1).setScale(n, RoundingMode.HALF_DOWN);
          }
        }
      }
      // The place count must be a Number; a BigDecimal first argument with any other second
      // argument throws here.
      throw new IllegalParameterException(this, 1, Number.class, p2);
    } else if (p1 instanceof Double) {
      return round(BigDecimal.valueOf((Double) p1), p2);
    } else if (p1 instanceof Integer) {
      return round(BigDecimal.valueOf((Integer) p1), p2);
    } else if (p1 instanceof Float) {
      return round(BigDecimal.valueOf((Float) p1), p2);
    } else if (p1 instanceof Short) {
      return round(BigDecimal.valueOf((Short) p1), p2);
    } else if (p1 instanceof Long) {
      return round(BigDecimal.valueOf((Long) p1), p2);
    } else {
      throw new IllegalParameterException(this, 0, BigDecimal.class, p1);
    }
  }

}

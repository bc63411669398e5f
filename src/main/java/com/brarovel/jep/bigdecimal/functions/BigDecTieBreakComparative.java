package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;

import java.math.BigDecimal;

/**
 * Relation functions for BigDecimals.
 * This is a variation on BigDecRelational  which performs tie-breaks when the values are numerically equal. 
 * It compares the precision of the two values to break the tie: the larger precision is considered to be the larger number. 
 * This is useful for sorting values of type BigDecimal in a list, as {@code 1.0} is considered less than {@code 1.00}, etc.
 */
public class BigDecTieBreakComparative extends BigDecRelational {

  private static final long serialVersionUID = 350L;

  public BigDecTieBreakComparative(int id) {
    super(id);
    if (id != LT && id != GT)
      throw new IllegalArgumentException("Only LT and GT supported");
  }


  @Override
  public boolean compare(Object oo1, Object oo2) throws EvaluationException {
    if (oo1 instanceof BigDecimal && oo2 instanceof BigDecimal) {
      BigDecimal o1 = (BigDecimal) oo1;
      BigDecimal o2 = (BigDecimal) oo2;
      int p1 = o1.precision();
      int p2 = o2.precision();
      int c = o1.compareTo(o2);
      if (c != 0) {
        boolean ret = false;
        switch (id) {
          case LT:
            ret = c < 0;
            break;
          case GT:
            ret = c > 0;
            break;
          default:
        }
        return ret;
      } else {
        if (o1.equals(o2)) {
          return false; // same value and scale => false
        } else {
          // 1.0<1.00 -> true if precision of o1 less than o2
          return id == LT ? p1 < p2 : p1 > p2;
        }
      }
    } else
      return super.compare(oo1, oo2);
  }
}

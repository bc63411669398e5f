/*
 * Evaluates one relation (LT, GT, LE, GE, NE or EQ, chosen by id) between two values and returns a
 * boolean. Numbers are compared as BigDecimal with compareTo, so scale is ignored and 1.0 equals
 * 1.00. A numeric left operand is converted and compare recurses, which then converts a numeric
 * right operand inside the BigDecimal branch. Strings are accepted only after
 * setAllowStrings(true). Booleans are always accepted, but only against another Boolean.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;

/**
 * Relation functions for BigDecimals, 
 * can also perform comparisons on strings.
 * 
 * Accepts Double, Integer, etc and converts them to BigDecimal
 */
public class BigDecRelational extends Comparative {

  private static final long serialVersionUID = 340L;

  /**
   * Kept here so the switches below, and subclasses, can choose the relation.
   */
  protected int id;
  
  /** Constructor */
  public BigDecRelational(int id) {
    super(id);
    this.id = id;
    numberOfParameters = 2;
  }

  @Override
  public boolean compare(Object ooo1, Object ooo2) throws EvaluationException {
    if (ooo1 instanceof BigDecimal) {
      if (ooo2 instanceof BigDecimal) {
        BigDecimal o1 = (BigDecimal) ooo1;
        BigDecimal o2 = (BigDecimal) ooo2;
        boolean ret = false;
        // If id matches none of the cases, ret stays false.
        switch (id) {
          case LT:
            ret = o1.compareTo(o2) < 0;
            break;
          case GT:
            ret = o1.compareTo(o2) > 0;
            break;
          case LE:
            ret = o1.compareTo(o2) <= 0;
            break;
          case GE:
            ret = o1.compareTo(o2) >= 0;
            break;
          case NE:
            ret = o1.compareTo(o2) != 0;
            break;
          case EQ:
            ret = o1.compareTo(o2) == 0;
        }
        return ret;
      } else if (ooo2 instanceof Double) {
        BigDecimal o1 = (BigDecimal) ooo1;
        BigDecimal o2 = BigDecimal.valueOf((Double) ooo2);
        return compare(o1, o2);
      } else if (ooo2 instanceof Integer) {
        BigDecimal o1 = (BigDecimal) ooo1;
        BigDecimal o2 = BigDecimal.valueOf((Integer) ooo2);
        return compare(o1, o2);
      } else if (ooo2 instanceof Float) {
        BigDecimal o1 = (BigDecimal) ooo1;
        BigDecimal o2 = BigDecimal.valueOf((Float) ooo2);
        return compare(o1, o2);
      } else if (ooo2 instanceof Short) {
        BigDecimal o1 = (BigDecimal) ooo1;
        BigDecimal o2 = BigDecimal.valueOf((Short) ooo2);
        return compare(o1, o2);
      } else if (ooo2 instanceof Long) {
        BigDecimal o1 = (BigDecimal) ooo1;
        BigDecimal o2 = BigDecimal.valueOf((Long) ooo2);
        return compare(o1, o2);
      } else {
        throw new IllegalParameterException(this, 1, BigDecimal.class, ooo2);
      }
    } else if (allowStrings && ooo1 instanceof String) {
      if (ooo2 instanceof String) {
        String o1 = (String) ooo1;
        String o2 = (String) ooo2;
        boolean ret = false;
        switch (id) {
          case LT:
            // String compareTo orders by UTF-16 character values, so "10" is less than "9".
            ret = o1.compareTo(o2) < 0;
            break;
          case GT:
            ret = o1.compareTo(o2) > 0;
            break;
          case LE:
            ret = o1.compareTo(o2) <= 0;
            break;
          case GE:
            ret = o1.compareTo(o2) >= 0;
            break;
          case NE:
            ret = o1.compareTo(o2) != 0;
            break;
          case EQ:
            ret = o1.compareTo(o2) == 0;
        }
        return ret;
      }
      // A String on the left needs a String on the right; mixing with a number throws.
      throw new IllegalParameterException(this, 1, String.class, ooo2);
    } else if (ooo1 instanceof Boolean) {
      if (ooo2 instanceof Boolean) {
        Boolean o1 = (Boolean) ooo1;
        Boolean o2 = (Boolean) ooo2;
        boolean ret = false;
        switch (id) {
          case LT:
            // Boolean compareTo puts false before true, so false LT true holds.
            ret = o1.compareTo(o2) < 0;
            break;
          case GT:
            ret = o1.compareTo(o2) > 0;
            break;
          case LE:
            ret = o1.compareTo(o2) <= 0;
            break;
          case GE:
            ret = o1.compareTo(o2) >= 0;
            break;
          case NE:
            ret = o1.compareTo(o2) != 0;
            break;
          case EQ:
            ret = o1.compareTo(o2) == 0;
        }
        return ret;
      }
      throw new IllegalParameterException(this, 1, BigDecimal.class, ooo2);
    } else if (ooo1 instanceof Double) {
      // For example, compare(Integer 3, Double 2.5) with GT converts 3, then 2.5 in the recursive
      // call, and returns true.
      BigDecimal o1 = BigDecimal.valueOf((Double) ooo1);
      return compare(o1, ooo2);
    } else if (ooo1 instanceof Integer) {
      BigDecimal o1 = BigDecimal.valueOf((Integer) ooo1);
      return compare(o1, ooo2);
    } else if (ooo1 instanceof Float) {
      BigDecimal o1 = BigDecimal.valueOf((Float) ooo1);
      return compare(o1, ooo2);
    } else if (ooo1 instanceof Short) {
      BigDecimal o1 = BigDecimal.valueOf((Short) ooo1);
      return compare(o1, ooo2);
    } else if (ooo1 instanceof Long) {
      BigDecimal o1 = BigDecimal.valueOf((Long) ooo1);
      return compare(o1, ooo2);
    } else {
      throw new IllegalParameterException(this, 0, BigDecimal.class, ooo1);
    }
  }

  @Override
  public Object eval(Object p1, Object p2) throws EvaluationException {
    // The boolean is autoboxed to a Boolean for the evaluator.
    return compare(p1, p2);
  }

  /**
   * Defaults to false, so string comparison must be switched on explicitly.
   */
  private boolean allowStrings = false;

  public boolean getAllowStrings() {
    return allowStrings;
  }

  public void setAllowStrings(boolean allowStrings) {
    this.allowStrings = allowStrings;
  }
}

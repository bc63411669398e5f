/*
 * Adds two numbers as BigDecimal. Boxed Double, Integer, Float, Short and Long operands are
 * converted with BigDecimal.valueOf, and the method recurses until both sides are BigDecimal. The
 * stored MathContext rounds the sum when it is non-null. The allowStrings flag also lets two
 * strings be joined.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The add operator. Performs addition.
 */
public class BigDecAdd extends Add {
	private static final long serialVersionUID = 340L;

	private boolean allowStrings = false;
	
	MathContext mc;

	public BigDecAdd(MathContext mc) {
		this.mc = mc;
	}
	
	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}

	public MathContext getMathContext() {
		return mc;
	}

	/**
	 * Example: Integer 2 plus Double 0.1 first converts the left side to 2 and recurses. The
	 * recursive call converts the right side to 0.1 and returns 2.1.
	 */
	@Override
	public Object add(Object a, Object b) throws EvaluationException {
		if (a instanceof BigDecimal) {
			if (b instanceof BigDecimal) {
				BigDecimal bda = (BigDecimal) a;
				BigDecimal bdb = (BigDecimal) b;
				// With precision 3 and HALF_UP, 1.23 plus 0.004 gives 1.234, which rounds to 1.23;
				// a null context keeps 1.234.
				if (mc != null)
					return bda.add(bdb, mc);
				else
					return bda.add(bdb);

			} else if (b instanceof Double) {
				return add(a, BigDecimal.valueOf((Double) b));
			} else if (b instanceof Integer) {
				return add(a, BigDecimal.valueOf((Integer) b));
			} else if (b instanceof Float) {
				return add(a, BigDecimal.valueOf((Float) b));
			} else if (b instanceof Short) {
				return add(a, BigDecimal.valueOf((Short) b));
			} else if (b instanceof Long) {
				return add(a, BigDecimal.valueOf((Long) b));
			} else {
				// A BigDecimal left operand with a String right operand ends here even when
				// strings are allowed. The string branch is tried only when the left side is not
				// numeric.
				throw new IllegalParameterException(this, 1, BigDecimal.class, b);
			}
		} else if (a instanceof Double) {
			return add(BigDecimal.valueOf((Double) a), b);
		} else if (a instanceof Integer) {
			return add(BigDecimal.valueOf((Integer) a), b);
		} else if (a instanceof Float) {
			return add(BigDecimal.valueOf((Float) a), b);
		} else if (a instanceof Short) {
			return add(BigDecimal.valueOf((Short) a), b);
		} else if (a instanceof Long) {
			return add(BigDecimal.valueOf((Long) a), b);
		} else if (allowStrings && a instanceof String && b instanceof String) {
			return ((String)a).concat((String)b);
		} else {
			throw new IllegalParameterException(this, 0, BigDecimal.class, a);
		}
	}

	/**
	 * @return whether strings are allowed
	 */
	public boolean getAllowStrings() {
		return allowStrings;
	}

	/**
	 * Whether strings are allowed
	 * @param allowStrings yes or no
	 */
	public void setAllowStrings(boolean allowStrings) {
		this.allowStrings = allowStrings;
	}

}

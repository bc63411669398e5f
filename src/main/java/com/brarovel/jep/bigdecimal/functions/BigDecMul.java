/*
 * Multiplies two numbers as BigDecimal. Boxed Double, Integer, Float, Short and Long operands are
 * converted with BigDecimal.valueOf, and the method recurses until both are BigDecimal. The
 * product is then rounded with the stored MathContext when that is non-null.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.Multiply;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Multiplication of two BigDecimal numbers.
 * 
 */
public class BigDecMul extends Multiply {
	private static final long serialVersionUID = 300L;

	MathContext mc;

	public BigDecMul(MathContext mc) {
		super();
		this.mc = mc;
	}

	@Override
	public Object mul(Object ao, Object bo) throws EvaluationException {

		if (ao instanceof BigDecimal) {
			if (bo instanceof BigDecimal) {
				BigDecimal a = (BigDecimal) ao;
				BigDecimal b = (BigDecimal) bo;
				BigDecimal res;
				// Without a context the product is exact, and its scale is the sum of the operand
				// scales: 0.10 times 0.20 gives 0.0200. With precision 3 and HALF_UP, 1.25 times
				// 1.25 gives 1.5625, which rounds to 1.56.
				if (mc != null)
					res = a.multiply(b, mc);
				else
					res = a.multiply(b);
				return res;
			} else if (bo instanceof Double) {
				return mul(ao, BigDecimal.valueOf((Double) bo));
			} else if (bo instanceof Integer) {
				return mul(ao, BigDecimal.valueOf((Integer) bo));
			} else if (bo instanceof Float) {
				return mul(ao, BigDecimal.valueOf((Float) bo));
			} else if (bo instanceof Short) {
				return mul(ao, BigDecimal.valueOf((Short) bo));
			} else if (bo instanceof Long) {
				return mul(ao, BigDecimal.valueOf((Long) bo));
			} else {
				throw new IllegalParameterException(this, 1, BigDecimal.class, bo);
			}
		} else if (ao instanceof Double) {
			// A boxed left operand is converted first, and the recursive call then converts a
			// boxed right operand. So Integer 3 times Double 0.5 gives 1.5 after two nested calls.
			return mul(BigDecimal.valueOf((Double) ao), bo);
		} else if (ao instanceof Integer) {
			return mul(BigDecimal.valueOf((Integer) ao), bo);
		} else if (ao instanceof Float) {
			return mul(BigDecimal.valueOf((Float) ao), bo);
		} else if (ao instanceof Short) {
			return mul(BigDecimal.valueOf((Short) ao), bo);
		} else if (ao instanceof Long) {
			return mul(BigDecimal.valueOf((Long) ao), bo);
		} else {
			throw new IllegalParameterException(this, 0, BigDecimal.class, ao);
		}
	}

	/**
	 * @return the mc
	 */
	public MathContext getMathContext() {
		return mc;
	}

	/**
	 * @param mc the mc to set
	 */
	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}
}

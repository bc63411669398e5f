/*
 * Computes the remainder of two numbers as BigDecimal. Boxed Double, Integer, Float, Short and
 * Long operands are converted with BigDecimal.valueOf, and the method recurses until both sides
 * are BigDecimal. The context, from the constructor or setMathContext, limits the digits of the
 * integer quotient behind the remainder.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.Modulus;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Modulus
 *
 */
public class BigDecMod extends Modulus {
	private static final long serialVersionUID = 300L;

	MathContext mc;

	public BigDecMod(MathContext mc) {
		this.mc = mc;
	}

	@Override
	public Object mod(Object ao, Object bo) throws EvaluationException {

		if (ao instanceof BigDecimal) {
			if (bo instanceof BigDecimal) {
				BigDecimal a = (BigDecimal) ao;
				BigDecimal b = (BigDecimal) bo;
				BigDecimal res;
				// The remainder takes the sign of the dividend, so -7 mod 3 gives -1. With a
				// context of precision 2, 1000 mod 3 throws ArithmeticException, because the
				// integer quotient 333 needs three digits. A zero divisor also throws
				// ArithmeticException.
				if (mc != null)
					res = a.remainder(b, mc);
				else
					res = a.remainder(b);
				return res;
			} else if (bo instanceof Double) {
				return mod(ao, BigDecimal.valueOf((Double) bo));
			} else if (bo instanceof Integer) {
				return mod(ao, BigDecimal.valueOf((Integer) bo));
			} else if (bo instanceof Float) {
				return mod(ao, BigDecimal.valueOf((Float) bo));
			} else if (bo instanceof Short) {
				return mod(ao, BigDecimal.valueOf((Short) bo));
			} else if (bo instanceof Long) {
				return mod(ao, BigDecimal.valueOf((Long) bo));
			} else {
				// Divisors that cannot be converted, such as Byte or BigInteger, are reported as
				// argument 1.
				throw new IllegalParameterException(this, 1, BigDecimal.class, bo);
			}
		} else if (ao instanceof Double) {
			return mod(BigDecimal.valueOf((Double) ao), bo);
		} else if (ao instanceof Integer) {
			return mod(BigDecimal.valueOf((Integer) ao), bo);
		} else if (ao instanceof Float) {
			return mod(BigDecimal.valueOf((Float) ao), bo);
		} else if (ao instanceof Short) {
			return mod(BigDecimal.valueOf((Short) ao), bo);
		} else if (ao instanceof Long) {
			return mod(BigDecimal.valueOf((Long) ao), bo);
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

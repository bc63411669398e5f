/*
 * Divides two numbers as BigDecimal. Boxed Double, Integer, Float, Short and Long operands are
 * converted with BigDecimal.valueOf, and the method recurses until both are BigDecimal. The
 * quotient is then rounded with the stored MathContext when that is non-null.
 */
package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Division of two BigDecimal numbers.
 * 
 */
public class BigDecDiv extends Divide {
	private static final long serialVersionUID = 300L;

	MathContext mc;

	public BigDecDiv(MathContext mc) {
		this.mc = mc;
	}

	public MathContext getMathContext() {
		return mc;
	}

	public void setMathContext(MathContext mc) {
		this.mc = mc;
	}

	@Override
	public Object div(Object ao, Object bo) throws EvaluationException {

		if (ao instanceof BigDecimal) {
			if (bo instanceof BigDecimal) {
				BigDecimal a = (BigDecimal) ao;
				BigDecimal b = (BigDecimal) bo;
				BigDecimal res;
				// With a context of precision 7, 1 divided by 3 gives 0.3333333. With no context,
				// and also with MathContext.UNLIMITED because its precision is 0, a quotient with
				// no terminating decimal expansion such as 1/3 throws ArithmeticException. A zero
				// divisor throws ArithmeticException on either path.
				if (mc != null)
					res = a.divide(b, mc);
				else
					res = a.divide(b);
				return res;
			} else if (bo instanceof Double) {
				return div(ao, BigDecimal.valueOf((Double) bo));
			} else if (bo instanceof Integer) {
				return div(ao, BigDecimal.valueOf((Integer) bo));
			} else if (bo instanceof Float) {
				return div(ao, BigDecimal.valueOf((Float) bo));
			} else if (bo instanceof Short) {
				return div(ao, BigDecimal.valueOf((Short) bo));
			} else if (bo instanceof Long) {
				return div(ao, BigDecimal.valueOf((Long) bo));
			} else {
				// Byte, BigInteger, String and null divisors are rejected as argument 1.
				throw new IllegalParameterException(this, 1, BigDecimal.class, bo);
			}

		} else if (ao instanceof Double) {
			return div(BigDecimal.valueOf((Double) ao), bo);
		} else if (ao instanceof Integer) {
			return div(BigDecimal.valueOf((Integer) ao), bo);
		} else if (ao instanceof Float) {
			return div(BigDecimal.valueOf((Float) ao), bo);
		} else if (ao instanceof Short) {
			return div(BigDecimal.valueOf((Short) ao), bo);
		} else if (ao instanceof Long) {
			return div(BigDecimal.valueOf((Long) ao), bo);
		} else {
			throw new IllegalParameterException(this, 0, BigDecimal.class, ao);
		}
	}

}

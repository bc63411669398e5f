/*
 * Performs field arithmetic on BigDecimal values, rounding sums, differences, products, quotients
 * and powers to the MathContext given at construction. The typed methods take BigDecimal
 * arguments, cast decides which objects belong to this field, and library ArithmeticExceptions are
 * turned into EvaluationExceptions.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 
 * <p>A FieldI implementation for {@link java.math.BigDecimal} values. All functions return
 * {@link java.math.BigDecimal} values.
 */
public class BigDecimalField extends GenericField<BigDecimal> {
	private static final long serialVersionUID = 330L;
	
	/**
	 * Precision and rounding mode for every rounded operation; negation ignores it and returns the
	 * exact negated value.
	 */
	MathContext mc;

	public BigDecimalField(MathContext mc) {
		super();
		this.mc = mc;
	}

	@Override
	public BigDecimal cast(Object o) {
		// Only BigDecimal instances are accepted; an Integer or Double gives null.
		if(o instanceof BigDecimal)
			return (BigDecimal)o;
		return null;
	}


	@Override
	public BigDecimal addG(BigDecimal a, BigDecimal b) throws EvaluationException {
		try {
			return a.add(b, mc);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	@Override
	public BigDecimal subG(BigDecimal a, BigDecimal b) throws EvaluationException {
		try {
			return a.subtract(b, mc);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}	
	}

	@Override
	public BigDecimal negG(BigDecimal a) throws EvaluationException {
		return a.negate();
	}


	@Override
	public BigDecimal mulG(BigDecimal a, BigDecimal b) throws EvaluationException {
		try {
			return a.multiply(b, mc);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}

	}

	@Override
	public BigDecimal divG(BigDecimal a, BigDecimal b) throws EvaluationException {
		// An ArithmeticException arises here for a zero divisor or, with unlimited precision, for
		// a non-terminating quotient such as 1/3.
		try {
			return a.divide(b, mc);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	@Override
	public BigDecimal modG(BigDecimal a, BigDecimal b) throws EvaluationException {
		return null;
	}

	@Override
	public BigDecimal powG(BigDecimal a, BigDecimal b) throws EvaluationException {
		try{
			// only allow integer exponents
			int i = b.intValueExact();
			return a.pow(i, mc);
		} catch(java.lang.ArithmeticException e) { 
			throw new EvaluationException("power: only integer powers allowed, found "+b);
		}
	}

	@Override
	public Integer cmpG(BigDecimal a, BigDecimal b) throws EvaluationException {
		// compareTo ignores scale, so 2.0 and 2.00 compare equal.
		return a.compareTo(b);
	}

	@Override
	public BigDecimal getOne() {
		return BigDecimal.ONE;
	}

	@Override
	public BigDecimal getZero() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal convertFromInt(Integer i) throws EvaluationException {
		return BigDecimal.valueOf(i);
	}

	@Override
	public Integer convertToIntE(BigDecimal a) throws EvaluationException {
		try {
			// Values that are fractional or outside the int range give null instead of an
			// exception.
			return a.intValueExact();
		} catch (ArithmeticException e) {
			return null;
		}
	}

}

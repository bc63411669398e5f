/*
 * Performs exact, unbounded field arithmetic on BigInteger values, with no rounding or precision
 * limits. cast accepts only BigInteger instances, the typed methods delegate to the BigInteger
 * library, and the integer conversion gives null when a value does not fit in an int.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

import java.math.BigInteger;

/**
 * A class which implements the {@link FieldI} interface working with 
 * {@link java.math.BigInteger} values.
 * Functions which apply to numbers return {@link java.math.BigInteger} values with a corresponding
 * function name;
 *
 */
public class BigIntegerField extends GenericField<BigInteger>{
	private static final long serialVersionUID = 330L;
	public BigIntegerField() {
		super();
	}
	
	@Override
	public BigInteger cast(Object o) {
		if(o instanceof BigInteger)
			return (BigInteger)o;
		return null;
	}
	

	@Override
	public BigInteger addG(BigInteger a, BigInteger b) throws EvaluationException {
		return a.add(b);
	}

	@Override
	public BigInteger subG(BigInteger a, BigInteger b) throws EvaluationException {
		return a.subtract(b);
	}

	@Override
	public BigInteger negG(BigInteger a) throws EvaluationException {
		return a.negate();
	}
	
	@Override
	public BigInteger modG(BigInteger a, BigInteger b) throws EvaluationException {
		// BigInteger.mod always yields a non-negative result, so -7 mod 3 gives 2.
		return a.mod(b);
	}

	@Override
	public BigInteger mulG(BigInteger a, BigInteger b) throws EvaluationException {
		return a.multiply(b);		
	}

	@Override
	public BigInteger divG(BigInteger a, BigInteger b) throws EvaluationException {
		// Integer division truncates toward zero: 7/2 gives 3 and -7/2 gives -3.
		return a.divide(b);
	}

	@Override
	public BigInteger powG(BigInteger a, BigInteger b) throws EvaluationException {
		// Casting the exponent to int and comparing it with its long value detects exponents
		// outside the int range; 2^31 casts to -2147483648, differs from the long, and is
		// rejected.
		long l = b.longValue();
		int p = (int)l;
		if( p != l ){
			throw new EvaluationException("BigInt, power, exponent too large "+p);
		} 
		if(p<0) {
		    // Java requires exponents of BigIntegers to be non-negative
			throw new EvaluationException("BigInt, power, exponent too large "+p);
		}
		return a.pow(p);		
	}

	@Override
	public Integer cmpG(BigInteger a, BigInteger b) throws EvaluationException {
		return a.compareTo(b);		
	}

	@Override
	public BigInteger getOne() {
		return BigInteger.ONE;
	}

	@Override
	public BigInteger getZero() {
		return BigInteger.ZERO;
	}

	@Override
	public Integer convertToIntE(BigInteger a) throws EvaluationException {
		try {
			// Values outside the int range give null instead of an exception.
			return a.intValueExact();
		} catch (ArithmeticException e) {
			return null;
		}
	}

	@Override
	public BigInteger convertFromInt(Integer i) throws EvaluationException {
		return BigInteger.valueOf(i);
	}

}

/*
 * Creates Rational values that each have denominator 1. Whole inputs become Rationals, while
 * non-integral doubles, floats, Numbers and non-integer strings raise ParseException. The shared
 * constants -1, 0, 1 and 2 are passed straight to the superclass.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.ParseException;

import java.math.BigInteger;

/**
 * Support for Rational (i.e. fractions).
 *
 */
public class RationalNumberFactory extends SimpleNumberFactory {
	private static final long serialVersionUID = 330L;

	public RationalNumberFactory() {
		super(Rational.MINUSONE, Rational.ZERO, Rational.ONE, Rational.TWO);
	}
	
	@Override
	public Rational createNumber(String s) throws ParseException {
		BigInteger bi;
		try {
			// BigInteger parsing accepts only integer text, so input such as 1.5 or 1/2 fails and
			// is rethrown as ParseException.
			bi = new BigInteger(s);
			return new Rational(bi);
		}catch(NumberFormatException nfe) {
			throw new ParseException(nfe);
		}
	}

	@Override
	public Rational createNumber(double di) throws ParseException {
		Double d = Double.valueOf(di);
		long l = d.longValue();
		// For 3.0 the long is 3, which equals the input, giving Rational 3. For 2.5 the long is 2,
		// so the call throws.
		if(l==di) {
			return createNumber(l);
		}
		throw new ParseException("Cannot convert "+di+" to a Rational number");
	}

	@Override
	public Rational createNumber(int d) throws ParseException {
		return Rational.valueOf(d);
	}

	@Override
	public Rational createNumber(short d) throws ParseException {
		return Rational.valueOf(d);
	}

	@Override
	public Rational createNumber(long d) throws ParseException {
		return Rational.valueOf(d);
	}

	@Override
	public Rational createNumber(float fi) throws ParseException {
		Float f = Float.valueOf(fi);
		int i = f.intValue();
		if(i==fi) {
			return createNumber(i);
		}
		throw new ParseException("Cannot convert "+fi+" to a Rational number");
	}

	@Override
	public Rational createNumber(Number n) throws ParseException {
		// Rational 1/2 gives longValue 0 and doubleValue 0.5, which differ, so it is rejected.
		long l = n.longValue();
		double d = n.doubleValue();
		if(l==d) {
			return Rational.valueOf(l);
		}
		throw new ParseException("Value "+n+" cannot be converted to a rational number");
	}
}

/*
 * Converts strings, other Number objects, and int, short, long, float and double values into
 * Double for the expression engine. Booleans become the shared ONE or ZERO, and Complex values
 * pass through unchanged. The getters return the same shared constant objects on every call.
 * Because the factory keeps no state, init does nothing and the lightweight instance is the
 * factory itself.
 */
package com.brarovel.jep.standard;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;

/**
 * Number factory creating Double values. Booleans become 1.0 and 0.0,
 * Complex numbers are kept as they are.
 */
public class DoubleNumberFactory implements NumberFactory {

	private static final long serialVersionUID = 300L;

	/** Minus one. */
	public static final Double MINUSONE = -1.0;
	/** Zero. */
	public static final Double ZERO = 0.0;
	/** One. */
	public static final Double ONE = 1.0;
	/** Two. */
	public static final Double TWO = 2.0;

	public DoubleNumberFactory() {
	}

	@Override
	public Object createNumber(String value) throws ParseException {
		try {
			// Double.valueOf ignores surrounding whitespace and accepts forms such as "1e3"
			// (1000.0); text it rejects is rewrapped so callers see only ParseException.
			return Double.valueOf(value);
		} catch (NumberFormatException e) {
			throw new ParseException(e);
		}
	}

	@Override
	public Object createNumber(double value) throws ParseException {
		return value;
	}

	@Override
	public Object createNumber(int value) throws ParseException {
		return (double) value;
	}

	@Override
	public Object createNumber(short value) throws ParseException {
		return (double) value;
	}

	@Override
	public Object createNumber(long value) throws ParseException {
		// Longs beyond 2^53 round to the nearest double, e.g. 9007199254740993 becomes
		// 9007199254740992.
		return (double) value;
	}

	@Override
	public Object createNumber(float value) throws ParseException {
		return (double) value;
	}

	@Override
	public Object createNumber(boolean value) throws ParseException {
		return value ? ONE : ZERO;
	}

	@Override
	public Object createNumber(Number value) throws ParseException {
		return value.doubleValue();
	}

	@Override
	public Object createNumber(Complex value) throws ParseException {
		return value;
	}

	@Override
	public Object getZero() {
		return ZERO;
	}

	@Override
	public Object getOne() {
		return ONE;
	}

	@Override
	public Object getMinusOne() {
		return MINUSONE;
	}

	@Override
	public Object getTwo() {
		return TWO;
	}

	@Override
	public void init(Jep jep) {
	}

	/**
	 * @return this factory, which holds no state
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}
}

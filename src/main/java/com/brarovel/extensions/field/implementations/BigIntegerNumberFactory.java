/*
 * Turns parsed literals and Java numeric values into BigInteger values for the parser. Every
 * overload ends in BigInteger.valueOf or the BigInteger string constructor; floating inputs lose
 * their fraction, and complex input is accepted only with a zero imaginary part. The factory keeps
 * no state beyond two constants, so init does nothing and the same instance serves as its
 * light-weight copy.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

import java.math.BigInteger;

/**
 * Creates {@link java.math.BigInteger} values.
 */
public class BigIntegerNumberFactory implements NumberFactory {

	private static final long serialVersionUID = 350L;

	/**
	 * Shared instances returned for -1 and 2, both by createNumber for those literals and by
	 * getMinusOne and getTwo.
	 */
	private BigInteger MINUSONE = BigInteger.valueOf(-1); 
	private BigInteger TWO = BigInteger.valueOf(2); 

	@Override
	public void init(Jep jep){
	}

	@Override
	public JepComponent getLightWeightInstance(){
		return this;
	}

	/** Creates a {@link BigInteger} from the given text representation.*/
	@Override
	public Object createNumber(String image) throws ParseException {
		// The most common literals return shared instances; any other text goes to the BigInteger
		// constructor, which throws NumberFormatException for text such as 1.5.
		if(image.equals("0"))
			return BigInteger.ZERO;
		else if(image.equals("1"))
			return BigInteger.ONE;
		else if(image.equals("-1"))
			return MINUSONE;
		else if (image.equals("2"))
			return TWO;
		return new BigInteger(image);
	}

	/** Creates a {@link BigInteger} by taking the long value from the conversion of the double argument.
	 */
	@Override
	public Object createNumber(double r) throws ParseException {
		// The long conversion truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; NaN gives
		// 0, and values beyond the long range clamp to its limits.
		BigInteger res = BigInteger.valueOf(Double.valueOf(r).longValue());
		return res;
	}

	/** Creates a {@link BigInteger}. */
	@Override
	public Object createNumber(int i) throws ParseException {
		return BigInteger.valueOf(i);
	}

	/** Creates a {@link BigInteger}.*/
	@Override
	public Object createNumber(short s) throws ParseException {
		return BigInteger.valueOf(s);
	}
	
	/** Creates a {@link BigInteger}. */
	@Override
	public Object createNumber(long l) throws ParseException {
		return BigInteger.valueOf(l);
	}

	/** Creates a {@link BigInteger}.
	 */	
	@Override
	public Object createNumber(float f) throws ParseException {
		return BigInteger.valueOf(Float.valueOf(f).longValue());
	}


	/** Creates a {@link BigInteger} representing 1 or 0.
	 */
	@Override
	public Object createNumber(boolean b) throws ParseException {
		return (b) ? BigInteger.ONE : BigInteger.ZERO;
	}

	/** Creates a {@link BigInteger} using the long value of the number. */
	@Override
	public Object createNumber(Number n) throws ParseException {
		// Uses the Number's own longValue, so a Double 3.7 gives 3.
		return BigInteger.valueOf(n.longValue());
	}
	
	/** Creates a {@link BigInteger} if the imaginary part of the given {@link Complex}
	 * number is zero. 
	 * @throws ParseException if the imaginary part of the complex is not zero
	 */
	@Override
	public Object createNumber(Complex c) throws ParseException {
		// The imaginary part must be exactly zero; the real part then goes through the double
		// overload and is truncated, so 3.5+0i gives 3.
		if(c.im()==0){
			return createNumber(c.re());
		} else {
			throw new ParseException("Cannot convert a complex number "+c+" to a BigInteger");
		}
	}

	/** Returns {@link BigInteger#ZERO} */
	@Override
	public Object getZero() {
		return BigInteger.ZERO;
	}

	/** Returns {@link BigInteger#ONE} */
	@Override
	public Object getOne() {
		return BigInteger.ONE;
	}

	/** Returns BigInteger equals to -1. */
	@Override
	public Object getMinusOne() {
		return MINUSONE;
	}

	/** Returns BigInteger equals to 2. */
	@Override
	public Object getTwo() {
		return TWO;
	}


}

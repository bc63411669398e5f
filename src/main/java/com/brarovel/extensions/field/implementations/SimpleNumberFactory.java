package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

/**
 * Class to generate numerical objects from a String.
 *
 */
public abstract class SimpleNumberFactory implements NumberFactory {

	private static final long serialVersionUID = 330L;

	final Object one,two,minusone,zero;

	/**
	 * Constructor
	 */
	public SimpleNumberFactory() throws ParseException {
		one = createNumber("1");
		two = createNumber("2");
		minusone = createNumber("-1");
		zero = createNumber("0");
	}
	
	/**
	 * @param m1 repr of -1
	 * @param z repr of 0
	 * @param o1 repr of 1
	 * @param t2 repr of 2
	 */
	public SimpleNumberFactory(Object m1, Object z, Object o1, Object t2
			) {
		minusone = m1;
		zero = z;
		one = o1;
		two = t2;
	}

	@Override
	public abstract Object createNumber(String s) throws ParseException;

	@Override
	public Object createNumber(double d) throws ParseException {
		return createNumber(String.valueOf(d));
	}

	@Override
	public Object createNumber(int d) throws ParseException {
		return createNumber(String.valueOf(d));
	}

	@Override
	public Object createNumber(short d) throws ParseException {
		return createNumber(String.valueOf(d));
	}

	@Override
	public Object createNumber(long d) throws ParseException {
		return createNumber(String.valueOf(d));
	}

	@Override
	public Object createNumber(float d) throws ParseException {
		return createNumber(String.valueOf(d));
	}

	@Override
	public Object createNumber(boolean d) throws ParseException {
		return createNumber(String.valueOf(d));
	}

	@Override
	public Object createNumber(Number d) throws ParseException {
		return createNumber(String.valueOf(d));
	}
	
	@Override
	public Object createNumber(Complex d) throws ParseException {
		return createNumber(String.valueOf(d));
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}

	@Override
	public void init(Jep j) {
		//does nothing		
	}

	/** Returns the class representation of minus one
	 * @return -1
	 */
	@Override
	public Object getMinusOne() {
		return minusone;
	}

	/** Returns the class representation of one
	 * @return 1
	 */
	@Override
	public Object getOne() {
		return one;
	}
	/** Returns the class representation of two
	 * @return 2
	 */
	@Override
	public Object getTwo() {
		return two;
	} 

	/** Returns the class representation of zero.
	 * @return 0
	 */
	@Override
	public Object getZero() {
		return zero;
	}

}

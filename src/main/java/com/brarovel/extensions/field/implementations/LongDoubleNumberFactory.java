package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

/**
 * Provide objects of Long or Double type depending on the content.
 * Tries to create values as longs, reverts to double when this fails.
 * 
 *
 */
public class LongDoubleNumberFactory implements NumberFactory {


	/**
	 * Serial version ID.
	 */
    private static final long serialVersionUID = 330L;

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(java.lang.String)
     */
    @Override
    public Object createNumber(String in) throws ParseException {
        try {
            return createNumber(Long.parseLong(in));
        } catch (NumberFormatException e) {
            // not a plain long, parse as double below
        }
        return createNumber(Double.parseDouble(in));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(double)
     */
    @Override
    public Object createNumber(double in) throws ParseException {
    	long i = (long)in;
    	if (i==in) return i;
        return in;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(int)
     */
    @Override
    public Object createNumber(int in) throws ParseException {
        return (long)in;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(short)
     */
    @Override
    public Object createNumber(short in) throws ParseException {
        return (long)in;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(long)
     */
    @Override
    public Object createNumber(long in) throws ParseException {
        return in;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(float)
     */
    @Override
    public Object createNumber(float in) throws ParseException {
    	return createNumber((double)in);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(boolean)
     */
    @Override
    public Object createNumber(boolean in) throws ParseException {
        return in;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(java.lang.Number)
     */
    @Override
    public Object createNumber(Number in) throws ParseException {
        if (in instanceof Long) return createNumber(in.longValue());
        return createNumber(in.doubleValue());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(com.brarovel.jep.standard.Complex)
     */
    @Override
    public Object createNumber(Complex in) throws ParseException {
        return in;
    }

    

    /*
     * Static final representations of commonly used values
     */
    /**
     * Minus one.
     */
    public static final Long MINUS_ONE = -1L;

    /**
     * One.
     */
    public static final Long ONE = 1L;

    /**
     * Two.
     */
    public static final Long TWO = 2L;

    /**
     * Zero.
     */
    public static final Long ZERO = 0L;

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#getMinusOne()
     */
    @Override
    public Object getMinusOne() {
        return MINUS_ONE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#getOne()
     */
    @Override
    public Object getOne() {
        return ONE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#getTwo()
     */
    @Override
    public Object getTwo() {
        return TWO;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#getZero()
     */
    @Override
    public Object getZero() {
        return ZERO;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#init(com.brarovel.jep.Jep)
     */
    @Override
    public void init(Jep jep) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#getLightWeightInstance()
     */
    @Override
    public JepComponent getLightWeightInstance() {
        return null;
    }

}

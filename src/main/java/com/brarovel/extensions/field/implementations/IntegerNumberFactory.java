/*
 * Turns parsed text and Java numeric values into Integer objects, and reports a ParseException for
 * any value that has no exact int equivalent. Each primitive and boxed overload ends in an
 * Integer, a Boolean or a Complex. The string, double, long and Number paths fail rather than
 * round or truncate. The four constants are shared static instances handed out by the getters.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

/**
 * Provide Integer objects.
 *
 */
public class IntegerNumberFactory implements NumberFactory {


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
    		// Accepts only plain decimal integer text in int range, so "12" gives 12 while "12.0",
    		// "1e3" and "3000000000" all fail.
    		return Integer.valueOf(in);
    	}
    	catch(NumberFormatException nfe) {
    		// Wraps the format error so callers see a ParseException.
    		throw new ParseException(nfe);
    	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(double)
     */
    @Override
    public Object createNumber(double in) throws ParseException {
        // The round trip through int accepts only whole values in range: 3.0 gives 3, but 3.5
        // casts to 3 and compares unequal, and 1e10 casts to Integer.MAX_VALUE and compares
        // unequal, so both throw; NaN casts to 0 and also fails the comparison.
        if ((int)in==in) return (int)in;
        throw new ParseException(new NumberFormatException("Cannot convert "+in+" to an integer"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(int)
     */
    @Override
    public Object createNumber(int in) throws ParseException {
        return in;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(short)
     */
    @Override
    public Object createNumber(short in) throws ParseException {
        return (int)in;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(long)
     */
    @Override
    public Object createNumber(long in) throws ParseException {
        // Narrowing keeps only the low 32 bits, so 4294967296L becomes 0, differs from the input
        // and is rejected.
        if ((int)in==in) return (int)in;
        throw new ParseException(new NumberFormatException("Cannot convert "+in+" to an integer"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(float)
     */
    @Override
    public Object createNumber(float in) throws ParseException {
    	// Widening to double is exact for every float, so the double path's whole-number rule
    	// decides the result.
    	return createNumber((double)in);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(boolean)
     */
    @Override
    public Object createNumber(boolean in) throws ParseException {
        // Booleans pass through unchanged rather than becoming 0 or 1.
        return in;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(java.lang.Number)
     */
    @Override
    public Object createNumber(Number in) throws ParseException {
        // Dispatches on the runtime type so that each wrapper goes through its own range check.
        if (in instanceof Integer) return in;
        if (in instanceof Short) return createNumber(in.shortValue());
        if (in instanceof Long) return createNumber(in.longValue());
        if (in instanceof Double) return createNumber(in.doubleValue());
        if (in instanceof Float) return createNumber(in.floatValue());
        // Any other Number subclass, such as BigInteger or BigDecimal, is rejected even when its
        // value would fit in an int.
        throw new ParseException(new NumberFormatException("Cannot convert "+in+" to an integer"));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.brarovel.jep.NumberFactory#createNumber(com.brarovel.jep.standard.Complex)
     */
    @Override
    public Object createNumber(Complex in) throws ParseException {
        // Complex values are returned as they are, with no attempt to make an integer from them.
        return in;
    }

    

    /*
     * Static final representations of commonly used values
     */
    /**
     * Minus one.
     */
    public static final Integer MINUS_ONE = -1;

    /**
     * One.
     */
    public static final Integer ONE = 1;

    /**
     * Two.
     */
    public static final Integer TWO = 2;

    /**
     * Zero.
     */
    public static final Integer ZERO = 0;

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
        // No lightweight copy is provided; this method returns null.
        return null;
    }

}

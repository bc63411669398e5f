package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 *
 * Field over the set of 64bit integers.
 * In many ways this field behaves just like a Java long because overflow
 * is handled by wrapping, and is not flagged as an error.
 * The main reason this is called a field at all is for defining division.
 * <ol>
 * <li>division does truncation</li>
 * <li> inverse of 0 is undefined</li>
 * <li> inverse of anything other than 1 and -1 is zero</li>
 * </ol>
 * Modulus (%) can be used to determine if one number is divisible by another.
 * There is not much support for negative powers.
 *
 */
public class LongField extends GenericPowerField<Long> {

    private static final long serialVersionUID = 330L;

    /**
     * Create a new instance using 0L and 1L.
     */
    public LongField() {
        super(0L, 1L);
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#add(java.lang.Object, java.lang.Object)
     */
    @Override
    public Long addG(Long left, Long right) throws EvaluationException {
        return left + right;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#cmp(java.lang.Object, java.lang.Object)
     */
    @Override
    public Integer cmpG(Long left, Long right) throws EvaluationException {
        return left.compareTo(right);
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#cast(java.lang.Object)
     */
    @Override
    public Long cast(Object c) {
        if (c instanceof Long)
            return (Long)c;
        return null;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#div(java.lang.Object, java.lang.Object)
     */
    @Override
    public Long divG(Long left, Long right) throws EvaluationException {
        return left / right;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#mod(java.lang.Object, java.lang.Object)
     */
    @Override
    public Long modG(Long left, Long right) throws EvaluationException {
        return left % right;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#mul(java.lang.Object, java.lang.Object)
     */
    @Override
    public Long mulG(Long left, Long right) throws EvaluationException {
        return left * right;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#neg(java.lang.Object)
     */
    @Override
    public Long negG(Long left) throws EvaluationException {
        return -left;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#pow(java.lang.Object, java.lang.Object)
     */
    @Override
    public Long powNonInt(Long left, Long right) throws EvaluationException {
        return power(left, right);
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#sub(java.lang.Object, java.lang.Object)
     */
    @Override
    public Long subG(Long left, Long right) throws EvaluationException {
        return left - right;
    }


    /**
     *  A square and multiply algorithm optimised for powers 0-8.
     * Negative exponents give 1 divided by the positive power, using integer division.<br/>
     * The result for powers that are larger than can be stored in a 64 bit long,
     * is determined by the overflow conditions of <code>*</code>.
     * @param a the base
     * @param b the exponent
     * @return  result
     */
    public static long power(long a, long b) {
        if (b<0) return (1/power(a,-b));
        int r = (int) b;
        switch(r) {
            case 0: return (long)1;
            case 1: return a;
            case 2: return a*a;
            case 3: return a*a*a;
            case 4: {
                long aa = a*a;
                return (aa*aa);
            }
            case 5: {
                long aa = a*a;
                return a*(aa*aa);
            }
            case 6: {
                long aa = a*a;
                return aa*(aa*aa);
            }
            case 7: {
                long aa = a*a;
                return a*(aa*(aa*aa));
            }
            case 8: {
                long aa = a*a;
                long aaaa = aa*aa;
                return (aaaa*aaaa);
            }
        }
        long y = 1, z = a;
        long n = b;
        if ((n&0x1)!=0)
            y = a;
        while(true) {
            n = n>>>1;
            if (n==0) break;
            z = z*z;
            if ((n&0x1)!=0)
                y = y*z;
        }
        return y;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#getOne()
     */
    @Override
    public Long getOne() {
        return 1L;
    }

    /* (non-Javadoc)
     * @see com.brarovel.jep.functions.Field#getZero()
     */
    @Override
    public Long getZero() {
        return 0L;
    }

    @Override
    public Integer convertToIntE(Long o) throws EvaluationException {
        if ( (int)(long) o == o) {
            return (int)(long) o;
        }
        return null;

    }

    @Override
    public Long convertFromInt(Integer o) throws EvaluationException {
        return (long) o;
    }


}

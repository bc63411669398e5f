package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * Abstract field that implements a pow operation (^) for integer arguments
 * in terms of square and multiply algorithm.
 * 
 */
public abstract class GenericPowerField<E> extends GenericField<E> {

    private static final long serialVersionUID = 330L;

    /**
     * Additive identity.
     */
    protected final E zero;

    /**
     * Multiplicative identity.
     */
    protected final E one;

    /**
     * Create the field with the given values for 0 and 1 respectively.
     * 
     * @param zero additive identity or zero element
     * @param one multiplicative identity or one element
     */
    public GenericPowerField(E zero, E one) {
        super();
        this.zero = zero;
        this.one = one;
    }

    /**
     * Implements pow for type E using repeated multiplication when the
     * exponent can be converted to an integer.
     * 
     * @param left
     *            the base object
     * @param right
     *            the object specifying the power
     * @return the result of raising the base to the power
     * @throws EvaluationException
     *             if the input is unsupported.
     */
    @Override
    public E powG(E left, E right) throws EvaluationException {
        // check power is in correct set
        Integer ir = convertToInt(right);
        if (ir != null) {
        	if (ir == 0) return one;
            return powI(left, ir);
        }
        else {
            E nir = cast(right);
            if (nir== null) return null;
            return powNonInt(left, right);
        }
    }
    
    /**
     * To be implemented by derived classes.
     * Called when right is not an integer.
     * @param left the base
     * @param right the non-integer exponent
     * @return the result.
     * @throws EvaluationException
     */
    public abstract E powNonInt(E left, E right) throws EvaluationException;

    /**
     * Perform a square and multiply operation to raise left to the power of
     * right.
     * 
     * @param left a value of type E
     * @param right an integer
     * @return the power left^right
     * @throws EvaluationException if the power cannot be within the evaluation
     *             algorithm.
     */
    protected E powI(E left, Integer right) throws EvaluationException {
        int iright = right.intValue();
        if (iright < 0) {
            return powI(this.divG(this.one, left), -right);
        }
        // special cases for exponents 0-8
        switch (iright) {
            case 0:
                return this.one;
            case 1:
                return left;
            case 2:
                return mulG(left, left);
            case 3:
                return mulG(left, mulG(left, left));
            case 4: {
                E sq = mulG(left, left);
                return mulG(sq, sq);
            }
            case 5: {
                E sq = mulG(left, left);
                return mulG(left, mulG(sq, sq));
            }
            case 6: {
                E sq = mulG(left, left);
                return mulG(sq, mulG(sq, sq));
            }
            case 7: {
                E sq = mulG(left, left);
                return mulG(left, mulG(sq, mulG(sq, sq)));
            }
            case 8: {
                E sq = mulG(left, left);
                E sq4 = mulG(sq,sq);
                return mulG(sq4,sq4);
            }
            default:
        }
        // initialize result to one
        E result = this.one;
        E power = left;
        int exponent = iright;
        // next in turn, square and multiply
        while (true) {
            if ((exponent & 0x1) != 0) {
                result = mulG(power, result);
            }
            exponent >>= 1;
            if (exponent == 0) {
                break;
            }
            power = mulG(power, power);
        }
        return result;
    }

}

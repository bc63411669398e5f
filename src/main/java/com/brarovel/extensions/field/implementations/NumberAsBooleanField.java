/*
 * Supplies only the logical operations and, or and not, by reading numeric zero as false and any
 * other number as true. asBool does the mapping and returns null for types it does not recognise,
 * and each logical method passes that null on. All arithmetic, comparison and identity methods
 * return null.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * Treats 0 and 0.0 as false and anything else as true.
 *
 */
public class NumberAsBooleanField implements FieldI {

    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 330L;
    
    //*** helper methods *****//

    Boolean asBool(Object o) {
        // Negative zero compares equal to 0.0 and so is false, while NaN is unequal to 0.0 and so
        // is true.
        if (o instanceof Double) return (((Double)o).doubleValue()==0.0)?Boolean.FALSE:Boolean.TRUE;
        if (o instanceof Integer) return (((Integer)o).intValue()==0)?Boolean.FALSE:Boolean.TRUE;
        if (o instanceof Long) return (((Long)o).longValue()==0L)?Boolean.FALSE:Boolean.TRUE;
        if (o instanceof Short) return (((Short)o).shortValue()==0)?Boolean.FALSE:Boolean.TRUE;
        if (o instanceof Float) return (((Float)o).floatValue()==0.0f)?Boolean.FALSE:Boolean.TRUE;
        // Real Boolean values are kept as they are, so logical and numeric operands can be mixed.
        if (o instanceof Boolean) return (Boolean)o;
        // Other types, including Byte, BigInteger and strings, give null.
        return null;
    }

    //**** aliases Boolean operations *****//
    @Override public Boolean and(Object a, Object b) throws EvaluationException {
        Boolean ba = asBool(a);
        if (ba==null) return null;
        // Short-circuits: a false left operand gives FALSE without inspecting the right one, so
        // and(0, "x") returns FALSE rather than null.
        if (!ba.booleanValue()) return Boolean.FALSE;
        Boolean bb = asBool(b);
        if (bb==null) return null;
        // When the left side is true the right side alone decides the result.
        return bb;
    }

    @Override public Boolean or(Object a, Object b) throws EvaluationException {
        Boolean ba = asBool(a);
        if (ba==null) return null;
        // A true left operand returns TRUE at once, so or(5, "x") gives TRUE even though "x"
        // cannot be converted.
        if (ba.booleanValue()) return Boolean.TRUE;
        Boolean bb = asBool(b);
        if (bb==null) return null;
        return bb;
    }

    @Override public Boolean not(Object a) throws EvaluationException {
        Boolean ba = asBool(a);
        if (ba==null) return null;
        // Null from asBool has already been returned, so only real Boolean values are inverted
        // here.
        return (ba.booleanValue())?Boolean.FALSE:Boolean.TRUE;
    }

    //*** unimplemented operations *****//

    @Override public Boolean eq(Object a, Object b) throws EvaluationException { return null;
    }

    /**
     * Equality and ordering comparisons return null for every input.
     */
    @Override public Boolean ne(Object a, Object b) throws EvaluationException { return null;
    }

    @Override public Boolean gt(Object a, Object b)throws EvaluationException {
        return null;
    }

    @Override public Boolean ge(Object a, Object b)throws EvaluationException {
        return null;
    }

    @Override public Boolean lt(Object a, Object b)throws EvaluationException {
        return null;
    }

    @Override public Boolean le(Object a, Object b)throws EvaluationException {
        return null;
    }

    @Override
    public Object add(Object a, Object b) throws EvaluationException {
        return null;
    }

    @Override
    public Object sub(Object a, Object b) throws EvaluationException {
        return null;
    }

    @Override
    public Object neg(Object a) throws EvaluationException {
        return null;
    }

    @Override
    public Object mul(Object a, Object b) throws EvaluationException {
        return null;
    }

    @Override
    public Object div(Object a, Object b) throws EvaluationException {
        return null;
    }

    @Override
    public Object mod(Object a, Object b) throws EvaluationException {
        return null;
    }

    @Override
    public Object pow(Object a, Object b) throws EvaluationException {
        return null;
    }

    @Override
    public Object getOne() {
        // No identity elements are provided; both getters return null.
        return null;
    }

    @Override
    public Object getZero() {
        return null;
    }
}

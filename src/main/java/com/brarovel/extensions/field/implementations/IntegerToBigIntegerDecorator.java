package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

import java.math.BigInteger;

/**
 * Field decorator that converts Integers, Shorts and Longs to BigIntegers, passes everything else untouched.
 *
 * If simplifyResults is set to true will convert results of BigInteger operations back into int if they fit.
 *
 */
public class IntegerToBigIntegerDecorator extends FieldDecorator {
    private static final long serialVersionUID = 330L;

    boolean simplifyResults=false;
    
    public IntegerToBigIntegerDecorator(FieldI field) {
        super(field);
    }
    
    public IntegerToBigIntegerDecorator(FieldI field,boolean simplifyResults) {
        super(field);
        this.simplifyResults=simplifyResults;
    }

    @Override
    public Object convertInput(Object o) throws EvaluationException {
        if (o instanceof Integer)	return BigInteger.valueOf(((Integer)o).intValue());
        if (o instanceof Short) 	return BigInteger.valueOf(((Short)o).shortValue());
        if (o instanceof Long) 		return BigInteger.valueOf(((Long)o).longValue());
        // no conversion
        return o;
    }
    
    @Override
    public Object convertOutput(Object o) throws EvaluationException {
        if (simplifyResults) {
            if (o instanceof BigInteger) {
                BigInteger big = (BigInteger)o;
                int i = big.intValue();
                if (big.equals(BigInteger.valueOf(i))) return Integer.valueOf(i);
            }
        }
        return o;
    }
}

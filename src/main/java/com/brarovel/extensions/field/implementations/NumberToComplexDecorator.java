package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Field decorator that converts Numbers to Complex, passes everything else untouched.
 *
 * If simplifyResults is set to true will convert Complex results with no imaginary part into doubles.
 */
public class NumberToComplexDecorator extends FieldDecorator {
    private static final long serialVersionUID = 330L;

    boolean simplifyResults=false;
    
    public NumberToComplexDecorator(FieldI field) {
        super(field);
    }
    
    public NumberToComplexDecorator(FieldI field,boolean simplifyResults) {
        super(field);
        this.simplifyResults=simplifyResults;
    }

    @Override
    public Object convertInput(Object o) throws EvaluationException {
        if (o instanceof Number)	return new Complex((Number)o);
        // no conversion
        return o;
    }
    
    @Override
    public Object convertOutput(Object o) throws EvaluationException {
        if (simplifyResults) {
            if (o instanceof Complex) {
                Complex z = (Complex)o;
                if (z.im() == 0) {
                    return Double.valueOf(z.re());
                }
            }
        }
        return o;
    }
}

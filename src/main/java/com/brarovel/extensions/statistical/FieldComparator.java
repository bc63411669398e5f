package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.AbstractComparativeField;
import com.brarovel.jep.EvaluationException;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A comparator from a FieldI.
 * This is simple if the field is an instance of {@link AbstractComparativeField}. 
 * Otherwise the eq, gt and lt operations are used.
 */


public class FieldComparator implements Comparator<Object>, Serializable {
	private final FieldI field;
	private final AbstractComparativeField cf;
	
	boolean increasing=true;

	private static final long serialVersionUID = 330L;

	/**
	 * Create new FieldComparator
	 * @param f the field
	 * @param incr increasing order?
	 */
	public FieldComparator(FieldI f, boolean incr) {
		this.field = f;
		this.increasing = incr;
		if(f instanceof AbstractComparativeField) cf = (AbstractComparativeField) f;
		else cf=null;
	}
	
    @Override
	public int compare(Object x, Object y) {
        try {
        	if(cf!=null) {
        		Integer c = cf.cmp(x, y);
        		if(c!=null) return increasing?c:-c;
        	}
        	else {
        		Boolean b = field.eq(x, y);
        		if(b!=null && b) return 0;
        		b = field.gt(x, y);
        		if(b!=null && b) return increasing?1:-1;
        		b = field.lt(x, y);
        		if(b!=null && b) return increasing?-1:1;
        	}
			throw new IllegalArgumentException("Cannot compare "+x+" and "+y);
		} catch (EvaluationException e) {
			throw new IllegalArgumentException(e);
		}
    }

    
}

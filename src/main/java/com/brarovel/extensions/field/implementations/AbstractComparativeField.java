/*
 * Derives all six comparison tests of the field interface from a single cmp method that subclasses
 * supply. Each test calls cmp once and maps the sign of its result to a Boolean, so a subclass
 * defines ordering in one place and the tests stay consistent with each other.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * Abstract class which implements the FieldI comparison functions from the cmp function.
 */
public abstract class AbstractComparativeField implements FieldI {
	
	private static final long serialVersionUID = 350L;
	
	/** Compares two values.
	 * @return negative, zero or positive as a is less than, equal to or greater than b, or null if they cannot be compared
	 */
	abstract public Integer cmp(Object a, Object b) throws EvaluationException;
	
	/** {@inheritDoc}
	 */
	@Override
	public Boolean eq(Object a, Object b) throws EvaluationException {
		Integer v = cmp(a,b);
		// A null from cmp means the arguments cannot be compared, and every test passes that null
		// on instead of choosing true or false; the same pattern repeats in each method below.
		if(v==null) return null;
		return v==0;
	}

	/** {@inheritDoc}
	 */
	@Override
	public Boolean ne(Object a, Object b) throws EvaluationException {
		Integer v = cmp(a,b);
		if(v==null) return null;
		return v!=0;
	}

	/** {@inheritDoc}
	 */
	@Override
	public Boolean gt(Object a, Object b) throws EvaluationException {
		Integer v = cmp(a,b);
		if(v==null) return null;
		return v>0;
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public Boolean ge(Object a, Object b) throws EvaluationException {
		Integer v = cmp(a,b);
		if(v==null) return null;
		return v>=0;
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public Boolean lt(Object a, Object b) throws EvaluationException {
		Integer v = cmp(a,b);
		if(v==null) return null;
		return v<0;
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public Boolean le(Object a, Object b) throws EvaluationException {
		Integer v = cmp(a,b);
		if(v==null) return null;
		return v<=0;
	}

}

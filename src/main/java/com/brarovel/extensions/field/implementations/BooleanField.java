/*
 * Supplies only logic and equality for Boolean values; every arithmetic operation, every ordering
 * test and both identity elements give null. Each method checks its argument types itself with
 * instanceof and returns null for anything that is not Boolean, so no casting helper is shared
 * between methods.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/** 
 * <p>A FieldI implementation operating on Boolean values.
 * Only the boolean operations and, or and not, and the
 * equality tests are implemented.
 */
public final class BooleanField implements FieldI {
	private static final long serialVersionUID = 330L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean and(Object a, Object b) throws EvaluationException{
		// Short-circuits on a false first argument: false and anything gives FALSE even when b is
		// not Boolean; a true a returns b when b is Boolean, and otherwise null.
		if(a instanceof Boolean){
			if(!((Boolean)a)) return Boolean.FALSE;
			if(b instanceof Boolean)
				return (Boolean)b;
		}
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean or(Object a, Object b) throws EvaluationException{
		// Mirrors and: a true first argument gives TRUE whatever b is; a false a returns b when b
		// is Boolean, and otherwise null.
		if(a instanceof Boolean){
			if((Boolean)a) return Boolean.TRUE;
			if(b instanceof Boolean)
				return (Boolean)b;
		}
		return null;
	}
	
	@Override
	public Boolean not(Object a) throws EvaluationException{
		if(a instanceof Boolean){
			// Returns the Boolean constants rather than new objects.
			return ((Boolean)a) ? Boolean.FALSE : Boolean.TRUE;
		}
		return null;
	}
	
	/** Returns null */
	@Override
	public Object add(Object a, Object b) throws EvaluationException{
		// Arithmetic takes no account of its arguments and always gives null.
		return null;
	}
	/** Returns null */	
	@Override
	public Object sub(Object a, Object b) throws EvaluationException{
		return null;
	}
	/** Returns null */	
	@Override
	public Object neg(Object a) throws EvaluationException{
		return null;
	}
	/** Returns null */		
	@Override
	public Object mul(Object a, Object b) throws EvaluationException{
		return null;
	}
	/** Returns null */		
	@Override
	public Object div(Object a, Object b) throws EvaluationException{
		return null;
	}
	/** Returns null */		
	@Override
	public Object mod(Object a, Object b) throws EvaluationException{
		return null;
	}
	/** Returns null */		
	@Override
	public Object pow(Object a, Object b) throws EvaluationException{
		return null;
	}
	
	/** == for Boolean values, null if arguments are not Boolean */
	@Override
	public Boolean eq(Object a, Object b){
		if(a instanceof Boolean && b instanceof Boolean){
			// Both values must be Boolean; TRUE equals TRUE and FALSE equals FALSE, and a Boolean
			// against an Integer gives null.
			return a.equals(b);
		} else {
			return null;
		}
	}
	
	/** != for Boolean values, null if arguments are not Boolean */
	@Override
	public Boolean ne(Object a, Object b){
		if(a instanceof Boolean && b instanceof Boolean){
			return ! a.equals(b);
		} else {
			return null;
		}
	}
	
	/** Returns null */
	@Override
	public Boolean gt(Object a, Object b) throws EvaluationException{
		return null;
	}
	
	/** Returns null */	
	@Override
	public Boolean ge(Object a, Object b) throws EvaluationException{
		return null;
	}
	/** Returns null */	
	@Override
	public Boolean lt(Object a, Object b) throws EvaluationException{
		return null;
	}

	/** Returns null */	
	@Override
	public Boolean le(Object a, Object b) throws EvaluationException{
		return null;
	}

	/** Returns null */
	@Override
	public Object getOne() {
		// No identity elements are defined, so both getters give null.
		return null;
	}
	/** Returns null */
	@Override
	public Object getZero() {
		return null;
	}

}

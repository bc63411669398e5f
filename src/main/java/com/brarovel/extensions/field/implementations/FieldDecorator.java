/*
 * Wraps another FieldI and forwards each operation to it, translating operands into the wrapped
 * field's representation with convertInput and translating arithmetic results back with
 * convertOutput. Each arithmetic operation follows the same path: convert every operand, return
 * null if any conversion gives null, call the wrapped field, then convert a non-null result.
 * Comparison and logical operations return the wrapped field's Boolean unchanged, and getOne and
 * getZero hand back the wrapped field's constants without convertOutput. Subclasses supply only
 * the two conversion methods.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * Abstract implementation class that wraps another field.
 * This class forwards all operations to the underlying field
 * converting the arguments using the {@link #convertInput(Object)}
 * method.
 * Abstract methods {@link #convertInput(Object)} and {@link #convertOutput(Object)}
 * need to be implemented for specific classes to perform the casting.
 */
public abstract class FieldDecorator implements FieldI {

	private static final long serialVersionUID = 330L;

	/** Underlying field. */
	FieldI field;
	
	/**
	 * The wrapped field is kept for the life of the decorator and receives every forwarded call.
	 */
	public FieldDecorator(FieldI field) {
		this.field = field;
	}
	
	/**
	 * Method to convert the input arguments to the underlying class. 
	 * @param obj object to be converted
	 * @return underlying object
	 * @throws EvaluationException if likely to be caused by jep.
	 */
	public abstract Object convertInput(Object obj) throws EvaluationException;
	
	/**
	 * Method to convert arguments from the underlying class.
	 * @param obj underlying object obtained
	 * @return object of returned type.
	 * @throws EvaluationException if likely to be caused by jep. 
	 */
	public abstract Object convertOutput(Object obj) throws EvaluationException;
	
	@Override
	public Object add(Object lhs, Object rhs) throws EvaluationException {
		// Both operands are converted before either is checked, so convertInput runs on rhs even
		// when lhs is not accepted, and any EvaluationException it throws propagates.
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		// A null conversion means the operand is outside what the wrapped field handles, so null
		// is returned without calling it.
		if(llhs==null || lrhs==null)
			return null;
		Object res = field.add(llhs,lrhs);
		// A null from the wrapped field is passed on as is rather than given to convertOutput, so
		// convertOutput is only called with real results.
		if(res==null)
			return null;
		else
			return convertOutput(res);
	}

	@Override
	public Object neg(Object arg) throws EvaluationException {
		Object larg = convertInput(arg);
		if(larg==null)
			return null;
		Object res = field.neg(larg);
		if(res==null)
			return null;
		else
			return convertOutput(res);
	}

	@Override
	public Object sub(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		Object res = field.sub(llhs,lrhs);
		if(res==null)
			return null;
		else
			return convertOutput(res);
	}

	@Override
	public Object mul(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		Object res = field.mul(llhs,lrhs);
		if(res==null)
			return null;
		else
			return convertOutput(res);
	}

	@Override
	public Object div(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		Object res = field.div(llhs,lrhs);
		if(res==null)
			return null;
		else
			return convertOutput(res);
	}

	@Override
	public Object mod(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		Object res = field.mod(llhs,lrhs);
		if(res==null)
			return null;
		else
			return convertOutput(res);
	}

	@Override
	public Object pow(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		Object res = field.pow(llhs,lrhs);
		if(res==null)
			return null;
		else
			return convertOutput(res);
	}


	@Override
	public Boolean eq(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		// Comparisons skip convertOutput: the wrapped field's Boolean, including null, is returned
		// directly.
		return field.eq(llhs,lrhs);
	}

	@Override
	public Boolean ne(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		return field.ne(llhs,lrhs);
	}

	@Override
	public Boolean gt(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		return field.gt(llhs,lrhs);
	}

	@Override
	public Boolean ge(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		return field.ge(llhs,lrhs);
	}

	@Override
	public Boolean lt(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		return field.lt(llhs,lrhs);
	}

	@Override
	public Boolean le(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		return field.le(llhs,lrhs);
	}

	@Override
	public Boolean and(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		// Logical operations are forwarded like the rest, so whether they yield a value depends
		// wholly on the wrapped field; a wrapped DoubleField, for instance, returns null here.
		return field.and(llhs,lrhs);
	}

	@Override
	public Boolean or(Object lhs, Object rhs) throws EvaluationException {
		Object llhs= convertInput(lhs);
		Object lrhs= convertInput(rhs);
		if(llhs==null || lrhs==null)
			return null;
		return field.or(llhs,lrhs);
	}

	@Override
	public Boolean not(Object arg) throws EvaluationException {
		Object larg = convertInput(arg);
		if(larg==null)
			return null;
		// As with the other Boolean operations, the result is returned without passing through
		// convertOutput.
		Boolean res = field.not(larg);
		if(res==null)
			return null;
		else
			return res;
	}


	@Override
	public Object getOne() {
		// The identity elements come straight from the wrapped field, in its own representation,
		// without going through convertOutput.
		return field.getOne();
	}


	@Override
	public Object getZero() {
		return field.getZero();
	}


}

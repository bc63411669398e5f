/*
 * Adapts a typed arithmetic on E to the untyped FieldI operations. Each public operation first
 * narrows its operands with cast, returning null as soon as one gives null, then calls the
 * matching typed method (addG, subG, negG, mulG, divG, modG, powG or cmpG) and turns any
 * ArithmeticException into an EvaluationException. Subclasses supply cast, the typed methods, the
 * identity elements and the int conversions; and, or and not return null unless overridden.
 * convertToInt reuses cast before calling convertToIntE.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * Generic comparative Field object.
 * Abstract methods allow conversion to and from integers.
 *
 * @param <E> the underlying datatype
 */
public abstract class GenericField<E> extends AbstractComparativeField implements IntegerConvertor {

	private static final long serialVersionUID = 330L;

	@Override
	public abstract E getOne();

	@Override
	public abstract E getZero();
	
	/**
	 * cast decides which operands this field accepts: returning null for an unsupported object
	 * makes every operation on it return null, while throwing EvaluationException aborts the
	 * operation.
	 */
	public abstract E cast(Object obj) throws EvaluationException;


	public abstract E addG(E lhs, E rhs) throws EvaluationException;

	public abstract E subG(E lhs, E rhs) throws EvaluationException;

	public abstract E negG(E arg) throws EvaluationException;

	public abstract E mulG(E lhs, E rhs) throws EvaluationException;

	public abstract E divG(E lhs, E rhs) throws EvaluationException;

	public abstract E modG(E lhs, E rhs) throws EvaluationException;

	public abstract E powG(E lhs, E rhs) throws EvaluationException;
	
	/**
	 * ExactIntegerField implements this with Integer.compareTo, giving a negative, zero or
	 * positive result.
	 */
	public abstract Integer cmpG(E lhs, E rhs) throws EvaluationException;

	@Override
	public Object add(Object lhs, Object rhs) throws EvaluationException {
		// lhs is cast first and rhs is never cast once lhs is rejected, so cast must not rely on
		// being called for both operands.
		Object lcast = cast(lhs);
		if(lcast==null) {
			return null;
		}
		Object rcast = cast(rhs);
		if(rcast==null) {
			return null;
		}
		try {
			// The cast to E is unchecked and erased at run time; only cast ensures that the
			// operands really are of type E.
			@SuppressWarnings("unchecked")
			E res = addG((E)lcast, (E)rcast);
			return res;
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	@Override
	public Object sub(Object lhs,
			Object rhs) throws EvaluationException {
		Object lcast = cast(lhs);
		if(lcast==null) {
			return null;
		}
		Object rcast = cast(rhs);
		if(rcast==null) {
			return null;
		}
		try{
			@SuppressWarnings("unchecked")
			E res = subG((E)lcast, (E)rcast);
			return res;
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
		
	}

	@Override
	public Object neg(Object arg) throws EvaluationException {
		Object lcast = cast(arg);
		if(lcast==null) {
			return null;
		}
		
		try {
			@SuppressWarnings("unchecked")
			E res = negG((E)lcast);
			return res;
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	@Override
	public Object mul(Object lhs, Object rhs) throws EvaluationException {
		Object lcast = cast(lhs);
		if(lcast==null) {
			return null;
		}
		Object rcast = cast(rhs);
		if(rcast==null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			E res = mulG((E)lcast, (E)rcast);
			return res;
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
		
	}

	@Override
	public Object div(Object lhs, Object rhs) throws EvaluationException {
		Object lcast = cast(lhs);
		if(lcast==null) {
			return null;
		}
		Object rcast = cast(rhs);
		if(rcast==null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			E res = divG((E)lcast, (E)rcast);
			return res;
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	@Override
	public Object mod(Object lhs, Object rhs) throws EvaluationException {
		Object lcast = cast(lhs);
		if(lcast==null) {
			return null;
		}
		Object rcast = cast(rhs);
		if(rcast==null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			E res = modG((E)lcast, (E)rcast);
			return res;
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	@Override
	public Object pow(Object lhs, Object rhs) throws EvaluationException {
		Object lcast = cast(lhs);
		if(lcast==null) {
			return null;
		}
		Object rcast = cast(rhs);
		if(rcast==null) {
			return null;
		}
		try { 
			@SuppressWarnings("unchecked")
			E res = powG((E)lcast, (E)rcast);
			return res;
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}


	/**
	 * cmp follows the same cast-then-delegate path as arithmetic and returns null if either
	 * operand is rejected.
	 */
	@Override
	public Integer cmp(Object lhs, Object rhs) throws EvaluationException {
		Object lcast = cast(lhs);
		if(lcast==null) {
			return null;
		}
		Object rcast = cast(rhs);
		if(rcast==null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Integer res = cmpG((E)lcast, (E)rcast);
			return res;
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	/**
	 * No logical operations on E are defined here, so and, or and not yield null for every input.
	 */
	@Override
	public Boolean and(Object lhs,
			Object rhs) throws EvaluationException {
		return null;
	}

	@Override
	public Boolean or(Object lhs, Object rhs)
			throws EvaluationException {
		return null;
	}

	@Override
	public Boolean not(Object arg) throws EvaluationException {
		return null;
	}

	/**
	 * Value conversion operations
	 * @param ex a value
	 * @return int value
	 * @throws EvaluationException if the value cannot be converted
	 */
	public abstract Integer convertToIntE(E ex) throws EvaluationException;

	@Override
	public Integer convertToInt(Object val) throws EvaluationException {
		// convertToInt shares cast with arithmetic, so a value this field rejects gives null,
		// while an accepted value that cannot become an int is left to convertToIntE, which may
		// throw.
		Object lval = cast(val);
		if(lval==null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Integer res = convertToIntE((E)lval);
		return res;
	}

	/**
	 * Returns E in place of the wider type in the IntegerConvertor signature; ExactIntegerField
	 * hands back the same Integer.
	 */
	@Override
	public abstract E convertFromInt(Integer ii) throws EvaluationException;



}

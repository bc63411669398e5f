/*
 * Adapts a matrix field to a generic element field, so that each element-level hook is answered by
 * one call on the stored field object. Arithmetic hooks turn an ArithmeticException into an
 * EvaluationException. Comparison hooks take their result from a single cmp call and return null
 * when that call gives null. Logical hooks, zero, one and the int conversions forward to the field
 * directly.
 */
package com.brarovel.extensions.matrix.genericmat;

import com.brarovel.extensions.field.implementations.GenericField;
import com.brarovel.extensions.field.implementations.GenericPowerField;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.jep.EvaluationException;

/**
 * Extends {@link GenericMatrixField} implementing the element operations
 * by delegating to a field operator {@link GenericField}.
 * Arithmetic exceptions thrown by the field are wrapped in an {@link EvaluationException}.
 * Comparison operations use the field's cmp method and return null when
 * the elements cannot be compared.
 *
 * @param <E> the underlying element type
 * @see GenericField
 */
public class GenericFieldMatrixField<E> extends GenericMatrixField<E> {
	private static final long serialVersionUID = 350L;
	
	/**
	 * The field operator on the elements of the matrices
	 */
	protected GenericField<E> base;

	/**
	 * Passes the matrix factory to the superclass and keeps the field; every element hook below
	 * calls this field, so it must be set before any operation runs.
	 */
	public GenericFieldMatrixField(GenericMatrixFactory<E> mfactory, GenericField<E> base) {
		super(mfactory);
		this.base = base;
	}
	
	/**
	 * Casts the factory without a check, so a factory that is not a GenericMatrixFactory fails
	 * here with ClassCastException rather than during a later operation.
	 */
	public GenericFieldMatrixField(MatrixFactoryI mfactory, GenericField<E> base) {
		this((GenericMatrixFactory<E>) mfactory,base);
	}

	/**
	 * The boolean goes to the superclass constructor unchanged, while the power field is stored as
	 * the ordinary field.
	 */
	public GenericFieldMatrixField(GenericMatrixFactory<E> mfactory, GenericPowerField<E> base, boolean b) {
		super(mfactory,b);
		this.base = base;
	}

	@Override
	protected E addEle(E o1, E o2) throws EvaluationException {
		// Only ArithmeticException is converted, so arithmetic failures raised by the field reach
		// callers as one checked exception type; other runtime exceptions pass through unchanged.
		try {
			return base.addG(o1, o2);
		}  catch (ArithmeticException ae) {
			throw new EvaluationException(ae);
		}
	}

	@Override
	protected E subEle(E o1, E o2) throws EvaluationException {
		try {
			return base.subG(o1, o2);
		}  catch (ArithmeticException ae) {
			throw new EvaluationException(ae);
		}
	}

	@Override
	protected E negEle(E o1) throws EvaluationException {
		try {
			return base.negG(o1);
		}  catch (ArithmeticException ae) {
			throw new EvaluationException(ae);
		}
	}

	@Override
	protected E mulEle(E o1, E o2) throws EvaluationException {
		try {
			return base.mulG(o1, o2);
		}  catch (ArithmeticException ae) {
			throw new EvaluationException(ae);
		}
	}

	@Override
	protected E modEle(E o1, E o2) throws EvaluationException {
		try {
			return base.modG(o1, o2);
		}  catch (ArithmeticException ae) {
			throw new EvaluationException(ae);
		}
	}

	@Override
	protected E divEle(E o1, E o2) throws EvaluationException {
		try {
			return base.divG(o1, o2);
		}  catch (ArithmeticException ae) {
			throw new EvaluationException(ae);
		}
	}

	@Override
	protected E powEle(E o1, E o2) throws EvaluationException {
		try {
			return base.powG(o1, o2);
		}  catch (ArithmeticException ae) {
			throw new EvaluationException(ae);
		}
	}

	@Override
	protected Boolean eqEle(E o1, E o2) throws EvaluationException {
		// When cmp returns null the pair has no order, and that null is returned as is rather than
		// mapped to false.
		Integer c = base.cmp(o1,o2);
		return c==null?null:(c==0);
	}

	@Override
	public Boolean neEle(E o1, E o2) throws EvaluationException {
		Integer c = base.cmp(o1,o2);
		return c==null?null:(c!=0);
	}

	@Override
	public Boolean gtEle(E o1, E o2) throws EvaluationException {
		Integer c = base.cmp(o1,o2);
		// For example, if cmp gives -1 then gtEle, geEle and eqEle are false while ltEle, leEle
		// and neEle are true.
		return c==null?null:(c>0);
	}

	@Override
	public Boolean geEle(E o1, E o2) throws EvaluationException {
		Integer c = base.cmp(o1,o2);
		return c==null?null:(c>=0);
	}

	@Override
	public Boolean ltEle(E o1, E o2) throws EvaluationException {
		Integer c = base.cmp(o1,o2);
		return c==null?null:(c<0);
	}

	@Override
	public Boolean leEle(E o1, E o2) throws EvaluationException {
		Integer c = base.cmp(o1,o2);
		return c==null?null:(c<=0);
	}

	@Override
	protected Boolean andEle(E o1, E o2) throws EvaluationException {
		// Logical hooks return the field's Boolean directly and, unlike the arithmetic hooks, do
		// not wrap an ArithmeticException.
		return base.and(o1, o2);
	}

	@Override
	protected Boolean orEle(E o1, E o2) throws EvaluationException {
		return base.or(o1, o2);
	}

	@Override
	protected Boolean notEle(E o1) throws EvaluationException {
		return base.not(o1);
	}

	@Override
	public E getZero() {
		return base.getZero();
	}

	@Override
	public E getOne() {
		return base.getOne();
	}

	@Override
	public Object convertFromInt(Integer i) throws EvaluationException {
		return base.convertFromInt(i);
	}

	@Override
	public Integer convertToInt(Object element) throws EvaluationException {
		return base.convertToInt(element);
	}
}

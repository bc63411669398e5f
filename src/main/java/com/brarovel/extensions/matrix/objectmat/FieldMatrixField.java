/*
 * Adapts an element-level FieldI to the generic matrix field, so matrices of arbitrary objects use
 * that field's arithmetic, comparison and logic. Every element operation forwards its arguments
 * straight to the stored field and returns its result, and zero and one also come from it. Integer
 * conversion works only when the field also implements IntegerConvertor; otherwise both
 * conversions return null.
 */
package com.brarovel.extensions.matrix.objectmat;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixFactory;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixField;
import com.brarovel.jep.EvaluationException;

/**
 * Adaptor between a Field and {@link com.brarovel.extensions.matrix.MatrixFieldI}.
 *
 */
public class FieldMatrixField extends GenericMatrixField<Object> {

	private static final long serialVersionUID = 330L;
	/**
	 * Read on every element operation, so all results depend on this field's rules for the element
	 * objects it is given.
	 */
	FieldI field;
	
	/**
	 * Constructor initializing the field from a factory.
	 * @param mgi a factory containing a field for the element type
	 * @param field for the elements
	 */
	public FieldMatrixField(MatrixFactoryI mgi,FieldI field) {
		// The superclass needs a generic factory, so passing any other MatrixFactoryI
		// implementation fails here with a ClassCastException.
		super((GenericMatrixFactory<Object>)mgi);
		this.field=field;
	}
	
	/** {@inheritDoc} */
	@Override
	protected Object addEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.add(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object subEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.sub(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object negEle(Object arg0) throws EvaluationException {
		return field.neg(arg0);
	}

	/** {@inheritDoc} */
	@Override
	protected Object mulEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.mul(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object divEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.div(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean eqEle(Object arg0, Object arg1)
			throws EvaluationException {
		// Equality is the field's own test, not Object.equals, so two distinct element objects can
		// compare equal.
		return field.eq(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean neEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.ne(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object modEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.mod(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object powEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.pow(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean ltEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.lt(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean leEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.le(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean gtEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.gt(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean geEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.ge(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean andEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.and(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean orEle(Object arg0, Object arg1)
			throws EvaluationException {
		return field.or(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean notEle(Object arg0) throws EvaluationException {
		return field.not(arg0);
	}

	/** {@inheritDoc} */
	@Override
	public Object getOne() {
		// Using the field's one keeps identity-like results consistent with an ObjectMatrixFactory
		// built from the same field, which takes its one from the same source.
		return field.getOne();
	}

	/** {@inheritDoc} */
	@Override
	public Object getZero() {
		// Likewise the field's zero matches the zero given to an ObjectMatrixFactory built from
		// this field.
		return field.getZero();
	}

	/** {@inheritDoc} */
	@Override
	public Integer convertToInt(Object val) throws EvaluationException {
		// Conversion is optional for a field; only fields that also implement IntegerConvertor can
		// turn elements into ints.
		if( field instanceof IntegerConvertor)
			return ((IntegerConvertor) field).convertToInt(val);
		// Null means no conversion is available, so callers must check for it rather than expect
		// an exception.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public Object convertFromInt(Integer val) throws EvaluationException {
		if( field instanceof IntegerConvertor)
			return ((IntegerConvertor) field).convertFromInt(val);
		// Same null convention for the reverse direction when the field cannot build an element
		// from an int.
		return null;
	}

}

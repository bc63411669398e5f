/*
 * Gives matrices of arbitrary objects element arithmetic, comparison and logic by calling one
 * instance of each of the parser's standard operator functions, created once per field object.
 * Zero and one are fixed Double values, whatever factory is passed in. Integer conversion accepts
 * a Number or a Complex with zero imaginary part and returns null unless the value is exactly
 * integral.
 */
package com.brarovel.extensions.matrix.objectmat;

import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixFactory;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixField;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.Logical;
import com.brarovel.jep.functions.Modulus;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.functions.Not;
import com.brarovel.jep.functions.Power;
import com.brarovel.jep.functions.Subtract;
import com.brarovel.jep.functions.UMinus;
import com.brarovel.jep.standard.Complex;

/**
 * A default MatrixField helper,
 * containing instances of the various operations required. 
 */
public class SimpleMatrixField extends GenericMatrixField<Object> {

	private static final long serialVersionUID = 330L;
	
	Add add = new Add();
	Subtract sub = new Subtract();
	UMinus umin = new UMinus();
	Multiply mul = new Multiply();
	Modulus mod = new Modulus();
	Divide div = new Divide();
	Power pow = new Power();
	/**
	 * One instance serves all six comparisons, because each is reached through its own named
	 * method.
	 */
	Comparative comp = new Comparative(Comparative.EQ);
	/**
	 * Separate AND and OR instances are needed because both are reached through the same
	 * two-argument eval, so the operation is fixed at construction.
	 */
	Logical and = new Logical(Logical.AND);
	Logical or = new Logical(Logical.OR);
	Not not = new Not();
	
	/**
	 * Constructor.
	 * @param mgi Factory
	 */
	public SimpleMatrixField(MatrixFactoryI mgi) {
		// The superclass needs a generic factory, so any other MatrixFactoryI implementation
		// causes a ClassCastException here.
		super((GenericMatrixFactory<Object>)mgi);
	}

	/** {@inheritDoc} */
	@Override
	protected Object addEle(Object arg0, Object arg1)
			throws EvaluationException {
		return add.add(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object subEle(Object arg0, Object arg1)
			throws EvaluationException {
		return sub.sub(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object negEle(Object arg0) throws EvaluationException {
		return umin.umin(arg0);
	}

	/** {@inheritDoc} */
	@Override
	protected Object mulEle(Object arg0, Object arg1)
			throws EvaluationException {
		return mul.mul(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object divEle(Object arg0, Object arg1)
			throws EvaluationException {
		return div.div(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object modEle(Object arg0, Object arg1)
			throws EvaluationException {
		return mod.mod(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Object powEle(Object arg0, Object arg1)
			throws EvaluationException {
		return pow.power(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean eqEle(Object arg0, Object arg1)
			throws EvaluationException {
		return comp.eq(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean neEle(Object arg0, Object arg1)
			throws EvaluationException {
		return comp.ne(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean ltEle(Object arg0, Object arg1)
			throws EvaluationException {
		return comp.lt(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean leEle(Object arg0, Object arg1)
			throws EvaluationException {
		return comp.le(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean gtEle(Object arg0, Object arg1)
			throws EvaluationException {
		return comp.gt(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean geEle(Object arg0, Object arg1)
			throws EvaluationException {
		return comp.ge(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean andEle(Object arg0, Object arg1)
			throws EvaluationException {
		// eval returns Object, so a non-Boolean result would raise ClassCastException at this
		// cast.
		return (Boolean)and.eval(arg0,arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean orEle(Object arg0, Object arg1)
			throws EvaluationException {
		return (Boolean)or.eval(arg0, arg1);
	}

	/** {@inheritDoc} */
	@Override
	protected Boolean notEle(Object arg0) throws EvaluationException {
		return (Boolean)not.eval(arg0);
	}

	/** {@inheritDoc} */
	@Override
	public Object getZero() {
		// Always Double 0.0, the same as the default ObjectMatrixFactory's zero, so matrices built
		// with other element types still get a Double zero.
		return 0.0;
	}

	/** {@inheritDoc} */
	@Override
	public Object getOne() {
		return 1.0;
	}

	/** {@inheritDoc} */
	@Override
	public Integer convertToInt(Object val) throws EvaluationException {
		// Accepted only when truncating to int loses nothing: 3.0 gives i=3, d=3.0 and returns 3,
		// while 3.5 gives i=3 against d=3.5, fails the test and falls through.
		if (val instanceof Number) {
			Double d = ((Number) val).doubleValue();
			// Values outside the int range also fail the equality test, so they yield null rather
			// than a wrapped int.
			int i = ((Number) val).intValue();
			if (i == d)
				return i;
		}
		if (val instanceof Complex) {
			Complex c = (Complex) val;
			// Only a purely real Complex can convert: 4+0i returns 4, while 4+1i skips this block
			// and returns null.
			if( c.im()==0) {
				double d = ((Complex) val).re();
				int i = ((Complex) val).intValue();
				if (i == d)
					return i;
			}
		}
		// Reached for non-integral numbers and for any other type, such as a Boolean or a String.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public Object convertFromInt(Integer val) throws EvaluationException {
		// Ints become Doubles to match the Double zero and one; a null Integer throws
		// NullPointerException on unboxing.
		return val.doubleValue();
	}

}

/*
 * Provides the Complex element operations used by the generic matrix field, mostly by delegating
 * to Complex methods. Modulus, ordering comparisons and boolean logic return null instead of a
 * value. Size is held in the real part of a Complex, and integer conversion accepts only integral
 * real values.
 */
package com.brarovel.extensions.matrix.complexmat;

import com.brarovel.extensions.matrix.genericmat.GenericMatrixField;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

public final class ComplexMatrixField extends GenericMatrixField<Complex> {
	private static final long serialVersionUID = 330L;

	public ComplexMatrixField(ComplexMatrixFactory mtfact) {
		super(mtfact);
	}

	@Override
	protected Complex addEle(Complex si, Complex sj) throws EvaluationException {
		return si.add(sj);
	}

	@Override
	protected Complex divEle(Complex si, Complex sj) throws EvaluationException {
		return si.div(sj);
	}

	@Override
	protected Complex mulEle(Complex si, Complex sj) throws EvaluationException {
		return si.mul(sj);
	}

	@Override
	protected Complex negEle(Complex si) throws EvaluationException {
		return si.neg();
	}

	@Override
	protected Complex subEle(Complex si, Complex sj) throws EvaluationException {
		return si.sub(sj);
	}

	@Override
	protected Boolean eqEle(Complex si, Complex sj) throws EvaluationException {
		return si.eq(sj);
	}

	@Override
	protected Boolean neEle(Complex si, Complex sj) throws EvaluationException {
		return !si.eq(sj);
	}

	@Override
	protected Complex modEle(Complex si, Complex sj) throws EvaluationException {
		return null;
	}

	@Override
	protected Complex powEle(Complex si, Complex sj) throws EvaluationException {
		return si.power(sj);
	}

	@Override
	protected Boolean ltEle(Complex si, Complex sj) throws EvaluationException {
		return null;
	}

	@Override
	protected Boolean leEle(Complex si, Complex sj) throws EvaluationException {
		return null;
	}

	@Override
	protected Boolean gtEle(Complex si, Complex sj) throws EvaluationException {
		return null;
	}

	@Override
	protected Boolean geEle(Complex si, Complex sj) throws EvaluationException {
		return null;
	}

	@Override
	protected Boolean andEle(Complex si, Complex sj) throws EvaluationException {
		return null;
	}

	@Override
	protected Boolean orEle(Complex si, Complex sj) throws EvaluationException {
		return null;
	}

	@Override
	protected Boolean notEle(Complex si) throws EvaluationException {
		return null;
	}

	/**
	 * Wraps abs2 of the element as a Complex, so the size sits in the real part that cmpSize
	 * reads.
	 */
	@Override
	protected Complex calcSize(Complex si) throws EvaluationException {
		return new Complex(si.abs2());
	}

	@Override
	protected boolean cmpSize(Complex si, Complex sj)
			throws EvaluationException {
		// Compares real parts only, returning true when the first is strictly greater, so two
		// equal sizes give false.
		return si.re()>sj.re();
	}

	public Complex getZero() {
		return Complex.ZERO;
	}

	public Complex getOne() {
		return Complex.ONE;
	}


	public Integer convertToInt(Object obj) {
		if(obj instanceof Complex) {
			Complex d = (Complex)obj;
			Double r = d.re();
			int i = r.intValue();
			// For 4.0+0i, r is 4.0 and i is 4, so 4 is returned; 4.5+0i gives i = 4, which differs
			// from 4.5, so the result is null; 4+1i fails the imaginary check. A real part beyond
			// int range is clamped by intValue, so the comparison fails and the result is null.
			if(i==r && d.im()==0.0) return i;
		}
		return null;
	}

	/**
	 * Builds the Complex from the integer, so convertToInt turns it back into the same Integer.
	 */
	public Object convertFromInt(Integer i) throws EvaluationException {
		return new Complex(i);
	}

}

/*
 * Supplies field arithmetic over Complex values: each operation it supports applies only when all
 * operands are Complex and delegates to the matching Complex method, otherwise returning null.
 * Remainder, the logical operations and the ordering comparisons return null for every input, so
 * only add, sub, mul, div, pow, neg, eq and ne can produce values. getOne and getZero hand back
 * the shared Complex.ONE and Complex.ZERO constants.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Complex is a field.
 * (Not really because of rounding errors).
 */
public class ComplexField implements FieldI {
	
	private static final long serialVersionUID = 330L;

	@Override
	public Object add(Object lhs, Object rhs)
			throws EvaluationException {
		// A Double or Integer operand is not accepted here: callers must already hold Complex
		// values, otherwise the result is null.
		if(lhs instanceof Complex && rhs instanceof Complex) {
			return ((Complex)lhs).add((Complex)rhs);
		}
		return null;
	}

	@Override
	public Object neg(Object arg) throws EvaluationException {
		if(arg instanceof Complex) {
			return ((Complex)arg).neg();
		}
		return null;
	}

	@Override
	public Object sub(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Complex && rhs instanceof Complex) {
			return ((Complex)lhs).sub((Complex)rhs);
		}
		return null;
	}

	@Override
	public Object div(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Complex && rhs instanceof Complex) {
			return ((Complex)lhs).div((Complex)rhs);
		}
		return null;
	}

	@Override
	public Object mod(Object lhs, Object rhs)
			throws EvaluationException {
		// Complex values get no remainder in this field, so mod yields null whatever the operands.
		return null;
	}

	@Override
	public Object mul(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Complex && rhs instanceof Complex) {
			return ((Complex)lhs).mul((Complex)rhs);
		}
		return null;
	}

	@Override
	public Object pow(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Complex && rhs instanceof Complex) {
			// A real exponent is accepted only once it is held as a Complex; a plain Double
			// exponent gives null.
			return ((Complex)lhs).power((Complex)rhs);
		}
		return null;
	}

	@Override
	public Boolean eq(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Complex && rhs instanceof Complex) {
			Complex lhsc = (Complex)lhs;
			Complex rhsc = (Complex)rhs;
			// Both parts are compared exactly with ==, so two results that differ only by rounding
			// compare unequal.
			return (lhsc.re()==rhsc.re() && lhsc.im()==rhsc.im());
		}
		return null;
	}

	@Override
	public Boolean ne(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Complex && rhs instanceof Complex) {
			Complex lhsc = (Complex)lhs;
			Complex rhsc = (Complex)rhs;
			// True when either part differs, the exact opposite of the test in eq.
			return (lhsc.re()!=rhsc.re() || lhsc.im()!=rhsc.im());
		}
		return null;
	}

	@Override
	public Boolean and(Object lhs, Object rhs)
			throws EvaluationException {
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
	 * This field gives Complex values no ordering: gt, ge, lt and le all return null.
	 */
	@Override
	public Boolean gt(Object lhs, Object rhs)
			throws EvaluationException {
		return null;
	}

	@Override
	public Boolean ge(Object lhs, Object rhs)
			throws EvaluationException {
		return null;
	}

	@Override
	public Boolean lt(Object lhs, Object rhs)
			throws EvaluationException {
		return null;
	}

	@Override
	public Boolean le(Object lhs, Object rhs)
			throws EvaluationException {
		return null;
	}

	@Override
	public Object getOne() {
		return Complex.ONE;
	}

	@Override
	public Object getZero() {
		return Complex.ZERO;
	}
	
}

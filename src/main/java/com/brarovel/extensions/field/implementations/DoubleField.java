/*
 * Implements field arithmetic, comparison and integer conversion for Double values. Each operation
 * checks that its operands are Double and returns null otherwise, so Integer or Complex operands
 * are not accepted; and, or and not always return null. pow routes through powG, which uses an
 * integer-power routine when the exponent is whole and Math.pow otherwise. convertToInt and
 * convertFromInt move between Double and Integer, with convertToInt succeeding only for whole
 * values within int range.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * Double Number implementation.
 * Uses double objects to store values.
 */
final public class DoubleField implements FieldI, IntegerConvertor {

	private static final long serialVersionUID = 330L;

	@Override
	public Double add(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double)
			return ((Double)lhs) +((Double)rhs);
		else
			return null;
	}
	
	Double zero = 0.0, one = 1.0;

	@Override
	public Double sub(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double)
			return ((Double)lhs) - ((Double)rhs);
		else
			return null;
	}

	@Override
	public Double neg(Object arg) throws EvaluationException {
		if(arg instanceof Double)
			return -(Double)arg;
		else
			return null;
	}

	@Override
	public Double mul(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double)
			return ((Double)lhs)*((Double)rhs);
		else
			return null;
	}

	@Override
	public Double div(Object lhs, Object rhs)
			throws EvaluationException {
		// Plain double division never throws: 1.0/0.0 gives Infinity and 0.0/0.0 gives NaN.
		if(lhs instanceof Double && rhs instanceof Double)
			return ((Double)lhs)/((Double)rhs);
		else
			return null;
	}

	@Override
	public Double mod(Object lhs, Object rhs)
			throws EvaluationException {
		// Java's % on doubles keeps the sign of the dividend: -7.0 % 3.0 is -1.0 and 7.0 % -3.0 is
		// 1.0.
		if(lhs instanceof Double && rhs instanceof Double)
			return ((Double)lhs) % ((Double)rhs);
		else
			return null;
	}

	@Override
	public Double pow(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double) {
			return powG((Double)lhs,(Double)rhs);
		}
		else
			return null;
	}
	
	@SuppressWarnings("cast")
	public Double powG(Double base, Double expon) 
	{
		//check first for integer case
		int ie = expon.intValue();
		// The int is widened back and compared with the exponent, so 3.0 (ie=3) takes the integer
		// route while 2.5 (ie=2) does not; an exponent beyond int range saturates in intValue,
		// fails this test and falls through to Math.pow.
		if(ie==expon)
			return PowerImplementations.power(base.doubleValue(),ie);

		//check for negative base - will be NaN
		if(base<0) {
			return null;
		}
		
		return Math.pow(base, expon);
	}

	@Override
	public Boolean eq(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double) {
			// Unboxing to primitive double means NaN is unequal to itself and 0.0 equals -0.0,
			// unlike Double.equals.
			return ((Double)lhs).doubleValue() == ((Double)rhs).doubleValue();
		}
		else
			return null;
	}

	@Override
	public Boolean ne(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double) {
			return ((Double)lhs).doubleValue() != ((Double)rhs).doubleValue();
		}
		else
			return null;
	}

	@Override
	public Boolean gt(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double) {
			return ((Double)lhs)>((Double)rhs);
		}
		else
			return null;
	}

	@Override
	public Boolean ge(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double) {
			return ((Double)lhs)>=((Double)rhs);
		}
		else
			return null;
	}

	@Override
	public Boolean lt(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double) {
			return ((Double)lhs)<((Double)rhs);
		}
		else
			return null;
	}

	@Override
	public Boolean le(Object lhs, Object rhs)
			throws EvaluationException {
		if(lhs instanceof Double && rhs instanceof Double) {
			return ((Double)lhs)<=((Double)rhs);
		}
		else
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

	@Override
	public Object getOne() {
		return 1.0;
	}
	
	@Override
	public Object getZero() {
		return 0.0;
	}

	@Override
	public Integer convertToInt(Object val) {
		if(val instanceof Double) {
			Double dval = (Double)val;
			int i = dval.intValue();
			// 3.0 gives 3, while 3.5 gives null because intValue yields 3, which widens to 3.0;
			// values beyond int range saturate in intValue and so also give null.
			if(i==dval) {
				return i;
			}
		}
		return null;
	}

	@Override
	public Object convertFromInt(Integer ii) throws EvaluationException {
		// Every int is exactly representable as a double, so this widening loses nothing.
		return ii.doubleValue();
	}
	
}

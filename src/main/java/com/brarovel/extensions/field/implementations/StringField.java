/*
 * Gives String values concatenation and ordering, while every other operation and both identities
 * return null. Each supported method checks that both operands are Strings and returns null
 * otherwise.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * A field implementation that adds strings.
 *
 */
public final class StringField extends AbstractComparativeField {
	private static final long serialVersionUID = 330L;
	
	@Override
	public Object add(Object left, Object right)
			throws EvaluationException {
		// Only two Strings concatenate: "ab" and "cd" give "abcd", while "ab" paired with a number
		// gives null.
		if (left instanceof String && right instanceof String)
			return ((String)left)+((String)right);
		return null;
	}

	@Override
	public Object sub(Object left, Object right)
			throws EvaluationException {
		return null;
	}

	@Override
	public Object neg(Object operand) throws EvaluationException {
		return null;
	}

	@Override
	public Integer cmp(Object left, Object right)
			throws EvaluationException {
		// Ordering is String.compareTo, lexicographic by UTF-16 char. For example, "apple" against
		// "banana" is negative, and equal strings give 0.
		if (left instanceof String && right instanceof String)
			return ((String)left).compareTo((String)right);
		return null;
	}

	@Override
	public Object mul(Object left, Object right)
			throws EvaluationException {
		return null;
	}
	@Override
	public Object div(Object left, Object right)
			throws EvaluationException {
		return null;
	}
	@Override
	public Object mod(Object left, Object right)
			throws EvaluationException {
		return null;
	}
	@Override
	public Object pow(Object left, Object right)
			throws EvaluationException {
		return null;
	}

	@Override
	public Boolean and(Object left, Object right)
			throws EvaluationException {
		return null;
	}

	@Override
	public Boolean or(Object left, Object right) throws EvaluationException {
		return null;
	}

	@Override
	public Boolean not(Object operand) throws EvaluationException {
		return null;
	}

	/**
	 * No identity elements are defined for strings, so getOne and getZero both return null.
	 */
	@Override
	public Object getOne() {	return null;	}
	
	@Override
	public Object getZero() {	return null;	}
}

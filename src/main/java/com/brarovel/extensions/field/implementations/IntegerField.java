package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 *
 * Field over the set of 32 bit two's complement integers.
 * In many ways this field behaves just like a Java int because overflow
 * is handled by wrapping, and is not flagged as an error.
 * The main reason this is called a field at all is for defining division.
 * <ol>
 * <li>division does truncation.</li>
 * <li>inverse of 0 is undefined</li>
 * <li>inverse of anything other than 1 and -1 is zero.</li>
 * </ol>
 * Modulus (%) can be used to determine if one number is divisible by another.
 * There is not much support for negative powers.
 *
 */
public final class IntegerField extends GenericField<Integer> {


	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 330L;


	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#cast(java.lang.Object)
	 */
	@Override
	public Integer cast(Object c) {
		if (c instanceof Integer) return (Integer)c;
		return null;
	}


	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#add(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Integer addG(Integer left, Integer right) throws EvaluationException {
		return left + right;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#sub(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Integer subG(Integer left, Integer right) throws EvaluationException {
		return left - right;

	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#neg(java.lang.Object)
	 */
	@Override
	public Integer negG(Integer left) throws EvaluationException {
		return -left;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#mul(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Integer mulG(Integer left, Integer right) throws EvaluationException {
		return left * right;
	}


	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#mod(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Integer modG(Integer left, Integer right) throws EvaluationException {
		return left % right;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#div(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Integer divG(Integer left, Integer right) throws EvaluationException {
		return left / right;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#pow(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Integer powG(Integer left, Integer right) throws EvaluationException {
		int l = left;
		int r = right;
		if (r == 0)
			return 1;
		if (r == 1)
			return left;
		if (l == 0 && r > 0)
			return 0;
		if (l == 0 && r < 0)
			throw new EvaluationException(new ArithmeticException("Pow: Overflow: " + l + "^" + r));
		if (l == 1)
			return 1;
		if (l == -1) {
			boolean even = (r & 0x1)==0;
			return even?1:-1;
		}
		if (r < 0)
			return 0;
		return PowerImplementations.intpower(l,r);
	}


	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#cmp(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Integer cmpG(Integer left, Integer right) throws EvaluationException {
		return left.compareTo(right);
	}


	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#getOne()
	 */
	@Override
	public Integer getOne() {
		return (Integer) 1;
	}


	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.Field#getZero()
	 */
	@Override
	public Integer getZero() {
		return (Integer) 0;
	}

	/**
	 * Convert to int
	 */
	@Override
	public Integer convertToIntE(Integer value) throws EvaluationException {
		return value;
	}

	/**
	 * Convert from int
	 */
	@Override
	public Integer convertFromInt(Integer value) throws EvaluationException {
		return value;
	}

}

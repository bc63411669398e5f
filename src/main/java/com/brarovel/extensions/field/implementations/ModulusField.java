/*
 * Arithmetic on the residues 0 to modulus-1, with results reduced back into that range after each
 * operation. cast maps any Number into the range, and the arithmetic methods take their operands
 * as residues. Equality compares after casting, while division and every ordering comparison
 * return null.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * Implementation of integer Modulus number system
 * 
 */
public class ModulusField extends GenericField<Integer> {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Set once in the constructor; every reduction uses it.
	 */
	int modulus;

	/**
	 * Set the modulus to m
	 * @param m the modulus
	 * @throws IllegalArgumentException if m is not between 1 and 46340
	 */
	public ModulusField(int m) {
		// implementation works up to 46340
		if (m>=46341 || m<=0) throw new IllegalArgumentException("Modulus must be between 1 and 46341.");
		// The upper bound keeps the product of two residues below 46340 squared, 2147395600, which
		// fits in an int, so mulG and powG cannot overflow before the remainder is taken.
		this.modulus =m;
	}

	@Override
	public Integer cast(Object o) {
		if (o instanceof Number) {
			int a = ((Number)o).intValue();
			// Double values are truncated by intValue before reduction, so 7.9 with modulus 5
			// gives 2.
			a = a%modulus;
			// Java's % keeps the sign of the dividend, so -3 % 5 is -3; adding the modulus gives
			// 2.
			if (a<0) a+=modulus;
			return a;
		}
		return null;
	}

	@Override
	public Integer addG(Integer a, Integer b) throws EvaluationException {
		int ia = a;
		int ib = b;
		// With both inputs in range the sum is below twice the modulus, e.g. (4+3)%5 = 2.
		return (ia+ib)%modulus;
	}

	@Override
	public Integer subG(Integer a, Integer b) throws EvaluationException {
		int ia = a;
		int ib = b;
		int c = (ia-ib)%modulus;
		if (c<0) c+=modulus;
		return c;
	}

	@Override
	public Integer negG(Integer a) throws EvaluationException {
		// Taking the remainder maps the negation of 0 to 0 rather than to the modulus itself.
		return (modulus - (int)a) % modulus;
	}

	@Override
	public Integer mulG(Integer a, Integer b) throws EvaluationException {
		int ia = (int)(a);
		int ib = (int)(b);
		return (ia*ib)%modulus;
	}

	@Override
	public Integer divG(Integer a, Integer b) throws EvaluationException {
		return null;
	}

	@Override
	public Integer modG(Integer a, Integer b) throws EvaluationException {
		int c = ((a%b)%modulus);
		if (c<0) c+=modulus;
		return c;
	}

	@Override
	public Integer powG(Integer a, Integer b) throws EvaluationException {
		int r = 1;
		int base = a;
		int exponent = b;
		// Square and multiply over the exponent bits; 3^5 mod 7 runs r=3, base=2, base=4,
		// r=12%7=5, matching 243 mod 7. An exponent of zero or below returns 1.
		while(exponent > 0) {
			if (exponent % 2 == 1)
				r = (r * base) % modulus;
			exponent >>= 1;
			base = (base * base) % modulus;
		}
		return r;
	}

	@Override
	public Integer cmpG(Integer a, Integer b) throws EvaluationException {
		return null;
	}

	@Override public Boolean eq(Object a, Object b) throws EvaluationException {
		Integer x = cast(a);
		if (x==null) return null;
		Integer y = cast(b);
		if (y==null) return null;
		// Values are compared after reduction, so with modulus 5 the inputs 7 and 2 are equal.
		return x.intValue() == y.intValue();
	}
	@Override public Boolean ne(Object a, Object b) throws EvaluationException {
		Integer x = cast(a);
		if (x==null) return null;
		Integer y = cast(b);
		if (y==null) return null;
		return x.intValue() != y.intValue();
	}

	@Override public Boolean gt(Object a, Object b)throws EvaluationException {
		return null;
	}

	@Override public Boolean ge(Object a, Object b)throws EvaluationException {
		return null;
	}

	@Override public Boolean lt(Object a, Object b)throws EvaluationException {
		return null;
	}

	@Override public Boolean le(Object a, Object b)throws EvaluationException {
		return null;
	}

	@Override
	public Integer getOne() {
		return 1;
	}

	@Override
	public Integer getZero() {
		return 0;
	}

	@Override
	public Integer convertToIntE(Integer value) throws EvaluationException {
		return value;
	}

	@Override
	public Integer convertFromInt(Integer value) throws EvaluationException {
		return value;
	}

}

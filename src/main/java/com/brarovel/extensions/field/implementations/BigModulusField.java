/*
 * Performs arithmetic on BigInteger residues modulo the value given at construction. cast reduces
 * any BigInteger into the range from zero up to the modulus, and each operation reduces its result
 * again; division multiplies by a modular inverse. Residues have no ordering, so cmpG and the four
 * ordering tests give null, while eq and ne compare reduced values.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

import java.math.BigInteger;

public class BigModulusField extends GenericField<BigInteger> {
	private static final long serialVersionUID = 1L;
	BigInteger modulus;
	
	public BigModulusField(BigInteger modulus) {
		super();
		this.modulus = modulus;
	}

	@Override
	public BigInteger cast(Object o) {
		// mod always gives a non-negative residue: with modulus 7, -3 becomes 4 and 9 becomes 2.
		if(o instanceof BigInteger)
			return ((BigInteger)o).mod(modulus);
		return null;
	}

	@Override
	public BigInteger addG(BigInteger a, BigInteger b) throws EvaluationException {
		return a.add(b).mod(modulus);
	}

	@Override
	public BigInteger subG(BigInteger a, BigInteger b) throws EvaluationException {
		return a.subtract(b).mod(modulus);
	}

	@Override
	public BigInteger negG(BigInteger a) throws EvaluationException {
		// With modulus 7, negating 3 gives 4, since 3 plus 4 reduces to 0.
		return modulus.subtract(a).mod(modulus);
	}

	@Override
	public BigInteger mulG(BigInteger a, BigInteger b) throws EvaluationException {
		return a.multiply(b).mod(modulus);
	}

	@Override
	public BigInteger divG(BigInteger a, BigInteger b) throws EvaluationException {
		// With modulus 7, 3/5 multiplies 3 by the inverse of 5, which is 3, giving 9 mod 7 = 2;
		// modInverse throws ArithmeticException when b shares a factor with the modulus.
		return a.multiply(b.modInverse(modulus)).mod(modulus);
	}

	@Override
	public BigInteger modG(BigInteger a, BigInteger b) throws EvaluationException {
		return a.mod(b).mod(modulus);
	}

	@Override
	public BigInteger powG(BigInteger a, BigInteger b) throws EvaluationException {
		// modPow takes the inverse of a first when b is negative.
		return a.modPow(b, modulus);
	}

	@Override
	public Integer cmpG(BigInteger a, BigInteger b) throws EvaluationException {
		return null;
	}

	@Override
	public Boolean eq(Object a, Object b) throws EvaluationException {
		// Both sides are reduced before comparison, so 9 and 2 are equal modulo 7; a
		// non-BigInteger argument gives null.
		BigInteger bguA = cast(a);
		if(bguA==null) return null;

		BigInteger bguB = cast(b);
		if(bguB==null) return null;
		
		return bguA.equals(bguB);
	}

	@Override
	public Boolean ne(Object a, Object b) throws EvaluationException {
		BigInteger bguA = cast(a);
		if(bguA==null) return null;

		BigInteger bguB = cast(b);
		if(bguB==null) return null;
		
		return !bguA.equals(bguB);
	}

	@Override
	public Boolean gt(Object a, Object b) throws EvaluationException {
		return null;
	}

	@Override
	public Boolean ge(Object a, Object b) throws EvaluationException {
		return null;
	}

	@Override
	public Boolean lt(Object a, Object b) throws EvaluationException {
		return null;
	}

	@Override
	public Boolean le(Object a, Object b) throws EvaluationException {
		return null;
	}

	@Override
	public BigInteger getOne() {
		return BigInteger.ONE;
	}

	@Override
	public BigInteger getZero() {
		return BigInteger.ZERO;
	}

	@Override
	public Integer convertToIntE(BigInteger a) throws EvaluationException {
		try {
			return a.intValueExact();
		} catch (ArithmeticException e) {
			return null;
		}
	}

	@Override
	public BigInteger convertFromInt(Integer i) throws EvaluationException {
		return BigInteger.valueOf(i);
	}

}

/*
 * Adapts Rational to the generic field contract by passing each arithmetic call to the matching
 * Rational method, which returns a new fraction reduced by its constructor. cast accepts only
 * Rational instances, and modulus and non-integer powers are answered with null.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

import java.math.BigInteger;

/**
 * Field of fractions
 */
public class RationalField extends GenericPowerField<Rational> {

	private static final long serialVersionUID = 330L;


	/**
	 * Constructor
	 */
	public RationalField() {
		super(Rational.ZERO, Rational.ONE);
	}

	/** castG must return R obj or null. */
	@Override
	public Rational cast(Object obj) {
		if(obj instanceof Rational) 
			return (Rational)obj;
		return null;
	}

	/** AddG */
	@Override
	public Rational addG(Rational x, Rational y) throws EvaluationException {
		return x.add(y);
	}

	/** cmpG */
	@Override
	public Integer cmpG(Rational x, Rational y) throws EvaluationException {
		// Rational.compareTo compares cross products when the denominators differ: for 1/2 against
		// 2/3 it compares 1*3=3 with 2*2=4 and returns a negative value.
		return x.compareTo(y);
	}

	/** divG */
	@Override
	public Rational divG(Rational x, Rational y) throws EvaluationException {
		// Dividing by a zero Rational gives the BigInteger constructor a zero denominator, so it
		// throws ArithmeticException rather than EvaluationException.
		return x.div(y);
	}

	/** Modulus is not supported, returns null. */
	@Override
	public Rational modG(Rational arg0, Rational arg1) throws EvaluationException {
		return null;
	}

	/** mulG */
	@Override
	public Rational mulG(Rational x, Rational y) throws EvaluationException {
		return x.mul(y);
	}

	/** negG */
	@Override
	public Rational negG(Rational x) throws EvaluationException {
		return x.neg();
	}

	/** Non-integer powers are not supported, returns null. */
	@Override
	public Rational  powNonInt(Rational arg0, Rational arg1) throws EvaluationException {
		return null;
	}

	/** subG */
	@Override
	public Rational subG(Rational x, Rational y) throws EvaluationException {
		return x.sub(y);
	}

	@Override
	public Rational convertFromInt(Integer x) throws EvaluationException {
		return new Rational(x);
	}

	@Override
	public Rational getOne() {
		return Rational.ONE;
	}

	@Override
	public Rational getZero() {
		return Rational.ZERO;
	}
	@Override
	public Integer convertToIntE(Rational x) throws EvaluationException {
		// A reduced fraction has denominator 1 exactly when its value is whole, so 4/2 is stored
		// as 2/1. BigInteger.intValue keeps only the low 32 bits, so larger numerators wrap.
		if(x.denominator.equals(BigInteger.ONE)) {
			return x.numerator.intValue();
		}
		return null;
	}

}

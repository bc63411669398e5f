/*
 * Wraps another field and overrides the decorator's two conversion hooks. convertInput turns Java
 * integer types into Rational, and convertOutput, when simplification is enabled, turns a Rational
 * with denominator one back into its BigInteger numerator. The wrapped field is handed to the
 * FieldDecorator constructor.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

import java.math.BigInteger;

/**
 * A {@link FieldDecorator} that creates a field which transparently converts 
 * {@link BigInteger} values to {@link Rational} and vis versa so that
 * division returns a rational value, rather than doing integer division.
 */
public class BigIntegerToRationalDecorator extends FieldDecorator {

	private static final long serialVersionUID = 350L;

	/**
	 * When false, Rational results are never converted back, even integral ones.
	 */
	boolean simplifyResults = false;

	/** Constructor, results are not simplified.
	 * @param layer the underlying field
	 */
	public BigIntegerToRationalDecorator(FieldI layer) {
		super(layer);
	}
	
	/** Constructor specifying whether integral results should be converted back to {@link BigInteger}.
	 * @param layer the underlying field
	 * @param simplify should integral results be returned as {@link BigInteger}
	 */
	public BigIntegerToRationalDecorator(FieldI layer, boolean simplify) {
		super(layer);
		this.simplifyResults = simplify;
	}

	/** Converts Integer, Long, Short and {@link BigInteger} values to {@link Rational} */
	@Override
	public Object convertInput(Object o) throws EvaluationException {
		if(o instanceof Rational)
			return o;
		if(o instanceof Integer)
			return new Rational(((Integer)o).intValue());
		if(o instanceof Long)
			return new Rational(((Long)o).longValue());
		if(o instanceof Short)
			return new Rational(((Short)o).shortValue());
		if(o instanceof BigInteger)
			return new Rational((BigInteger)o);
		// Any other type, such as a Double, passes through unchanged.
		return o;
	}

	/** Converts {@link Rational} values to {@link BigInteger} provided results are simplified and the values are integral. */
	@Override
	public Object convertOutput(Object o) throws EvaluationException {
		if(simplifyResults && o instanceof Rational){
			Rational r = (Rational)o;
			// Only a denominator of exactly one is converted: 5/1 gives BigInteger 5, while 5/2
			// stays Rational.
			if(r.getDenominator().equals(BigInteger.ONE)){
				return r.getNumerator();
			}
		}
		return o;
	}

}

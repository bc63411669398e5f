/*
 * Rounds a Rational to an integral Rational under a RoundingMode chosen at construction. Integral
 * inputs return unchanged. Otherwise the numerator is divided by the denominator with truncation
 * toward zero, and each mode adjusts that truncated quotient by at most one.
 */
package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Rounding function specialised for rational numbers.
 */
public class RationalRound extends UnaryFunction{
	
	private static final long serialVersionUID = 350L;
	RoundingMode mode;
	
	/** Constructor.
	 * @param mode the rounding mode
	 */
	public RationalRound(RoundingMode mode){
		this.mode = mode;
	}

	@Override
	public Object eval(Object param) throws EvaluationException {
		Rational r =(Rational) param;
		if(r.equals(Rational.ZERO)) return r;
		// A denominator of one means the value is already integral, so every mode, UNNECESSARY
		// included, returns it as is.
		if(r.getDenominator().equals(BigInteger.ONE)) return r;
		
		// dr[0] is the quotient truncated toward zero and dr[1] the remainder with the numerator's
		// sign: -7/2 gives -3 and -1, and 7/2 gives 3 and 1.
		BigInteger[] dr = r.getNumerator().divideAndRemainder(r.getDenominator());
		boolean pos = r.getNumerator().signum()>0;
		
		switch(mode){
		// Truncation already rounds negatives up, so only positives gain one: 7/2 becomes 4, while
		// -7/2 stays -3.
		case CEILING:
			if(pos){
				return new Rational(dr[0].add(BigInteger.ONE));
			} else {
				return new Rational(dr[0]);
			}
		case DOWN:
			return new Rational(dr[0]);
		case FLOOR:
			if(pos){
				return new Rational(dr[0]);
			} else  {
				return new Rational(dr[0].subtract(BigInteger.ONE));
			}
		case UP:
			if(pos){
				return new Rational(dr[0].add(BigInteger.ONE));
			} else  {
				return new Rational(dr[0].subtract(BigInteger.ONE));
			}
		default:
			// For negatives the quotient is moved down to the floor and the remainder made
			// non-negative, so -7/2 becomes quotient -4 remainder 1; halfCmp then compares twice
			// the remainder with the denominator, and zero means exactly half.
			BigInteger dd = dr[1];
			if(!pos){
				// make remainder positive
				dd = dd.add(r.getDenominator());
				dr[0] = dr[0].subtract(BigInteger.ONE);
			}
			int halfCmp = dd.shiftLeft(1).compareTo(r.getDenominator());
			switch(mode){
			case HALF_DOWN:
				if(halfCmp>=0){
					if(halfCmp!=0 || !pos){
						return new Rational(dr[0].add(BigInteger.ONE));
					}
				}
				return new Rational(dr[0]);
				
			case HALF_UP:
				if(halfCmp>=0){
					if(halfCmp!=0 || pos){
						return new Rational(dr[0].add(BigInteger.ONE));						}
				}
				return new Rational(dr[0]);
				
			// Ties go to the even neighbour: 7/2 has odd quotient 3 and rounds to 4, while -7/2
			// has even floor -4 and stays -4.
			case HALF_EVEN:
				boolean odd = dr[0].testBit(0);
				if(halfCmp>=0){
					if(halfCmp!=0 || odd){
						return new Rational(dr[0].add(BigInteger.ONE));
					}
				}
				return new Rational(dr[0]);
				
			case UNNECESSARY:
				throw new ArithmeticException("Attempt to round non integer with mode UNNECESSARY");
			}
		}
		return null;
	}


}

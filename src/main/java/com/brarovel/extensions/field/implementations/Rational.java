package com.brarovel.extensions.field.implementations;

import java.math.BigInteger;

/**
 * Fractions/ Rational numbers class, consisting of an Integer numerator and Integer denominator.
 * Fractions are automatically reduced such that denominator > 0 and gcd(numerator, denominator)=1.
 */

public class Rational extends java.lang.Number implements Comparable<Rational> {

	
	private static final long serialVersionUID = 330L;
	final BigInteger numerator;
	final BigInteger denominator;

	/** Constant 0 */
	public static final Rational ZERO = new Rational();
	/** Constant 1 */
	public static final Rational ONE = new Rational(1);
	/** Constant 2 */
	public static final Rational TWO = new Rational(2);
	/** Constant -1 */
	public static final Rational MINUSONE = new Rational(-1);
	/** Constant 1/2 */
	public static final Rational HALF = new Rational(1, 2);

	/**
	 * Zero
	 */
	public  Rational() {
		numerator = BigInteger.ZERO;
		denominator = BigInteger.ONE;
	}

	/**
	 * Rational with numerator and denominator specified as Integers
	 * 
	 * @param num the dividend
	 * @param den the divisor
	 */
	public Rational(int num, int den) {
		if(den==0) {
			throw new ArithmeticException("Rational: Division by zero "+num+"/"+den);
		}
		if(num>0 && den>0) {
			int gcd = gcd(num,den);
			numerator = BigInteger.valueOf(num/ gcd);
			denominator = BigInteger.valueOf(den/ gcd);
		} else if(num>0 && den<0) {
			int gcd = gcd(num,-den);
			numerator = BigInteger.valueOf(-num/ gcd);
			denominator = BigInteger.valueOf(-den/ gcd);
		}
		else if(num<0 && den>0) {
			int gcd = gcd(-num,den);
			numerator = BigInteger.valueOf(num/ gcd);
			denominator = BigInteger.valueOf(den/ gcd);
		}
		else if(num<0 && den<0) {
			int gcd = gcd(-num,-den);
			numerator = BigInteger.valueOf(-num/ gcd);
			denominator = BigInteger.valueOf(-den/ gcd);
		}
		else {
			numerator = BigInteger.ZERO;
			denominator = BigInteger.ONE;
		}
	}

	/**
	 * Rational with numerator specified as Integer
	 * 
	 * @param num the dividend
	 */
	public Rational(int num) { 
		numerator=BigInteger.valueOf(num); denominator=BigInteger.ONE; 
	}


	/**
	 * Rational with numerator and denominator specified as Integers
	 * 
	 * @param num the dividend
	 * @param den the divisor
	 */
	public Rational(BigInteger num, BigInteger den) {
		BigInteger bigIntGcd = num.gcd(den);
		int denSign = den.signum();
		int numSign = num.signum();

		if(denSign==0) {
			throw new ArithmeticException("Rational: Division by zero "+num.toString()+"/0");
		}
		if(numSign>0 && denSign>0) {
			numerator = num.divide(bigIntGcd);
			denominator = den.divide(bigIntGcd);
		}
		else if(numSign>0 && denSign<0) {
			numerator = num.negate().divide(bigIntGcd);
			denominator = den.negate().divide(bigIntGcd);
		}
		else if(numSign<0 && denSign>0) {
			numerator = num.divide(bigIntGcd);
			denominator = den.divide(bigIntGcd);
		} 
		else if(numSign<0 && denSign<0) {
			numerator = num.negate().divide(bigIntGcd);
			denominator = den.negate().divide(bigIntGcd);
		}
		else {
			numerator = BigInteger.ZERO;
			denominator = BigInteger.ONE;
		}

	}

	/**
	 * Rational with numerator specified as Integer and denominator to 1
	 * @param num value
	 */
	public Rational(long num) { 
		numerator=BigInteger.valueOf(num); 
		denominator=BigInteger.ONE; 
	}

	/**
	 * Rational with numerator specified as BigInteger
	 * @param numerator of the rational
	 */
	public Rational(BigInteger numerator) {
		this.numerator = numerator;
		this.denominator=BigInteger.ONE; 
	}

	/**
	 * Computes the highest common divisor of the numerator and denominator.
	 * @param u one Integer
	 * @param v another Integer
	 * @return the largest integer that divides both <tt>u</tt> and <tt>v</tt>
	 */
	static int gcd (int u, int v) {
		while (v != 0) {
			int tmpu = u;
			u = v;
			v = tmpu % v;
		}
		return u;		
	}

	/**
	 * @return the numerator
	 */
	public BigInteger getNumerator() {
		return numerator;
	}

	/**
	 * @return the denominator
	 */
	public BigInteger getDenominator() {
		return denominator;
	}

	/**
	 * Tests for equality. Objects which are not Rationals return <tt>false</tt>.
	 * @param obj another Object
	 * @return <tt>true</tt> if <tt>obj</tt> is a Rational with the same numerator and denominator.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof Rational) {
			Rational frac = (Rational)obj;
			return numerator.equals(frac.numerator) &&
					denominator.equals(frac.denominator);
		}
		return false;			 
	}

	/**
	 * @return hash code
	 */
	@Override
	public int hashCode() {
		int hash = 17;
		hash = 37 * hash + numerator.hashCode();
		hash = 37 * hash + denominator.hashCode();
		return hash;
	}

	/**
	 * String representing the reduced fraction in the format:
     * <ul>
	 * <li> just the integer if denominator is 1 </li>
	 * <li> <tt>numerator</tt>/<tt>denominator</tt> </li>
	 * </ul>
	 * @return String representation of the fraction
	 */
	@Override
	public String toString() {
		if(denominator.equals(BigInteger.ONE)) {
			return numerator.toString();			
		}
		return numerator.toString()+"/"+denominator.toString();
	}

	/**
	 * Addition.
	 * @param frac another Rational
	 * @return this+frac
	 */
	public Rational add(Rational frac) {		
		// a/b + c/d = (ad + bc)/bd
		BigInteger ad = numerator.multiply(frac.denominator);
		BigInteger bc = frac.numerator.multiply(denominator);
		return new Rational(ad.add(bc),denominator.multiply(frac.denominator));
	}

	/**
	 * Subtraction
	 * @param frac another Rational
	 * @return this-frac
	 */
	public Rational sub(Rational frac) {
		BigInteger ad = numerator.multiply(frac.denominator);
		BigInteger bc = frac.numerator.multiply(denominator);
		return new Rational(ad.subtract(bc),denominator.multiply(frac.denominator));		
	}

	/**
	 * Multiplication
	 * @param frac another Rational
	 * @return this*frac
	 */
	public Rational mul(Rational frac) {		  
		// a/b * c/d = ac/bd 		
		return new Rational(numerator.multiply(frac.numerator),denominator.multiply(frac.denominator));		  
	}

	/**
	 * Division
	 * @param frac another Rational
	 * @return this / frac
	 */
	public Rational div(Rational frac) {
		// (a/b) / (c/d)  = ad/bc 
		return new Rational(numerator.multiply(frac.denominator),denominator.multiply(frac.numerator));		  
	}

	/**
	 * Negation
	 * @return -this
	 */
	public Rational neg() {		 
		return new Rational(numerator.negate(),denominator);
	}

	/**
	 * Compares two Rationals by comparing the cross products.
	 * @param frac another Rational
	 * @return a negative integer, zero, or a postive integer as this number is less than, equal to, or greater th frac.
	 */
	@Override
	public int compareTo(Rational frac) {
		if(denominator.equals(frac.denominator))
			return numerator.compareTo(frac.numerator);
		return numerator.multiply(frac.denominator).compareTo(denominator.multiply(frac.numerator));		  
	}

	/**
	 * Returns a Rational equal to the integer.
	 * @param val an Integer value
	 * @return the Rational value
	 */
	public static Rational valueOf(int val) {
		switch(val) {
		case -1: return MINUSONE;
		case 0: return ZERO;
		case 1: return ONE;
		case 2: return TWO;
		default: return new Rational(val); 
		}
	}
	
	/**
	 * Returns a Rational equal to the long.
	 * @param val an Integer value
	 * @return the Rational value
	 */
	public static Rational valueOf(long val) {
		if(val==-1) return MINUSONE;
		else if(val==0) return ZERO;
		else if(val==1) return ONE;
		else if(val==2) return TWO;
		return new Rational(val);
	}

	/**
	 * Returns a Rational equal to the <tt>numerator/denominator</tt>.
	 * @param num the dividend
	 * @param den the divisor
	 * @return the Rational value
	 */
	public static Rational valueOf(int num, int den) {
		return new Rational(num, den);
	}
	
	
	/**
	 * @return the Double value of the Rational number
	 */
	@Override
	public double doubleValue() {
		 return getNumerator().doubleValue()/
					   getDenominator().doubleValue();
	}

	/* (non-Javadoc)
	 * @see java.lang.Number#intValue()
	 */
	@Override
	public int intValue() {
		return (int) doubleValue() ;
	}

	/* (non-Javadoc)
	 * @see java.lang.Number#longValue()
	 */
	@Override
	public long longValue() {
	    return (long) doubleValue();
	}

	/* (non-Javadoc)
	 * @see java.lang.Number#floatValue()
	 */
	@Override
	public float floatValue() {
	    return (float) doubleValue();
	}
}

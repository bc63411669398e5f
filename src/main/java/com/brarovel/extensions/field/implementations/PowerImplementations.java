package com.brarovel.extensions.field.implementations;

/**
 * Provide implementations of the power function for doubles and Integers.
 */
public final class PowerImplementations {
	private PowerImplementations(){}

	/**
	 * partially unrolled power.
	 * @param x operand
	 * @param n exponent
	 * @return the power function x^n
	 */
	public static final long longpower(int x, int n) {
		long r = x ;
		long q;
		switch(n) {
		case 0: 
			r = 1;
			break; 
		case 1: 
			break; 
		case 2: 
			r = r*r;
			break;
		case 3:
			r = r*r*r;
			break;
		case 4:
			q = r*r;
			r = q*q;
			break;
		case 5:
			q = r*r;
			r =r*q*q;
			break;
		case 6:
			q = r*r;
			r = q*q*q;
			break;
		case 7:
			q = r*r;
			r =r*q*q*q;
			break;
		case 8:
			q = r*r;
			q = q*q;
			r = q*q;
			break;
		default:
			int nleft = n;
			long val = r;
			if((nleft&1)!=0)r = val; else r=1;
			for(nleft>>>=1;nleft!=0;nleft>>>=1) {
				val *= val;
				if((nleft&1)!=0) r *= val;
			}
		}
		return r;
	}

	/**
	 * partially unrolled power.
	 * @param x operand
	 * @param n exponent
	 * @return the power function x^n
	 */
	public static final int intpower(int x, int n) {
		int r = x ;
		int q;
		switch(n) {
		case 0: 
			r = 1;
			break; 
		case 1: 
			break; 
		case 2: 
			r = r*r;
			break;
		case 3:
			r = r*r*r;
			break;
		case 4:
			q = r*r;
			r = q*q;
			break;
		case 5:
			q = r*r;
			r =r*q*q;
			break;
		case 6:
			q = r*r;
			r = q*q*q;
			break;
		case 7:
			q = r*r;
			r =r*q*q*q;
			break;
		case 8:
			q = r*r;
			q = q*q;
			r = q*q;
			break;
		default:
			int nleft = n;
			int val = r;
			if((nleft&1)!=0)r = val; else r=1;
			for(nleft>>>=1;nleft!=0;nleft>>>=1) {
				val *= val;
				if((nleft&1)!=0) r *= val;
			}
		}
		return r;
	}

	/**
	 * Power function. Integer exponents use the unrolled integer power,
	 * a negative operand with a non-integer exponent gives NaN.
	 * @param x operand
	 * @param nd exponent
	 * @return the power function x^n
	 */
	public static final double power(double x, double nd) {
		int n = (int) nd;
		if(n==nd) return power(x, n);
		if(x<0) return Double.NaN;
		else return Math.pow(x, nd);
	}

	/**
	 * Power function
	 * @param x operand
	 * @param n exponent
	 * @return x^n
	 */
	public static final double power(double x, int n) {
		if(n<0) {
			return 1.0/power(x, -n);
		}
		double r = x ;
		double q;
		switch(n) {
		case 0: 
			r = 1;
			break; 
		case 1: 
			break; 
		case 2: 
			r = r*r;
			break;
		case 3:
			r = r*r*r;
			break;
		case 4:
			q = r*r;
			r = q*q;
			break;
		case 5:
			q = r*r;
			r =r*q*q;
			break;
		case 6:
			q = r*r;
			r = q*q*q;
			break;
		case 7:
			q = r*r;
			r =r*q*q*q;
			break;
		case 8:
			q = r*r;
			q = q*q;
			r = q*q;
			break;
		default:
			int nleft = n;
			double val = r;
			if((nleft&1)!=0)r = val; else r=1;
			for(nleft>>>=1;nleft!=0;nleft>>>=1) {
				val *= val;
				if((nleft&1)!=0) r *= val;
			}
		}
		return r;
	}


}

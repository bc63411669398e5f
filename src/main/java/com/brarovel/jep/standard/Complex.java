package com.brarovel.jep.standard;

import java.io.Serializable;

/**
 * Represents a complex number with double precision real and imaginary
 * components. Instances are immutable: every operation returns a new Complex.
 */
public class Complex implements Serializable {
	private static final long serialVersionUID = 300L;

	/** The complex number 1 */
	public static final Complex ONE = new Complex(1.0, 0.0);
	/** The complex number 0 */
	public static final Complex ZERO = new Complex(0.0, 0.0);

	/** the real component */
	private final double re;
	/** the imaginary component */
	private final double im;

	/**
	 * Constructs a complex number with the given real part and a zero imaginary part.
	 * @param re_in the real part
	 */
	public Complex(double re_in) {
		this(re_in, 0.0);
	}

	/**
	 * Constructs a complex number with the value of a Number and a zero imaginary part.
	 * @param re_in the real part
	 */
	public Complex(Number re_in) {
		this(re_in.doubleValue(), 0.0);
	}

	/**
	 * Constructs a complex number from its real and imaginary parts.
	 * @param re_in the real part
	 * @param im_in the imaginary part
	 */
	public Complex(double re_in, double im_in) {
		re = re_in;
		im = im_in;
	}

	/**
	 * Constructs a complex number from its polar form.
	 * @param r the modulus
	 * @param theta the argument in radians
	 * @return r * e^(i theta)
	 */
	public static Complex polarValueOf(Number r, Number theta) {
		double rad = r.doubleValue();
		double ang = theta.doubleValue();
		return new Complex(rad * Math.cos(ang), rad * Math.sin(ang));
	}

	/** @return the real part */
	public double re() {
		return re;
	}

	/** @return the imaginary part */
	public double im() {
		return im;
	}

	/** @return the real part truncated to an int */
	public int intValue() {
		return (int) re;
	}

	/** @return the modulus |z| */
	public double abs() {
		return Math.hypot(re, im);
	}

	/** @return the square of the modulus, re*re+im*im */
	public double abs2() {
		return re * re + im * im;
	}

	/** @return the argument (angle) in radians, in the range -pi to pi */
	public double arg() {
		return Math.atan2(im, re);
	}

	/** @return -z */
	public Complex neg() {
		return new Complex(-re, -im);
	}

	/**
	 * @param b the other number
	 * @return this + b
	 */
	public Complex add(Complex b) {
		return new Complex(re + b.re, im + b.im);
	}

	/**
	 * @param b the other number
	 * @return this - b
	 */
	public Complex sub(Complex b) {
		return new Complex(re - b.re, im - b.im);
	}

	/**
	 * @param b the other number
	 * @return this * b
	 */
	public Complex mul(Complex b) {
		return new Complex(re * b.re - im * b.im, re * b.im + im * b.re);
	}

	/**
	 * @param b a real number
	 * @return this * b
	 */
	public Complex mul(double b) {
		return new Complex(re * b, im * b);
	}

	/**
	 * @param b the divisor
	 * @return this / b
	 */
	public Complex div(Complex b) {
		double den = b.re * b.re + b.im * b.im;
		return new Complex((re * b.re + im * b.im) / den, (im * b.re - re * b.im) / den);
	}

	/** @return 1/z */
	public Complex reciprocal() {
		double den = re * re + im * im;
		return new Complex(re / den, -im / den);
	}

	/**
	 * Raises this number to a real power. Integral exponents are
	 * multiplied out, others use the polar form.
	 * @param exponent the exponent
	 * @return this ^ exponent
	 */
	public Complex power(double exponent) {
		int n = (int) exponent;
		if (n == exponent && Math.abs(n) <= 64) {
			Complex res = ONE;
			Complex base = n < 0 ? reciprocal() : this;
			for (int i = Math.abs(n); i > 0; --i)
				res = res.mul(base);
			return res;
		}
		if (re == 0.0 && im == 0.0)
			return ZERO;
		double r = Math.pow(abs(), exponent);
		double theta = arg() * exponent;
		return new Complex(r * Math.cos(theta), r * Math.sin(theta));
	}

	/**
	 * Raises this number to a complex power.
	 * @param exponent the exponent
	 * @return this ^ exponent
	 */
	public Complex power(Complex exponent) {
		if (exponent.im == 0.0)
			return power(exponent.re);
		if (re == 0.0 && im == 0.0)
			return ZERO;
		return exponent.mul(log()).exp();
	}

	/** @return e^z */
	private Complex exp() {
		double er = Math.exp(re);
		return new Complex(er * Math.cos(im), er * Math.sin(im));
	}

	/** @return the principal natural logarithm */
	public Complex log() {
		return new Complex(Math.log(abs()), arg());
	}

	/** @return the principal square root */
	public Complex sqrt() {
		if (re == 0.0 && im == 0.0)
			return ZERO;
		double r = abs();
		if (re >= 0.0) {
			double t = Math.sqrt((r + re) / 2);
			return new Complex(t, im / (2 * t));
		}
		double t = Math.sqrt((r - re) / 2);
		return new Complex(Math.abs(im) / (2 * t), Math.copySign(t, im));
	}

	/** @return sin(z) */
	public Complex sin() {
		return new Complex(Math.sin(re) * Math.cosh(im), Math.cos(re) * Math.sinh(im));
	}

	/** @return cos(z) */
	public Complex cos() {
		return new Complex(Math.cos(re) * Math.cosh(im), -Math.sin(re) * Math.sinh(im));
	}

	/** @return tan(z) */
	public Complex tan() {
		return sin().div(cos());
	}

	/** @return sinh(z) */
	public Complex sinh() {
		return new Complex(Math.sinh(re) * Math.cos(im), Math.cosh(re) * Math.sin(im));
	}

	/** @return cosh(z) */
	public Complex cosh() {
		return new Complex(Math.cosh(re) * Math.cos(im), Math.sinh(re) * Math.sin(im));
	}

	/** @return tanh(z) */
	public Complex tanh() {
		return sinh().div(cosh());
	}

	/**
	 * Compares the values of two complex numbers.
	 * @param b the other number
	 * @return true if both parts are equal
	 */
	public boolean eq(Complex b) {
		return re == b.re && im == b.im;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Complex))
			return false;
		Complex c = (Complex) o;
		return Double.compare(re, c.re) == 0 && Double.compare(im, c.im) == 0;
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(re) * 31 + Double.doubleToLongBits(im);
		return (int) (bits ^ (bits >>> 32));
	}

	/** @return the number as (re, im) */
	@Override
	public String toString() {
		return "(" + re + ", " + im + ")";
	}
}

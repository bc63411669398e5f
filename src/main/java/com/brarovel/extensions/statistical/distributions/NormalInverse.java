/*
 * Inverse of the normal cumulative distribution: icdf maps a probability p to mu +
 * sigma·√2·ierf(2p-1). ierf uses w = -ln(1-x²) to choose between the series in ierfCen near zero
 * and two polynomial fits farther out, each scaled by x.
 */
package com.brarovel.extensions.statistical.distributions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

public class NormalInverse extends NaryFunction {
	private static final long serialVersionUID = 305L;

	@Override
	public Object eval(Object[] args) throws EvaluationException {
		// p mu sigma
		return icdf(asDouble(0, args[0]), asDouble(1, args[1]), asDouble(2,
				args[2]));
	}

	/**
	 * num[i]/den[i] is the ratio used for the i-th term in ierfCen; the loop runs over num.length,
	 * so den must be at least as long.
	 */
	static long[] num = { 1, 1, 7, 127, 4369, 34807, 20036983, 2280356863L,
			49020204823L, 65967241200001L, 15773461423793767L, 655889589032992201L };

	static long[] den = { 1, 1, 6, 90, 2520, 16200, 7484400, 681080400,
			11675664000L, 12504636144000L, 2375880867360000L, 78404068622880000L };

	public static double ierf(double x) {
		// For p=0.5, x and w are both 0, so ierfCen returns 0 and icdf gives mu. For p outside
		// 0..1 the logarithm is NaN, both comparisons fail, and the last branch returns NaN.
		double w = -Math.log((1 - x) * (1 + x));
		System.out.println(w);
		if (w < 0.5)
			return ierfCen(x);
		if (w < 5.0) {
			w = w - 2.5;
			double p = 2.810226362726098e-08;
			p = 3.432739390518691e-07 + p * w;
			p = -3.523387704262859e-06 + p * w;
			p = -4.391506536194356e-06 + p * w;
			p = 0.00021858086984138936 + p * w;
			p = -0.001253725029528141 + p * w;
			p = -0.004177681636065245 + p * w;
			p = 0.24664072692394257 + p * w;
			p = 1.5014094114303589 + p * w;
			return p*x;
		} else {
			w = Math.sqrt(w) - 3.;
			double p = -0.0002002142573473975;
			p = 0.0001009505576803349 + p * w;
			p = 0.0013493432197719812 + p * w;
			p = -0.003673428436741233 + p * w;
			p = 0.005739507731050253 + p * w;
			p = -0.007622461300343275 + p * w;
			p = 0.00943887047469616 + p * w;
			p = 1.0016740560531616 + p * w;
			p = 2.832976818084717 + p * w;
			return p*x;
		}
	} 

	public static double ierfCen(double x) {
		double res = 0;
		double xn = x * Math.sqrt(Math.PI) / 2;
		double xsqPi4 = x * x * Math.PI / 4;
		for (int i = 0; i < num.length; i++) {
			// Each pass multiplies xn by x²π/4, so term i carries (x√π/2)^(2i+1).
			res += xn * num[i] / (den[i] * (2.0 * i + 1.0));
			xn *= xsqPi4;
		}
		return res;
	}

	public static double iscdf(double p) {
		double q = 2*p-1;
		return Math.sqrt(2)*ierf(q);
	}

	public static double icdf(double p, double mu, double sigma) {
		return iscdf(p)*sigma+mu;
	}
}

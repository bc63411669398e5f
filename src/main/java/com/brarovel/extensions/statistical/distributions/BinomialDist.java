/*
 * Binomial distribution: bidist computes C(n,x)·p^x·(1-p)^(n-x), the chance of exactly x successes
 * in n trials, and cdf sums it from 0 through x.
 */
package com.brarovel.extensions.statistical.distributions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Binomial;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.functions.Power;

public class BinomialDist extends NaryFunction {
	private static final long serialVersionUID = 350L;

	public BinomialDist() {
		super(3);
	}

	public BinomialDist(boolean optCdf) {
		// optCdf allows a fourth argument; eval picks the cumulative form when that argument is
		// nonzero.
		super(optCdf ? -1 : 3);
	}

	@Override
	public Object eval(Object[] args) throws EvaluationException {
		int x = asInt(0, args[0]);
		int n = asInt(1, args[1]);
		double p = asDouble(2, args[2]);
		if (args.length == 4 && asInt(3, args[3]) != 0)
			return cdf(x, n, p);
		// else use pdf
		return bidist(x, n, p);
	}

	public static double bidist(int x, int n, double p) {
		double bin = Binomial.binom(n, x);
		double ppow = Power.power(p, x);
		double oneminusp = 1 - p;
		double oneminuspPow = Power.power(oneminusp, n - x);
		return bin * ppow * oneminuspPow;
	}

	public static double cdf(int x, int n, double p) {
		double sum = 0;
		// For x below zero the loop never runs and the sum is 0; for n=2, p=0.5 and x=1 the sum is
		// 0.25 + 0.5 = 0.75.
		for (int i = 0; i <= x; i++) {
			sum += bidist(i, n, p);
		}
		return sum;
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.reals.RealBinaryFunction;

import java.text.MessageFormat;

/**
 * Binomial coefficients: binom(n,i). Requires n,i integers, n&gt;=0, 0&lt;=i&lt;=n.
 */
public class Binomial extends BinaryFunction implements RealBinaryFunction {
	private static final long serialVersionUID = 300L;

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		int n = asStrictInt(0, l);
		int i = asStrictInt(1, r);
		if (n < 0 || i < 0 || i > n)
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("functions.Binomial.IllegalValuesForArguments"),
					getName(), n, i));
		return new Double(binom(n, i));
	}

	/**
	 * Calculates the binomial coefficient n choose i.
	 * @param n the number of elements
	 * @param i the number chosen
	 * @return n! / (i! (n-i)!), zero if i is outside 0..n
	 */
	public static double binom(int n, int i) {
		if (i < 0 || i > n)
			return 0.0;
		if (i > n - i)
			i = n - i;
		double res = 1.0;
		for (int j = 1; j <= i; ++j)
			res = res * (n - i + j) / j;
		return res;
	}

	/** @see com.brarovel.jep.reals.RealBinaryFunction#evaluate(double, double) */
	public double evaluate(double l, double r) {
		return binom((int) l, (int) r);
	}
}

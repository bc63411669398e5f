/*
 * Gives the probability of at most x successes in n trials with success probability p, by
 * delegating to BinomialDist.cdf.
 */
package com.brarovel.extensions.statistical.distributions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

public class BinomialCdf extends NaryFunction {
	private static final long serialVersionUID = 350L;

	@Override
	public Object eval(Object[] args) throws EvaluationException {
		return BinomialDist.cdf(
				asInt(0, args[0]),
				asInt(1, args[1]),
				asDouble(2, args[2])
				);
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.List;

/**
 * The average of its arguments, avg(1,2,3) gives 2. Vector arguments
 * contribute each of their elements.
 */
public class Average extends VSum {
	private static final long serialVersionUID = 300L;

	/** Function used to divide the sum by the number of values */
	protected Divide div;

	/** Averages with the standard addition and division. */
	public Average() {
		this(new Add(), new Divide());
	}

	/**
	 * Averages with the given addition and division, eg for BigDecimals.
	 * @param add the addition
	 * @param div the division
	 */
	public Average(Add add, Divide div) {
		this.add = add;
		this.div = div;
	}

	@Override
	protected Object calc(List<Object> values) throws EvaluationException {
		return div.div(super.calc(values), values.size());
	}

	/** @see com.brarovel.jep.reals.RealNaryFunction#evaluate(double[]) */
	@Override
	public double evaluate(double[] parameters) {
		return super.evaluate(parameters) / parameters.length;
	}
}

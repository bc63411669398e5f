package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealNaryFunction;

import java.util.List;

/**
 * The average of its arguments, avg(1,2,3) gives 2. Vector arguments
 * contribute each of their elements.
 */
public class Average extends ArrayFunctionBase implements RealNaryFunction {
	private static final long serialVersionUID = 300L;

	/** Function used to add the values */
	protected Add add;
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
		if (values.isEmpty())
			throwAtLeastOneExcep();
		Object sum = values.get(0);
		for (int i = 1; i < values.size(); ++i)
			sum = add.add(sum, values.get(i));
		return div.div(sum, values.size());
	}

	/** @see com.brarovel.jep.reals.RealNaryFunction#evaluate(double[]) */
	public double evaluate(double[] parameters) {
		double sum = 0.0;
		for (double d : parameters)
			sum += d;
		return sum / parameters.length;
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealNaryFunction;

import java.util.List;

/**
 * The sum of all elements of its arguments, vsum([1,2,3]) gives 6.
 */
public class VSum extends ArrayFunctionBase implements RealNaryFunction {
	private static final long serialVersionUID = 300L;

	/** Function used to add the elements */
	protected Add add = new Add();

	@Override
	protected Object calc(List<Object> values) throws EvaluationException {
		if (values.isEmpty())
			throwAtLeastOneExcep();
		Object sum = values.get(0);
		for (int i = 1; i < values.size(); ++i)
			sum = add.add(sum, values.get(i));
		return sum;
	}

	/** @see com.brarovel.jep.reals.RealNaryFunction#evaluate(double[]) */
	public double evaluate(double[] parameters) {
		double sum = 0.0;
		for (double d : parameters)
			sum += d;
		return sum;
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealNaryFunction;

import java.util.List;

/**
 * The minimum or maximum of its arguments, min(3,1,2) gives 1.
 * Vector arguments contribute each of their elements.
 */
public class MinMax extends ArrayFunctionBase implements RealNaryFunction {
	private static final long serialVersionUID = 300L;

	/** The comparison: a value replaces the current result when it compares true against it */
	protected Comparative comp;

	/**
	 * Constructor.
	 * @param isMin true for the minimum, false for the maximum
	 */
	public MinMax(boolean isMin) {
		this(new Comparative(isMin ? Comparative.LT : Comparative.GT));
	}

	/**
	 * Constructor with a given comparison, LT for the minimum, GT for the maximum.
	 * @param comp the comparison
	 */
	public MinMax(Comparative comp) {
		this.comp = comp;
	}

	@Override
	protected Object calc(List<Object> values) throws EvaluationException {
		if (values.isEmpty())
			throwAtLeastOneExcep();
		Object res = values.get(0);
		for (int i = 1; i < values.size(); ++i) {
			Object val = values.get(i);
			if (comp.compare(val, res))
				res = val;
		}
		return res;
	}

	/** @see com.brarovel.jep.reals.RealNaryFunction#evaluate(double[]) */
	public double evaluate(double[] parameters) {
		boolean isMin = comp.id == Comparative.LT || comp.id == Comparative.LE;
		double res = isMin ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
		for (double d : parameters)
			res = isMin ? Math.min(res, d) : Math.max(res, d);
		return res;
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * Function which rounds to the nearest integer. If the input is
 * exactly half way between two integers the result is rounded to the
 * nearest even integer.
 * It has the same forms as the {@link Round} function,
 * round(x) and round(x, decimals).
 */
public class RInt extends Round {
	private static final long serialVersionUID = 300L;

	
	
	/** Used in place of {@link Round#round(double)} */
	protected double rint(double d) {
		return Math.rint(d);
	}


	/** @see Round#round(Object) */
	@Override
	public Object round(Object o1) throws EvaluationException {
		if(o1 instanceof Number)
			return new Double(rint(((Number)o1).doubleValue()));
		else throw new IllegalParameterException(this, 0, Number.class, o1);
	}
	
	/** @see Round#round(Object,Object)
	 */
	@Override
	public Object round(Object o1,Object o2) throws EvaluationException {
		if(o1 instanceof Number && o2 instanceof Number) {
			int i = ((Number) o2).intValue();
			double x = ((Number)o1).doubleValue();
			double mult = Math.pow(10.0,(double) i);
			return rint(x*mult)/mult;
		} else if (o1 instanceof Number)
			throw new IllegalParameterException(this, 1, Number.class, o2);
		else throw new IllegalParameterException(this, 0, Number.class, o1);
	}
}

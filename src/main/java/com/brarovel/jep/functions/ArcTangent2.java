package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;

/**
 * atan2(y, x) Returns the angle whose tangent is y/x,
 * in the range -pi to pi.
 * @see Math#atan2(double, double)
 */
public class ArcTangent2 extends BinaryFunction implements RealBinaryFunction {
	private static final long serialVersionUID = 300L;

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		return new Double(Math.atan2(asDouble(0, l), asDouble(1, r)));
	}

	/** @see com.brarovel.jep.reals.RealBinaryFunction#evaluate(double, double) */
	public double evaluate(double y, double x) {
		return Math.atan2(y, x);
	}
}

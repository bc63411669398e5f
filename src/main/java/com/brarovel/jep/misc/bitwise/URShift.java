package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;

/**
 * Right shift operator with zero extension. Promotes both operands to integers
 * and calculates bitwise right shift.
 */
public class URShift extends BinaryFunction
{
	private static final long serialVersionUID = 300L;
	@Override
	public Object eval(Object lhs, Object rhs) throws EvaluationException {
		return asInt(0, lhs) >>> asInt(1, rhs);
	}
}

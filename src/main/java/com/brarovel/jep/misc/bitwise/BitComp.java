package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Complement. Promotes its operand to an integer and calculates the complement
 */
public class BitComp extends UnaryFunction {
	private static final long serialVersionUID = 300L;

	public Object eval(Object operand) throws EvaluationException {
		return ~asInt(0, operand);
	}

}

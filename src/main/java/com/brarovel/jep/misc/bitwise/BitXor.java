package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;

/**
 * Bitwise Xor operator. Inverse or difference operator. Also useful if you
 * wish to make the "^" operator do xor, by mapping "^" to "xor",
 * instead of pow.
 */
public class BitXor extends BinaryFunction {

	private static final long serialVersionUID = 300L;
	
	@Override
	public Object eval(Object lhs, Object rhs) throws EvaluationException {
		return asInt(0, lhs) ^ asInt(1, rhs);
	}

}

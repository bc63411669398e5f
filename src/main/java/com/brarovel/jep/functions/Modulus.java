package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;

/**
 * The Function that represents the mod operation 
 */
public class Modulus extends BinaryFunction implements RealBinaryFunction {
	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;

	/** Constructs the Modulus function of two parameters */
	public Modulus() {
	}

	@Override
	public Object eval(Object lhs, Object rhs) throws EvaluationException {
		return mod(lhs,rhs);
	}

	public Object mod(Object lhs, Object rhs) throws EvaluationException {
		return asDouble(0,lhs)%asDouble(1,rhs);
	}

	@Override
	public double evaluate(double lhs, double rhs) {
		return lhs%rhs;
	}

}

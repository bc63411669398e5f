package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;

/**
 * The Function that represents the floor operation 
 */
public class Floor extends UnaryFunction implements RealUnaryFunction {

	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;


	/** Constructs the Floor function of one parameter */
	public Floor() {
		numberOfParameters=1;
	}


	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.UnaryFunction#eval(java.lang.Object)
	 */
	public Object eval(Object param) throws EvaluationException {
		return floor(param);
	}

	/**
	 * Returns the floor; the function may be applied to a Number.
	 * A Double is returned for a Number argument.
	 * @param param the parameter for the function
	 * @return the result
	 * @throws EvaluationException if there is a problem
	 */
	public Object floor(Object param) throws EvaluationException {
		if(param instanceof Number) {
			return Math.floor(((Number)param).doubleValue());
		} else {
			throw new IllegalParameterException(this, 0, param);
		} 
	}


	@Override
	public double evaluate(double value) {
		return Math.floor(value);
	}

}

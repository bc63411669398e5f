package com.brarovel.jep.reals;

/**
 * Functions which take one double argument and return a double
 * implement this interface, so that real-valued evaluators can call
 * them without boxing.
 */
public interface RealUnaryFunction {
	/**
	 * Evaluates the function.
	 * @param val the argument
	 * @return the result
	 */
	public double evaluate(double val);
}

package com.brarovel.jep.reals;

/**
 * Functions which take no arguments and return a double
 * implement this interface, so that real-valued evaluators can call
 * them without boxing.
 */
public interface RealNullaryFunction {
	/**
	 * Evaluates the function.
	 * @return the result
	 */
	public double evaluate();
}

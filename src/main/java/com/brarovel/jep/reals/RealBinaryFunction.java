package com.brarovel.jep.reals;

/**
 * Functions which take two double arguments and return a double
 * implement this interface, so that real-valued evaluators can call
 * them without boxing.
 */
public interface RealBinaryFunction {
	/**
	 * Evaluates the function.
	 * @param l the first argument
	 * @param r the second argument
	 * @return the result
	 */
	public double evaluate(double l, double r);
}

package com.brarovel.jep.reals;

/**
 * Functions which take any number of double arguments and return a double
 * implement this interface, so that real-valued evaluators can call
 * them without boxing.
 */
public interface RealNaryFunction {
	/**
	 * Evaluates the function.
	 * @param parameters the arguments
	 * @return the result
	 */
	public double evaluate(double[] parameters);
}

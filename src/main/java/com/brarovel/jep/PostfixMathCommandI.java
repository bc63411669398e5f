package com.brarovel.jep;

import java.util.Stack;

/**
 * All function classes must implement this interface to ensure that the run()
 * method is implemented.
 */
public interface PostfixMathCommandI {

	/**
	 * Run the function on the stack. Pops the arguments from the stack, and
	 * pushes the result on the top of the stack.
	 * @param aStack the evaluation stack
	 * @throws EvaluationException if the arguments cannot be handled
	 */
	public void run(Stack<Object> aStack) throws EvaluationException;

	/**
	 * Returns the number of required parameters, or -1 if any number of
	 * parameters is allowed.
	 * @return the number of parameters
	 */
	public int getNumberOfParameters();

	/**
	 * Sets the current number of parameters, used in the next call
	 * of run(). This method is only called when the numberOfParameters is -1.
	 * @param n the number of parameters
	 */
	public void setCurNumberOfParameters(int n);

	/**
	 * Checks the number of parameters of the function.
	 * @param n number of arguments
	 * @return true if the function can take n arguments
	 */
	public boolean checkNumberOfParameters(int n);

	/**
	 * Gets the name of the function.
	 * @return the name
	 */
	public String getName();

	/**
	 * Sets the name of the function.
	 * @param name the name
	 */
	public void setName(String name);
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Nullary function which takes no parameters.
 * The value of the function is return by the function eval.
 */
public abstract class NullaryFunction extends  PostfixMathCommand {
	
	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 330L;

	/**
	 * This constructor sets the number of parameters to be 0.
	 */
	public NullaryFunction(){
		super(0);
	}

	/**
	 * Calls eval and pushes the result onto the stack
	 */
	@Override
	public void run(Stack<Object> s) throws EvaluationException {
		s.push(eval());
	}

	/**
	 * The implementation of the operation or function which takes no parameters
	 * and returns a result.
	 * @return the result
	 * @throws EvaluationException if there is a problem
	 */
	public abstract Object eval() throws EvaluationException;
}

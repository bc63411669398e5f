package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Abstract superclass for unary functions (eg log). Subclasses should
 * implement the eval(Object) function which takes one 
 * argument and returns the result.
 */
public abstract class UnaryFunction extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;

	/** Constructor */
	public UnaryFunction() {
		super(1);
	}
	
	/** Takes an object from the inStack and pushes the result
	 *  onto the inStack */
	
	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		Object x = stack.pop();
		stack.push(eval(x));
	}
	
	/** Subclasses should implement this method */
	public abstract Object eval(Object o) throws EvaluationException;
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Abstract superclass for functions and operators with exactly two
 * arguments (eg subtraction). Subclasses should implement eval(Object,Object)
 * which takes the two arguments and returns the result.
 */
public abstract class BinaryFunction extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;

	/** Constructor */
	public BinaryFunction() {
		super(2);
	}

	/** Takes two objects from the stack and pushes the result
	 *  onto the stack */
	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		Object r = stack.pop();
		Object l = stack.pop();
		stack.push(eval(l, r));
	}

	/**
	 * Subclasses should implement this method.
	 * @param l the first argument
	 * @param r the second argument
	 * @return the result
	 * @throws EvaluationException if there is a problem
	 */
	public abstract Object eval(Object l, Object r) throws EvaluationException;
}

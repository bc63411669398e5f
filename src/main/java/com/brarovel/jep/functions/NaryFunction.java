package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Nary associates with a fixed number of parameters apart from -1 which indicates
 * a variable number of parameters.
 */
public abstract class NaryFunction extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;

	public NaryFunction() {
		super(-1);
	}
	
	public NaryFunction(int p) {
		super(p);
	}
	
	/*
	 * Calls eval and pushes the result onto the stack
	 * @see com.brarovel.jep.PostfixMathCommand#run(java.util.Stack)
	 */
	@Override
	public void run(Stack<Object> s) throws EvaluationException {
		Object[] a = new Object[curNumberOfParameters];
		for(int i=curNumberOfParameters-1; i>=0; --i) {
			a[i] = s.pop();
		}
		Object res = eval(a);
		s.push(res);
	}
	
	/**
	 * The implementation of the operation or function which takes any number of parameters
	 * and returns a result.
	 * @param objs the param
	 * @return the result
	 * @throws EvaluationException if there is a problem
	 */
	public abstract Object eval(Object[] objs) throws EvaluationException;

}

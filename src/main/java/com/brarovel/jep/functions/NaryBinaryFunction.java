package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;

import java.text.MessageFormat;
import java.util.Stack;

/**
 * The base class for functions which take a variable number of arguments of minimum 2
 * e.g. addition and multiplication
 */
public abstract class NaryBinaryFunction extends PostfixMathCommand {
	private static final long serialVersionUID = 330L;

	/**
	 * Constructs the function with a variable number of parameters
	 */
	public NaryBinaryFunction() {
		super(-1);
	}

	/** Only allow n>1 arguements */
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>1;
	}

	@Override
	public final void run(Stack<Object> s) throws EvaluationException {
		Object rhs = s.pop();
		Object lhs;
		for(int i=1; i<curNumberOfParameters; ++i) {
			lhs = s.pop();
			rhs = eval(lhs,rhs);
		}
		s.push(rhs);
	}

	/**
	 * The implementation of the operation or function which takes two parameters
	 * and returns a result.
	 * @param lhs the left hand side of the expression
	 * @param rhs the right hand side of the expression
	 * @return the result
	 * @throws EvaluationException if there is a problem
	 */
	public abstract Object eval(Object lhs, Object rhs) throws EvaluationException;

	/**
	 * Combines the objects pairwise, reducing from left to right.
	 * @param a array containg objects to combine
	 * @return the result
	 * @throws EvaluationException if the array is empty or there is a problem
	 */
	public final Object eval(Object[] a) throws EvaluationException {
		if(a.length==0) {
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("functions.AtLestOneArgumentIsRequired"), //$NON-NLS-1$ 
					getName()));
		}
		Object res = a[0];
		for(int i=1; i<a.length; ++i) {
			res = eval(res, a[i]);
		}
		return res;
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;
import java.util.Vector;

/**
 * the built in function "list".
 * Returns a Vector of all the arguments.
 * @see com.brarovel.jep.ParserVisitor
 */
public class List extends PostfixMathCommand {

	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;

	/**
	 * Constructs the function with a variable number of parameters.
	 */
	public List() {
		numberOfParameters=-1;
	}


	/**
	 * Puts the top curNumberOfParameters of the stack into a Vector
	 * and pushes the resulting Vector onto the stack.
	 */
	@Override
	public void run(Stack<Object> s) throws EvaluationException{

		Vector<Object> result;

		if(curNumberOfParameters>0)
		{
			result = new Vector<Object>(curNumberOfParameters);
			result.setSize(curNumberOfParameters);
			for(int i=curNumberOfParameters-1;i>=0;--i)
			{
				result.setElementAt(s.pop(),i);
			}
		} else {
			result = new Vector<Object>(0);
		}

		s.push(result);
	}
}

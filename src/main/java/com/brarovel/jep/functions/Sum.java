package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;

import java.text.MessageFormat;
import java.util.Stack;

/**
 * Function to sum n inputs. 
 */
public class Sum extends PostfixMathCommand {
	private static final long serialVersionUID = 300L;
	
	/** The class used for adding*/
	protected static Add addFun = new Add();

	/**
	 * Constructs the function - setting the number of parameters to -1
	 */
	public Sum() {
		numberOfParameters = -1;
	}

	/** Allows one or more parameters. */
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}
	

	/**
	 * Runs the function which leaves a value on the stack which
	 * is the sum of the parameters.
	 * <p>
	 * For examples:
	 * if 
	 * inStack=[1,4,7]
	 * then afterwards
	 * Stack=[12]
	 */
	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		if (curNumberOfParameters < 1)
			throw new EvaluationException(MessageFormat.format(
					JepMessages
							.getString("functions.AtLestOneArgumentIsRequired"), getName()));
		
		Object result = stack.pop();
		for (int i = 1; i < curNumberOfParameters; ++i) {
			Object arg = stack.pop();
			result = addFun.add(arg, result);
		}
		stack.push(result);

	}
}

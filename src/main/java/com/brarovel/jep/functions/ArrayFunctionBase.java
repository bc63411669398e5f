package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * Base class for functions which operate on all their arguments as one list,
 * any vector argument contributing its elements, eg min(1,[2,3]).
 * Subclasses implement {@link #calc(List)}.
 */
public abstract class ArrayFunctionBase extends PostfixMathCommand {
	private static final long serialVersionUID = 300L;

	/** Any number of arguments, at least one. */
	public ArrayFunctionBase() {
		super(-1);
	}

	/** Allows one or more parameters. */
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n > 0;
	}

	@Override
	public void run(Stack<Object> inStack) throws EvaluationException {
		Object[] args = asArray(inStack);
		ArrayList<Object> list = new ArrayList<>();
		for (Object arg : args)
			addToArray(list, arg);
		inStack.push(calc(list));
	}

	/**
	 * Adds an argument to the list, the elements of a vector one by one.
	 * @param list the list
	 * @param o the argument
	 */
	protected void addToArray(ArrayList<Object> list, Object o) {
		if (o instanceof Vector) {
			for (Object ele : (Vector<?>) o)
				addToArray(list, ele);
		} else
			list.add(o);
	}

	/**
	 * Throws the exception for a call without arguments.
	 * @throws EvaluationException always
	 */
	protected void throwAtLeastOneExcep() throws EvaluationException {
		throw new EvaluationException(MessageFormat.format(
				JepMessages.getString("functions.AtLestOneArgumentIsRequired"), getName()));
	}

	/**
	 * Calculates the result from the list of all argument values.
	 * @param values the values, in the order of the arguments
	 * @return the result
	 * @throws EvaluationException if there is a problem
	 */
	protected abstract Object calc(List<Object> values) throws EvaluationException;
}

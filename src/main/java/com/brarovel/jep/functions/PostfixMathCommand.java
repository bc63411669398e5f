package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.PostfixMathCommandI;

import java.text.MessageFormat;
import java.util.Stack;

/**
 * Superclass of Functions used to populate  PostfixMathCommands. 
 * <p>
 * Normally the Function extends one of the
 * subclasses e.g. {@link UnaryFunction} or {@link NaryFunction}
 * which have more appropriate interfaces.
 */
public abstract class PostfixMathCommand implements
		PostfixMathCommandI {
	private static final long serialVersionUID = 330L;

	/** NaN represented as a Double object */
	public static final Double NaN = new Double(Double.NaN);

	/**
	 * The number of function Parameters -1 indicates unbounded.
	 */
	protected int numberOfParameters;
	/** The current number of parameters. These may be fewer than
	 * the actual number of parameters. */
	protected transient int curNumberOfParameters;

	/** Get the name of the function */
	public String getName() {
		return name;
	}

	/** Set the function name */
	public void setName(String name) {
		this.name = name;
	}

	/** Used to store the name of this command for use in messages.
	 * Defaults to null.
	 */
	public String name;

	/** Constructor. */
	public PostfixMathCommand() {
		numberOfParameters = 0;
		curNumberOfParameters = numberOfParameters;
	}

	/** 
	 * Constructor taking the number of parameters.
	 * @param i  number of parameters
	 */
	public PostfixMathCommand(int i) {
		numberOfParameters = i;
		curNumberOfParameters = numberOfParameters;
	}


	/** Returns the number of parameters. */
	public int getNumberOfParameters() {
		return numberOfParameters;
	}

	/** Sets the current number of parameters.
	 * 
	 *	Required for repeat arguments, eg "sum(1,4,3)" where
	 *	numberOfParameters == -1
	 */
	public void setCurNumberOfParameters(int n) {
		curNumberOfParameters = n;
	}

	/** Returns <CODE>true</CODE> if <CODE>n</CODE>
	 * fits the number of parameters. */
	public boolean checkNumberOfParameters(int n) {
		if (numberOfParameters == -1) {
			return true;
		} else {
			return numberOfParameters == n;
		}
	}

	/**
	 * Execute functor.
	 * This method should be overridden in subclasses. By default it generates an error.
	 * @param inStack execution stack.
	 * @throws EvaluationException this generic exception is thrown by default.
	 * Subclasses should override the method and throw a more
	 * appropriate exception.
	 */
	public void run(Stack<Object> inStack) throws EvaluationException {
		throw new EvaluationException(MessageFormat.format(JepMessages
				.getString("functions.RunMethodShouldNotHaveBeenCalled"), getName()));
	}

	/** Utility method to convert an object to a string.*/
	protected String asString(int i, Object o) throws IllegalParameterException {
		if (o instanceof String)
			return (String) o;
		else
			throw new IllegalParameterException(this, i, String.class, o);
	}

	/** Utility method to convert a number to an integer. */
	protected int asInt(int i, Object o) throws IllegalParameterException {
		if (o instanceof Number)
			return ((Number) o).intValue();
		else
			throw new IllegalParameterException(this, i, Number.class, o);
	}

	/** Utility method to convert a number to an integer.  
	 * If it is not an integer an IllegalParameterException is thrown */
	protected int asStrictInt(int i, Object o) throws IllegalParameterException {
		if (o instanceof Number) {
			int n = ((Number) o).intValue();
			if (((Number) o).doubleValue() == n)
				return n;
			else
				throw new IllegalParameterException(this, i, JepMessages
						.getString("functions.PostfixMathCommand.AnInteger"), o);
		} else
			throw new IllegalParameterException(this, i, JepMessages
					.getString("functions.PostfixMathCommand.AnInteger"), o);
	}

	/** Utility method to convert a number to a long. */
	protected long asLong(int i, Object o) throws EvaluationException {
		if (o instanceof Number)
			return ((Number) o).longValue();
		else
			throw new IllegalParameterException(this, i, Number.class, o);
	}

	/** Utility method to convert a number to a double. */
	protected double asDouble(int i, Object o) throws EvaluationException {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		else
			throw new IllegalParameterException(this, i, Number.class, o);
	}

	/** Utility method to convert a number the 
	 * equivalent boolean. 
	 * @param i the index number
	 * @param o the object
	 * @param number - whether to convert numbers (non-zero is true).
	 */
	protected boolean asBool(int i, Object o, boolean number) throws EvaluationException {
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		else if (number && o instanceof Integer)
			return ((Integer) o).intValue() != 0;
		else if (number && o instanceof Number)
			return ((Number) o).doubleValue() != 0;
		else
			if (number)	throw new IllegalParameterException(this, i, JepMessages
					.getString("functions.PostfixMathCommand.ABooleanOrNumber"),
					o);
			else throw new IllegalParameterException(this,i,Boolean.class,o);
	}

	/** 
	 * Utility method to pop the current number of arguments
	 * off the stack into an array, in their original order.
	 * @param stack the stack
	 */
	protected Object[] asArray(Stack<Object> stack) {
		Object[] args = new Object[curNumberOfParameters];
		for (int i = curNumberOfParameters - 1; i >= 0; i--)
			args[i] = stack.pop();
		return args;
	}

	/** Convenience method to format a function call. */
	protected String toString(Object... args) {
		StringBuilder sb = new StringBuilder(getName());
        sb.append(JepMessages.getString("functions.PostfixMathCommand.LeftBracket"));
        for (int i = 0; i < args.length; i++) {
        	if (i > 0)
        		sb.append(JepMessages.getString("functions.PostfixMathCommand.Comma"));
        	if (args[i] instanceof String) {
        		sb.append(JepMessages.getString("functions.PostfixMathCommand.Quote"));
        		sb.append(args[i]);
        		sb.append(JepMessages.getString("functions.PostfixMathCommand.Quote"));
        	} else {
        		sb.append(args[i]);
        	}
        }
        sb.append(JepMessages.getString("functions.PostfixMathCommand.RightBracket"));
        return sb.toString();
	}

	/**
	 * Returns the same value as {@link #getName}
	 */
	public String toString() {
		return getName();
	}

}

package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;

/**
 * Similar to {@link Switch} but instead of an error if the
 * index is too large the last argument is returned as the default value.
 * 
 * Syntax:
 * 
 * <pre>
 * switchDefault(2,"Monday","Wednesday","Friday"); // returns "Wednesday"
 * switchDefault(8,"Monday","Wednesday","Friday"); // returns "Friday" (the default)
 * switchDefault(0,"Monday","Wednesday","Friday"); // throws an exception
 * </pre>
 * 
 */
public class SwitchDefault extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;

	/**
	 * Behaviour if the index evaluates to null.
	 * 
	 */
	public enum NullBehaviour {
		/** throw an error if null value */
		ERROR,

		/** return null if null value */
		RETURN_NULL;
	}

	/**
	 * Determines what happens if the index evaluates to null.
	 */
	protected NullBehaviour nullBehaviour = NullBehaviour.ERROR;

	/** Constructor */
	public SwitchDefault() {
		super(-1);
	}

	/**
	 * Constructor for determing behaviour if index returns null.
	 * 
	 * @param nb
	 *            determines what happens if index returns null.
	 */
	public SwitchDefault(NullBehaviour nb) {
		super(-1);
		nullBehaviour = nb;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n > 2;
	}	
	
	/**
	 * Gets the behaviour used when the index evaluates to null.
	 * 
	 * @return RETURN_NULL then return null, ERROR then throw exception
	 */
	public NullBehaviour getNullBehaviour() {
		return nullBehaviour;
	}

	@Override
	public Object evaluate(Node node, Evaluator evaluator)
			throws EvaluationException {
		Object v = evaluator.eval(node.jjtGetChild(0));
		if (v == null && nullBehaviour == NullBehaviour.RETURN_NULL)
			return null;

		int numCh = node.jjtGetNumChildren();
		int index = asStrictInt(0, v);
		if (index >= numCh - 1)
			return evaluator.eval(node.jjtGetChild(numCh - 1));
		if (index <= 0)
			throw new EvaluationException(MessageFormat.format(JepMessages
					.getString("functions.IndexOutOfRangeMax"), getName(),
					index, node.jjtGetNumChildren() - 1));
		return evaluator.eval(node.jjtGetChild(index));
	}

	


}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;

/**
 * Functions which need access to the parse tree to do their work,
 * rather than to the values of their arguments, implement this interface
 * (eg lazy logical operators, if, assignment). The evaluator calls
 * evaluate with the function's node and itself, and the function
 * evaluates the children it needs.
 */
public interface CallbackEvaluationI {
	/**
	 * Performs the specified evaluation.
	 * @param node the node of the function
	 * @param pv the evaluator used to evaluate the children
	 * @return the value after evaluation
	 * @throws EvaluationException if there is a problem
	 */
	public Object evaluate(Node node, Evaluator pv) throws EvaluationException;
}

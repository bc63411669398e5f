package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;

/**
 * Functions which can appear on the left hand side of an assignment
 * implement this interface, eg the array element function in a[3] = 5.
 */
public interface LValueI {
	/**
	 * Sets the value of the node.
	 * @param pv the evaluator, used to evaluate the children of the node
	 * @param node the node on the left hand side of the assignment
	 * @param value the value to set
	 * @throws EvaluationException if the value cannot be set
	 */
	public void set(Evaluator pv, Node node, Object value) throws EvaluationException;
}

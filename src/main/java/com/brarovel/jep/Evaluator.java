package com.brarovel.jep;

import com.brarovel.jep.parser.Node;

/**
 * Evaluates a Node tree.
 */
public interface Evaluator extends JepComponent {

	/**
	 * Evaluates a node tree, starting from a clean state.
	 * @param node the top node of the tree
	 * @return the value of the expression
	 * @throws EvaluationException if the tree cannot be evaluated
	 */
	public Object evaluate(Node node) throws EvaluationException;

	/**
	 * Evaluates a node tree as part of a larger evaluation. Used by functions
	 * which evaluate their own arguments
	 * ({@link com.brarovel.jep.functions.CallbackEvaluationI}).
	 * @param node the node to evaluate
	 * @return the value of the node
	 * @throws EvaluationException if the node cannot be evaluated
	 */
	public Object eval(Node node) throws EvaluationException;
}

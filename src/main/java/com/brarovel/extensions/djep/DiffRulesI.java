package com.brarovel.extensions.djep;

import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

/**
 * A rule which differentiates a function or an operator.
 * Rules are added to a {@link DJep} with {@link DJep#addDiffRule(DiffRulesI)}
 * and are found by the name of the function or operator they differentiate.
 */
public interface DiffRulesI extends JepComponent {
	/**
	 * Returns the derivative of a function node.
	 * @param node the node of the function being differentiated
	 * @param var the name of the variable the derivative is taken with respect to
	 * @param children copies of the arguments of the function
	 * @param dchildren the derivatives of the arguments
	 * @return the top node of the derivative
	 * @throws ParseException if the derivative cannot be built
	 * @throws JepException on other errors
	 */
	public Node differentiate(ASTFunNode node, String var, Node[] children, Node[] dchildren)
			throws ParseException, JepException;

	/**
	 * @return the name of the function or operator the rule differentiates
	 */
	public String getName();
}

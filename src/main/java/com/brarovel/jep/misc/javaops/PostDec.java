/*
 * Postfix decrement: reads the variable's number, stores it minus one as a double, and returns the
 * old value, so a=5 yields 5 and leaves 4.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;

public class PostDec extends AbstractInc {
	private static final long serialVersionUID = 300L;

	@Override
	public Object evaluate(Node node, Evaluator evaluator) throws EvaluationException {
		Variable var = getVar(node);
		double val = getVal(var);
		var.setValue(val-1);
		return val;
	}
}

/*
 * Prefix decrement: computes the variable's number minus one, stores it as a double, and returns
 * that new value, so a=5 yields 4.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;

public class PreDec extends AbstractInc {
	private static final long serialVersionUID = 300L;

	@Override
	public Object evaluate(Node node, Evaluator evaluator) throws EvaluationException {
		Variable var = getVar(node);
		double rval = getVal(var)-1;
		var.setValue(rval);
		return rval;
	}
}

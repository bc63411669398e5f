/*
 * Shared helpers for the increment and decrement commands: a subclass's evaluate calls getVar to
 * find the variable named by its single child, then getVal to read that variable's value as a
 * double, and then writes the changed value back itself.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;

/**
 * Common functionality for pre/postinc/dec
 * 
 */
public abstract class AbstractInc extends PostfixMathCommand implements CallbackEvaluationI {
	static final long serialVersionUID = 320L;

	public AbstractInc() {
		super(1);
	}

	protected Variable getVar(Node node) throws EvaluationException {
		Node cn = node.jjtGetChild(0);
		// Only a bare variable node can be changed, so an operand such as a literal or a sum is
		// rejected with an error.
		if (!(cn instanceof ASTVarNode))
			throw new EvaluationException(MessageFormat.format(JepMessages
				.getString("misc.javaops.AbstractInc.ArgumentShouldBeAVariable"), cn.toString()));
		ASTVarNode vn = (ASTVarNode) cn;
		return vn.getVar();
	}

	protected double getVal(Variable variable) throws EvaluationException {
		Object obj = variable.getValue();
		// A value that is not a Number, for example a string or null, is rejected rather than
		// converted.
		if (!(obj instanceof Number))
			throw new EvaluationException(MessageFormat.format(JepMessages
				.getString("misc.javaops.AbstractInc.VariableValueShouldBeANumber")
				+ variable.getName(), variable.getValue()));
		return ((Number) obj).doubleValue();
	}
}

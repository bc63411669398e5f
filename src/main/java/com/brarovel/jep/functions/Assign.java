package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;

/**
 * The assignment operator x = 3. The right hand side is evaluated and its
 * value set as the value of the variable on the left hand side, or, if the
 * left hand side is a function implementing {@link LValueI} (eg an array
 * element a[2]), passed to its set method. The value of the right hand side
 * is returned.
 */
public class Assign extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 300L;

	/** Constructor, two parameters. */
	public Assign() {
		super(2);
	}

	/**
	 * Evaluates the right hand side and sets the value of the left hand side.
	 * @return the value of the right hand side
	 */
	@Override
	public Object evaluate(Node node, Evaluator pv) throws EvaluationException {
		if (node.jjtGetNumChildren() != 2)
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("functions.IncorrectNumberOfArgumentsExpected"), getName(), 2));
		Node lhsNode = node.jjtGetChild(0);
		Object rhsVal = pv.eval(node.jjtGetChild(1));
		if (lhsNode instanceof ASTVarNode) {
			Variable var = ((ASTVarNode) lhsNode).getVar();
			if (!var.setValue(rhsVal))
				throw new EvaluationException(MessageFormat.format(
						JepMessages.getString("functions.AttemptToSetValueOfAConstantVariable"),
						getName(), var.getName()));
		} else if (lhsNode instanceof ASTFunNode && ((ASTFunNode) lhsNode).getPFMC() instanceof LValueI) {
			((LValueI) ((ASTFunNode) lhsNode).getPFMC()).set(pv, lhsNode, rhsVal);
		} else
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("functions.AssignmentShouldHaveAnLValue"),
					getName(), lhsNode.toString()));
		return rhsVal;
	}
}

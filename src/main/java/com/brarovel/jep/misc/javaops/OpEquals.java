/*
 * Evaluates compound assignments such as a += b. It evaluates both children, combines the left's
 * current value with the right value using the wrapped command, writes the result back to the
 * left-hand side, and returns it.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.LValueI;
import com.brarovel.jep.functions.NaryBinaryFunction;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;
import java.util.Stack;

/**
 * Implements "op=" operators such as "+=", "&=", "|=".
 * 
 */
public class OpEquals extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 300L;

	/**
	 * The command of the plain operator, for example addition for +=, fixed at construction.
	 */
	PostfixMathCommandI fun;

	/**
	 * Scratch stack kept on the instance and reused by every call on the generic path; it is
	 * cleared before each use.
	 */
	Stack<Object> stack = new Stack<Object>();

	public OpEquals(PostfixMathCommandI p) {
		super(2);
		this.fun = p;
	}

	public PostfixMathCommandI getRoot() {
		return this.fun;
	}

	@Override
	public Object evaluate(Node node, Evaluator evaluator)
			throws EvaluationException {

		if (node.jjtGetNumChildren() != 2)
			throw new EvaluationException(MessageFormat.format(JepMessages
					.getString("functions.IncorrectNumberOfArgumentsExpected"),
					getName(), 2));

		// The right side is evaluated before the left's current value is read. So with a=1, a +=
		// a++ gives rval 1, then curval 2, and stores 3.
		Object rval = evaluator.eval(node.jjtGetChild(1));

		// get nodes and current value hence set results
		Node node2 = node.jjtGetChild(0);
		Object curval = evaluator.eval(node.jjtGetChild(0));

		Object result;

		if (fun instanceof BinaryFunction) {
			result = ((BinaryFunction) fun).eval(curval, rval);
		} else if (fun instanceof NaryBinaryFunction) {
			result = ((NaryBinaryFunction) fun).eval(curval, rval);
		} else {
			// Generic path: the left value is pushed first and the right value last, so the
			// command pops them in operator order. The command must leave exactly one result.
			stack.clear();
			stack.push(curval);
			stack.push(rval);
			fun.setCurNumberOfParameters(2);
			fun.run(stack);
			if (stack.size() != 1)
				throw new EvaluationException(MessageFormat.format(JepMessages
						.getString("functions.StackError"), getName()));
			result = stack.pop();
		}

		// A variable target fails if setValue refuses the write; a function target is allowed only
		// if its command implements LValueI.
		if (node2 instanceof ASTVarNode) {
			Variable var = ((ASTVarNode) node2).getVar();
			if (!var.setValue(result))
				throw new EvaluationException(MessageFormat.format(JepMessages
						.getString("functions.AttemptToSetValueOfAConstantVariable"),
						getName(), var.getName()));
		} else if (node2 instanceof ASTFunNode
				&& ((ASTFunNode) node2).getPFMC() instanceof LValueI) {
			((LValueI) ((ASTFunNode) node2).getPFMC()).set(evaluator,
					node2, result);
		} else
			throw new EvaluationException(MessageFormat.format(JepMessages
					.getString("functions.AssignmentShouldHaveAnLValue"),
					getName(), node2.toString()));

		return result;
	}
}

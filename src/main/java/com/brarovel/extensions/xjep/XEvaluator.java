package com.brarovel.extensions.xjep;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Stack;

/**
 * An evaluator for variables with equations. A variable with a valid value
 * gives that value; otherwise, if it has an equation, the equation is
 * evaluated, each time the variable is evaluated (the value is not kept).
 * Preprocessing an assignment sets the equation and invalidates the value,
 * so after <code>F=m*g</code> has been preprocessed F follows m and g.
 * A variable which has neither a value nor an equation raises an
 * EvaluationException "Cannot find value of <i>name</i> no equation".
 * A variable defined through itself recurses without end
 * (a StackOverflowError).
 * Evaluation may be nested: a function may evaluate another expression
 * with the same evaluator while it runs.
 */
public class XEvaluator implements Evaluator, ParserVisitor {
	private static final long serialVersionUID = 300L;

	/** The stack used for evaluation. */
	protected transient Stack<Object> stack = new Stack<Object>();

	public XEvaluator() {
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new XEvaluator();
	}

	/**
	 * Evaluates the node and returns the result. The stack is left as it was,
	 * also after an error, so that a function may evaluate another expression
	 * with this evaluator while its own arguments are on the stack.
	 */
	@Override
	public Object evaluate(Node node) throws EvaluationException {
		int base = stack.size();
		boolean done = false;
		try {
			Object res = eval(node);
			if (stack.size() != base)
				throw new EvaluationException(JepMessages.getString("standard.StandardEvaluator.StackCorrupted"));
			done = true;
			return res;
		} finally {
			if (!done && stack.size() > base)
				stack.setSize(base);
		}
	}

	/**
	 * Evaluates the node without clearing the stack and returns the result.
	 */
	@Override
	public Object eval(Node node) throws EvaluationException {
		try {
			node.jjtAccept(this, null);
		} catch (EvaluationException e) {
			throw e;
		} catch (JepException e) {
			throw new EvaluationException(e);
		}
		return stack.pop();
	}

	@Override
	public Object visit(ASTConstant node, Object data) throws EvaluationException {
		stack.push(node.getValue());
		return null;
	}

	/**
	 * Pushes the value of the variable, computed from its equation if it
	 * has no valid value.
	 */
	@Override
	public Object visit(ASTVarNode node, Object data) throws EvaluationException {
		Variable var = node.getVar();
		if (var.hasValidValue())
			stack.push(var.getValue());
		else if (var instanceof XVariable && ((XVariable) var).hasEquation())
			stack.push(eval(((XVariable) var).getEquation()));
		else
			throw new EvaluationException("Cannot find value of " + var.getName() + " no equation");
		return null;
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws EvaluationException {
		visitFun(node);
		return null;
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws EvaluationException {
		visitFun(node);
		return null;
	}

	/**
	 * Evaluates a function or operator node: a {@link CallbackEvaluationI}
	 * evaluates its children itself, otherwise the children are evaluated
	 * and the function is run on the stack.
	 * @param node the node
	 * @throws EvaluationException if evaluation fails
	 */
	protected void visitFun(Node node) throws EvaluationException {
		PostfixMathCommandI pfmc = node.getPFMC();
		if (pfmc == null)
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("standard.StandardEvaluator.NoFunctionClass"), node.getName()));

		if (pfmc instanceof CallbackEvaluationI) {
			stack.push(((CallbackEvaluationI) pfmc).evaluate(node, this));
			return;
		}

		int numChildren = node.jjtGetNumChildren();
		for (int i = 0; i < numChildren; ++i) {
			try {
				node.jjtGetChild(i).jjtAccept(this, null);
			} catch (EvaluationException e) {
				throw e;
			} catch (JepException e) {
				throw new EvaluationException(e);
			}
		}

		int numberOfParameters = pfmc.getNumberOfParameters();
		if (numberOfParameters != -1) {
			if (numberOfParameters != numChildren)
				throw new EvaluationException(MessageFormat.format(
						JepMessages.getString("standard.StandardEvaluator.IncorrectNumberOfArgumentsExpected"),
						node.getName(), numChildren, numberOfParameters));
		} else if (!pfmc.checkNumberOfParameters(numChildren)) {
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("standard.StandardEvaluator.IncorrectNumberOfArguments"),
					node.getName(), numChildren));
		}

		pfmc.setCurNumberOfParameters(numChildren);
		pfmc.run(stack);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		stack = new Stack<Object>();
	}
}

package com.brarovel.extensions.xjep;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.LValueI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;

/**
 * An assignment operator which also sets the equation of the variable
 * on the left hand side. When an expression is preprocessed with
 * {@link XJep#preprocess(Node)} the right hand side becomes the equation
 * of the variable (or, for a left hand side such as an element of a matrix,
 * the {@link SymbolicLValueI} sets it). When evaluated it sets the value
 * of the variable like the standard assignment.
 */
public class XAssign extends PostfixMathCommand implements CallbackEvaluationI, CommandVisitorI {
	private static final long serialVersionUID = 300L;

	/** Whether preprocessing sets the equation of the variable. */
	private boolean setEquation;

	/** The Jep instance, set by init. */
	private transient Jep jep;

	/** An assignment which sets equations. */
	public XAssign() {
		this(true);
	}

	/**
	 * @param setEquation if false the assignment sets only the value, not the equation
	 */
	public XAssign(boolean setEquation) {
		super(2);
		this.setEquation = setEquation;
	}

	/**
	 * Sets the Jep instance.
	 * @param j the Jep instance
	 */
	public void init(Jep j) {
		jep = j;
	}

	/**
	 * Makes the right hand side the equation of the left hand side.
	 */
	@Override
	public Node process(Node node, Node[] children) throws ParseException {
		if (setEquation) {
			Node lhs = children[0];
			if (lhs instanceof ASTVarNode) {
				Variable var = lhs.getVar();
				if (var instanceof XVariable)
					((XVariable) var).setEquation(children[1]);
			} else if (lhs instanceof ASTFunNode && lhs.getPFMC() instanceof SymbolicLValueI) {
				((SymbolicLValueI) lhs.getPFMC()).setEqn(jep, lhs, children[1]);
			}
		}
		for (int i = 0; i < children.length; ++i)
			if (node.jjtGetChild(i) != children[i])
				return jep.getNodeFactory().buildOperatorNode(node.getOperator(), children);
		return node;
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
		Object rhsVal = pv.eval(node.jjtGetChild(1));
		Node lhs = node.jjtGetChild(0);
		if (lhs instanceof ASTVarNode) {
			Variable var = lhs.getVar();
			if (!var.setValue(rhsVal))
				throw new EvaluationException(MessageFormat.format(
						JepMessages.getString("functions.AttemptToSetValueOfAConstantVariable"),
						getName(), var.getName()));
		} else if (lhs instanceof ASTFunNode && lhs.getPFMC() instanceof LValueI) {
			((LValueI) lhs.getPFMC()).set(pv, lhs, rhsVal);
		} else {
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("functions.AssignmentShouldHaveAnLValue"),
					getName(), lhs.toString()));
		}
		return rhsVal;
	}
}

/*
 * Evaluates a conditional node lazily, evaluating only the chosen branch child. A null condition
 * gives null instead of an error; Boolean and numeric conditions pick a branch child, and any
 * other condition type raises an EvaluationException.
 */
package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.text.MessageFormat;

/**
 * The null wrapped version of the If function.
 */

public class NullWrappedIf extends If implements NullWrappedFunctionI {
	/** Serialisation id */
	private static final long serialVersionUID = 340L;


	/**
	 * Default constructor.
	 *
	 */
	public NullWrappedIf() {
		super();
	}
	/**
	 * Constructor using defualt value.
	 * @param defaultValue the value to use in place of null
	 */
	public NullWrappedIf(Object defaultValue) {
		super(defaultValue);
	}
	
	/**
	 * Returns itself, since this class holds the conditional logic directly rather than delegating
	 * to a wrapped function.
	 */
	public PostfixMathCommandI getRoot() {
		return this;
	}

	/**
	 * Returns null if the condition is null.
	 */
	public Object evaluate(Node node, Evaluator e) throws EvaluationException {
		int n = node.jjtGetNumChildren();
		if (!checkNumberOfParameters(n)) {
			String s = MessageFormat.format(JepMessages
					.getString("functions.IncorrectNumberOfArguments"),																						//$NON-NLS-1$
					getName(),Integer.valueOf(n));
			throw new EvaluationException(s);
		}

		Object obj = e.eval(node.jjtGetChild(0));
		// A null condition yields null without evaluating any branch.
		if(obj==null) return null;

		if (obj instanceof Boolean) {
			boolean cond = (Boolean) obj;
			if (cond) {
				return e.eval(node.jjtGetChild(1));
			} else {
				if(n==2) return falseValue;
				return e.eval(node.jjtGetChild(2));
			}
		} else {
			double dcond;
			if (obj instanceof Complex) {
				Complex ccond = (Complex) obj;
				// Only the real part decides the branch; the imaginary part is ignored.
				dcond = ccond.re();
			} else if (obj instanceof Number) {
				Number ncond = (Number) obj;
				dcond = ncond.doubleValue();
				// A NaN condition is returned as the result, and no branch is evaluated.
				if(Double.isNaN(dcond)) return dcond;
			} else {
				throw new EvaluationException(
						MessageFormat
								.format(
										JepMessages
										.getString("functions.If.ConditionMustBeBooleanOrNumber"), //$NON-NLS-1$
										getName(), obj.toString()));
			}
			if (dcond > 0d) {
				return e.eval(node.jjtGetChild(1));
			}
			else {
				if(n==2) return falseValue;
				// With four arguments, zero selects the last child and negatives the third: x=0
				// gives child 3, x=-1 gives child 2.
				if(n==3 || dcond<0d) return e.eval(node.jjtGetChild(2));
				return e.eval(node.jjtGetChild(3));
			}
		}
	}
	
}

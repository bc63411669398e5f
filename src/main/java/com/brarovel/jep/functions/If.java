package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.text.MessageFormat;

/**
 * This function has three or four parameters (or two if a false value is set).
 * The first is a condition: either a Boolean or a Number (false = 0).
 * The second is an expression which is evaluated if the Boolean is true
 * The third is an expression which is evaluated if the Boolean is false
 * If the fourth argument is provided then it is evaluated if the numeric
 * condition is zero.
 * @see com.brarovel.jep.ParserVisitor
 */
public class If extends PostfixMathCommand implements CallbackEvaluationI {

	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;

	/** (Optional) Value for false - if null then the false calculation will be evaluated */
	protected Object falseValue = null;

	/** 
	 * Constructs the If function with a variable number of parameters
	 */
	public If() {
		numberOfParameters = -1;
	}
	
	/** 
	 * Constructs the If function with two parameters with a constant for 
	 * false expression
	 */
	public If(Object falseValue) {
		this.falseValue = falseValue;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n==3 || n==4 || (n==2 && falseValue != null);
	}
	
	/**
	 * Calls evaluator on the correct child node depending on the condition.
	 */
	public Object evaluate(Node node, Evaluator eval) throws EvaluationException {
		int n = node.jjtGetNumChildren();

		if (!checkNumberOfParameters(n)) {
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("functions.IncorrectNumberOfArguments"), //$NON-NLS-1$
					getName(), n));
		}

		Object param = eval.eval(node.jjtGetChild(0));
		if(param instanceof Boolean) {
			if ( (Boolean)param ) {
				return eval.eval(node.jjtGetChild(1));
			} else if(n==2) {
				return falseValue;
			} else {
				return eval.eval(node.jjtGetChild(2));
			}
		} else {
			// try converting a number type
			double d;
			if(param instanceof Complex) {
				d = ((Complex)param).re();
			} else if(param instanceof Number) {
				d = ((Number)param).doubleValue();
				if(Double.isNaN(d)) return d;
			} else  {
				throw new EvaluationException(MessageFormat.format(
						JepMessages.getString("functions.If.ConditionMustBeBooleanOrNumber"),  //$NON-NLS-1$
						getName(), param.toString()));
			}
			if( d > 0){
				return eval.eval(node.jjtGetChild(1));
			} else if(n==2) {
				return falseValue;
			} else if(n==3) {
				return eval.eval(node.jjtGetChild(2));
			} else if(d < 0) {
				return eval.eval(node.jjtGetChild(2));
			} else {
				return eval.eval(node.jjtGetChild(3));
			}
		}
	}

	/**
	 * @return the constant for the false value which will be returned
	 */
	public Object getFalseValue() {
		return falseValue;
	}
}

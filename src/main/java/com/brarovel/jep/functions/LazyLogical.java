package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;

/**
 * Logical and/or which only evaluates the second argument when the
 * first does not already decide the result.
 */
public class LazyLogical extends PostfixMathCommand implements CallbackEvaluationI {

	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;

	/** the id of the operator */
	protected int id;
	/** Logical "and" */
	public static final int AND=0;
	/** Logical "or" */
	public static final int OR=1;

	/** Should numbers be allowed instead of booleans */
	protected boolean allowNumbers = true;

	/**
	 * Constructs the Logical operation function with the given id.
	 * Valid ids are AND and OR.
	 * @param id the id of the operation 
	 * @see #AND
	 * @see #OR
	 */
	public LazyLogical(int id) {
		this.id=id;
		numberOfParameters=2;
	}

	/**
	 * Constructs the Logical operation function with the given id and the second parameter.
	 * Valid ids are AND and OR.
	 * @param id the id of the operation 
	 * @param booleansOnly if true then no automatic conversion is done between boolean and numbers.
	 * @see #AND
	 * @see #OR
	 */
	public LazyLogical(int id, boolean booleansOnly) {
		this.id=id;
		numberOfParameters=2;
		allowNumbers = !booleansOnly;
	}

	public Object evaluate(Node node, Evaluator eval)
	throws EvaluationException {

		if(node.jjtGetNumChildren()!=2) {
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("functions.IncorrectNumberOfArgumentsExpected"), //$NON-NLS-1$
					getName(), 2));
		}

		// evaluate the first child of this subtree
		Node c0 = node.jjtGetChild(0);
		Object o0 = eval.eval(c0);
		boolean t0;
		if( o0 instanceof Boolean ) {
			t0 = (Boolean) o0;
		} else if (allowNumbers && o0 instanceof Number ){
			t0 = ((Number)o0).doubleValue()!=0.0;
		} else {
			String expect = allowNumbers?JepMessages.getString("functions.ANumberOrBoolean"):JepMessages.getString("functions.ABoolean"); //$NON-NLS-1$ //$NON-NLS-2$
			throw new IllegalParameterException(this,0,expect,o0);
		}

		switch(id)
		{
		case AND:
			if(!t0) return Boolean.FALSE;
			break;
		case OR:
			if(t0) return Boolean.TRUE;
			break;
		}

		// evaluate the second child of this subtree
		Node c1 = node.jjtGetChild(1);
		Object o1 = eval.eval(c1);

		boolean t1;
		if(o1 instanceof Boolean ) {
			t1 = (Boolean)o1;
		} else if (allowNumbers && o1 instanceof Number) {
			t1 = ((Number)o1).doubleValue() != 0.0;
		} else {
			String expect = allowNumbers?JepMessages.getString("functions.ANumberOrBoolean"):JepMessages.getString("functions.ABoolean"); //$NON-NLS-1$ //$NON-NLS-2$
			throw new IllegalParameterException(this,1,expect,o1);
		}

		return t1;
	}

	public int getId() {
		return id;
	}

	/**
	 * @return the allowNumbers
	 */
	public boolean isAllowNumbers() {
		return allowNumbers;
	}
}

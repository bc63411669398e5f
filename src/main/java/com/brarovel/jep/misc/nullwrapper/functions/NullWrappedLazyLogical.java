package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/**
 * The null wrapped version of the LazyLogical function.
 */
public class NullWrappedLazyLogical extends PostfixMathCommand
		implements CallbackEvaluationI, NullWrappedFunctionI {

	/**
	 * Serialisation id
	 */
	private static final long serialVersionUID = 350L;

	/** Boolean and operator */
	public static final int AND = 0;
	/** Boolean or operator */
	public static final int OR = 1;
	/** value equal to one of the operator values */
	protected int id;
	/** Shold numbers be allowed in addition to booleans */
	protected boolean allowNumbers = true;
	
	/**
	 * Constructor. Creates a NullWrappedLazyLogical allowing boolean
	 * and number values.
	 * 
	 * @param id
	 *            the operation use <code>OR</code> or <code>AND</code>
	 */
	public NullWrappedLazyLogical(int id) {
		this.id = id;
		numberOfParameters = 2;
	}

	/**
	 * Constructor. Creates a NullWrappedLazyLogical.
	 * 
	 * @param id
	 *            the operation use <code>OR</code> or <code>AND</code>
	 * @param dis
	 *            if true only boolean values are allowed
	 */
	public NullWrappedLazyLogical(int id, boolean dis) {
		this.id = id;
		numberOfParameters = 2;
		allowNumbers = !dis;
	}
	
	public PostfixMathCommandI getRoot() {return this;}
	
	/**
	 * Returns null if the result depends on an operand with the value null.
	 */
	public Object evaluate(Node node, Evaluator eval) throws EvaluationException {
		Object obj=eval.eval(node.jjtGetChild(0));
		boolean val1=false;
		
		boolean nullVal1=false;
		if(obj==null) {
			nullVal1=true;
		} else {
			if (obj instanceof Boolean) {
				val1 = (Boolean) obj;
			} else if (allowNumbers && obj instanceof Number) {
				val1 = ((Number) obj).doubleValue()!=0;
			} else {
				String s = allowNumbers ? JepMessages.getString("functions.ANumberOrBoolean") //$NON-NLS-1$
						: JepMessages.getString("functions.ABoolean"); //$NON-NLS-1$
				throw new IllegalParameterException(this, 0, s, obj);
			}

			switch (id) {
				case OR:
					if (val1)
						return Boolean.TRUE;
					break;
				case AND:
					if (!val1)
						return Boolean.FALSE;
					break;
			}
		}

		obj=eval.eval(node.jjtGetChild(1));
		
		boolean val2;
		if(obj==null) {
			return null;
		} 

		if (obj instanceof Boolean) {
			val2 = (Boolean) obj;
		} else if (allowNumbers && obj instanceof Number) {
			val2 = ((Number) obj).doubleValue()!=0;
		} else {
			String s = allowNumbers ? JepMessages.getString("functions.ANumberOrBoolean") //$NON-NLS-1$
					: JepMessages.getString("functions.ABoolean"); //$NON-NLS-1$
			throw new IllegalParameterException(this, 1, s, obj);
	
		}

		switch (id) {
			case OR:
				if (val2)
					return Boolean.TRUE;
				if(nullVal1) return null;
				return val1;
			case AND:
				if (!val2)
					return Boolean.FALSE;
				if(nullVal1) return null;
				return val1;
			default:
				return val2;
		}
	}

}

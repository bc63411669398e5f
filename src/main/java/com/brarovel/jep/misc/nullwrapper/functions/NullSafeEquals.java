package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.Comparative;

/**
 * A null safe equality comparator.
 */
public class NullSafeEquals extends Comparative implements NullWrappedFunctionI {

	/**
	 * Serialisation id
	 */
	private static final long serialVersionUID = 340L;

	/**
	 * Constructor
	 */
	public NullSafeEquals() {
		// 5 selects the equality comparison
		super(5);
	}

	@Override
	public PostfixMathCommandI getRoot() {
		return this;
	}

	/**
	 * Null safe eval. If both values are null the result is true, if only one of the values is null
	 * the result is false, if both non-null then the default eval is called.
	 */
	public Object eval(Object l, Object r) throws EvaluationException {
		if(l==null && r==null) return Boolean.TRUE;
		if(l==null || r==null) return Boolean.FALSE;
		return super.eval(l,r);
	}

}

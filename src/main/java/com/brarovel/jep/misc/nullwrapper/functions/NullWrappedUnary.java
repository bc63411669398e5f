package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.UnaryFunction;

/**
 * Wraps a UnaryFunction, returning null it the operand has the value null
 * otherwise the result of {@link com.brarovel.jep.functions.UnaryFunction#eval(Object)}.
 */
public class NullWrappedUnary extends UnaryFunction implements NullWrappedFunctionI {

	/**
	 * Serialisation id
	 */
	private static final long serialVersionUID = 331L;
	
	UnaryFunction fun;
	/**
	 * Constructor 
	 * @param f the function to be wrapped
	 */
	public NullWrappedUnary(UnaryFunction f) {
		fun=f;
	}

	public PostfixMathCommandI getRoot() {
		return fun;
	}
	
	@Override
	public void setName(String name) {
		fun.setName(name);
		super.setName(name);
	}
	
	public Object eval(Object value) throws EvaluationException {
		if(value==null) return null;
		return fun.eval(value);
	}

}

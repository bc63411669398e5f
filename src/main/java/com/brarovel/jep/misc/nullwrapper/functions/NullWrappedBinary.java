package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.BinaryFunction;

/**
 * Wraps a BinaryFunction, returning null it either operand has the value null
 * otherwise the result of {@link com.brarovel.jep.functions.BinaryFunction#eval(Object, Object)}.
 */
public class NullWrappedBinary extends BinaryFunction implements NullWrappedFunctionI {

	/**
	 * Serialisation id
	 */
	private static final long serialVersionUID = 331L;
	
	BinaryFunction fun;
	/**
	 * Constructor 
	 * @param f the function to be wrapped
	 */
	public NullWrappedBinary(BinaryFunction f) {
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
	
	public Object eval(Object l, Object r) throws EvaluationException {
		if(l==null || r==null) return null;
		return fun.eval(l,r);
	}
}

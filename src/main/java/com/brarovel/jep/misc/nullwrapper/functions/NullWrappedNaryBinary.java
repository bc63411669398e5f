package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.NaryBinaryFunction;
import com.brarovel.jep.functions.NaryFunction;

/**
 * Wraps a NaryBinaryFunction, returning null it any  operand has the value null
 * otherwise the result of {@link com.brarovel.jep.functions.NaryFunction#eval(Object[])}.
 */
public class NullWrappedNaryBinary extends NaryFunction implements NullWrappedFunctionI {

	/**
	 * Serialisation id
	 */
	private static final long serialVersionUID = 331L;
	
	NaryBinaryFunction fun;
	/**
	 * Constructor 
	 * @param f the function to be wrapped
	 */
	public NullWrappedNaryBinary(NaryBinaryFunction f) {
		fun=f;
	}
	
	public Object eval(Object []params) throws EvaluationException {
		for(Object o:params) if(o==null) return null;
		fun.setCurNumberOfParameters(params.length);
		return fun.eval(params);
	}

	
	@Override
	public void setName(String name) {
		fun.setName(name);
		super.setName(name);
	}
	
	public PostfixMathCommandI getRoot() {
		return fun;
	}
	

	public boolean checkNumberOfParameters(int n) {
		return fun.checkNumberOfParameters(n);
	}

	public int getNumberOfParameters() {
		return fun.getNumberOfParameters();
	}
	
	public void setCurNumberOfParameters(int n) {
		fun.setCurNumberOfParameters(n);
		super.setCurNumberOfParameters(n);
	}
}

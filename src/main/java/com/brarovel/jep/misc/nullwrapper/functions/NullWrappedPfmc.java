package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Wrap a PostfixMathCommand returning null is any operand is null
 * otherwise returning the result of the underlying command.
 */
public class NullWrappedPfmc extends PostfixMathCommand implements NullWrappedFunctionI {
	/**
	 * Serialisation id
	 */
	private static final long serialVersionUID = 331L;
	
	/** Fucntion to be wrapped */
	protected PostfixMathCommand fun;
	
	/**
	 * @param f the function to be wrapped
	 */
	public NullWrappedPfmc(PostfixMathCommand f) {
		super(f.getNumberOfParameters());
		fun=f;
	}
	
	/** {@inheritDoc} */
	public boolean checkNumberOfParameters(int n) {
		return fun.checkNumberOfParameters(n);
	}

	/** {@inheritDoc} */
	public int getNumberOfParameters() {
		return fun.getNumberOfParameters();
	}
	/** {@inheritDoc} */
	public void setCurNumberOfParameters(int n) {
		fun.setCurNumberOfParameters(n);
		super.setCurNumberOfParameters(n);
	}
	
	@Override
	public void setName(String name) {
		fun.setName(name);
		super.setName(name);
	}

	/** {@inheritDoc} */
	public PostfixMathCommandI getRoot() {
		return fun;
	}

	/**
	 * Returns null if any of the operands have the value null,
	 * otherwise the result of the wrapped PostfixMathCommand.
	 */
	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		Object []params=new Object[curNumberOfParameters];

		boolean isNull=false;
		for(int i=curNumberOfParameters-1;i>=0;i--) {
			params[i]=stack.pop();
			if(params[i]==null) isNull=true;
		}

		if(isNull) {
			stack.push(null); return;
		}
		
		for(int i=0;i<curNumberOfParameters;i++) {
			stack.push(params[i]);
		}
		fun.setCurNumberOfParameters(curNumberOfParameters);
		fun.run(stack);
	}

}

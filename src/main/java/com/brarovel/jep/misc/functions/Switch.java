package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;

/**
 * Simple switch function of the form <code>switch(n,f1(),f2(),f3()...)</code>
 * The n-th function argument is evaluated; an exception is thrown if the value is 
 * not in the correct range.
 */
public class Switch extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;
	NullBehaviour nullBehaviour = NullBehaviour.ERROR;
	
	public Switch() {
		super(-1);
	}

	public Switch(NullBehaviour nullBehaviour) {
		super(-1);
		this.nullBehaviour = nullBehaviour;
	}

	public NullBehaviour getNullBehaviour() {
		return nullBehaviour;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>=2;
	}

	@Override
	public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		Object selector = ev.eval(node.jjtGetChild(0));
		if(selector==null && nullBehaviour==NullBehaviour.RETURN_NULL) {
			return null;
		}
		int c = asStrictInt(0, selector);
		if(c>=node.jjtGetNumChildren()||c<=0) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.IndexOutOfRangeMax"), getName(), c, node.jjtGetNumChildren()-1));
		}
		return ev.eval(node.jjtGetChild(c));
	}
	

	/**
	 * Enumeration to specify how the <code>Switch</code>
	 * function should respond to a null arguments supplied
	 * as the selector argument.  
	 */
	public enum NullBehaviour {
		/** Throw an exception (default) */
		ERROR, 
		/** Return null */
		RETURN_NULL,
	}

}

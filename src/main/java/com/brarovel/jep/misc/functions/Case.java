package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;

/**
 * Function which emulates the case statement in languages such as C and Jave.
 * The <code>case()</code> function takes an object as the first parameter (which
 * may be an expression). This is compared successively with the subsequent 
 * parameters and if a match is found the next parameter is returned.
 * It is typical to have the cases as sequential values to make it easier for
 * the reader to compare the test object with the cases.
 * The number of parameters must be at least three (1 test and a pair of case/value parameters).
 * If the number of parameters is even then the last parameter is returned (as default)
 * if the test object does not match any of the cases.
 * Otherwise it evaluates to the default value specified in the constructor
 * by the <code>defaultVal</code> variable, or throws an exception if no default was given.
 * 
 */
public class Case extends PostfixMathCommand implements CallbackEvaluationI {
	private static final long serialVersionUID = 330L;
	boolean hasDefault = false;
	Object defaultVal = null;
	NullBehaviour nullBehaviour = NullBehaviour.ERROR;

	public Case() {
		super(-1);
	}

	public Case(NullBehaviour nullBehaviour) {
		super(-1);
		this.nullBehaviour = nullBehaviour;
	}

	public Case(Object defaultVal) {
		super(-1);
		this.hasDefault = true;
		this.defaultVal = defaultVal;
	}

	public Case(Object defaultVal, NullBehaviour nullBehaviour) {
		super(-1);
		this.hasDefault = true;
		this.defaultVal = defaultVal;
		this.nullBehaviour = nullBehaviour;
	}

	public boolean isHasDefault() {
		return hasDefault;
	}

	public Object getDefaultVal() {
		return defaultVal;
	}
	
   public NullBehaviour getNullBehaviour() {
		return nullBehaviour;
	}

	public boolean checkNumberOfParameters(int n) {
		return n>=3;
   }
	
    public Object evaluate(Node node, Evaluator ev) throws EvaluationException {
		int nc=node.jjtGetNumChildren();
		Object test = ev.eval(node.jjtGetChild(0));
		if(test==null) {
			// TEST_ARG, means that null is not treated as an error,
			// and is given the chance to match.
			switch(nullBehaviour) {
			case ERROR:
				throw new IllegalParameterException(this, 0, test);
			case RETURN_NULL:
				return null;
			default:
				break;
			}
		}
		for(int i=1; i<nc-1; i+=2) {
			Object c = ev.eval(node.jjtGetChild(i));
			if(( test!=null && test.equals(c) ) 
					|| (test==null && c==null)) {
				return ev.eval(node.jjtGetChild(i+1));
			}
		}
		// if there is an even number of parameters then the last one is the else argument
		if(nc%2==0) {
			return ev.eval(node.jjtGetChild(nc-1));
		} else {
			// use the default value if one was given
			if(hasDefault) {
				return defaultVal; 
			} else {
				// otherwise throw an exception
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("misc.functions.Case.NoArgumentsMatch"), getName(), test));
			}
		}
	}

	/**
	 * Behaviour when the test object is null
	 */
	public enum NullBehaviour {
		/** Throw an exception (default) */
		ERROR, 
		/** Return null */
		RETURN_NULL,
		/** Test for null as any other object */
		TEST_ARG, 
	}
}

package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/** Field based function. Returns the absolute value */
public class FieldAbs extends UnaryFunction {
	private static final long serialVersionUID = 350L;
	FieldI field;
	Object zero;
	
	/** The standard constructor. */
	public FieldAbs(FieldI field) {
		this.field = field;
		zero = field.getZero();
	}

	/** evaluates the result */
	@Override
	public Object eval(Object param1) throws EvaluationException {
		if(field.ge(param1,zero)) 
			return param1;
		else 
			return field.neg(param1);
	}
	
}

package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/** A version of signum for a field.
 * 
 */
public class FieldSignum extends UnaryFunction {
	private static final long serialVersionUID = 350L;
    FieldI field;

	public FieldSignum(FieldI field) {
		this.field = field;
	}

	
	/** Evaluates the signum.
	 * Returns one, zero or -one depending on the value.
	 * 
	 * @param x the value
	 * @return one, zero or -one
	 */
	@Override
	public Object eval(Object x) throws EvaluationException {
		if(field.gt(x,field.getZero()))
			return field.getOne();
		if(field.lt(x,field.getZero()))
			return field.neg(field.getOne());
		return field.getZero();
	}

}

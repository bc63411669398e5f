package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;

/** A version of power for a field */
public class FieldPower extends BinaryFunction {
	private static final long serialVersionUID = 350L;
	FieldI field;

	public FieldPower(FieldI field) {
		this.field = field;
	}

	
	/** Evaluates the result.
	 * 
	 * @param a the base to be raised to the power n
	 * @param n the power to which the base is raised
	 * @return a^n
	 */
	@Override
	public Object eval(Object a, Object n) throws EvaluationException {
		return field.pow(a, n);
	}

}

package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;

/** A version of Mod for a field.
 * 
 */
public class FieldMod extends BinaryFunction {
	private static final long serialVersionUID = 350L;
	FieldI field;

	public FieldMod(FieldI field) {
		this.field = field;
	}

	
	/** Evaluates the result.
	 * 
	 * @param a the dividend
	 * @param n the divisor
	 * @return the remainder
	 */
	@Override
	public Object eval(Object a,Object n) throws EvaluationException {
		return field.mod(a,n);
	}

}

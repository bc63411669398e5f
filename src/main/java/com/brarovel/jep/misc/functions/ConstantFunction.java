/*
 * Nullary function holding one value fixed at construction, so eval and getValue both return that
 * same object, and a null argument gives null.
 */
package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NullaryFunction;

/**
 * Nullary function which always returns a fixed value.
 */
public class ConstantFunction extends NullaryFunction {
	private static final long serialVersionUID = 330L;
	private final Object value;
	
	public ConstantFunction(Object value) {
		super();
		this.value = value;
	}
	
	/**
	 * The final field must be assigned in every constructor, so this one sets it to null.
	 */
	private ConstantFunction() {
		value=null;
	}

	@Override
	public Object eval() throws EvaluationException {
		return value;
	}
	
	public Object getValue() {
		return value;
	}

}

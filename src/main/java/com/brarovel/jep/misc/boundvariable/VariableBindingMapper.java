package com.brarovel.jep.misc.boundvariable;

import java.io.Serializable;

public interface VariableBindingMapper extends Serializable {
	/**
	 * Given the name used for a variables in the expression
	 * return the appropriate variable binding
	 * @param name the variable name as used in the expression
	 * @return null if this can't be mapped
	 * 
	 */
	VariableBinding mapVariableName(String name) ;
}

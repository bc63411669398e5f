package com.brarovel.extensions.xjep;

import com.brarovel.jep.Variable;
import com.brarovel.jep.VariableFactory;

/** A variable factory that creates XVariable objects. */
public class XVariableFactory extends VariableFactory {
	private static final long serialVersionUID = 1100L;
	/**
	 * This factory produces an instance of XVariable with an initial value.
	 * 
	 * @param name the name of the new variables
	 * @param value its value
	 * @return a new object XVariable(name,value)
	 */
	@Override
	public Variable createVariable(String name, Object value) {
		return new XVariable(name, value);
	}

	/**
	 * This factory produces an instance of XVariable, using the default value if one is set.
	 * 
	 * @param name the name of the new variables
	 * @return a new object XVariable(name, defaultValue) or XVariable(name)
	 */
	@Override
	public Variable createVariable(String name) {
		if (defaultValue != null)
			return new XVariable(name, defaultValue);
		else
			return new XVariable(name);
	}
}

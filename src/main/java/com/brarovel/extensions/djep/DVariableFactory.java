package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.XVariableFactory;
import com.brarovel.jep.Variable;

/** A variable factory that creates DVariable objects. */
public class DVariableFactory extends XVariableFactory {
	private static final long serialVersionUID = 300L;

	/**
	 * Creates a DVariable with an initial value.
	 * @param name the name of the new variable
	 * @param value its value
	 * @return a new DVariable(name,value)
	 */
	@Override
	public Variable createVariable(String name, Object value) {
		return new DVariable(name, value);
	}

	/**
	 * Creates a DVariable, with the default value if one is set.
	 * @param name the name of the new variable
	 * @return a new DVariable(name, defaultValue) or DVariable(name)
	 */
	@Override
	public Variable createVariable(String name) {
		if (defaultValue != null)
			return new DVariable(name, defaultValue);
		else
			return new DVariable(name);
	}
}

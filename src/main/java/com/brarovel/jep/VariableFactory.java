package com.brarovel.jep;

/**
 * Creates the {@link Variable} objects of a variable table.
 * Subclasses create subclasses of Variable.
 */
public class VariableFactory implements JepComponent {

	private static final long serialVersionUID = 300L;

	/**
	 * Value given to new variables created without a value; null means they have no valid value.
	 */
	protected Object defaultValue = null;

	public VariableFactory() {
	}

	/**
	 * Creates a variable with a value.
	 * @param name the name
	 * @param value the value
	 * @return the new variable
	 */
	public Variable createVariable(String name, Object value) {
		return new Variable(name, value);
	}

	/**
	 * Creates a variable, with the default value if one is set.
	 * @param name the name
	 * @return the new variable
	 */
	public Variable createVariable(String name) {
		if (defaultValue != null)
			return createVariable(name, defaultValue);
		return new Variable(name);
	}

	/**
	 * Creates a copy of a variable with the same name, value and constant flag.
	 * @param var the variable to copy
	 * @return the new variable
	 */
	public Variable copyVariable(Variable var) {
		Variable res = var.hasValidValue() ? createVariable(var.getName(), var.getValue())
				: createVariable(var.getName());
		res.setIsConstant(var.isConstant());
		return res;
	}

	/**
	 * @return the default value of new variables
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Sets the value new variables get when created without a value.
	 * @param defaultValue the value, or null for none
	 */
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public void init(Jep jep) {
	}

	/**
	 * @return a new VariableFactory with the same default value
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		VariableFactory vf = new VariableFactory();
		vf.setDefaultValue(defaultValue);
		return vf;
	}
}

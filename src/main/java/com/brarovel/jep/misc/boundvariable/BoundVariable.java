package com.brarovel.jep.misc.boundvariable;

import com.brarovel.jep.Variable;

/**
 * A variable whose value is held by a {@link VariableBinding},
 * eg a field of a Java object, rather than by the variable itself.
 * Reading the variable reads the binding and setting it sets the binding,
 * so the expression always sees the current value of the bound object.
 * Exceptions from the binding are passed on wrapped in an
 * IllegalStateException.
 */
public class BoundVariable extends Variable {
	private static final long serialVersionUID = 350L;

	/** The binding holding the value */
	protected VariableBinding binding;

	/**
	 * @param name the name of the variable
	 * @param binding the binding holding its value
	 */
	public BoundVariable(String name, VariableBinding binding) {
		super(name);
		this.binding = binding;
	}

	/** The value is always that of the binding, so it is always valid. */
	@Override
	public boolean hasValidValue() {
		return true;
	}

	/** @return the value of the binding */
	@Override
	public Object getValue() {
		try {
			return binding.getValue();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sets the value of the binding and notifies the observers.
	 * @return false if the variable is a constant, true otherwise
	 */
	@Override
	public boolean setValue(Object value, Object source) {
		if (isConstant())
			return false;
		try {
			binding.setValue(value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		setChanged();
		notifyObservers(source);
		return true;
	}
}

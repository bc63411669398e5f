package com.brarovel.jep;

import com.brarovel.jep.parser.Node;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * A variable of an expression, with its name and value.
 * A variable may be a constant, whose value cannot be changed once set.
 * Observers are notified whenever the value changes.
 */
public class Variable extends Observable implements Serializable {

	private static final long serialVersionUID = 300L;

	protected String name;

	private Object value;

	private boolean isConstant = false;

	private boolean validValue = false;

	private Map<Node.HookKey, Object> hooks = null;

	/**
	 * Creates a variable with no valid value.
	 * @param name the name of the variable
	 */
	protected Variable(String name) {
		this.name = name;
		this.value = null;
		validValue = false;
	}

	/**
	 * Creates a variable with a value.
	 * @param name the name of the variable
	 * @param value its value
	 */
	protected Variable(String name, Object value) {
		this.name = name;
		this.value = value;
		validValue = (value != null);
	}

	public String getName() {
		return name;
	}

	public boolean isConstant() {
		return this.isConstant;
	}

	public void setIsConstant(boolean b) {
		this.isConstant = b;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Is the value of the variable valid?
	 * @return true if a value has been set
	 */
	public boolean hasValidValue() {
		return validValue;
	}

	/**
	 * Sets whether the value of the variable is valid.
	 * @param val the flag
	 */
	public void setValidValue(boolean val) {
		validValue = val;
	}

	/**
	 * Sets the value of the variable. Constant variables cannot be changed.
	 * Observers are notified of the change.
	 * @param object the new value
	 * @return false if the variable is a constant, true otherwise
	 */
	public boolean setValue(Object object) {
		return setValue(object, null);
	}

	/**
	 * Sets the value of the variable, naming the object which made the change.
	 * The source is passed to the observers so that they can ignore their own changes.
	 * @param object the new value
	 * @param source the object making the change, or null
	 * @return false if the variable is a constant, true otherwise
	 */
	public boolean setValue(Object object, Object source) {
		if (isConstant)
			return false;
		value = object;
		validValue = true;
		setChanged();
		notifyObservers(source);
		return true;
	}

	/**
	 * Gets a value attached to the variable.
	 * @param key the key of the hook
	 * @return the value, or null if none is set
	 */
	public Object getHook(Node.HookKey key) {
		if (hooks == null)
			return null;
		return hooks.get(key);
	}

	/**
	 * Attaches a value to the variable.
	 * @param key the key of the hook
	 * @param value the value
	 */
	public void setHook(Node.HookKey key, Object value) {
		if (hooks == null)
			hooks = new HashMap<>();
		hooks.put(key, value);
	}

	/**
	 * Returns the name and value of the variable, with the value shown
	 * as "null" if the variable has no valid value.
	 */
	@Override
	public String toString() {
		if (!validValue || value == null)
			return name + ": null";
		if (isConstant)
			return name + ": " + value.toString() + " (Constant)";
		return name + ": " + value.toString();
	}
}

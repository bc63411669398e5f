package com.brarovel.jep.misc.boundvariable;

import java.io.Serializable;

/**
 * 
 * A VariableBinding is a representation of an object containing a value for a variable.
 * It specifies how to get and set a value.
 * This could be a simple virtual variable holding an objects,
 * a proxy to a bean property or a field or a more complex object.
 * For a Javabean the <code>getValue</code> method could simply call
 * the <code>getPropertyName</code> method and the <code>setValue</code>
 * could call the <code>setPropertyName</code> method.
 * Methods can throw generic <code>Exception</code>s.
 */
public interface VariableBinding extends Serializable {
	
	/**
	 * Get the value of the variable bound to this object.
	 * In any form of exception occurs it should be passed on,
	 * enven if this requires a huge <code>throws</code> clause.
	 * 
	 * @return the value
	 * @throws Exception all exceptions should just be passed on.
	 */
	Object getValue() throws Exception;

	/**
	 * Set the value of the variable bound to this object.
	 * Any exceptions thrown should genuinly be possible exit conditions
	 * for the <code>setValue</code> operation.
	 * 
	 * @param value the value to set to
	 * @throws Exception 
	 */
	void setValue(Object value) throws Exception;

}

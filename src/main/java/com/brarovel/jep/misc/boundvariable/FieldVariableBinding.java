package com.brarovel.jep.misc.boundvariable;

import java.lang.reflect.Field;

/**
 * 
 * VariableBinding for a public field of an Object.
 *
 */
public class FieldVariableBinding implements VariableBinding {
	private static final long serialVersionUID = 350L;
	protected Object obj; 
	protected String fieldName; 
	protected Field field;
	
	/**
	 * Constructor specifying the field by name.
	 * Exceptions are thrown if the Object does not contain a  
	 * public field of the given name.
	 * @param obj the object which holds the field
	 * @param fieldName the name of the variable in the class
	 * @throws SecurityException 
	 * @throws NoSuchFieldException
	 */
	public FieldVariableBinding(Object obj, String fieldName) throws SecurityException, NoSuchFieldException {
		super();
		this.obj = obj;
		this.fieldName = fieldName;
		this.field = obj.getClass().getField(fieldName);
	}
	
	/**
	 * Constructor specifying the Field directly.
	 * @param obj the object containing the field
	 * @param field the field it self
	 */
	public FieldVariableBinding(Object obj, Field field) {
		super();
		this.obj = obj;
		this.field = field;
		this.fieldName = field.getName();
	}
	
	
	@Override
	public Object getValue() throws IllegalArgumentException,
			IllegalAccessException {
		return field.get(obj);
	}

	@Override
	public void setValue(Object value) throws IllegalArgumentException,
			IllegalAccessException {
		field.set(obj, value);
	}

}

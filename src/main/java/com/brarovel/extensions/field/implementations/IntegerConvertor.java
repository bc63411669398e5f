package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * An interface for a class that can convert to and from an integer according to
 * some fixed rule.
 *
 */
public interface IntegerConvertor {

	/**
	 * Convert the value to an integer.
	 * @param val
	 * @return an integer corresponding to the value or null.
	 * @throws EvaluationException if there is some error
	 */
	public Integer convertToInt(Object val) throws EvaluationException;
	
	/**
	 * Convert an integer to a value.
	 * @param val
	 * @return a value corresponding to the integer or null.
	 * @throws EvaluationException if there is some error
	 */
	public Object convertFromInt(Integer val) throws EvaluationException;
	
}

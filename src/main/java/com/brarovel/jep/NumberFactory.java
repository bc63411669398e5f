package com.brarovel.jep;

import com.brarovel.jep.standard.Complex;

/**
 * Creates the objects that represent numbers, for example Double or BigDecimal.
 * The parser uses it for numeric literals.
 */
public interface NumberFactory extends JepComponent {

	/**
	 * Creates a number from a string, as found in an expression.
	 * @param value the text of the number
	 * @return the number object
	 * @throws ParseException if the text is not a number
	 */
	public Object createNumber(String value) throws ParseException;

	/**
	 * Creates a number from a double.
	 * @param value the value
	 * @return the number object
	 * @throws ParseException if the value cannot be represented
	 */
	public Object createNumber(double value) throws ParseException;

	/**
	 * Creates a number from an int.
	 * @param value the value
	 * @return the number object
	 * @throws ParseException if the value cannot be represented
	 */
	public Object createNumber(int value) throws ParseException;

	/**
	 * Creates a number from a short.
	 * @param value the value
	 * @return the number object
	 * @throws ParseException if the value cannot be represented
	 */
	public Object createNumber(short value) throws ParseException;

	/**
	 * Creates a number from a long.
	 * @param value the value
	 * @return the number object
	 * @throws ParseException if the value cannot be represented
	 */
	public Object createNumber(long value) throws ParseException;

	/**
	 * Creates a number from a float.
	 * @param value the value
	 * @return the number object
	 * @throws ParseException if the value cannot be represented
	 */
	public Object createNumber(float value) throws ParseException;

	/**
	 * Creates a number from a boolean.
	 * @param value the value
	 * @return the number object
	 * @throws ParseException if the value cannot be represented
	 */
	public Object createNumber(boolean value) throws ParseException;

	/**
	 * Creates a number from a Number.
	 * @param value the value
	 * @return the number object
	 * @throws ParseException if the value cannot be represented
	 */
	public Object createNumber(Number value) throws ParseException;

	/**
	 * Creates a number from a Complex.
	 * @param value the value
	 * @return the number object
	 * @throws ParseException if the value cannot be represented
	 */
	public Object createNumber(Complex value) throws ParseException;

	/**
	 * @return the object representing zero
	 */
	public Object getZero();

	/**
	 * @return the object representing one
	 */
	public Object getOne();

	/**
	 * @return the object representing minus one
	 */
	public Object getMinusOne();

	/**
	 * @return the object representing two
	 */
	public Object getTwo();
}

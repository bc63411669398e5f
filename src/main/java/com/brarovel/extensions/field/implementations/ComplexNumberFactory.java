package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

/**
 * Implementation of a number factory using Complex objects to hold values.
 * Numbers parsed from strings become complex numbers with zero imaginary part.
 */
public class ComplexNumberFactory extends SimpleNumberFactory  {

	private static final long serialVersionUID = 330L;
	
	/**
	 * Instantiates the number constants.
	 */
	public ComplexNumberFactory() {
		super(new Complex(  -1.0), new Complex(0.0), 
				new Complex(1.0), new Complex(2.0));
	}
	
	@Override
	public Object createNumber(String image) throws ParseException {
		double val;
		try {
			val = Double.parseDouble(image);
		} catch (NumberFormatException e) {
			throw new ParseException(e);
		} 
		return new Complex(val);
	}

	@Override
	public Object createNumber(Complex value) throws ParseException {
		return value;
	}
	
	
}

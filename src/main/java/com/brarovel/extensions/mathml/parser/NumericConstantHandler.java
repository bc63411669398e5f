package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/** 
 * Handler for MathML numeric constants. These include no arg tags such as "exponentiale"
 * 
 * If more complicated processing is required extend {@link AbstractHandler} and 
 * override the handle(StackFrame, Locator) method.
 */
public class NumericConstantHandler extends AbstractHandler {

	Object value;
	
	public NumericConstantHandler(Jep j,Object value) {
		super(j);
		this.value = value;
	}

	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		try {
			return getNf().buildConstantNode(value);
		} catch (ParseException e) {
			throw new SAXParseException( e.getLocalizedMessage(),locator,e);
		}
	}
}

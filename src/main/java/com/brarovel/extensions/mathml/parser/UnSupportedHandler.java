/*
 * Handler that fails the parse with a SAXParseException naming the element, for any element routed
 * to it.
 */
package com.brarovel.extensions.mathml.parser;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/** 
 * Handler that reports an unsupported element
 */
public class UnSupportedHandler implements TagHandler{

	public UnSupportedHandler() { }


	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		throw new SAXParseException("Tag <"+sf.getName()+"> unsupported",locator);
	}
	
}

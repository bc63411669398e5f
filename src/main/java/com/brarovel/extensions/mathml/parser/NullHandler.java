/*
 * Handler that discards an element and its content by returning null; the document handler still
 * adds that null to the parent frame's children.
 */
package com.brarovel.extensions.mathml.parser;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/** Handler that just ignores any element */
public class  NullHandler implements TagHandler{

	public NullHandler() { }
	
	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		return null;
	}
	
	static NullHandler instance = new NullHandler();
	public static NullHandler getInstance() {
		return instance;
	}
}

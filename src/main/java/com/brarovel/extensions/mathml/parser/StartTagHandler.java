package com.brarovel.extensions.mathml.parser;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Extended tag handle for cases where more processing is required when the start tag is found.
 * 
 * Before the TagHandler.handle method is called the start method is passed the 
 * current stack frame, i.e. before any children elements are processed.
 */
public interface StartTagHandler extends TagHandler{


	/** start method for doing any processing at a start element 
	 * @throws SAXParseException */
	public void start(StackFrame sf,Locator locator) throws SAXParseException;

	/** Called at the start of a document */
	public void startDoc() throws SAXException;
	
	/** Called at the end of a document */
	public void endDoc() throws SAXException;
}

package com.brarovel.extensions.mathml.parser;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * The interface that handlers for each MathML tag must implement.
 * 
 * When a start tag is encountered a {@link StackFrame} is created.
 * When the element ends, the handler registered for it is called
 * with the current stack frame.
 * As the depth unwinds the return values from the handler are added to their
 * parent stack frame as child results. Hence in general the results returned 
 * by terminating tags are other objects, e.g. list of Node objects or
 * single instances of Node.
 *
 * @see StartTagHandler
 */
public interface TagHandler {

	/** Main method for handling  xml elements
	 * @param sf The current stack frame for the element
	 * @param locator Locator object for the current position in the document
	 *  */
	Object handle(StackFrame sf,Locator locator) throws SAXParseException;

}

package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Special function handlers are used for elements whose conversion
 * depends on the arguments of the enclosing apply element.
 */
public abstract class SpecialFunctionHandler implements TagHandler {

	/**
	 * Converts to JEP nodes, typically using applyHandler.convertToNode and applyHandler.convertChildrenToNodes.
	 * 
	 * @param applyHandler the current ApplyHandler
	 * @param sf the current stack frame with children
	 * @param locator	the current locator
	 * @return single node representing the function
	 */

	public abstract Node apply(ApplyHandler applyHandler,StackFrame sf,Locator locator) throws SAXParseException, ParseException ;


	/**
	 * Just returns this so that the apply handler gets it and can handles the arguments.
	 */
	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		return this;
	}

}

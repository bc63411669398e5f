package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Handler for the MathML "selector" element.
 * 
 * The arguments are converted to an element access operator node.
 */
public class SelectorHandler extends SpecialFunctionHandler {

	@Override
	public Node apply(ApplyHandler applyHandler, StackFrame sf, Locator locator) throws SAXParseException, ParseException {
		
		// take the children
		Node[] children = applyHandler.convertChildrenToNodes(sf, 1, locator);
		
		return applyHandler.getNf().buildOperatorNode(applyHandler.getOt().getEle(), children);
	}

}

package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Handler for the MathML "minus" element.
 * 
 * The resulting operator is determined by the number of arguments:
 * unary minus for one argument, subtraction for two. Note this means the "minus" 
 * element cannot be used as a first class object.
 */
public class MinusHandler extends SpecialFunctionHandler {

	@Override
	public Node apply(ApplyHandler applyHandler, StackFrame sf, Locator locator) throws SAXParseException, ParseException {
		if( sf.getNumChildren()==2 ) {
			//unary case
			Node child = applyHandler.convertToNode(sf, sf.getChild(1), locator);
			return applyHandler.getNf().buildOperatorNode(applyHandler.getOt().getUMinus(), child);
		} else if( sf.getNumChildren()==3 ) {
			//binary case
			Node child1 = applyHandler.convertToNode(sf, sf.getChild(1), locator);
			Node child2 = applyHandler.convertToNode(sf, sf.getChild(2), locator);
			return applyHandler.getNf().buildOperatorNode(applyHandler.getOt().getSubtract(), child1,child2);
		} else {
			throw new SAXParseException("Can only support <minus> with two arguments", locator);
		}
	}
}

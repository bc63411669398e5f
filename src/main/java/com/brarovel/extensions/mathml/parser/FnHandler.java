/*
 * Turns an <fn> element that wraps a single <ci> into a FunctionElement, the form ApplyHandler
 * expects as the first child of <apply>.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Produces a FunctionElement object to retain compatibility with ApplyHandler.
 */
public class FnHandler extends AbstractHandler {

	/**
	 * @param jep MathMLParser
	 */
	public FnHandler(Jep jep) {
		super(jep);
	}

	@Override
	public Object handle(StackFrame frame, Locator locator)	throws SAXParseException {
		
		if(frame.getNumChildren()!=1) {
			throw new SAXParseException("<fn> should only have one child.",locator);
		}
		
		Node n = convertToNode(frame,frame.getChild(0),locator);
		String name;
		if(n instanceof ASTVarNode) {
			// The <ci> child has already been built as a variable node, so its name is reused as
			// the function name.
			name = n.getName();
		} else {
			throw new SAXParseException("<fn> child should be a <ci> element",locator);
		}
		
		// the name denotes a function, so drop the variable created for it
		vt.remove(name);
		return new FunctionElement(name, ft.getFunction(name));
	}

}

/*
 * Converts a two-child <declare> element into an assignment node built with the operator table's
 * assign operator. The first child becomes the target and the second the assigned value.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Handles the &lt;declare&gt; tag.
 */
public class DeclareHandler extends AbstractHandler {

	/**
	 * @param jep MathMLParser
	 */
	public DeclareHandler(Jep jep) {
		super(jep);
	}

	/**
	 * Builds an assignment of the second child to the first.
	 */
	@Override
	public Object handle(StackFrame frame, Locator locator) throws SAXParseException {
		// Any other child count, including one, is rejected, and both children must already be
		// nodes.
		if(frame.getNumChildren()==2) {
			Node l = convertToNode(frame,frame.getChild(0),locator);
			Node r = convertToNode(frame,frame.getChild(1),locator);
			
			try {
				return nf.buildOperatorNode(ot.getAssign(), l, r);
			} catch (ParseException e) {
				throw new SAXParseException(e.getMessage(),locator,e);
			}
			
		} else {
			throw new SAXParseException("Only two children supported for <declare>",locator);
		}
	}

}

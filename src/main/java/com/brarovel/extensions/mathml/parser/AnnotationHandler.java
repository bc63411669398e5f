/*
 * Turns <annotation> and <annotation-xml> elements into the value handed to the enclosing element.
 * Only content-MathML annotations keep their nodes, as a flat Node[] that the parent's flattening
 * helpers can unpack. Every other annotation yields null, which those helpers ignore.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * handles the following tags:
 *  <ul>
 *  <li>annotation
 *  <li>annotation-xml
 *  </ul>
 * For annotation-xml with MathML-Content encoding a flat array of the child nodes
 * is returned, otherwise null.
 */
public class AnnotationHandler extends AbstractHandler {

	/**
	 * Creates an AnnotationHandler with the same nf as the supplied jep.
	 * @param jep MathMLParser
	 */
	public AnnotationHandler(Jep jep) {
		super(jep);
	}


	@Override
	public Object handle(StackFrame frame, Locator locator)
			throws SAXParseException {
		if(frame.getName().equals("annotation-xml")) {
			String encoding = frame.getAttributeValue("encoding");
			if(encoding==null) {
				throw new SAXParseException("<annotation-xml>, "+
						"the encoding attribute must be supplied",locator);
			}
			// The encoding match is exact and case-sensitive, and any other encoding value returns
			// null rather than raising an error.
			if(encoding.equals("MathML-Content")) {
				return jepNodesToFlatArray(frame,locator);
			} else {
				return null;
			}
		} else if(frame.getName().equals("annotation")) {
			return null;
		} else {
			throw new SAXParseException("AnnotationHandler: unknown element type <"+
					frame.getName()+">", locator);
		}
	}

}

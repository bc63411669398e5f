package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Used for callbacks from MathMLFragment builders.
 * <p> Provides a means for the builders of subelements to
 * call their parent to both create elements and create sub elements. 
 */
public interface MathMLDocumentBuilder {
	
	public Element buildChild(Node node, Document doc) throws JepException;
	
	public Element createElement(String tagName, Document doc);

	public void setAttribute(Element elem, String name, String value);
}

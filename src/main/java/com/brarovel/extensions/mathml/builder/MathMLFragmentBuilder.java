package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Constructs a MathML representation of a Jep node. 
 * <p> Note the context is passed in terms of a MathMLDocumentBuilder
 * object which buildes the complete DOM.
 * 
 */
public interface MathMLFragmentBuilder {
	public Element build(Node node, Document doc, MathMLDocumentBuilder c) throws JepException;
}

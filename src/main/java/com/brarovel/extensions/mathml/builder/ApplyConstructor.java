package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Classes that build apply elements should extend this class.
 */
public abstract class ApplyConstructor {
	/**
	 * Generates an apply element with the specified operator.
	 * The operator tag should be a vaild MathML tag i.e. 'plus'.
	 * 
	 * @param operatorTag The tag indicating the operator to use
	 * @param node The node to use as children
	 * @param doc The dom document
	 * @param c The dom builder to call to generate sub elements
	 * @return the apply element as a dom element
	 * @throws JepException
	 */
	Element buildApplyElement(String operatorTag, Node node, Document doc,
			MathMLDocumentBuilder c) throws JepException {
		return buildApplyElement(c.createElement(operatorTag, doc), node, doc, c);
	}
	
	/**
	 * Generates the apply element with the specified operator element.
	 * @param operator The operator to use
	 * @param node The node to use as children
	 * @param doc The dom document
	 * @param c The dom builder to call to generate sub elements
	 * @return the apply element as a dom element
	 * @throws JepException
	 */
	Element buildApplyElement(Element operator, Node node, Document doc,
			MathMLDocumentBuilder c) throws JepException {
		Element applyElem = c.createElement("apply", doc);
		applyElem.appendChild(operator);
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			applyElem.appendChild(c.buildChild(node.jjtGetChild(i), doc));
		}
		return applyElem;
	}
}

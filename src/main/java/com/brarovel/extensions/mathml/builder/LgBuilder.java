/*
 * Builds the MathML for a base-2 logarithm: an apply element holding log, a logbase qualifier
 * wrapping the number 2, then the node's first child converted through the document builder
 * callback.
 */
package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Log base 2.
 * <p> Constructs an apply element of the form 
 * <pre>
 * &lt;apply&gt;
 *  &lt;log/&gt;
 *  &lt;logbase&gt;&lt;cn&gt;2&lt;/cn&gt;&lt;/logbase&gt;
 *  ...argument...
 * &lt;/apply&gt;
 * </pre>
 */
public class LgBuilder implements MathMLFragmentBuilder {
	public Element build(Node node, Document doc,
			MathMLDocumentBuilder c) throws JepException {
		Element applyElem = c.createElement("apply", doc);
		Element logElem = c.createElement("log", doc);
		Element logbaseElem = c.createElement("logbase", doc);
		Element twoElem = c.createElement("cn",doc);
		Text twoText = doc.createTextNode("2");
		// Only child 0 is converted; any further children of the node are left out of the output.
		Element arg0Elem = c.buildChild(node.jjtGetChild(0), doc);
		twoElem.appendChild(twoText);
		logbaseElem.appendChild(twoElem);
		// Order matters for apply: the operator comes first, then its logbase qualifier, then the
		// argument.
		applyElem.appendChild(logElem);
		applyElem.appendChild(logbaseElem);
		applyElem.appendChild(arg0Elem);
		return applyElem;
	}
}

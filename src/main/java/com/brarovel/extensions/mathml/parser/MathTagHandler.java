/*
 * Builds results for <math> elements: start marks entry and refuses a second open <math>, and
 * handle clears the flag and flattens the frame's children into Jep nodes. Each such list is also
 * gathered across the whole document. startDoc and endDoc bracket a parse, resetting this state
 * and rejecting an unclosed element.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Handler for the <math> tag
 */
public class MathTagHandler extends AbstractHandler implements StartTagHandler {

	/**
	 * Nodes from every <math> element of the current document, cleared by startDoc.
	 */
	List<Node> allResults = new ArrayList<Node>();
	boolean inMathTag = false;
	public MathTagHandler(Jep j) {
		super(j);
	}

	@Override
	public void start(StackFrame sf, Locator locator) throws SAXParseException {
		if( inMathTag ) throw new SAXParseException("Doublely nested <math> tag.",locator);
		inMathTag = true;
	}

	@Override
	public Object handle(StackFrame sf, Locator locator) throws SAXParseException {
		if( !inMathTag ) throw new SAXParseException("Closing </math> tag without matching start tag.",locator);
		inMathTag = false;
		List<Node> nodes = jepNodesToFlatList(sf);
		allResults.addAll(nodes);
		return nodes;
	}

	@Override
	public void startDoc() {
		allResults.clear();
		inMathTag=false;
	}
	
	@Override
	public void endDoc() throws SAXException {
		if( inMathTag ) throw new SAXException("Unclosed <math> tag");
	}

	public List<Node> getResults() {
		return allResults;
	}

	public boolean isInMathTag() {
		return inMathTag;
	}

	public void setInMathTag(boolean inMathTag) {
		this.inMathTag = inMathTag;
	}
}

package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Handler for the "semantics" tag. 
 *
 * While inside the outermost semantics element, unknown elements such as
 * "annotation" are ignored by temporarily installing a {@link NullHandler}
 * as the unknown handler. At the end of the outermost element the previous
 * unknown handler is restored and the Node children are returned.
 */
public class SemanticHandler extends AbstractHandler implements StartTagHandler {

	MathMLDocumentHandler mdh;

	/**
	 *  Nesting depth of semantics elements,
	 *  increments on starting a tag and decrements on closing a tag
	 */
	int depth;

	TagHandler oldUnsupportedHandler;

	public SemanticHandler(Jep j, MathMLDocumentHandler mdh) {
		super(j);
		this.mdh = mdh;
	}

	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		depth--;
		if( depth>0) {
			//ignore any contents of a nested semantics tag
			return null;
		} else {
			//end of the outermost semantics tag
			mdh.setUnknownHandler(oldUnsupportedHandler);
			List<Node> nodes = new ArrayList<Node>();
			//collect all Node children into an array
			for(Object o:sf.getChildren()) {
				if(o instanceof Node) {
					nodes.add((Node) o);
				}
			}
			return nodes.toArray(new Node[nodes.size()]);
		}
	}

	@Override
	public void endDoc() throws SAXException {
		if( depth!=0 ) throw new SAXException("Unclosed <semantics> element");
	}

	@Override
	public void start(StackFrame sf,Locator locator) throws SAXParseException {
		depth++;
		if( depth==1) {
			oldUnsupportedHandler = mdh.getUnknownHandler();
			mdh.setUnknownHandler(NullHandler.getInstance());	
		}
	}

	@Override
	public void startDoc() throws SAXException {
		depth = 0;
	}

}

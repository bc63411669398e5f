package com.brarovel.extensions.mathml.parser;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/** 
 * Handler that puts all child objects into a <code>SpecialNode</code>.
 * 
 * Useful for tags such as degree which can be processed by another handler
 */
public class SpecialNodeHandler implements TagHandler{

	Map<String,Integer> specialNodes = new HashMap<String,Integer>();

	public SpecialNodeHandler() { }

	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		Integer exp = specialNodes.get(sf.getName());
		if( sf.getNumChildren()!=exp) throw new SAXParseException("Wrong number of arguments for "+sf.getName()+
		" expected "+exp+" found "+sf.getNumChildren(),locator);
		return new SpecialNode(sf.getName(),sf.getChildren());
	}

	public Integer put(String arg0, Integer arg1) {
		return specialNodes.put(arg0, arg1);
	}

	public Integer remove(Object arg0) {
		return specialNodes.remove(arg0);
	}

}

/*
 * Maps empty operator elements, by names registered through put, to Jep Operator objects that are
 * returned as the element's result.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Operator;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/** 
 * Handler for MathML operators.
 */
public class OperatorHandler implements TagHandler{

	Map<String,Operator> operators = new HashMap<String,Operator>();

	public OperatorHandler() {
		
	}

	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		// Operator elements must be empty; a name with no registered operator yields null rather
		// than an error.
		if( sf.getNumChildren()!=0) throw new SAXParseException("Element <"+sf.getName()+"/> should have no children",locator);
		return operators.get(sf.getName());
	}

	public Operator put(String arg0, Operator arg1) {
		return operators.put(arg0, arg1);
	}

	public Operator get(Object arg0) {
		return operators.get(arg0);
	}

	public Operator remove(Object arg0) {
		return operators.remove(arg0);
	}


}

package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.PostfixMathCommandI;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/** 
 * Handler for MathML functions.
 * 
 * Each MathML element name is mapped to the name of a function
 * in the Jep function table.
 */
public class StandardFunctionHandler implements TagHandler{

	Map<String,String> functions = new HashMap<String,String>();
	Jep jep;
	
	public StandardFunctionHandler(Jep j) {
		jep = j;
	}

	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		String funcName = functions.get(sf.getName());
		PostfixMathCommandI pmc = jep.getFunctionTable().getFunction(funcName);
		return new FunctionElement(funcName,pmc);	
	}

	public String put(String arg0, String arg1) {
		return functions.put(arg0, arg1);
	}

	public String get(Object arg0) {
		return functions.get(arg0);
	}

	public String remove(Object arg0) {
		return functions.remove(arg0);
	}

}

package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Handler for the MathML "root" element.
 * 
 * The result is determined by the number of arguments: a square root
 * without a degree, otherwise x^(1/degree), or a square root when the
 * degree is the constant 2. Note this means the "root" 
 * element cannot be used as a first class object.
 */
public class RootHandler extends SpecialFunctionHandler {

	@Override
	public Node apply(ApplyHandler applyHandler, StackFrame sf, Locator locator) throws SAXParseException, ParseException {
		if( sf.getNumChildren()==2 ) {
			//sqrt case
			Node child = applyHandler.convertToNode(sf, sf.getChild(1), locator);
			return applyHandler.getNf().buildFunctionNode("sqrt", 
					applyHandler.getFt().getFunction("sqrt"), child);
		} else if( sf.getNumChildren()==3 ) {
			//root with a degree
			Object firstArg = sf.getChild(1);
			if( firstArg instanceof SpecialNode && ((SpecialNode)firstArg).getName().equals("degree")) {
				Node degree = applyHandler.convertToNode(sf, ((SpecialNode)firstArg).getChildren().get(0), locator);
				Node x = applyHandler.convertToNode(sf, sf.getChild(2), locator);
				
				if( degree instanceof ASTConstant) {
					Object value = degree.getValue();
					if( value instanceof Number && ((Number) value).doubleValue()==2) {
						return applyHandler.getNf().buildFunctionNode("sqrt", 
								applyHandler.getFt().getFunction("sqrt"), x);
					}
				}
				
				return applyHandler.getNf().buildOperatorNode(applyHandler.getOt().getPower(), x,
						applyHandler.getNf().buildOperatorNode(applyHandler.getOt().getDivide(),
								applyHandler.getNf().buildConstantNode(1d), degree));
			} else {
				throw new SAXParseException("First argument of <root> should be <degree> its "+firstArg, locator);
			}
		} else {
			throw new SAXParseException("<root> should have 1 or 2 arguments", locator);
		}
	}
	
}

/*
 * Converts a <ci> element holding a single text child into a variable node, or into a
 * FunctionElement for ApplyHandler when the type attribute is fn or function. The text must be a
 * Java-style identifier, checked character by character, before any lookup happens or any node is
 * built.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.parser.ASTVarNode;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Handles the &lt;ci&gt; tag.
 */
public class IdentifierHandler extends AbstractHandler {

	/**
	 * Constructor 
	 * @param jep  mathmlparser
	 */
	public IdentifierHandler(Jep jep) {
		super(jep);
	}

	/**
	 * Returns a FunctionElement for type="fn" or type="function",
	 * otherwise a variable node.
	 */
	@Override
	public Object handle(StackFrame frame, Locator locator) throws SAXParseException {
		if(frame.getNumChildren()!=1) {
			throw new SAXParseException("Only one child for <ci> nodes supported",locator);
		} else {
			Object o = frame.getChild(0);
			if(o instanceof String) {
				String name = (String) o;
				// The first character uses the stricter start test, so "x1" passes while "1x"
				// fails here.
				if(!Character.isJavaIdentifierStart(name.charAt(0))) {
					throw new SAXParseException("Only java format identifiers"+
							" supported as identifiers, found '"+name+"'",locator);
				}
				for(int i=1;i<name.length();i++) {
					if(!Character.isJavaIdentifierPart(name.charAt(i))) {
						throw new SAXParseException("Only java format identifiers"+
								" supported as identifiers, found '"+name+"'",locator);
					}
				}
				String type = frame.getAttributeValue("type");
				if((type!=null)&&(type.equals("fn") || type.equals("function"))) {
					// Handle the special case of a function.
					PostfixMathCommandI pfmc = ft.getFunction(name);
					if(pfmc==null) {
						throw new SAXParseException("<ci type=\""+type+"\"> unknown function '"+name+"'",locator);
					}
					return new FunctionElement(name,pfmc);
				} else {
					ASTVarNode v=null;
					try {
						// Any other type value, or none, falls through to a variable node built by
						// the Jep's node factory.
						v = jep.getNodeFactory().buildVariableNode(name);
					} catch (ParseException e) {
						throw new SAXParseException(e.getMessage(),locator,e);
					}
					return v;
				}
			} else {
				throw new SAXParseException("Child of <ci> node must be a"+
						" string its a "+o.getClass().getSimpleName(),locator);
			}
		}
	}

}

/*
 * Applies a <log> inside <apply> by mapping it to one of two Jep functions whose names are given
 * at construction. logJepName is used for a plain log of one argument, and lgJepName when a
 * <logbase> equal to 2 comes before the argument. Any other base or shape is rejected with a
 * SAXParseException.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * This is for the non-standard usage of the &lt;logbase&gt; element.
 * For example 
 * <pre>
 * 	&lt;apply&gt;
 * 		&lt;log/&gt;
 * 		&lt;logbase&gt;
 * 			&lt;cn&gt;2&lt;/cn&gt;
 *  	&lt;/logbase&gt;
 * 		&lt;ci&gt;x&lt;/ci&gt;
 * 	&lt;/apply&gt;
 *  </pre>
 *  
 * Without a &lt;logbase&gt; the function named logJepName is used,
 * with a &lt;logbase&gt; of 2 the function named lgJepName is used.
 */
public class LogHandler extends SpecialFunctionHandler {

	String logJepName;
	String lgJepName;

	public LogHandler(String logJepName, String lgJepName) {
		super();
		this.logJepName = logJepName;
		this.lgJepName = lgJepName;
	}
	
	private LogHandler() { }
	
	@Override
	public Node apply(ApplyHandler ah, StackFrame frame, Locator locator) throws SAXParseException, ParseException {
		// The count includes the <log> child at index 0, so 2 means one argument and 3 means a
		// logbase plus an argument.
		int nargs = frame.getNumChildren();
		// No base specified
		if(nargs==2) {			
			Node arg = ah.convertToNode(frame,frame.getChild(1),locator);
			return ah.getNf().buildFunctionNode(logJepName,ah.getFt().getFunction(logJepName),arg);
		}  else if(nargs==3) {
			// If a logbase is supplied, then this better be base 2.
			Object child1 = frame.getChild(1);
			if(child1 instanceof SpecialNode && ((SpecialNode)child1).getName().equals("logbase")) {
				// Only the first child of <logbase> is read, and it must already be a node.
				Node base = ah.convertToNode(frame,((SpecialNode)child1).getChildren().get(0),locator);
				Node arg = ah.convertToNode(frame,frame.getChild(2),locator);
		
				// The base counts as 2 only if it is a constant whose numeric value compares equal
				// to 2.0. So <cn>2</cn> qualifies, but a variable or an expression does not.
				if(base instanceof ASTConstant && ((ASTConstant)base).getValue() instanceof Number && ((Number)((ASTConstant)base).getValue()).doubleValue()==2) {
					return ah.getNf().buildFunctionNode(lgJepName,ah.getFt().getFunction(lgJepName),arg);
				} else {
					throw new SAXParseException("<log> only base 2 supported",locator);
				}
			} else {
				throw new SAXParseException("First argument of <log> should be <logbase> its "+child1,locator);
			}
		} else {
			throw new SAXParseException("<log> should have 1 or 2 arguments",locator);
		}
	}

}

/*
 * Builds the AST for an <apply> element once its children are collected: child 0 is what to apply
 * and the rest are arguments. A SpecialFunctionHandler in child 0 takes over the whole frame. For
 * an Operator or FunctionElement, the argument count is checked against its PostfixMathCommand and
 * the arguments are wrapped in an operator or function node. Jep ParseExceptions are rethrown as
 * SAXParseExceptions carrying the locator.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Corresponds to the MathML &lt;apply&gt; tag.
 */
public class ApplyHandler extends AbstractHandler {

	/**
	 * @param jep MathMLParser
	 */
	public ApplyHandler(Jep jep) {
		super(jep);
	}

	
	/**
	 * Applies the first child (a SpecialFunctionHandler, Operator or
	 * FunctionElement) to the remaining children.
	 * 
	 * @param frame context
	 * @param locator locator of document (may be null)
	 * @return resulting AST
	 * @throws SAXParseException if the element cannot be converted
	 */
	@Override
	public Object handle(StackFrame frame, Locator locator)
		throws SAXParseException {
		if(frame.getNumChildren()<1) {
			throw new SAXParseException("Element <apply> should have at least one child",locator);
		}
		Object func = frame.getChild(0);	// function to apply
		// Arguments exclude the function child, so an <apply> with three children gives nargs 2,
		// taken from children 1 and 2.
		int nargs = frame.getNumChildren()-1;	// number of arguments
		if(func==null) {
			throw new SAXParseException("First child of <apply/> is null",locator);
		} else if(func instanceof SpecialFunctionHandler) {
			try {
				// The special handler receives this ApplyHandler so it can reuse convertToNode and
				// the cached factories. It reads all the children itself, including child 0.
				return ((SpecialFunctionHandler)func).apply(this, frame, locator);
			} catch (ParseException e) {
				throw new SAXParseException(e.getMessage(),locator,e);
			}
		} else if(func instanceof Operator) {
			Operator operator = (Operator)func;
			if(operator.getPFMC().checkNumberOfParameters(nargs)==false) {
				throw new SAXParseException("Invalid number of children ("+nargs+
						")for operator "+operator.getName(),locator);
			}
			// if this was an operator
			Node[] children = new Node[nargs];
			// The i+1 offset skips the operator held in child 0.
			for(int i=0;i<nargs;i++) {
				children[i]=convertToNode(frame, frame.getChild(i+1), locator);
			}
			try {
				return nf.buildOperatorNode(operator,children);
			} catch (ParseException e) {
				throw new SAXParseException(e.getMessage(),locator,e);
			}
		} else if(func instanceof FunctionElement) {
			//if it was a function
			FunctionElement functionElement = (FunctionElement)func;

			if(functionElement.getPfmc().checkNumberOfParameters(nargs)==false) {
				throw new SAXParseException("Invalid number of children ("+nargs+
						")for function "+functionElement.getName(),locator);
			}

			Node[] children = new Node[nargs];
			for(int i=0;i<nargs;i++) {
				children[i]=convertToNode(frame, frame.getChild(i+1), locator);

			}
			try {
				// The function node is built from the name and command stored in the
				// FunctionElement rather than looked up again.
				return nf.buildFunctionNode(functionElement.getName(), functionElement.getPfmc(), children);
			} catch (ParseException e) {
				throw new SAXParseException(e.getMessage(),locator,e);
			}
		} else {
			throw new SAXParseException("Currently only operator are supported for first"+
					" arg of <apply> found: "+func.getClass().getSimpleName(),locator);
		}
	}

}

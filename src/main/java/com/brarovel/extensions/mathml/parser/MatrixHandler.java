/*
 * Turns matrix-like MathML containers into list operator nodes built from their converted
 * children, with shape checks that depend on the element name.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

public class MatrixHandler extends AbstractHandler {

	@Override
	public Object handle(StackFrame sf, Locator locator)
			throws SAXParseException {
		// Dispatch on the element name: matrix requires every child to be a list, matrixrow
		// forbids list children, and vector, list and set accept any children. Any other name
		// yields null, which the document handler still adds to the parent frame as a child.
		if(sf.getName().equals("matrix")) {
			return handleMatrix(sf,locator);
		} else if(sf.getName().equals("matrixrow")) {
			return handleVector(sf,locator);
		} else if(sf.getName().equals("vector")) {
			return handleList(sf,locator);
		} else if(sf.getName().equals("list")) {
			return handleList(sf,locator);
		} else if(sf.getName().equals("set")) {
			return handleList(sf,locator);
		}
		return null;
	}

	public MatrixHandler(Jep j) {
		super(j);
	}
	
	private Object handleList(StackFrame sf, Locator locator) throws SAXParseException {
		Node[] children = new Node[sf.getNumChildren()];
		for(int i=0,s=sf.getNumChildren();i<s;++i) {
			children[i] = convertToNode(sf, sf.getChild(i), locator);
		}
		try {
			return nf.buildOperatorNode(ot.getList(), children);
		} catch( ParseException pe) {
			throw new SAXParseException(pe.getMessage(),locator,pe);
		}
	}
	
	/**
	 * Rows must be flat: a child that is itself a list operator node would give a nested row, so
	 * it is rejected before the node is built.
	 */
	private Object handleVector(StackFrame sf, Locator locator) throws SAXParseException {
		Node[] children = new Node[sf.getNumChildren()];
		for(int i=0,s=sf.getNumChildren();i<s;++i) {
			children[i] = convertToNode(sf, sf.getChild(i), locator);
			if( children[i] instanceof ASTOpNode ) {
				ASTOpNode opn = (ASTOpNode) children[i];
				if( opn.getOperator().equals(ot.getList())) {
					throw new SAXParseException("Elements of at <"+sf.getName()+"> cannot be lists",locator);
				}
			}
		}
		try {
			return nf.buildOperatorNode(ot.getList(), children);
		} catch( ParseException pe) {
			throw new SAXParseException(pe.getMessage(),locator,pe);
		}
	}
	
	private Object handleMatrix(StackFrame sf,Locator locator) throws SAXParseException {
		Node[] children = new Node[sf.getNumChildren()];
		for(int i=0,s=sf.getNumChildren();i<s;++i) {
			children[i] = convertToNode(sf, sf.getChild(i), locator);
			
			// A child counts as a row only if it is an operator node whose operator is the list
			// operator; e.g. a matrix with children list(1,2) and list(3,4) passes, while a bare
			// constant fails.
			boolean ok = false;
			if( children[i] instanceof ASTOpNode ) {
				ASTOpNode opn = (ASTOpNode) children[i];
				if( opn.getOperator().equals(ot.getList())) {
					ok=true;
				}
			}
			if( !ok ) {
				throw new SAXParseException("Elements of at <matrix> must be lists",locator);
			}
		}
		try {
			return nf.buildOperatorNode(ot.getList(), children);
		} catch( ParseException pe) {
			throw new SAXParseException(pe.getMessage(),locator,pe);
		}
	}
}

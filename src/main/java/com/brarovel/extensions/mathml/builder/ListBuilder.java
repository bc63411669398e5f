package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.parser.Node;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * List builder may create a list, vector or matrix element.
 */
public class ListBuilder implements MathMLFragmentBuilder {
	/**
	 * Value true, if this builder can generate vector and matrix elements. 
	 */
	boolean useMatrixVector = true;
	
	/**
	 * The list operator from the parser
	 */
	Operator list = null;
	
	/**
	 * Creates an list builder
	 * @param jep The parser to use
	 */
	public ListBuilder(Jep jep) {
		list = jep.getOperatorTable().getList();
	}
	
	
	/**
	 * Checks whether the node can correspond to a matrix.
	 * @param node
	 * @return true if a matrix
	 */
	protected boolean isMatrix(Node node) {
		if(!useMatrixVector) return false;
		int rowLen = -1;
		for(int i=0;i<node.jjtGetNumChildren();i++) {
			Node child = node.jjtGetChild(i);
			// If not a list its not a matrix
			if(!list.equals(child.getOperator())) return false;
			if(i==0) rowLen = child.jjtGetNumChildren();
			else if(rowLen != child.jjtGetNumChildren() ) return false; 
			for(int j=0;j<child.jjtGetNumChildren();j++) {
				Node gChild = child.jjtGetChild(j);
				if(list.equals(gChild.getOperator()) ) return false;
			}
		}
		return true;		
	}

	/**
	 * Test if a node is valid to appear in a vector element
	 * @param node
	 * @return true if a vector
	 */
	protected boolean isVector(Node node) {
		if(!useMatrixVector) return false;
		for(int i=0;i<node.jjtGetNumChildren();i++) {
			Node child = node.jjtGetChild(i);
			// If a child is a list its not a vector
			if(list.equals(child.getOperator())) return false;
		}
		return true;	
	}
	
	public Element build(Node node, Document doc,
			MathMLDocumentBuilder c) throws JepException {
		if(isMatrix(node)) {
			Element matrixElem = c.createElement("matrix",doc);
			for(int i=0;i<node.jjtGetNumChildren();i++) {
				Node child = node.jjtGetChild(i);
				Element rowElem = c.createElement("matrixrow",doc);
				for(int j=0;j<child.jjtGetNumChildren();j++) {
					rowElem.appendChild(c.buildChild(child.jjtGetChild(j), doc));
				}
				matrixElem.appendChild(rowElem);
			}	
			return matrixElem;		
		}
		else if(isVector(node)) {
			Element elem = c.createElement("vector",doc);
			for(int i=0;i<node.jjtGetNumChildren();i++) {
				Node child = node.jjtGetChild(i);
				elem.appendChild(c.buildChild(child, doc));
			}			
			return elem;
		}
		else {
			Element elem = c.createElement("list",doc);
			for(int i=0;i<node.jjtGetNumChildren();i++) {
				Node child = node.jjtGetChild(i);
				elem.appendChild(c.buildChild(child, doc));
			}			
			return elem;			
		}
	}

	/**
	 * Returns true if known matrix and vector elements can be generated
	 * @return the value of the flag.
	 */
	public boolean isUseMatrixVector() {
		return useMatrixVector;
	}

	/**
	 * Sets whether the builder can try to construct known matrix and
	 * vector elements.
	 * @param useMatrixVector
	 */
	public void setUseMatrixVector(boolean useMatrixVector) {
		this.useMatrixVector = useMatrixVector;
	}
}

package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Builds an element for a constant value.
 * Default behaviour is to generate either 
 * <code>cn</code>, <code>infinity</code> or
 * an e-notation <code>cn</code> element.
 * A Double value may be written as something.0. 
 * To handle unwanted decimal points, choice of ways of dealing
 * with this is available.
 * <p> Number values of the
 * <code>Short</code>, <code>Integer</code> and <code>Long</code> classes
 * are written as MathML integers. 
 * Complex values are written as complex-cartesian constants.
 */
public class NumberBuilder implements MathMLFragmentBuilder {
	/** What to do when converting double values.
	 * <ul>
	 * <li> ALLWAYS_DOUBLE writes the value as returned by Double.toString,
	 * so the expression will contain a decimal point or an E for scientific notation.
	 * <li> NO_DECIMALPOINT prevents unwanted decimal points in the output.
	 * Values such as 2.0 at returned as the string <code>2</code>. 
	 * This is the default behaviour.
	 * <li> TYPE_INTEGER writes the type attribute of the cn element to
	 * be integer if a decimal point is not required.
	 * </ul>
	 * 
	 */
	public enum DoubleBehaviour {ALLWAYS_DOUBLE,NO_DECIMALPOINT,TYPE_INTEGER};
	
	DoubleBehaviour  doubleBehaviour = DoubleBehaviour.NO_DECIMALPOINT;	
	
	/**
	 * Builds a cn element for a (long) integer
	 * @param val
	 * @param doc An XML document used to create the node and subelements
	 * @return The element
	 */
	public Element buildAsInteger(long val, Document doc, MathMLDocumentBuilder c) {
		Element numElem = c.createElement("cn",doc);
		c.setAttribute(numElem,"type","integer");
		Text text=doc.createTextNode(Long.toString(val));
		numElem.appendChild(text);
		return numElem;
	}
	
	/**
	 * Builds an element for a (double) decimal value.
	 * Default behaviour is to generate either 
	 * <code>cn</code> , <code>infinity</code> or
	 * an e-notation <code>cn</code> element.
	 * @param dVal
	 * @param doc An XML document used to create the node and subelements
	 * @return The element
	 */
	public Element buildAsDouble(double dVal, Document doc, MathMLDocumentBuilder c) {
		if(Double.isNaN(dVal))
			return c.createElement("notanumber",doc);
		
		if(Double.isInfinite(dVal) && dVal>0)
			return c.createElement("infinity",doc);
		
		if(Double.isInfinite(dVal) && dVal<0) {
			Element applyElem = c.createElement("apply", doc);
			Element minusElem = c.createElement("minus",doc);
			Element infElem = c.createElement("infinity",doc);
			applyElem.appendChild(minusElem);
			applyElem.appendChild(infElem);
			return applyElem;
		}
		
		String str = Double.toString(dVal);
		int ind = str.indexOf('E');
		boolean eNot = (ind>=0);
		if(eNot) {
			Element numElem = c.createElement("cn",doc);
			c.setAttribute(numElem, "type", "e-notation");
			String mantiss = str.substring(0,ind);
			String expnt = str.substring(ind+1);
			Text mantText = doc.createTextNode(mantiss);
			Element sepElem = c.createElement("sep", doc);
			Text expText = doc.createTextNode(expnt);
			numElem.appendChild(mantText);
			numElem.appendChild(sepElem);
			numElem.appendChild(expText);
			return numElem;
		}
		else {

			if(doubleBehaviour == DoubleBehaviour.NO_DECIMALPOINT && str.endsWith(".0") ) {
				Element numElem = c.createElement("cn",doc);
				Text text=doc.createTextNode(str.substring(0,str.length()-2));
				numElem.appendChild(text);
				return numElem;
			} else {
				Element numElem = c.createElement("cn",doc);
				Text text=doc.createTextNode(str);
				numElem.appendChild(text);
				return numElem;
			}
		}
	}
	
	/**
	 * Builds a complex-cartesian cn element for a complex value
	 * @param cVal
	 * @param doc An XML document used to create the node and subelements
	 * @return The element
	 */
	public Element buildAsComplex(Complex cVal, Document doc, MathMLDocumentBuilder c) {
		Element numElem = c.createElement("cn",doc);
		c.setAttribute(numElem,"type", "complex-cartesian");
		Text reText = doc.createTextNode(""+cVal.re());
		Element sepElem = c.createElement("sep", doc);
		Text imText = doc.createTextNode(""+cVal.im());
		numElem.appendChild(reText);
		numElem.appendChild(sepElem);
		numElem.appendChild(imText);
		return numElem;
	}

	public Element build(Node node, Document doc, MathMLDocumentBuilder c) throws JepException {
		assert(node instanceof ASTConstant);
		Object val = node.getValue();
		
		if(isInteger(val)) {
			return buildAsInteger( ((Number)val).longValue(),doc,c);
		}
		else if(val instanceof Complex) {
			return buildAsComplex((Complex)val, doc, c);
		}
		else if(val instanceof Number){
			return buildAsDouble(((Number) val).doubleValue(), doc,c);
		}
		else if(val instanceof Boolean) {
			return buildAsBoolean( (Boolean) val, doc,c);
		} else {
			throw new JepException("Cannot convert "+val.toString()+"("+val.getClass().getSimpleName()+") to a constant node");
		}
	}
	
	private Element buildAsBoolean(Boolean val, Document doc,
			MathMLDocumentBuilder c) {
		if(val)
			return c.createElement("true",doc);
		else
			return c.createElement("false",doc);
	}

	protected boolean isInteger(Object o) {
		if(o instanceof Integer)
			return true;
		if(o instanceof Short)
			return true;
		if(o instanceof Long)
			return true;
		// with TYPE_INTEGER, finite doubles and floats with integral values in the long range count as integers
		if(doubleBehaviour == DoubleBehaviour.TYPE_INTEGER && (o instanceof Double || o instanceof Float )) {
			if( o instanceof Double  &&((Double) o).isInfinite() )
					return false;
			if( o instanceof Float  &&((Float) o).isInfinite() )
				return false;
			double val = ((Number)o).doubleValue();
			if(val == Math.rint(val) && val >= Long.MIN_VALUE && val < Long.MAX_VALUE)
				return true;
		}
		return false;
	}

	public DoubleBehaviour getDoubleBehaviour() {
		return doubleBehaviour;
	}

	public void setDoubleBehaviour(DoubleBehaviour doubleBehaviour) {
		this.doubleBehaviour = doubleBehaviour;
	}
	
}

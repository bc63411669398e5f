package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import java.util.Map;

/**
 * The interface for Polynomial Nodes.  All PNodes are immutable.
 *  
 */
public interface PNodeI extends Comparable<PNodeI> {

	/**
	 * return sum of this element and node
	 * @param node
	 * @return this + node
	 * @throws ParseException
	 */
	PNodeI add(PNodeI node) throws ParseException;
	
	/**
	 * return this element minus node
	 * @param node
	 * @return this - node
	 * @throws ParseException
	 */
	PNodeI sub(PNodeI node) throws ParseException;
	
	/**
	 * return -this
	 * @return -this
	 * @throws ParseException
	 */
	PNodeI negate() throws ParseException;
	
	/**
	 * return this * node
	 * @param node
	 * @return this * node  
	 * @throws ParseException
	 */
	PNodeI mul(PNodeI node) throws ParseException;
	
	/**
	 * return this/node
	 * @param node
	 * @return this/node
	 * @throws ParseException
	 */
	PNodeI div(PNodeI node) throws ParseException;
	
	/**
	 * return this^node
	 * @param node
	 * @return this^node
	 * @throws ParseException
	 */
	PNodeI pow(PNodeI node) throws ParseException;
	
	PNodeI invert() throws ParseException;

	boolean equalsPNode(PNodeI node);
	
	@Override
	boolean equals(Object node);

	int compareTo(PNodeI node);
	
	/**
	 * Return the Node representation.
	 * @return the Node representing this object. i.e. x^2+2*x*y+y^2
	 * @throws ParseException
	 */
	Node toNode() throws ParseException;
	
	/**
	 * Return the compact Node representation.
	 * e.g. (x+y)^2 i.e. Polynomial
	 * 
	 * @return the Node representing this object
	 * @throws ParseException
	 */
	Node toCompactNode()  throws ParseException;
	

	/**
	 * Return a string representation of the PNode
	 * @return the string representation
	 */
	@Override
	String toString();
	
	boolean isZero();
	boolean isOne();

	/**
	 * Expand the PNode
	 * 
	 * @return expands the PNode as a polynomial
	 * @throws ParseException
	 */
	PNodeI expand() throws ParseException;
	
	/**
	 * Collects the terms into a map keyed by power of var.
	 * 
	 * @param var the variable to use a the main polynomial variable
	 * @param map receives the collected terms
	 * @throws ParseException
	 */
	void convertToPolyArray(String var, Map<Integer, PNodeI> map) throws ParseException;

}

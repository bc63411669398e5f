/*
 * Holds a function name and its command from the function table. FnHandler and IdentifierHandler
 * produce it, and ApplyHandler consumes it to check argument counts and build the function node.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.PostfixMathCommandI;

/**
 * Represents a function that is about to be called by an &lt;apply&gt; statement.
 */
public class FunctionElement {
	String name;
	PostfixMathCommandI pfmc;
	public FunctionElement(String name,PostfixMathCommandI pfmc) {
		super();
		this.name = name;
		this.pfmc=pfmc;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return Returns the pfmc.
	 */
	public PostfixMathCommandI getPfmc() {
		return pfmc;
	}
	
	
}

package com.brarovel.extensions.mathml.parser;

import java.util.List;

/**
 * A parsed element such as &lt;degree&gt;, &lt;logbase&gt; or &lt;sep/&gt;
 * which is not a node of the expression itself but is read by the handler
 * of its parent. It holds the element's name and its child objects.
 */
public class SpecialNode {

	String name;
	List<Object> children;

	/**
	 * @param name the local name of the element
	 * @param children the parsed children of the element
	 */
	public SpecialNode(String name, List<Object> children) {
		this.name = name;
		this.children = children;
	}

	/** @return the local name of the element */
	public String getName() {
		return name;
	}

	/** @return the parsed children of the element */
	public List<Object> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		return "<" + name + ">" + children;
	}
}

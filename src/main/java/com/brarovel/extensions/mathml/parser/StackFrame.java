/*
 * Collects one open element's local name, attributes and the objects produced by its contents
 * while the SAX document handler builds the tree; this frame is the argument every tag handler
 * receives.
 */
package com.brarovel.extensions.mathml.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/** 
 * Class representing a tree on the parse stack.
 * A stack frame supports a list of child objects, an attribute map
 * and a local name.
 */
public class StackFrame {

	List<Object> children = new ArrayList<Object>(3);
	Map<String,String> att = new HashMap<String,String>();
	String lname;

	public StackFrame(String localName,Attributes atts){
		super();
		this.lname = localName;
		// Attributes are keyed by local name alone, so two attributes with the same local name in
		// different namespaces leave only the later value.
		for(int i=0,s=atts.getLength();i<s;++i) {
			att.put(atts.getLocalName(i),atts.getValue(i));
		}
	}

	public void addChild(Object o) {
		children.add(o);
	}
	
	public int getNumChildren() {
		return children.size();
	}
	
	public Object getChild(int i) {
		return children.get(i);
	}

	public String getAttributeValue(String s) {
		return att.get(s);
	}

	public Map<String, String> getAttributes() {
		return att;
	}

	public String getName() {
		return lname;
	}

	public List<Object> getChildren() {
		return children;
	}

	/**
	 * Children are not printed, only the name and attributes.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("frame: ");
		sb.append(lname);
		if( att.size()>0 ) {
			sb.append(" {");
			int cnt=0;
			for(Map.Entry<String, String> e:att.entrySet()) {
				if( cnt++ >0 ) sb.append(',');
				sb.append(e.getKey()+"="+e.getValue());
			}
			sb.append("}\n");
		}
		return sb.toString();
	}
	
	
}

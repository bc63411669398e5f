/*
 * Wraps every element as a TreeNode holding its name, attribute map and child list, whose toString
 * prints an indented outline of the tree.
 */
package com.brarovel.extensions.mathml.parser;

import java.util.List;
import java.util.Map;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/** 
 * Handler that turns each element into a simple {@link TreeNode}, useful for debugging.
 */
public class SimpleHandler implements TagHandler{

	public SimpleHandler() { }
	
	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		return new TreeNode(sf.getName(),sf.getAttributes(),sf.getChildren());
	}
	
	public static class TreeNode {
		String name;
		Map<String,String> att;
		List<Object> children;
		
		
		public TreeNode(String name, Map<String, String> att,
				List<Object> children) {
			super();
			this.name = name;
			this.att = att;
			this.children = children;
		}


		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(name);
			if( att.size()>0 ) {
				sb.append(" {");
				int cnt=0;
				for(Map.Entry<String, String> e:att.entrySet()) {
					if( cnt++ >0 ) sb.append(',');
					sb.append(e.getKey()+"="+e.getValue());
				}
				sb.append("}\n");
			} else {
				sb.append('\n');
			}
			// Each line of a child's text gets a dash prefix, so depth shows as repeated dashes: a
			// child printing "mi" then "-x" becomes "-mi" and "--x".
			for(Object o:children) {
				String[] ls=o.toString().split("\n");
				for(String s:ls) {
					sb.append("-");
					sb.append(s);
					sb.append("\n");
				}
			}
			return sb.toString();
		}
	}
}

/*
 * Flattens an element's children, including nested arrays and lists, into one Object array,
 * printing the element name, each child and the result to standard output.
 */
package com.brarovel.extensions.mathml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/** 
 * Handler that puts all child objects into a single one dimensional array, 
 * useful for elements with no main element to put the contents in.
 */
public class SimpleArrayHandler implements TagHandler{

	static final boolean DEBUG= true;
	public SimpleArrayHandler() { }
	
	@Override
	public Object handle(StackFrame sf,Locator locator) throws SAXParseException {
		System.out.println("Unknown: "+sf.getName() );
		List<Object> res = new ArrayList<Object>();
		for(Object o:sf.getChildren()) {
			doChild(res,o,1);
		}
		System.out.println("result:"+res.toString());
		return res.toArray();
	}
	
	
	/**
	 * Recurses into arrays and lists and drops nulls, so children [a, [b, null, [c]]] give [a, b,
	 * c]; depth only sets the indent of the printed trace.
	 */
	protected void doChild(List<Object> res,Object o, int depth) {
		if( o==null) return;
		if( DEBUG) {
			for(int i=0;i<depth;++i)System.out.print(' ');
			System.out.println("child: "+o.getClass().getSimpleName() +": "+o.toString());
		}
		if( o instanceof Object[] ) {
			for(Object oo:(Object[])o) doChild(res, oo,depth+1);
		} else if( o instanceof List ) {
			for(Object oo:(List<?>)o) doChild(res, oo,depth+1);
		} else {
			res.add(o);
		}
	}
	
	static SimpleArrayHandler instance = new SimpleArrayHandler();
	public static SimpleArrayHandler getInstance() {
		return instance;
	}
}

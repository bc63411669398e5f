package com.brarovel.extensions.mathml.parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

/** 
 * SAX content handler for MathML, tree builder.
 * 
 * Each tagset is processed by a <code>TagHandler</code>
 * 
 * @see TagHandler
 */
public class MathMLDocumentHandler extends DefaultHandler {

	static final boolean DEBUG = false;

	Map<String, StartTagHandler> startHandlers = new HashMap<String, StartTagHandler>();
	Map<String, TagHandler> handlers = new HashMap<String, TagHandler>();
	TagHandler unknownHandler;

	//value returned by end document
	List<Object> results;

	Locator locator;
	//current tree
	Stack<StackFrame> stack = new Stack<StackFrame>();
	//characters of current tree
	StringBuilder sb = new StringBuilder();

	@Override
	public void startDocument() throws SAXException {
		StackFrame sf = new StackFrame(null, new AttributesImpl());
		stack.clear();
		stack.push(sf);
		for(StartTagHandler sh:startHandlers.values()) {
			sh.startDoc();
		}
	}

	@Override
	public void endDocument() throws SAXException {
		if (stack.size() != 1) {
			throw new SAXException("Stack corupted at end of document"); //$NON-NLS-1$
		}
		StackFrame sf = stack.pop();
		results = sf.getChildren();
		for(StartTagHandler sh:startHandlers.values()) {
			sh.endDoc();
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		processChars();

		//Create stackframe and put on stack
		StackFrame sf = new StackFrame(localName, atts);
		stack.push(sf);

		StartTagHandler sth = startHandlers.get(sf.getName());
		if( sth!=null) {
			sth.start(sf,locator);
		}
		
		resetChars();
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException {
		processChars();

		StackFrame sf = stack.pop();

		//find appropriate tag handler, if found ask it
		//to transform the stack frame to an object
		Object obj = null;
		TagHandler th = handlers.get(sf.getName());
		if (th != null) {
			obj = th.handle(sf,locator);
		} else {
			//if not found send to unknown..
			if(unknownHandler!=null) {
				obj = unknownHandler.handle(sf,locator);
			} else {
				throw new SAXParseException("No handler for element <"+localName+">", locator );
			}
		}

		//add the return object to the parent stackframe
		StackFrame parent = stack.peek();
		parent.addChild(obj);

		resetChars();
	}


	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		sb.append(ch,start,length);
	}

	//add any collected non-blank characters, with runs of whitespace collapsed, to the current frame
	protected void processChars() {
		String chars = sb.toString().trim();
		if( chars.length()>0) {
			chars = chars.replaceAll("\\s\\s+", " ");
			StackFrame sf = stack.peek();
			sf.addChild(chars);
		}
	}

	//set sb to new empty one
	protected void resetChars() {
		sb = new StringBuilder();
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	public List<Object> getResults() {
		return results;
	}

	public TagHandler put(String localName, TagHandler th) {
		if(th instanceof StartTagHandler ) {
			startHandlers.put(localName,(StartTagHandler)th);
		}
		return handlers.put(localName, th);
	}

	public TagHandler remove(Object key) {
		if(startHandlers.containsKey(key)) startHandlers.remove(key);
		return handlers.remove(key);
	}

	public Map<String, StartTagHandler> getStartHandlers() {
		return startHandlers;
	}

	public Map<String, TagHandler> getHandlers() {
		return handlers;
	}

	public TagHandler get(Object key) {
		return handlers.get(key);
	}

	public TagHandler getUnknownHandler() {
		return unknownHandler;
	}

	public void setUnknownHandler(TagHandler unknownHandler) {
		this.unknownHandler = unknownHandler;
	}

}

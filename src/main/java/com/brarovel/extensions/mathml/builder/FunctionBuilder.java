package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Can construct elements representation a function.
 * <p> Has a map of known standard MathML functions
 * which it uses to convert function names into the MathML
 * names.
 * <p> Also has a map of functions that have special
 * builders to convert them into regular MathML
 * <p> The list of functions may be modifed using 
 * <code>Map&lt;String,String&gt; getFunctions()</code> 
 * <code>Map&lt;String,MathMLFragmentBuilder&gt; 
 * getSpecialFunctions()</code>
 * <p> The unknownFunctionBuilder class is used to construct
 * the content for unknown functions. 
 */
public class FunctionBuilder extends ApplyConstructor implements MathMLFragmentBuilder {
	
	/**
	 * What to do when asked to build an unknown function
	 */
	protected MathMLFragmentBuilder unknownFunctionBuilder = new ErrorBuilder();
	
	/**
	 * Map of standard functions
	 * key: jep name
	 * value: mathML name
	 */
	protected Map<String,String> functions = new HashMap<String,String>();
	
	/**
	 * Functions which require special handling.
	 */
	protected Map<String,MathMLFragmentBuilder> specialFunctions = new HashMap<String,MathMLFragmentBuilder>();
	
	public FunctionBuilder() {
	}

	public Element build(Node node, Document doc,
			MathMLDocumentBuilder c) throws JepException {
		if(functions.containsKey(node.getName()))
			return buildStandardFunction(node, doc, c);
		else if(specialFunctions.containsKey(node.getName()))
			return specialFunctions.get(node.getName()).build(node, doc, c);
		else 
			return unknownFunctionBuilder.build(node, doc, c);
	}
	
	/**
	 * Standard functions are those that can be represented directly as functions in MathML.
	 * The list of functions can be changed using 'getFunctions'
	 * 
	 * @param node The node to use as children
	 * @param doc The dom document
	 * @param c The dom builder to call to generate sub elements
	 * @return the apply element as a dom element
	 * @throws JepException
	 */
	protected Element buildStandardFunction(Node node, Document doc,
			MathMLDocumentBuilder c) throws JepException {
		String name = node.getName();
		return buildApplyElement(functions.get(name), node, doc, c);
	}

	/**
	 * Converts all unknown functions into csymbols.
	 */
	public static class CSymbolBuilder extends ApplyConstructor implements MathMLFragmentBuilder {
		public Element build(Node node, Document doc,
				MathMLDocumentBuilder c) throws JepException {
			String name = node.getName();
			Element elem = c.createElement("csymbol", doc );
			Text text = doc.createTextNode(name);
			elem.appendChild(text);
			return buildApplyElement(elem, node, doc, c);
		}
	}
	
	/**
	 * Generates an ci element inside a fn element for unknown functions.
	 */
	public static class FnBuilder extends ApplyConstructor implements MathMLFragmentBuilder {
		public Element build(Node node, Document doc,
				MathMLDocumentBuilder c) throws JepException {
			String name = node.getName();
			Element fnElem = c.createElement("fn", doc);
			Element ciElem = c.createElement("ci", doc);
			ciElem.appendChild(doc.createTextNode(name));
			fnElem.appendChild(ciElem);
			return buildApplyElement(fnElem, node, doc, c);
		}
	}

	/**
	 * This is the default for the unknown function builder and prevents 
	 * production of unknown functions
	 */
	public static class ErrorBuilder implements MathMLFragmentBuilder {
		public Element build(Node node, Document doc,
				MathMLDocumentBuilder c) throws JepException {
			throw new JepException("No builder for function "+node.getName());
		}
	}

	/**
	 * Add a new function mapping
	 * @param jepName Jep name of the function
	 * @param mathMLName The MathML tag
	 * @return Old value, if any
	 */
	public String putFunction(String jepName, String mathMLName) {
		return functions.put(jepName, mathMLName);
	}

	public MathMLFragmentBuilder putSpecialFunction(
			String name, MathMLFragmentBuilder b) {
		return specialFunctions.put(name,b);
	}

	public Map<String, String> getFunctions() {
		return functions;
	}

	public Map<String, MathMLFragmentBuilder> getSpecialFunctions(){
		return specialFunctions;
	}
	
	public MathMLFragmentBuilder getUnknownFunctionBuilder() {
		return unknownFunctionBuilder;
	}

	public void setUnknownFunctionBuilder(
			MathMLFragmentBuilder unknownFunctionBuilder) {
		this.unknownFunctionBuilder = unknownFunctionBuilder;
	}	
}

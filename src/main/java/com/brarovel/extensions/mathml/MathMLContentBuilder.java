package com.brarovel.extensions.mathml;

import com.brarovel.extensions.mathml.builder.FunctionBuilder;
import com.brarovel.extensions.mathml.builder.LgBuilder;
import com.brarovel.extensions.mathml.builder.ListBuilder;
import com.brarovel.extensions.mathml.builder.MathMLDocumentBuilder;
import com.brarovel.extensions.mathml.builder.MathMLFragmentBuilder;
import com.brarovel.extensions.mathml.builder.NumberBuilder;
import com.brarovel.extensions.mathml.builder.OperatorBuilder;
import com.brarovel.extensions.mathml.builder.VariableBuilder;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

/**
 * Main driver class of the MathML system.
 * 
 * <p>
 * General usage:
<code>
Jep jep = new Jep();<br/>
MathMLContentBuilder builder = new MathMLContentBuilder(jep);<br/>
Node aMathExpr = jep.parse("expression");<br/>
Document aMathMLDoc = builder.buildDocument(aMathExpr);<br/>
TransformerFactory tf = TransformerFactory.newInstance();<br/> 
Transformer t = tf.newTransformer();<br/> 
t.setOutputProperty(OutputKeys.METHOD, "xml");<br/> 
t.transform(new DOMSource(aMathMLDoc), new StreamResult(System.out));<br/>
</code>
 * </p>
 *
 */
public class MathMLContentBuilder implements MathMLDocumentBuilder {
	String namespacePrefix=null;
	
	DocumentBuilderFactory dbf = null;
	DocumentBuilder db=null;
	NumberBuilder numberBuilder;
	VariableBuilder varibleBuilder;
	FunctionBuilder functionBuilder;
	OperatorBuilder operatorBuilder;

	/**
	 * Constructor that initializes the MathMLContentBuilder.
	 * 
	 * @param j the Jep with operators and functions to be defined.
	 * @throws ParserConfigurationException
	 */
	public MathMLContentBuilder(Jep j) throws ParserConfigurationException {
		 dbf = DocumentBuilderFactory.newInstance();
		 db = dbf.newDocumentBuilder();
		 numberBuilder = new NumberBuilder();
		 varibleBuilder = new VariableBuilder();
		 functionBuilder = new FunctionBuilder();
		 operatorBuilder = new OperatorBuilder();
	
		 
		 varibleBuilder.putConstant("pi", "pi");
		 varibleBuilder.putConstant("e", "ExponentialE");
		 varibleBuilder.putConstant("i", "ImaginaryI");
		 varibleBuilder.putConstant("true", "true");
		 varibleBuilder.putConstant("false", "false");

		 varibleBuilder.putEntity("pi", "\u03C0");
		 varibleBuilder.putConstant("e", "ExponentialE");
		 varibleBuilder.putConstant("i", "ImaginaryI");
		 varibleBuilder.putConstant("true", "true");
		 varibleBuilder.putConstant("false", "false");

		    OperatorTableI ot = j.getOperatorTable();
			operatorBuilder.put(ot.getAdd(),"plus");
			operatorBuilder.put(ot.getSubtract(),"minus");
			operatorBuilder.put(ot.getUMinus(),"minus");
			operatorBuilder.put(ot.getMultiply(),"times");
			operatorBuilder.put(ot.getDivide(),"divide");
			operatorBuilder.put(ot.getMod(),"rem");
			
			operatorBuilder.put(ot.getPower(),"power");

			operatorBuilder.put(ot.getEQ(),"eq");
			operatorBuilder.put(ot.getNE(),"neq");
			operatorBuilder.put(ot.getLE(),"leq");
			operatorBuilder.put(ot.getLT(),"lt");
			operatorBuilder.put(ot.getGE(),"geq");
			operatorBuilder.put(ot.getGT(),"gt");

			operatorBuilder.put(ot.getAnd(),"and");
			operatorBuilder.put(ot.getOr(),"or");
			operatorBuilder.put(ot.getNot(),"not");

			operatorBuilder.put(ot.getDot(), "scalarproduct");
			operatorBuilder.put(ot.getCross(), "vectorproduct");

			operatorBuilder.put(ot.getAssign(), "equivalent");
			operatorBuilder.put(ot.getEle(), "selector");
			operatorBuilder.put(ot.getList(), new ListBuilder(j));

		 putFunction("sin","sin");
		 putFunction("cos","cos");
		 putFunction("tan","tan");
		 putFunction("sec","sec");
		 putFunction("csc","csc");
		 putFunction("cot","cot");
		 putFunction("sinh","sinh");
		 putFunction("cosh","cosh");
		 putFunction("tanh","tanh");
		 putFunction("sech","sech");
		 putFunction("csch","csch");
		 putFunction("coth","coth");
		 putFunction("arcsin","arcsin");
		 putFunction("arccos","arccos");
		 putFunction("arctan","arctan");
		 putFunction("arccosh","arccosh");
		 putFunction("arccot","arccot");
		 putFunction("arccoth","arccoth");
		 putFunction("arccsc","arccsc");
		 putFunction("arccsch","arccsch");
		 putFunction("arcsec","arcsec");
		 putFunction("arcsech","arcsech");
		 putFunction("arcsinh","arcsinh");
		 putFunction("arctanh","arctanh");
		 putFunction("exp","exp");
		 putFunction("ln","ln");
		 putFunction("log","log");
		 putFunction("lg", new LgBuilder());
		 putFunction("sqrt","root");
		 putFunction("atan","arctan");
		 putFunction("asin","arcsin");
		 putFunction("acos","arccos");
		 putFunction("atanh","arctanh");
		 putFunction("asinh","arcsinh");
		 putFunction("acosh","arccosh");
		 putFunction("floor","floor");
		 putFunction("ceil","ceiling");
		 putFunction("re","real");
		 putFunction("im","imaginary");
		 putFunction("conj","conjugate");
		 putFunction("arg","arg");
		 putFunction("cmod","abs");
		 putFunction("pow","power");
		 putFunction("abs","abs");
		 putFunction("min","min");
		 putFunction("max","max");
		 putFunction("mod","rem");
	}


	/**
	 * A new MathML document (no DOCTYPE).
	 * @return the new document
	 */
	public Document newDocument() {
		return db.newDocument();
	}

	/**
	 * Create a new MathML document with the public and system ids.
	 * @return the new document
	 */
	public Document newDocumentMathMLDTD() {
		DocumentType doctype = db.getDOMImplementation().createDocumentType("math", MathMLConstants.MATHML_PUBLIC_ID, MathMLConstants.MATHML_SYSTEM_ID);
		return db.getDOMImplementation().createDocument(MathMLConstants.MATHML_NAMESPACE, "math", doctype);
	}

	/**
	 * Create a new MathML document with the MathML public id and a new system id.
	 * @param systemID the system id
	 * @return the new document
	 */
	public Document newDocumentMathMLDTD(String systemID) {
		DocumentType doctype = db.getDOMImplementation().createDocumentType("math", MathMLConstants.MATHML_PUBLIC_ID, systemID);
		return db.getDOMImplementation().createDocument(MathMLConstants.MATHML_NAMESPACE, "math", doctype);
	}
	
	/**
	 * Build a document from a parsed expression using this builder's default DOM builder implementation.
	 * @param n the parsed expression
	 * @return the resulting document
	 */
	public Document buildDocument(Node n)
			throws JepException {
		return buildDocument(n, false, db);
	}
	
	/**
	 * Build a document from a parsed expression using this builder's default DOM builder implementation.
	 * @param n the parsed expression
	 * @param shared whether to add the MathML namespace attribute to the 'math' element
	 * @return the resulting document
	 */
	public Document buildDocument(Node n, boolean shared)
			throws JepException {
		return buildDocument(n, shared, db);
	}

	/**
	 * Build a document from a parsed expression using a specified DOM builder implementation.
	 * @param n the parsed expression
	 * @param shared whether to add the MathML namespace attribute to the 'math' element
	 * @param db the DocumentBuilder to use
	 * @return the resulting document
	 */
	public Document buildDocument(Node n, boolean shared,
			DocumentBuilder db)
			throws JepException {
		Document doc = db.newDocument();
		Element mathEl = buildMathElement(n, doc, shared);
		doc.appendChild(mathEl);
		return doc;
	}

	/**
	 * Build a document from a parsed expression using this builder's default DOM builder implementation.
	 * Use custom prefix. The MathML namespace attribute is added to the document.
	 * @param n the parsed expression
	 * @param prefix the prefix to use.
	 * @return the resulting document
	 */
	public Document buildDocument(Node n, String prefix)
			throws JepException {
		return buildDocument(n, prefix, db);
	}

	/**
	 * Build a document from a parsed expression using a specified DOM builder implementation.
	 * Use custom prefix. The MathML namespace attribute is added to the document.
	 * @param n the parsed expression
	 * @param prefix the prefix to use.
	 * @param db the DocumentBuilder to use
	 * @return the resulting document
	 */
	public Document buildDocument(Node n, String prefix,
			DocumentBuilder db)
			throws JepException {
		Document doc = db.newDocument();
		Element mathEl = buildMathElement(n, doc, prefix);
		doc.appendChild(mathEl);
		return doc;
	}

	/**
	 * Build the root 'math' element for a parsed expression.
	 * @param n the parsed expression
	 * @param doc the document into which the resulting math element will be inserted.
	 * @param shared whether to add the MathML namespace attribute to the 'math' element
	 * @return the newly created 'math' element
	 * @throws JepException
	 */
	public Element buildMathElement(Node n, Document doc, boolean shared)
		throws JepException 
	{
		String oldNSP = getNamespacePrefix();
		setNamespacePrefix(null);
		Element mathEl = doc.createElement("math");
		if(shared){
			mathEl.setAttribute("xmlns", MathMLConstants.MATHML_NAMESPACE);
		}
		Element el = buildChild(n, doc);
		mathEl.appendChild(el);
		setNamespacePrefix(oldNSP);
		return mathEl;
	}

	/**
	 * Build the root 'math' element for multiple parsed expression.
	 * @param n the parsed expressions
	 * @param doc the document into which the resulting math element will be inserted.
	 * @param shared whether to add the MathML namespace attribute to the 'math' element
	 * @return the newly created 'math' element
	 * @throws JepException
	 */
	public Element buildMathElement(Node[] n, Document doc, boolean shared)
		throws JepException 
	{
		String oldNSP = getNamespacePrefix();
		setNamespacePrefix(null);
		Element mathEl = doc.createElement("math");
		if(shared){
			mathEl.setAttribute("xmlns", MathMLConstants.MATHML_NAMESPACE);
		}
		for(Node n1: n) {
			Element el = buildChild(n1, doc);
			mathEl.appendChild(el);
		}
		setNamespacePrefix(oldNSP);
		return mathEl;
	}

	public Element buildMathElement(Node n, Document doc, String prefix)
		throws JepException 
	{
		String oldNSP = getNamespacePrefix();
		setNamespacePrefix(prefix);
		Element mathEl = createElement("math", doc);
		mathEl.setAttribute("xmlns:" + prefix, MathMLConstants.MATHML_NAMESPACE);
		Element el = buildChild(n, doc);
		mathEl.appendChild(el);
		setNamespacePrefix(oldNSP);
		return mathEl;
	}

	public Element buildMathElement(Node[] n, Document doc, String prefix)
		throws JepException 
	{
		String oldNSP = getNamespacePrefix();
		setNamespacePrefix(prefix);
		Element mathEl = createElement("math", doc);
		mathEl.setAttribute("xmlns:" + prefix, MathMLConstants.MATHML_NAMESPACE);
		for(Node n1: n) {
			Element el = buildChild(n1, doc);
			mathEl.appendChild(el);
		}
		setNamespacePrefix(oldNSP);
		return mathEl;
	}


	@Override
	public Element buildChild(Node n, Document doc)
			throws JepException {
		if( n instanceof ASTConstant) 
			return numberBuilder.build(n, doc, this);
		if( n instanceof ASTVarNode) 
			return varibleBuilder.build(n, doc, this);
		if( n instanceof ASTOpNode) 
			return operatorBuilder.build(n, doc, this);
		if( n instanceof ASTFunNode)
			return functionBuilder.build(n, doc, this);
		return null;
	}

	@Override
	public Element createElement(String name,Document doc) {
		if( namespacePrefix!=null) {
			return doc.createElementNS(MathMLConstants.MATHML_NAMESPACE,namespacePrefix+":"+name);
		} else {
			return doc.createElement(name);
		}
	}

	@Override
	public void setAttribute(Element el,String attName, String attValue) {
		if( namespacePrefix!=null) {
			el.setAttributeNS(MathMLConstants.MATHML_NAMESPACE,namespacePrefix+":"+attName, attValue);
		} else {
			el.setAttribute(attName, attValue);
		}
	}

	/**
	 * @return the numberBuilder
	 */
	public NumberBuilder getNumberBuilder() {
		return numberBuilder;
	}

	/**
	 * @param numberBuilder the numberBuilder to set
	 */
	public void setNumberBuilder(NumberBuilder numberBuilder) {
		this.numberBuilder = numberBuilder;
	}

	/**
	 * @return the varibleBuilder
	 */
	public VariableBuilder getVaribleBuilder() {
		return varibleBuilder;
	}

	/**
	 * @param varibleBuilder the varibleBuilder to set
	 */
	public void setVaribleBuilder(VariableBuilder varibleBuilder) {
		this.varibleBuilder = varibleBuilder;
	}

	public String putConstant(String name, String otherMLname) {
		return varibleBuilder.putConstant(name, otherMLname);
	}

	public String putEntity(String name, String entity) {
		return varibleBuilder.putEntity(name, entity);
	}

	/**
	 * Add or replace the builder for a specific operator.
	 *
	 * @param op the operator
	 * @param opx the builder
	 * @return any previous builder.
	 */
	public MathMLFragmentBuilder putOperator(Operator op,
			MathMLFragmentBuilder opx) {
		return operatorBuilder.put(op, opx);
	}

	/**
	 * Add or replace an operator tagName.
	 *
	 * @param op the operator
	 * @param name the tagName
	 * @return any previous tagName.
	 */
	public String putOperator(Operator op, String name ) {
		return operatorBuilder.put(op, name);		 
	}
	
	public MathMLFragmentBuilder putFunction(String f,
			MathMLFragmentBuilder fx) {
		return functionBuilder.putSpecialFunction(f, fx);
	} 
	
	public String putFunction(String f, String name) {
		return functionBuilder.putFunction(f, name);
	} 

	public DocumentBuilderFactory getDocumentBuilderFactory() {
		return dbf;
	}

	public void setDocumentBuilderFactory(
			DocumentBuilderFactory documentBuilderFactory) {
		try {
			this.db = documentBuilderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalArgumentException(e);
		}
		this.dbf = documentBuilderFactory;
	}

	/**
	 * @return the namedspacePrefix
	 */
	public String getNamespacePrefix() {
		return namespacePrefix;
	}

	/**
	 * @param namedspacePrefix the namedspacePrefix to set
	 */
	public void setNamespacePrefix(String namedspacePrefix) {
		this.namespacePrefix = namedspacePrefix;
	}

	/** 
	 * @return the functionBuilder
	 */
	public FunctionBuilder getFunctionBuilder() {
		return functionBuilder;
	}

	/**
	 * @param functionBuilder the functionBuilder to set
	 */
	public void setFunctionBuilder(FunctionBuilder functionBuilder) {
		this.functionBuilder = functionBuilder;
	}

	public OperatorBuilder getOperatorBuilder() {
		return operatorBuilder;
	}

	public void setOperatorBuilder(OperatorBuilder operatorBuilder) {
		this.operatorBuilder = operatorBuilder;
	}
	
	public NumberBuilder.DoubleBehaviour getDoubleBehaviour() {
		return numberBuilder.getDoubleBehaviour();
	}
	
	public void setDoubleBehaviour(NumberBuilder.DoubleBehaviour nondecimalbehaviour) {
		numberBuilder.setDoubleBehaviour(nondecimalbehaviour);
	}
	
}

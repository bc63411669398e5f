/*
 * Turns MathML content markup into Jep expression trees by running a SAX parse whose events go to
 * one shared MathMLDocumentHandler, which dispatches each element name to a registered TagHandler.
 * The one-argument constructor builds the handler set and fills the element-name table, mapping
 * elements to operators from Jep's operator table, to Jep function names, to constants, or to the
 * unsupported handler. Every parse method first chooses the handler for unregistered tags, then
 * parses, then takes its result either from the math-tag handler or from the document handler's
 * root results. Reader-based entry points can first prefix a generated DOCTYPE that declares the
 * registered MathML entities, so entity references in the input resolve without an external DTD.
 */
package com.brarovel.extensions.mathml;

import com.brarovel.extensions.mathml.parser.AnnotationHandler;
import com.brarovel.extensions.mathml.parser.ApplyHandler;
import com.brarovel.extensions.mathml.parser.ConcatReader;
import com.brarovel.extensions.mathml.parser.ConstantHandler;
import com.brarovel.extensions.mathml.parser.DeclareHandler;
import com.brarovel.extensions.mathml.parser.FnHandler;
import com.brarovel.extensions.mathml.parser.IdentifierHandler;
import com.brarovel.extensions.mathml.parser.LogHandler;
import com.brarovel.extensions.mathml.parser.MathMLDocumentHandler;
import com.brarovel.extensions.mathml.parser.MathTagHandler;
import com.brarovel.extensions.mathml.parser.MatrixHandler;
import com.brarovel.extensions.mathml.parser.MinusHandler;
import com.brarovel.extensions.mathml.parser.NullHandler;
import com.brarovel.extensions.mathml.parser.NumericConstantHandler;
import com.brarovel.extensions.mathml.parser.OperatorHandler;
import com.brarovel.extensions.mathml.parser.RootHandler;
import com.brarovel.extensions.mathml.parser.SelectorHandler;
import com.brarovel.extensions.mathml.parser.SemanticHandler;
import com.brarovel.extensions.mathml.parser.SimpleArrayHandler;
import com.brarovel.extensions.mathml.parser.SpecialNodeHandler;
import com.brarovel.extensions.mathml.parser.StandardFunctionHandler;
import com.brarovel.extensions.mathml.parser.TagHandler;
import com.brarovel.extensions.mathml.parser.UnSupportedHandler;
import com.brarovel.jep.Jep;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.parser.Node;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Keeps one document handler and one set of tag handlers for its whole lifetime, so each parse
 * call reuses the same handler instances rather than building new ones.
 */
public class MathMLContentParser {

	protected SAXParserFactory spf;
    /**
     * Receives every SAX event and holds the element-name-to-handler table that put and remove
     * edit.
     */
    protected MathMLDocumentHandler mdh;
    protected Jep jep;
    /**
     * Cached from the Jep instance so the constructor can look up the Jep operator for each MathML
     * operator element.
     */
    protected OperatorTableI ot;
    
    /**
     * These handler fields are only created by the one-argument constructor; the put helpers and
     * remove compare against or write into them.
     */
    protected MathTagHandler mathElementHandler;
    protected UnSupportedHandler unsuportedHandler;
    protected ConstantHandler constantHandler;
    protected IdentifierHandler identifierHandler;
    /**
     * A single OperatorHandler serves every operator element and keeps its own name-to-Operator
     * table, so the element table and this table must stay in step.
     */
    protected OperatorHandler operatorHandler;
    protected ApplyHandler applyHandler;
    /**
     * Shared by every element registered with putFunction; its internal table maps the MathML
     * element name to the Jep function name.
     */
    protected StandardFunctionHandler standardFunctionHandler;
    protected SpecialNodeHandler specialNodeHandler;
    protected MatrixHandler matrixHandler;
    protected DeclareHandler declareHandler;
    protected SemanticHandler semanticHandler;
    protected AnnotationHandler annotationHandler;

    /**
     * Off by default; when true, each Reader-based parse reads mathMLEntitiesString before the
     * caller's text.
     */
    boolean preprendMathMLEntities= false;
	

    /** Configuration of the parser. */
    public enum Behaviour {
    	//null for unknown tags
    	RETURNNULL,
    	//unknown tags with known children
    	RETURNKNOWCHILDREN,
    	//unknown tags with any children
    	RETURNALLCHILDREN
    }
    
	/**
	 * Only the starting value; each putEntity call rebuilds it from mathMLEntities, so after the
	 * one-argument constructor it declares every entity registered there.
	 */
	protected String mathMLEntitiesString="<!DOCTYPE math [<!ENTITY pi \"&#x003c0;\">]>\n";
    protected static final String MathMLEntitiesStart = "<!DOCTYPE math [";
    protected static final String MathMLEntitiesEnd = "]>\n";  
    /**
     * Keyed by entity name with the full ENTITY declaration as value; a HashMap, so declarations
     * are joined in no fixed order, which XML permits.
     */
    protected Map<String,String> mathMLEntities = new HashMap<String, String>();
	
	/**
	 * Does not register any tag handlers, so callers using this constructor must fill the element
	 * table themselves.
	 */
	public MathMLContentParser(Jep j, SAXParserFactory spf, MathMLDocumentHandler mdh) {
		super();
		this.jep = j;
		ot = j.getOperatorTable();
		this.spf = spf;
		this.mdh = mdh;
		//the default values to add namespaces
		spf.setNamespaceAware(true);
		//no external entities; the internal DTD subset used for MathML entities still works
		try {
			// Turns off external general entities, external parameter entities and external DTD
			// loading; if the factory rejects any feature, the catch skips the ones after it and
			// parsing uses that factory's defaults for them.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException | SAXException e) {
			// feature not supported by this factory
		}
	}	
	
	/**
	 * Delegates first so that spf, mdh, jep and ot are already set when the handlers below are
	 * built and registered.
	 */
	public MathMLContentParser(Jep j) {
		this(j, SAXParserFactory.newInstance(), new MathMLDocumentHandler());
		
		//Set up the content handlers
        mathElementHandler = new MathTagHandler(j);
        constantHandler = new ConstantHandler(j);
        identifierHandler = new IdentifierHandler(j);
        operatorHandler = new OperatorHandler();
        applyHandler = new ApplyHandler(j);
        standardFunctionHandler = new StandardFunctionHandler(j);
        specialNodeHandler = new SpecialNodeHandler();
        matrixHandler = new MatrixHandler(j);
        declareHandler = new DeclareHandler(j);
        unsuportedHandler = new UnSupportedHandler();
        // Receives the document handler as well as Jep, unlike the other handlers.
        semanticHandler = new SemanticHandler(j, mdh);
        annotationHandler = new AnnotationHandler(j);
                
        // Elements routed to unsuportedHandler are still registered, so they are treated as known
        // tags rather than falling through to whatever handler is set for unknown tags.
        put("math", mathElementHandler);
        put("cn", constantHandler);
        put("ci", identifierHandler);
        put("csymbol",unsuportedHandler);

        put("apply", applyHandler);
        // apply and reln share the one ApplyHandler instance.
        put("reln",applyHandler);
        put("fn", new FnHandler(j));
        put("interval",unsuportedHandler);
        put("inverse",unsuportedHandler);
        putSpecialNode("sep",0);
        put("condition", unsuportedHandler);
        put("declare", declareHandler);
        put("lambda", unsuportedHandler);
        put("compose", unsuportedHandler);
        put("ident", unsuportedHandler);
        put("domain", unsuportedHandler);
        put("codomain",unsuportedHandler);
        put("image",unsuportedHandler);
        put("domainofapplication",unsuportedHandler);
        put("piecewise",unsuportedHandler);
        put("piece",unsuportedHandler);
        put("otherwise",unsuportedHandler);
        put("quotient",unsuportedHandler);
        put("factorial",unsuportedHandler);
        
        // Each putOperator call points the element at the shared OperatorHandler and records which
        // Jep Operator it stands for, for example rem maps to ot.getMod().
        putOperator("divide",ot.getDivide());
        putFunction("max","max");
        putFunction("min","min");
        put("minus",new MinusHandler());
        putOperator("plus",ot.getAdd());
        putOperator("power",ot.getPower());
        putOperator("rem",ot.getMod());
        putOperator("times",ot.getMultiply());
        put("root",new RootHandler());
        
        put("gcd",unsuportedHandler);
        putOperator("and",ot.getAnd());
        putOperator("or",ot.getOr());
        put("xor",unsuportedHandler);
        putOperator("not",ot.getNot());
        put("implies",unsuportedHandler);
        put("forall",unsuportedHandler);
        put("exists",unsuportedHandler);
        putFunction("abs","abs");
        put("conjugate", unsuportedHandler);
        putFunction("arg","arg");
        // The MathML name and Jep name can differ: real becomes re, ceiling becomes ceil, mean
        // becomes avg, arcsin becomes asin.
        putFunction("real", "re");
        putFunction("imaginary","im");
        put("lcm", unsuportedHandler);
        putFunction("floor","floor");
        putFunction("ceiling","ceil");
        
        putOperator("eq",ot.getEQ());
        putOperator("neq",ot.getNE());
        putOperator("gt",ot.getGT());
        putOperator("lt",ot.getLT());
        putOperator("geq",ot.getGE());
        putOperator("leq",ot.getLE());
        // equivalent is mapped to Jep's assignment operator, not to an equality test.
        putOperator("equivalent",ot.getAssign());
        put("approx", unsuportedHandler);
        put("factorof",unsuportedHandler);

        put("int",unsuportedHandler);
        put("diff",unsuportedHandler);
        put("partialdiff",unsuportedHandler);
        put("lowlimit",unsuportedHandler);
        put("uplimit",unsuportedHandler);
        put("bvar",unsuportedHandler);
        putSpecialNode("degree",1);
        putSpecialNode("logbase",1);
        put("divergence",unsuportedHandler);
        put("grad",unsuportedHandler);
        put("curl",unsuportedHandler);
        put("laplacian",unsuportedHandler);
        
		// set, list, vector, matrix and matrixrow all share the one MatrixHandler.
		put("set",matrixHandler);
		put("list",matrixHandler);
		put("union",unsuportedHandler);
		put("intersect",unsuportedHandler);
		put("in",unsuportedHandler);
		put("notin",unsuportedHandler);
		put("subset",unsuportedHandler);
		put("prsubset",unsuportedHandler);
		put("notsubset",unsuportedHandler);
		put("notprsubset",unsuportedHandler);
		put("setdiff",unsuportedHandler);
		put("card",unsuportedHandler);
		put("cartesianproduct",unsuportedHandler);

		putFunction("sum","sum");
		put("product",unsuportedHandler);
		put("limit",unsuportedHandler);
		put("tendsto",unsuportedHandler);

		putFunction("exp","exp");
		putFunction("ln","ln");
		put("log",new LogHandler("log","lg"));
		putFunction("sin","sin");
		putFunction("cos","cos");
		putFunction("tan","tan");
		put("sec",unsuportedHandler);
		put("csc",unsuportedHandler);
		put("cot",unsuportedHandler);
		putFunction("sinh","sinh");
		putFunction("cosh","cosh");
		putFunction("tanh","tanh");
		put("sech",unsuportedHandler);
		put("csch",unsuportedHandler);
		put("coth",unsuportedHandler);
		putFunction("arcsin","asin");
		putFunction("arccos","acos");
		putFunction("arctan","atan");
		putFunction("arccosh","acosh");
		put("arccot",unsuportedHandler);
		put("arccoth",unsuportedHandler);
		put("arccsc",unsuportedHandler);
		put("arccsch",unsuportedHandler);
		put("arcsec",unsuportedHandler);
		put("arcsech",unsuportedHandler);
		putFunction("arcsinh","asinh");
		putFunction("arctanh","atanh");

		putFunction("mean","avg");
		put("sdev",unsuportedHandler);
		put("variance",unsuportedHandler);
		put("median",unsuportedHandler);
		put("mode",unsuportedHandler);
		put("moment",unsuportedHandler);
		put("momentabout",unsuportedHandler);

		put("vector",matrixHandler);
		put("matrix",matrixHandler);
		put("matrixrow",matrixHandler);
		put("determinant",unsuportedHandler);
		put("transpose",unsuportedHandler);
		put("selector",new SelectorHandler());

		putOperator("vectorproduct",ot.getCross());
		putOperator("scalarproduct",ot.getDot());
		put("outerproduct",unsuportedHandler);

		put("annotation",annotationHandler);
		put("semantics",semanticHandler);
		put("annotation-xml",annotationHandler);

		put("integers",unsuportedHandler);
		put("reals",unsuportedHandler);
		put("rationals",unsuportedHandler);
		put("naturalnumbers",unsuportedHandler);
		put("complexes",unsuportedHandler);
		put("primes",unsuportedHandler);



		//With mathml entities
		putConstantElement("exponentiale","e");
		putConstantElement("imaginaryi", "i");
		put("notanumber",new NumericConstantHandler(j, Double.NaN));
		putConstantElement("true","true");
		putConstantElement("false","false");
		put("emptyset",unsuportedHandler);
		putConstantElement("pi","pi");
		put("eulergamma",unsuportedHandler);
		put("infinity", new NumericConstantHandler(j, Double.POSITIVE_INFINITY));
		
		
		//Entities are non-standard elements
		putEntity("ExponentialE","\u2147","e");
		putEntity("ImaginaryI","\u2148","i");
		putEntity("pi","\u03c0","pi");

	
	}
	
	/**
	 * Processes a MathML  file expecting one math expression in the document
	 * @param is the inputsource
	 * @return the the single Node
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Node parseSingle(InputSource is) 
	throws  ParserConfigurationException, SAXException, IOException 
	{
		// A new SAXParser is made on every call from the current factory, so a factory swapped in
		// by setSAXParserFactory takes effect on the next parse.
		SAXParser sp = spf.newSAXParser();
		// Set on every call because mdh is shared and an earlier parseAll or parseAllMath may have
		// left a different unknown-tag handler in place.
		mdh.setUnknownHandler(null);

		sp.parse(is,mdh);
		// Reads results from the math-tag handler, so only expressions found inside math elements
		// count; zero or two or more of them raise SAXException.
		List results = mathElementHandler.getResults();
		if(results.size()==0) throw new SAXException("No math tag found");
		if(results.size()>1) throw new SAXException("More then one expression found");
		return (Node)results.get(0);
	}

	
	/**
	 * Parse a single mathml expression
	 * @param r
	 * @return the MathML extracted as a node
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Node parseSingle(Reader r) 
	throws ParserConfigurationException,  SAXException, IOException
	{
		Reader rin = r;
    	// Prepending puts the DOCTYPE first in the stream, so the input must start at its root
    	// element with no XML declaration or DOCTYPE of its own, since XML requires the
    	// declaration first and allows only one DOCTYPE.
    	if(preprendMathMLEntities) {
    		rin= new ConcatReader(new StringReader(mathMLEntitiesString), r);
    	}

        InputSource is = new InputSource(rin);
        return parseSingle(is);
	}

	public Node parseSingle(String s) 
	throws ParserConfigurationException,  SAXException, IOException 
	{
		// Goes through the Reader overload, so the entity prefix is applied to strings as well.
		return parseSingle(new StringReader(s));
	}

	

	public Node parseFragment(InputSource is) 
	throws  ParserConfigurationException, SAXException, IOException 
	{
		SAXParser sp = spf.newSAXParser();
		mdh.setUnknownHandler(null);

		sp.parse(is,mdh);
		// Unlike parseSingle, the result comes from the document handler's root results, so the
		// root element can be any registered element, such as a bare apply without a math wrapper.
		List results = mdh.getResults();
		if(results.size()==0) throw new SAXException("Empty results");		
		if(results.size()>1) throw new SAXException("More then one expression found");
		// The root handler may produce a non-Node object, for example from a matrix or annotation
		// element, which is rejected here.
		if(results.get(0) instanceof Node)
			return (Node)results.get(0);
		else
			throw new SAXException("Result should be of type Node");
	}
	
	/**
	 * Parse a math expression fragment
	 * @param r
	 * @return the mathml expression as a Node
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Node parseFragment(Reader r) 
	throws ParserConfigurationException,  SAXException, IOException
	{
		Reader rin = r;
    	if(preprendMathMLEntities) {
    		rin= new ConcatReader(new StringReader(mathMLEntitiesString), r);
    	}

        InputSource is = new InputSource(rin);
        return parseFragment(is);
	}


	/**
	 * Converts all the math tags in a document to Nodes
	 * @param is the input source
	 * @return A list of results, one for each math tag
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public List<Node> parseAllMath(InputSource is) 
	throws  ParserConfigurationException, SAXException, IOException 
	{
		// Installs NullHandler for unregistered tags before parsing, so a document can mix other
		// markup with several math elements; one Node is returned per math element found.
		mdh.setUnknownHandler(NullHandler.getInstance());

		SAXParser sp = spf.newSAXParser();
		sp.parse(is,mdh);
		return mathElementHandler.getResults();
	}

	/**
	 * Parse a MathML document to a list of node expressions
	 * @param r
	 * @return A list
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public List<Node> parseAllMath(Reader r) 
	throws ParserConfigurationException,  SAXException, IOException
	{
		Reader rin = r;
    	if(preprendMathMLEntities) {
    		rin= new ConcatReader(new StringReader(mathMLEntitiesString), r);
    	}
        
        InputSource is = new InputSource(rin);
        
        return parseAllMath(is);
	}
	
	/**
	 * Wraps the string in a StringReader and goes through the Reader overload so the optional
	 * entity prefix still applies.
	 */
	public List<Node> parseAllMath(String s) 
	throws ParserConfigurationException,  SAXException, IOException 
	{
		StringReader reader = new StringReader(s);
		
		return parseAllMath(reader);
	}

	/**
	 * Generic parsing of a document
	 * @param is the source
	 * @param defaultHandler a default handler for unknown tags
	 * @return the single root result
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Object parseAll(InputSource is, TagHandler defaultHandler) 
		throws  ParserConfigurationException, SAXException, IOException 
	{

		// The caller's handler decides what unregistered tags produce, and the result is returned
		// as a plain Object because it need not be a Node.
		mdh.setUnknownHandler(defaultHandler);
		SAXParser sp = spf.newSAXParser();
		sp.parse(is,mdh);		
		List l = mdh.getResults();
		// Exactly one root result is required; for example a document whose root produced two
		// results, or none, is rejected.
		if(l.size() != 1)
			throw new SAXException("Document should have exactly one root node");
		return l.get(0);
	}

	/** 
	 * Generic parsing of a document.
	 * @param r
	 * @param defaultHandler
	 * @return the single root result
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Object parseAll(Reader r, TagHandler defaultHandler) 
	throws ParserConfigurationException,  SAXException, IOException
	{
		Reader rin = r;
    	if(preprendMathMLEntities) {
    		rin= new ConcatReader(new StringReader(mathMLEntitiesString), r);
    	}

    	InputSource is = new InputSource(rin);
    
        return parseAll(is, defaultHandler);
	}
	
	/**
	 * Standard parsing of a document 
	 * @param r
	 * @param b
	 * @return Object
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public Object parseAll(Reader r, Behaviour b) 
	throws ParserConfigurationException,  SAXException, IOException 
	{
		// Uses SimpleArrayHandler as the handler for unregistered tags, then goes through the
		// generic InputSource overload.
		SimpleArrayHandler saxis = SimpleArrayHandler.getInstance();
		
		Reader rin = r;
    	if(preprendMathMLEntities) {
    		rin= new ConcatReader(new StringReader(mathMLEntitiesString), r);
    	}

		InputSource is = new InputSource(rin);
		return parseAll(is, saxis);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	//////////////////Handler Management//////////////////////////////////////////////////
	
	public TagHandler put(String name, TagHandler tc) {
		// Returns whatever mdh.put returns for the name; an existing registration for the same
		// name is replaced.
		return mdh.put(name, tc);
	}
	
	public TagHandler putOperator(String name, Operator o) {
		// Registers the element first and then records its operator; the returned handler comes
		// from the element table, not from the operator table.
		TagHandler tc = put(name,operatorHandler);
		operatorHandler.put(name,o);
		return tc;
	}

	public TagHandler putFunction(String name, String jepName) {
		TagHandler tc = put(name, standardFunctionHandler);
		standardFunctionHandler.put(name,jepName);
		return tc;
	}
	
	/**
	 * Both steps are needed: the element table routes the tag to constantHandler, and
	 * constantHandler's own table supplies the Jep constant name.
	 */
	public TagHandler putConstantElement(String name, String jepName) {
		TagHandler tc = put(name, constantHandler);
		constantHandler.putConstantElement(name, jepName);
		return tc;
	}
	
	public TagHandler putSpecialNode(String name, int number) {
		TagHandler tc = put(name, specialNodeHandler);
		specialNodeHandler.put(name, number);
		return tc;
	}

	public TagHandler remove(Object key) {
		// Looks up the current handler before removing it from the element table, since that is
		// the only way to know which shared handler also holds an entry for this name.
		TagHandler tc= mdh.get(key);
		// Elements bound to one of the shared handlers also have a per-name entry inside that
		// handler, which is removed too; other handlers are just dropped from the element table.
		if(tc==standardFunctionHandler)
			standardFunctionHandler.remove(key);
		if(tc==operatorHandler)
			operatorHandler.remove(key);
		if(tc==constantHandler)
			constantHandler.removeConstantElement(key);
		if(tc==specialNodeHandler)
			specialNodeHandler.remove(key);
		// Returns the value from mdh.remove, which is the handler previously registered for the
		// key.
		return mdh.remove(key);
	}

	
	
	////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////MathML Entities ///////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////
	public String getMathMLEntitiesString() {
		return mathMLEntitiesString;
	}

	public boolean isPreprendMathMLEntities() {
		return preprendMathMLEntities;
	}

	public void setPreprendMathMLEntities(boolean preprendMathMLEntities) {
		this.preprendMathMLEntities = preprendMathMLEntities;
	}

	public TagHandler putEntity(String name, String value, String constantId) {
		// Re-registering an existing name replaces its declaration in the map instead of adding a
		// second one.
		mathMLEntities.put(name, "<!ENTITY "+name+" \""+value+"\">");
		// Rebuilds the whole prefix each time; with two entities it becomes the start string, the
		// two ENTITY declarations in map order, then the end string with its trailing newline.
		StringBuilder sb = new StringBuilder(MathMLEntitiesStart);
		for(String entity:mathMLEntities.values()) {
			sb.append(entity);
		}
		sb.append(MathMLEntitiesEnd);
		mathMLEntitiesString=sb.toString();
		constantHandler.putEntity(value,constantId);
		// Returns constantHandler itself, not the handler that was previously registered.
		return constantHandler;
	}
	
	public TagHandler removeEntity(Object key) {
		// Reads the stored declaration before removing the map entry and passes the entity value
		// taken from that declaration to constantHandler.removeEntity.
		String es = mathMLEntities.get(key);
		if(es!=null)
			constantHandler.removeEntity(es.substring(es.indexOf('"')+1, es.lastIndexOf('"')));
		mathMLEntities.remove(key);
		StringBuilder sb = new StringBuilder(MathMLEntitiesStart);
		for(String entity:mathMLEntities.values()) {
			sb.append(entity);
		}
		sb.append(MathMLEntitiesEnd);
		mathMLEntitiesString=sb.toString();
		return constantHandler;
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////GETTERS and SETTERS /////////////////////////////////////////////////
	public SAXParserFactory getSAXParserFactory() { return spf; }
	/**
	 * The namespace-aware setting and the entity features from the constructor were applied only
	 * to the first factory and are not applied to this one.
	 */
	public void setSAXParserFactory(SAXParserFactory xmlReaderFactory) {
		this.spf = xmlReaderFactory;
	}

	
}

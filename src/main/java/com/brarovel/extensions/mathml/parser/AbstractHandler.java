/*
 * Shared base for the MathML tag handlers. The constructor caches one Jep's node factory,
 * operator, number, function and variable tables, and subclasses use them to turn a finished
 * element's StackFrame children into Jep AST nodes. The helpers differ in how they treat children
 * that are not nodes. convertToNode and convertChildrenToNodes reject them with a
 * SAXParseException that carries the locator. jepNodesAsArray silently drops them.
 * jepNodesToFlatArray and jepNodesToFlatList also drop them, but first unpack Node[] children,
 * such as those returned for annotation-xml, into their elements in document order.
 */
package com.brarovel.extensions.mathml.parser;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 * Base class of basic functionality for TagHandlers.
 */
public abstract class AbstractHandler implements TagHandler {


	/**
	 * parent jep
	 */
	protected Jep jep;
	/**
	 * Node factory from parent jep.
	 */
	protected NodeFactory nf;
	/**
	 * Operator table from parent jep.
	 */
	protected OperatorTableI ot;		// convenience
	/**
	 * Number factory from parent jep.
	 */
	protected NumberFactory numf;
	/**
	 * Function table from parent jep.
	 */
	protected FunctionTable ft;
	/**
	 * Variable table from parent jep.
	 */
	protected VariableTable vt;
	
	/**
	 * Constructs a TagHandler that uses the parser information 
	 * in the supplied jep to create nodes.
	 * @param jep the supplied jep
	 */
	public AbstractHandler(Jep jep) {
		super();
		this.jep=jep;
		// The component references are read once here, so if the Jep later swaps a component, this
		// handler keeps using the one captured at construction.
		this.nf = jep.getNodeFactory();
		this.ot = jep.getOperatorTable();
		this.numf=jep.getNumberFactory();
		this.ft = jep.getFunctionTable();
		this.vt = jep.getVariableTable();
	}
	
	/**
	 * If the object is a node it is returned or an Exception is thrown
	 * @param frame context
	 * @param obj the object
	 * @param locator locator of document (may be null)
	 * @return the node
	 * @throws SAXParseException if the object is not a node
	 */
	protected Node convertToNode(StackFrame frame,Object obj,Locator locator) throws SAXParseException
	{
		if(obj instanceof Node) {
			return (Node)obj;
		} else {
			throw new SAXParseException("&lt;"+frame.getName()+"&gt; Argument "+obj+"should have been of type node",locator);
		}
	}

	/**
	 * Converts all the (child) objects starting at index start
	 * to nodes or throws an exceptions
	 * @param frame context
	 * @param start start index
	 * @param locator locator of document
	 * @return nodes
	 * @throws SAXParseException if a child is not a node
	 */
	protected Node[] convertChildrenToNodes(StackFrame frame,int start,Locator locator) throws SAXParseException
	{
		// start counts leading children to skip: 3 children with start 1 give a 2-element array
		// holding children 1 and 2. start must not exceed the child count, or the array size goes
		// negative.
		int numChildren = frame.getNumChildren()-start;
		Node[] nodes = new Node[numChildren];
		
		for(int i=0;i<numChildren;i++) {
			// Any child that is not a node aborts the whole conversion, and no partial array is
			// returned.
			nodes[i]=convertToNode(frame,frame.getChild(i+start),locator);
		}
		
		return nodes;
	}
	/**
	 * Collects the children of the stackframe which are Nodes
	 * into an array, other children are ignored.
	 * @param frame context
	 * @param locator locator of document (may be null)
	 * @return array of nodes
	 */
	protected Node[] jepNodesAsArray(StackFrame frame,Locator locator)
	{
		List<Node> l = new ArrayList<Node>();
		for(Object obj:frame.getChildren()) {
			if(obj instanceof Node)
				l.add((Node)obj);
		}
		
		// The presized array lets toArray fill it in place, and an empty frame yields a
		// zero-length array.
		Node[] arr = new Node[l.size()];
		return l.toArray(arr);
	}
	
	
	/**
	 * Converts a list of Nodes or Node[]s on the stackframe
	 * to a flat array of nodes.
	 * @param frame context
	 * @param locator locator of document (may be null)
	 * @return array of nodes 
	 */
	protected Node[] jepNodesToFlatArray(StackFrame frame,Locator locator)
	{
		List<Node> l = jepNodesToFlatList(frame);
		Node[] arr = new Node[l.size()];
		return l.toArray(arr);
	}

	/**
	 * @param frame context
	 * @return list of all nodes
	 */
	protected List<Node> jepNodesToFlatList(StackFrame frame) {
		ArrayList<Node> l = new ArrayList<Node>();
		for(Object obj:frame.getChildren()) {
			addNodeToList(l,obj);
		}
		return l;
	}
	
	/**
	 * Helper method for recursively adding nodes to a list.
	 * @param l list to add to
	 * @param obj node or array to add.
	 */
	private void addNodeToList(List<Node> l, Object obj) {
		// These are two separate ifs rather than else-if because an object is never both, and
		// anything that is neither, including null, is ignored. Node[] entries are fed back
		// through this method, so null entries inside an array are skipped too: children [a, {b,
		// c}, "text"] flatten to [a, b, c].
		if(obj instanceof Node) {
			l.add((Node)obj);
		}
		if(obj instanceof Node[]) {
			for(Node n:(Node[])obj) {
				addNodeToList(l,n);
			}
		}
	}

	/**
	 * @return Returns the jep.
	 */
	public Jep getJep() {
		return jep;
	}

	/**
	 * @return Returns the nf.
	 */
	public NodeFactory getNf() {
		return nf;
	}

	/**
	 * @return Returns the ot.
	 */
	public OperatorTableI getOt() {
		return ot;
	}

	/**
	 * @return Returns the numf.
	 */
	public NumberFactory getNumf() {
		return numf;
	}

	/**
	 * @return Returns the ft.
	 */
	public FunctionTable getFt() {
		return ft;
	}

}

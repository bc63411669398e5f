package com.brarovel.extensions.mathml.builder;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Handles nodes that have an operator.
 * <p> The operator is mapped to a specific MathML tag.
 * <p> The <code>operators</code> map is used to calculate element names
 * from the operators.
 * 
 */
public class OperatorBuilder extends ApplyConstructor implements MathMLFragmentBuilder {

	/**
	 * Maps for coverting operators to element names.
	 */
	Map<Operator,String> operators=new HashMap<Operator,String>();
	
	/**
	 * The conversion of some operators requires special handling.
	 */
	Map<Operator,MathMLFragmentBuilder> specialOps=new HashMap<Operator,MathMLFragmentBuilder>();
	
	public OperatorBuilder() {
	}

	public Element build(Node node, Document doc, MathMLDocumentBuilder c) throws JepException {
		assert(node instanceof ASTOpNode);
		Operator  op = node.getOperator();
		if(operators.containsKey(op))
			return buildApplyElement(operators.get(op),node, doc,c);
		else if(specialOps.containsKey(op)) {
			return specialOps.get(op).build(node,doc, c);
		} else {		
			throw new JepException("No builder for operator "+op.getName());
		}
	}
	
	/**
	 * Adds or replaces entry in the operator map
	 * @param op The Operator
	 * @param mathMLName The MathML tag name to create
	 * @return Previous value (for this operator)
	 */
	public String put(Operator op, String mathMLName) {
		return operators.put(op, mathMLName);
	}
	
	public MathMLFragmentBuilder put(Operator op, MathMLFragmentBuilder b) {
		return specialOps.put(op, b);
	}
	
	public Map<Operator,String> getOperators() {
		return operators;
	}

	public Map<Operator,MathMLFragmentBuilder> getSpecialOps() {
		return specialOps;
	}
}

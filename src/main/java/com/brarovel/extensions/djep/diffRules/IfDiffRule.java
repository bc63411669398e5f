/*
 * Differentiates a conditional function node by keeping its first argument, the condition,
 * unchanged and replacing each later argument with its derivative, then rebuilding a node under
 * the same function name and command. The node factory and command are taken from the Jep instance
 * at construction and fetched again by init.
 */
package com.brarovel.extensions.djep.diffRules;

import com.brarovel.extensions.djep.DiffRulesI;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

/**
 * Differentiate rule for the {@code ifx(条件,t,f)}
 * {@code diff(ifx(cond,f,g),x) -> ifx(cond,diff(f,x),diff(g,x))}
 * 
 */
public class IfDiffRule implements DiffRulesI {

	private static final long serialVersionUID = 350L;

	NodeFactory nf;
	PostfixMathCommandI pfmc;
	String name;

	/**
	 * Constructor
	 * @param jep containing jep instance
	 * @param name the name of the function
	 */
	public IfDiffRule(Jep jep, String name) {
		this.name = name;
		nf = jep.getNodeFactory();
		pfmc = jep.getFunctionTable().getFunction(name);
	}
	
	@Override
	public void init(Jep jep) {
		// Re-fetches both so later nodes use the given instance's factory and function table.
		nf = jep.getNodeFactory();
		pfmc = jep.getFunctionTable().getFunction(name);		
	}
	
	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
	
	/** {@link DiffRulesI#differentiate} */
	@Override
	public Node differentiate(ASTFunNode node, String s, Node[] children, Node[] diffchildren)
			throws ParseException, JepException {
		// The condition is copied as is, not differentiated; for example ifx(c,x^2,3) with child
		// derivatives 2*x and 0 gives ifx(c,2*x,0).
		Node[] mc = new Node[children.length];
		mc[0] = children[0];
		for(int i=1; i<children.length; i++)
			mc[i] = diffchildren[i];
		return nf.buildFunctionNode(name, pfmc, mc);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String  toString() {
		return "diff(" +name+"(cond,f,g),x) -> " + name + "(cond,diff(f,x),diff(g,x))";
	}
	
}

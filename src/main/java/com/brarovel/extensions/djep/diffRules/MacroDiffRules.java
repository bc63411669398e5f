package com.brarovel.extensions.djep.diffRules;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.parser.Node;

/**
 * diff rule that uses a equation as the differentiate rule. 
 */
public class MacroDiffRules extends ChainRuleDiffRules {

	private static final long serialVersionUID = 340L;

	/**
	 * Constructor
	 * @param j containing Jep instance
	 * @param name name of the fn being differentiated
	 * @param tree parse tree for differentiate rule
	 * @throws ParseException in case of a parse error
	 */
	public MacroDiffRules(DJep j, String name, Node tree) throws ParseException {
		super(j);
		PostfixMathCommandI pfmc = j.getFunctionTable().getFunction(name);
		if(pfmc!=null) {
			int ng = pfmc.getNumberOfParameters();
			if(ng!=1) throw new ParseException("Number of rules must match number of parameters for " 
					+ name +" which is "+ ng);
		}
		setup(name, pfmc, tree, j.toString(tree));
	}

	/**
	 * Constructor takes name, string instead of a node
	 * @param j containing Jep instance
	 * @param name name of the fn being differentiated
	 * @param equ equation for the differentiate rule as a string
	 * @throws ParseException in case of a parse error 
	 */
	public MacroDiffRules(DJep j, String name, String equ) throws ParseException {
		this(j,name,j.getFunctionTable().getFunction(name),equ);
	}

	/**
	 * Constructor takes name, string instead of a node
	 * @param j containing Jep instance
	 * @param name name of the fn being differentiated
	 * @param pfmc the postfix math command for the fn, used to determine the number of parameters
	 * @param equ equation for the differentiate rule as a string
	 * @throws ParseException in case of a parse error 
	 */
	public MacroDiffRules(DJep j, String name, PostfixMathCommandI pfmc, String equ) throws ParseException {
		super(j);
		if(pfmc!=null) {
			int ng = pfmc.getNumberOfParameters();
			if(ng!=1) throw new ParseException("Number of rules must match number of parameters for " 
					+ name +" which is "+ ng);
		}
		setup(name, pfmc, j.parse(equ), equ);
	}

	/**
	 * Constructor takes name, string instead of a node
	 * @param j containing Jep instance
	 * @param name name of the fn being differentiated
	 * @param equ1 equation for the first differentiate rule as a string
	 * @param equ2 equation for the second differentiate rule as a string
	 * @throws ParseException in case of a parse error 
	 */
	public MacroDiffRules(DJep j, String name, String equ1, String equ2) throws ParseException {
		this(j,name,j.getFunctionTable().getFunction(name),equ1,equ2);
	}

	/**
	 * Constructor takes name, string instead of a node
	 * @param j containing Jep instance
	 * @param name name of the fn being differentiated
	 * @param pfmc the postfix math command for the fn, used to determine the number of parameters
	 * @param equ1 equation for the first differentiate rule as a string
	 * @param equ2 equation for the second differentiate rule as a string
	 * @throws ParseException in case of a parse error 
	 */
	public MacroDiffRules(DJep j, String name, PostfixMathCommandI pfmc, String equ1, String equ2) throws ParseException {
		super(j);
		if(pfmc!=null) {
			int ng = pfmc.getNumberOfParameters();
			if(ng!=2) throw new ParseException("Number of rules must match number of parameters for " 
					+ name +" which is "+ ng);
		}
		setup(name, pfmc, j.parse(equ1), j.parse(equ2), equ1, equ2);
	}

	/**
	 * Constructor takes name, string instead of a node
	 * @param j containing Jep instance
	 * @param name name of the fn being differentiated
	 * @param pfmc the postfix math command for the fn, used to determine the number of parameters
	 * @param equs equations for the differentiale rule as a strings
	 * @throws ParseException in case of a parse error 
	 */
	public MacroDiffRules(DJep j, String name, PostfixMathCommandI pfmc, String[] equs) throws ParseException {
		super(j);
		if(pfmc!=null) {
			int ng = pfmc.getNumberOfParameters();
			if(ng!=equs.length) throw new ParseException("Number of rules must match number of parameters for " 
					+ name +" which is "+ ng);
		}
		Node[] tree = new Node[equs.length];
		String[] eqs = new String[equs.length];
		String[] vars = new String[equs.length];
		for(int i=0; i<equs.length; i++) {
			tree[i] = j.parse(equs[i]);
			eqs[i] = equs[i];
			vars[i] = "x"+(i+1);
		}
		setup(name, pfmc, tree, eqs, vars);
	}

	/**
	 * Constructor takes name, string instead of a node
	 * @param j containing Jep instance
	 * @param name name of the fn being differentiated
	 * @param equs equations for the differentiale rule as a strings
	 * @throws ParseException in case of a parse error 
	 */
	public MacroDiffRules(DJep j, String name, String[] equs) throws ParseException {
		this(j,name,j.getFunctionTable().getFunction(name),equs);
	}
}

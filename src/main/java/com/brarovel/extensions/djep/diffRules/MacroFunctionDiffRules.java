package com.brarovel.extensions.djep.diffRules;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.misc.MacroFunction;
import com.brarovel.jep.parser.Node;

/**
 * Differentiate rules based on macro functions
 *
 */
public class MacroFunctionDiffRules extends ChainRuleDiffRules {

	private static final long serialVersionUID = 340L;

	/**
	 * Constructor
	 * @param j The jep instance
	 * @param mf the macro fn for which the differentiate rules will be generated
	 * @throws ParseException when the parse tree can not be generated
	 */
	public MacroFunctionDiffRules(DJep j, MacroFunction mf) throws ParseException {
		super(j);
		String name = mf.getName();
		int ng = mf.getNumberOfParameters();
		Node children[] = new Node[ng];
		String equ[] = new String[ng];
		Variable vars[] = mf.getVars();
		String names[] = new String[ng];
		if(ng == 1) { 
			// single argument easy
			children[0] = j.differentiate(j.substitute(mf.getTopNode(),vars[0].getName(),nf.buildVariableNode("x")),"x");
			children[0] = j.clean(children[0]);
			equ[0] = j.toString(children[0]);
			names[0] = "x";
		}
		else if(ng == 2) {
			//two arguments special case to try to get more readable rules
			String[] old = {vars[0].getName(),vars[1].getName()};
			Node[] nw = {nf.buildVariableNode("x"),nf.buildVariableNode("y")};
			Node base = j.substitute(mf.getTopNode(),old,nw);
			children[0] = j.differentiate(base,"x");
			children[1] = j.differentiate(base,"y");
			children[0] = j.clean(children[0]);
			children[1] = j.clean(children[1]);
			equ[0] = j.toString(children[0]);
			equ[1] = j.toString(children[1]);
			names[0] = "x";
			names[1] = "y";
		}
		else {
			//general case: Use x1, x2 etc.
			Node base;
			{
				String[] old = new String[ng];
				Node[] nw = new Node[ng];
				for(int i=0; i<ng; i++) {
					old[i] = vars[i].getName();
					names[i] = "x"+(i+1);
					nw[i] = nf.buildVariableNode(names[i]);
				}
				base = j.substitute(mf.getTopNode(),old,nw);
			}

			for (int i = 0; i < ng; i++) {
				children[i] = j.differentiate(base,names[i]);
				children[i] = j.clean(children[i]);
				equ[i] = j.toString(children[i]);
			}
		}
		setup(name, mf, children, equ, names);
	}


}

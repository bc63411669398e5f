package com.brarovel.extensions.xjep;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.SubstitutionVisitor;

import java.util.Arrays;

/**
 * The subst postfix function implemented using a PostfixMathCommand
 * and {@link SubstitutionVisitor}.
 */
public class Subst extends PostfixMathCommand implements CommandVisitorI {
	private static final long serialVersionUID = 250L;
	
	/**
	 * The associated substitution visitor
	 */
	protected SubstitutionVisitor subv = null;
	
	/**
	 * Simple Constructor
	 * 
	 * @param jep
	 *            the Jep object this command is part of
	 */
	public Subst(XJep jep) {
		super(-1);
		subv = jep.getSubstitutionVisitor();
	}
	
	/**
	 * Constructor using the substitution visitor to use. 
	 * @param subv the visitor to use
	 */
	public Subst(SubstitutionVisitor subv) {
		super(-1);
		this.subv = subv;
	}

	/**
	 * Executes the SUBST operation
	 * 
	 * @throws ParseException if a parse error occurs
	 */
	@Override
	public Node process(Node node0, Node [] children) throws ParseException {
		
		Node node1 = children[0];
		return subv.substitute(node1, Arrays.copyOfRange(children, 1, children.length));
	}

}

package com.brarovel.extensions.polynomials;

import com.brarovel.extensions.xjep.CommandVisitorI;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/**
 * Compares expressions according to the defined ordering.
 * If the 'expand' flag is set the expressions are expanded before comparison.
 * 
 * Requires a PolynomialCreator instance in its constructor.
 *
 */
public class Compare extends PostfixMathCommand
    implements CommandVisitorI {
	private static final long serialVersionUID = 320L;

	/**
	 * Whether or not to expand the expression first.
	 */
	boolean expand; 
	
	/**
	 * PolynomialCreator instance to actually perform the comparison.
	 */
    PolynomialCreator pc;

    /**
     * Constructor.
     * 
     * @param pc PolynomialCreator instance to actually perform the comparison.
     * @param expand Whether or not to perform expansion
     */
    public Compare(PolynomialCreator pc, boolean expand) {
    	super(2);
    	this.pc=pc;
    	this.expand = expand;
    }
    
    /**
     * Constructor.
     * 
     * @param xj Jep containing the PolynomialCreator to be used.
     * @param expand Whether or not to perform expansion
     */
    public Compare(XJep xj, boolean expand) {
    	super(2);
    	pc = xj.getPolynomialCreator();
    	this.expand = expand;
    }

	/**
	 * Returns a constant node holding the comparison result.
	 * See {@link PostfixMathCommand#process(Node, Node[])}.
	 *
	 * {@inheritDoc}
	 */
	public Node process(Node node, Node[] children) throws ParseException {
		Node child0 = children[0];
		Node child1 = children[1];
		
		int compVal;
		 
		if(expand)
			compVal = pc.expandCompare(child0, child1);
		else
			compVal = pc.compare(child0, child1);
		return pc.nf.buildConstantNode(Integer.valueOf(compVal));
	}

}

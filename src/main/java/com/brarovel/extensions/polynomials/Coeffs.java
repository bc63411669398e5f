package com.brarovel.extensions.polynomials;

import com.brarovel.extensions.xjep.CommandVisitorI;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/**
 * Returns an array of the polynomial coefficients for the specified variables.
 * The first argument is the polynomial, the remaining arguments are the variables;
 * with more than one variable the result is a nested array.
 *
 */
public class Coeffs extends PostfixMathCommand implements CommandVisitorI {
	private static final long serialVersionUID = 1L;
	
	/** The PolynomialCreator used by the command. */
	PolynomialCreator pc;
    
    /** The NodeFactory used by the command. */
    NodeFactory nf;

    /** The OperatorTableI used by the command. */
    OperatorTableI ot;
    
    /**
     * Constructor.
     *
     * @param xj The XJep used for parsing
     */
    public Coeffs(XJep xj) {
    	super(-1);
    	pc = xj.getPolynomialCreator();
        nf = xj.getNodeFactory();
        ot = xj.getOperatorTable();
    }

    /**
     * must have at least two parameters - the PNode to be converted and the first variable.
     * {@inheritDoc}
     */
	public boolean checkNumberOfParameters(int n) {
		return n>=2;
	}
	
	/**
	 * Builds a list node of the coefficients with respect to the variable
	 * names[start], recursing on the remaining variables.
	 *
	 * @param pn the polynomial
	 * @param names the variable names
	 * @param start index of the current variable
	 * @return the coefficient node, or a list of them
	 * @throws ParseException on error
	 */
	Node buildArray(PNodeI pn, String[] names, int start) throws ParseException {
		if(start>=names.length)
			return pn.toNode();
		
		PNodeI[] coeffs = pc.toCoefficientArray(pn,names[start]);
		Node[] args = new Node[coeffs.length];
		for(int i=0; i<coeffs.length; i++) args[i] = buildArray(coeffs[i], names, start+1);
		Node node = nf.buildOperatorNode(ot.getList(), args);
		return node;
	}

	@Override
	public Node process(Node node, Node[] children) throws ParseException {
		String[] names = new String[children.length-1];
		for(int i=1; i<children.length; i++)
			names[i-1] = children[i].getName();
		
		PNodeI pn = pc.createPoly(children[0]);
		Node array = buildArray(pn, names, 0);
		return array;
	}
	
}

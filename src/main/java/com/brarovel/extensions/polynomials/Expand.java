package com.brarovel.extensions.polynomials;

import com.brarovel.extensions.xjep.CommandVisitorI;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/**
 * Carry out the AST equivalent of expanding out all the products in an expression and collecting
 * matching powers to get a polynomial representation - similar to the mathematical function expand().
 * Requires a valid PolynomialCreator instance for the Jep instance.
 *
 */
public class Expand extends PostfixMathCommand
    implements CommandVisitorI, JepComponent {
	private static final long serialVersionUID = 320L;


	/**
	 * PolynomialCreator instance to actually perform the expansion.  Must match the Jep instance
	 * used to parse.
	 */
    PolynomialCreator pc;

	/**
	 * See {@link PostfixMathCommand#PostfixMathCommand(int)}.
	 * @param pc PolynomialCreator instance
	 */
    public Expand(PolynomialCreator pc) {
    	super(1);
    	this.pc=pc;
    }
    
    /**
     * See {@link PostfixMathCommand#PostfixMathCommand(int)}.
     */
    public Expand() {
    	super(1);
    }

    /**
     * See {@link PostfixMathCommand#PostfixMathCommand(int)}.
     * @param xj XJep instance
     */
    public Expand(XJep xj) {
    	this(xj.getPolynomialCreator());
    }
    
	/**
	 * Returns the expanded expression.
	 * See {@link PostfixMathCommand#process(Node,Node[])}.
	 *
	 * {@inheritDoc}
	 */
	public Node process(Node node, Node[] children) throws ParseException {
		Node child0 = children[0];
		return pc.expand(child0);
	}

	/** {@inheritDoc} */
    public void init(Jep jep) {
    	pc = (PolynomialCreator) jep.getAdditionalComponent(PolynomialCreator.class);
    }
    
    /** {@inheritDoc} */
    public JepComponent getLightWeightInstance() {
    	return null;
    }


}

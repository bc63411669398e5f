/*
 * Distributes a product over a sum or difference in one of its two factors, keeping the + or -
 * operator, so (a+b)*c becomes a*c+b*c and (a-b)*c becomes a*c-b*c. test accepts a multiply whose
 * first or second child is an add or subtract, and apply checks the left factor first.
 */
package com.brarovel.extensions.rewrite;

import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

/**
 * Expands products where one factor is a sum or difference.
 * 
 */
public class ExpandBrackets extends AbstractRewrite {

	private static final long serialVersionUID = 350L;

	/**
	 * Constructor.
	 */
	public ExpandBrackets() {
	}

	/**
	 * Tests for a multiplication with a + or - child.
	 */
	public boolean test(ASTFunNode node, Node[] nodes) {
		if (node.getOperator() == null)
			return false;

		Operator op = node.getOperator();
		if (opSet.getMultiply() == op) {
			if (nodes[0].getOperator() == opSet.getAdd())
				return true;
			if (nodes[0].getOperator() == opSet.getSubtract())
				return true;
			if (nodes[1].getOperator() == opSet.getAdd())
				return true;
			if (nodes[1].getOperator() == opSet.getSubtract())
				return true;
		}
		return false;
	}

	/**
	 * Builds the expanded node.
	 */
	public Node apply(ASTFunNode node, Node[] nodes) throws ParseException {
		Operator lop = nodes[0].getOperator();
		Operator rop = nodes[1].getOperator();
		// The left factor wins, so (a+b)*(c+d) gives a*(c+d)+b*(c+d), and the second bracket stays
		// for a later visit of the result.
		if (lop == opSet.getAdd() || lop == opSet.getSubtract()) {
			// The other factor appears twice, so each use gets its own deep copy, while a and b
			// each appear once and are reused as they are.
			return nf.buildOperatorNode(lop, nf.buildOperatorNode(opSet.getMultiply(), nodes[0].jjtGetChild(0),
					dcv.deepCopy(nodes[1])), nf.buildOperatorNode(opSet.getMultiply(), nodes[0].jjtGetChild(1),
					dcv.deepCopy(nodes[1])));

		} else if (rop == opSet.getAdd() || rop == opSet.getSubtract()) {
			return nf.buildOperatorNode(rop, nf.buildOperatorNode(opSet.getMultiply(), dcv.deepCopy(nodes[0]),
					nodes[1].jjtGetChild(0)), nf.buildOperatorNode(opSet.getMultiply(), dcv.deepCopy(nodes[0]),
					nodes[1].jjtGetChild(1)));

		} else {
			throw new ParseException("ExpandBrackets at least one child must be + or -");
		}
	}

}

/*
 * Expands a sum or difference raised to a non-negative integer power by the binomial theorem. test
 * accepts only that shape. apply reads the exponent and handles 0 and 1 directly. For larger
 * exponents it builds the k+1 terms and chains them into one tree with the base's own + or -
 * operator.
 */
package com.brarovel.extensions.rewrite;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.Binomial;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

/**
 * Expands (a+b)^n and (a-b)^n for non-negative integer n.
 * 
 */
public class ExpandPower extends AbstractRewrite {

	private static final long serialVersionUID = 350L;

	/**
	 * Constructor.
	 */
	public ExpandPower() {
	}

	/**
	 * Tests for a sum or difference raised to a non-negative integer power.
	 */
	public boolean test(ASTFunNode node, Node[] nodes) {
		if (node.getOperator() == null)
			return false;

		Operator op = node.getOperator();
		if (opSet.getPower() == op) {
			if (nodes[0].getOperator() == opSet.getAdd() || nodes[0].getOperator() == opSet.getSubtract()) {
				return (tu.isInteger(nodes[1]) && (tu.isPositive(nodes[1]) || tu.isZero(nodes[1])));
			}
		}
		return false;

	}

	/**
	 * Builds the binomial expansion.
	 */
	public Node apply(ASTFunNode node, Node[] nodes) throws ParseException {
		Operator mop = nodes[0].getOperator();
		int k;
		try {
			// An exponent that cannot be read as an int surfaces as a ParseException with the same
			// message.
			k = tu.intValue(nodes[1]);
		} catch (EvaluationException e) {
			throw new ParseException(e.getMessage());
		}
		Node a = nodes[0].jjtGetChild(0);
		Node b = nodes[0].jjtGetChild(1);

		if (mop != opSet.getAdd() && mop != opSet.getSubtract()) {
			throw new ParseException("ExpandBrackets at least one child must be + or -");
		}

		if (k == 0)
			return nf.buildConstantNode(new Double(1));
		// For k 1 the result is the base sum node itself, with no copy made.
		if (k == 1)
			return nodes[0];

		Node[] terms = new Node[k + 1];
		// The outer terms a^k and b^k and the near-outer terms k*(a^(k-1)*b) and k*(a*b^(k-1)) are
		// built separately. For k 2 both near-outer terms are the same 2*(a*b), so terms[k-1] is
		// set only from k 3, where it no longer overwrites terms[1].
		terms[0] = nf.buildOperatorNode(opSet.getPower(), dcv.deepCopy(a), nf.buildConstantNode(new Double(k)));
		if (k == 2) {
			terms[1] = nf.buildOperatorNode(opSet.getMultiply(), nf.buildConstantNode(new Double(2)), nf
					.buildOperatorNode(opSet.getMultiply(), dcv.deepCopy(a), dcv.deepCopy(b)));
		} else {
			terms[1] = nf.buildOperatorNode(opSet.getMultiply(), nf.buildConstantNode(new Double(k)), nf
					.buildOperatorNode(opSet.getMultiply(), nf.buildOperatorNode(opSet.getPower(), dcv.deepCopy(a), nf
							.buildConstantNode(new Double(k - 1))), dcv.deepCopy(b)));
		}
		if (k >= 3) {
			terms[k - 1] = nf.buildOperatorNode(opSet.getMultiply(), nf.buildConstantNode(new Double(k)),
					nf.buildOperatorNode(opSet.getMultiply(), dcv.deepCopy(a), nf.buildOperatorNode(opSet.getPower(),
							dcv.deepCopy(b), nf.buildConstantNode(new Double(k - 1)))));
		}
		terms[k] = nf.buildOperatorNode(opSet.getPower(), dcv.deepCopy(b), nf.buildConstantNode(new Double(k)));
		// Middle terms are binom(k,i)*(a^(k-i)*b^i) for i from 2 to k-2. For k 4 this gives only
		// 6*(a^2*b^2), and for k 3 the loop does not run.
		for (int i = 2; i < k - 1; i++) {
			terms[i] = nf.buildOperatorNode(opSet.getMultiply(), nf.buildConstantNode(new Double(Binomial.binom(k, i))),
					nf.buildOperatorNode(opSet.getMultiply(), nf.buildOperatorNode(opSet.getPower(), dcv.deepCopy(a), nf
							.buildConstantNode(new Double(k - i))), nf.buildOperatorNode(opSet.getPower(),
							dcv.deepCopy(b), nf.buildConstantNode(new Double(i)))));
		}
		Node[] tree = new Node[k + 1];
		tree[k] = terms[k];
		// Terms nest to the right, so with a difference the signs alternate: k 2 gives
		// a^2-(2*(a*b)-b^2), which is a^2-2ab+b^2.
		for (int i = k - 1; i >= 0; i--) {
			tree[i] = nf.buildOperatorNode(mop, terms[i], tree[i + 1]);
		}
		return tree[0];
	}

}

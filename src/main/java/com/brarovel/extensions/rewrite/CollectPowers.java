/*
 * Rewrites a product of a variable with itself, or with a power of the same variable, into a
 * single power node. test and apply check the same three shapes of the first two children in the
 * same order. Because of that, apply builds a node exactly when test returned true, and gives null
 * otherwise. Variables are matched by name only.
 */
package com.brarovel.extensions.rewrite;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

public class CollectPowers extends AbstractRewrite {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor.
	 */
	public CollectPowers() {
	}

	/**
	 * Tests for x*x, x^n*x or x*x^n.
	 */
	public boolean test(ASTFunNode node, Node[] nodes) {
		if(node.getOperator()==opSet.getMultiply()) {
			// When both factors are bare variables, x*x matches and x*y does not, and the power
			// shapes below are not tried.
			if(tu.isVariable(nodes[0]) && tu.isVariable(nodes[1]) ) {
				if(nodes[0].getName().equals(nodes[1].getName())) {
					return true;
				}else{
					return false;
				}
			} else if(nodes[0].getOperator()== opSet.getPower() 
					&& tu.isVariable(nodes[0].jjtGetChild(0)) && tu.isVariable(nodes[1]) ) {
				// Here the left factor is a power whose base is a variable, as in x^n*x; the
				// exponent itself is not examined.
				if(nodes[0].jjtGetChild(0).getName().equals(nodes[1].getName())) {
					return true;
				}else{
					return false;
				}
			}else if(tu.isVariable(nodes[0]) && nodes[1].getOperator()== opSet.getPower() 
					&& tu.isVariable(nodes[1].jjtGetChild(0)) ) {
				if(nodes[0].getName().equals(nodes[1].jjtGetChild(0).getName())) {
					return true;
				}else{
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Builds the collected power node.
	 */
	public Node apply(ASTFunNode node, Node[] nodes) throws ParseException {

		if(node.getOperator()==opSet.getMultiply()) {
			if(tu.isVariable(nodes[0]) && tu.isVariable(nodes[1]) ) {
				if(nodes[0].getName().equals(nodes[1].getName())) {
					// x*x becomes x^2, with the left variable node reused as the base and a new
					// constant 2.
					return nf.buildOperatorNode(opSet.getPower(), 
							nodes[0], nf.buildConstantNode(new Double(2)));
				}
			}else if(nodes[0].getOperator()== opSet.getPower() 
					&& tu.isVariable(nodes[0].jjtGetChild(0)) && tu.isVariable(nodes[1]) ) {

					if(nodes[0].jjtGetChild(0).getName().equals(nodes[1].getName())) {
						// x^3*x becomes x^(3+1), and the sum is left unevaluated here. The old
						// exponent node and the bare variable node are reused as children.
						return nf.buildOperatorNode(opSet.getPower(), 
								nodes[1], 
								nf.buildOperatorNode(opSet.getAdd(), 
										nodes[0].jjtGetChild(1), 
										nf.buildConstantNode(tu.getOne())));
					}
			}else if(tu.isVariable(nodes[0]) && nodes[1].getOperator()== opSet.getPower() 
					&& tu.isVariable(nodes[1].jjtGetChild(0)) ) {

					if(nodes[0].getName().equals(nodes[1].jjtGetChild(0).getName())) {
						return nf.buildOperatorNode(opSet.getPower(), 
								nodes[0], 
								nf.buildOperatorNode(opSet.getAdd(), 
										nodes[1].jjtGetChild(1), 
										nf.buildConstantNode(tu.getOne())));
					}
			}
		}
		return null;
	}
}

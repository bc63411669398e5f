/*
 * Tree node for a conditional, with the condition at child 0, the true branch at child 1 and an
 * optional else branch at child 2. Evaluation runs the condition and then at most one branch.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;

public class IfNode extends StructureNode {

	static final int IF_ID = 7;

	public IfNode(Node conditionNode, Node trueNode, Node falseNode) {
		super(IF_ID);
		jjtOpen();
		jjtAddChild(conditionNode, 0);
		jjtAddChild(trueNode, 1);
		// Without an else part the node has only two children, which is how getFalseNode tells the
		// two cases apart.
		if (falseNode != null)
			jjtAddChild(falseNode, 2);
		jjtClose();
	}

	public Node getCondition() {
		return jjtGetChild(0);
	}

	public Node getFalseNode() {
		if (jjtGetNumChildren() == 3)
			return jjtGetChild(2);
		else
			return null;
	}

	public Node getTrueNode() {
		return jjtGetChild(1);
	}

	@Override
	public Object eval(Evaluator visitor) throws EvaluationException {
		// Only the chosen branch is evaluated; a false condition with no else part yields null.
		Object condObj = visitor.eval(getCondition());
		boolean c = testCondition(condObj);
		if (c)
			return visitor.eval(getTrueNode());
		else if (getFalseNode() != null)
			return visitor.eval(getFalseNode());
		else
			return null;
	}

	public String toString() {
		if (getFalseNode() != null)
			return "IfNode(" + getCondition() + "," + getTrueNode() + "," + getFalseNode() + ")";
		else
			return "IfNode(" + getCondition() + "," + getTrueNode() + ")";
	}
}

/*
 * Evaluable loop node with four fixed child slots: initialiser, condition, increment and body,
 * where the first three may be null. Evaluation runs the initialiser once. It then repeats
 * condition, body and increment until the condition fails or the body yields BREAK.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;

public class LoopNode extends StructureNode {

	static final int LOOP_ID = 8;
	
	public enum ControlValues {BREAK,CONTINUE};

	public LoopNode(Node intilise, Node condition, Node increment, Node statement) {
		super(LOOP_ID);
		jjtOpen();
		jjtAddChild(intilise, 0);
		jjtAddChild(condition,1);
		jjtAddChild(increment,2);
		jjtAddChild(statement,3);
		jjtClose();
	}

	public Node getInitilise() {
		return jjtGetChild(0);
	}

	public Node getCondition() {
		return jjtGetChild(1);
	}

	public Node getIncrement() {
		return jjtGetChild(2);
	}

	public Node getBody() {
		return jjtGetChild(3);
	}
	
	public String toString() {
		return "LoopNode(" + getInitilise() + "," + getCondition() + ","
		+ getIncrement() + ","+ getBody() + ")";
	}


	@Override
	public Object eval(Evaluator visitor) throws EvaluationException {
		Node initN = getInitilise();
		if (initN != null)
			visitor.eval(initN);

		Object r = null;
		while (true) {
			Object condObj;
			Node condN = getCondition();
			// A null condition counts as true, so such a loop stops only when the body returns
			// BREAK or evaluation throws.
			if(condN==null) 
			  condObj = Boolean.TRUE;
			else 
			  condObj = visitor.eval(condN);
			boolean c = testCondition(condObj);
			if (c) {
				Object bodyObj = visitor.eval(getBody());
				if (ControlValues.BREAK.equals(bodyObj))
					break;
				// CONTINUE leaves r unchanged but still runs the increment. r holds the last
				// ordinary body value, or null if the body never ran.
				if (!ControlValues.CONTINUE.equals(bodyObj))
				  r = bodyObj;
				
				Node incN = getIncrement();
				if (incN != null)
					visitor.eval(incN);				
			} else
				break;
		}
		return r;
	}
}

/*
 * Holds statements as ordered children. Evaluation runs them in turn and returns the last result,
 * but stops early and passes up BREAK or CONTINUE so an enclosing LoopNode can act on them.
 */
package com.brarovel.extensions.structure;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.parser.Node;

import java.util.Arrays;

public class SequenceNode extends StructureNode {

	static final int SEQUENCE_ID = 10;
	
	public SequenceNode() {
		super(SEQUENCE_ID);
	}

	/**
	 * Each call adds the new child at the index equal to the current child count, so statements
	 * keep their source order.
	 */
	public void add(Node sub) {
		jjtOpen();
		int n = jjtGetNumChildren();
		jjtAddChild(sub, n);
		jjtClose();
	}

	@Override
	public Object eval(Evaluator visitor) throws EvaluationException {
		Object r = null;
		for (Node child: children()) {
		  r = visitor.eval(child);
		  if (LoopNode.ControlValues.BREAK.equals(r)
		      || LoopNode.ControlValues.CONTINUE.equals(r))
        return r;
		}
		return r;
	}

  @Override
  public String toString() {
    return "SequenceNode" + Arrays.toString(children);
  }
	
	
}

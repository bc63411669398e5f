package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.misc.javaops.AbstractInc;
import com.brarovel.jep.parser.Node;

/**
 * Contains the AbstractInc, performs inc/dec to it if not null
 */
public class NullWrappedAbstractInc extends AbstractInc
		implements NullWrappedFunctionI {

	/**
	 * Serialisation id.
	 */
	private static final long serialVersionUID = 350L;

	AbstractInc root;

	/**
	 * Wrap an existing function
	 * 
	 * @param f
	 *            the function to be wrapped
	 */
	public NullWrappedAbstractInc(AbstractInc f) {
		root = f;
	}

	@Override
	public AbstractInc getRoot() {
		return root;
	}

	@Override
	public Object evaluate(Node node, Evaluator eval)
			throws EvaluationException {
		if (getVar(node).getValue() == null)
			return null;
		return root.evaluate(node, eval);
	}

	@Override
	public void setName(String name) {
		root.setName(name);
		super.setName(name);
	}

}

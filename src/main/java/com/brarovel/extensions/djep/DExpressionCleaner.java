package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTVarNode;

public class DExpressionCleaner extends ExpressionCleaner {

	private static final long serialVersionUID = 350L;

	/** Visits each variable node.<br>
	 * The equation of a partial derivative is cleaned in place;
	 * all other variables are handled by the superclass.
	 * @throws JepException */
	@Override
    public Object visit(ASTVarNode node, Object data) throws JepException {
		Variable v = node.getVar();
		if(v instanceof PartialDerivative && ((PartialDerivative)v).hasEquation()) {
			PartialDerivative pd = (PartialDerivative)v;
			pd.setEquation(visit(pd.getEquation()));
			return node;
		} else {
			return super.visit(node, data);
		}
	}
}

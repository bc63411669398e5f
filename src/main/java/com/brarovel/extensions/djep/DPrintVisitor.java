package com.brarovel.extensions.djep;

import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;

/**
 * A print visitor for expressions with partial derivatives.
 * A {@link PartialDerivative} is printed by its name, e.g. <code>dy/dx</code>;
 * as the operand of an operator it is put in brackets, <code>(dy/dx)*x+y</code>,
 * so that its name is not read as a division.
 */
public class DPrintVisitor extends PrintVisitor {
	private static final long serialVersionUID = 300L;

	/** True while the operands of an operator are printed. */
	private transient boolean inOperator = false;

	public DPrintVisitor() {
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		boolean old = inOperator;
		inOperator = true;
		try {
			return super.visit(node, data);
		} finally {
			inOperator = old;
		}
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		boolean old = inOperator;
		inOperator = false;
		try {
			return super.visit(node, data);
		} finally {
			inOperator = old;
		}
	}

	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		if (inOperator && node.getVar() instanceof PartialDerivative) {
			append("(" + node.getName() + ")");
			return data;
		}
		return super.visit(node, data);
	}

	/**
	 * @return a new DPrintVisitor
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		return new DPrintVisitor();
	}
}

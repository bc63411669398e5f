package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;

/**
 * An operator of an expression, with its operands as children.
 * The name and the function are those of the operator.
 */
public class ASTOpNode extends ASTFunNode {

	private Operator op;

	public ASTOpNode(int id) {
		super(id);
	}

	public void setOperator(Operator op) {
		this.op = op;
	}

	@Override
	public Operator getOperator() {
		return op;
	}

	@Override
	public String getName() {
		return op.getName();
	}

	@Override
	public PostfixMathCommandI getPFMC() {
		return op.getPFMC();
	}

	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return visitor.visit(this, data);
	}

	@Override
	public String toString() {
		return "Operator: \"" + op.getName() + "\"";
	}
}

/*
 * Holds the constant value of an expression tree node, set after construction with setValue;
 * visitors dispatch it to their constant-node visit.
 */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;

/**
 * A constant value of an expression.
 */
public class ASTConstant extends SimpleNode {

	/**
	 * Null until setValue is called.
	 */
	private Object value;

	public ASTConstant(int id) {
		super(id);
	}

	public void setValue(Object val) {
		value = val;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return visitor.visit(this, data);
	}

	@Override
	public String toString() {
		return "Constant: " + value;
	}
}

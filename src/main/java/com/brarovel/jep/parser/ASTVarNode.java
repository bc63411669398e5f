/*
 * Holds the Variable of an expression tree node, set after construction with setVar; the node's
 * name is read from that variable, and visitors dispatch it to their variable-node visit.
 */
package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.Variable;

/**
 * A variable of an expression.
 */
public class ASTVarNode extends SimpleNode {

	private Variable var;

	public ASTVarNode(int id) {
		super(id);
	}

	public void setVar(Variable variable) {
		var = variable;
	}

	@Override
	public Variable getVar() {
		return var;
	}

	/**
	 * @return the name of the variable
	 */
	@Override
	public String getName() {
		// Needs setVar to have been called first.
		return var.getName();
	}

	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return visitor.visit(this, data);
	}

	@Override
	public String toString() {
		return "Variable: \"" + getName() + "\"";
	}
}

package com.brarovel.jep.parser;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;

/**
 * A function of an expression, with its arguments as children.
 */
public class ASTFunNode extends SimpleNode {

	private PostfixMathCommandI pfmc;

	private String name;

	public ASTFunNode(int id) {
		super(id);
	}

	/**
	 * Sets the function of the node.
	 * @param name_in the name of the function
	 * @param pfmc_in the function
	 */
	public void setFunction(String name_in, PostfixMathCommandI pfmc_in) {
		name = name_in;
		pfmc = pfmc_in;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public PostfixMathCommandI getPFMC() {
		return pfmc;
	}

	@Override
	public Object jjtAccept(ParserVisitor visitor, Object data) throws JepException {
		return visitor.visit(this, data);
	}

	@Override
	public String toString() {
		return "Function \"" + getName() + "\"";
	}
}

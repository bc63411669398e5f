package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;

/**
 * An operator with three operands written with two symbols,
 * e.g. <code>cond ? a : b</code>.
 * <p>
 * The operator itself holds the left hand symbol; the right hand symbol
 * is held by a companion operator, {@link #getRhsOperator()}, which the
 * parser uses to recognise it. Nodes are built with the TernaryOperator.
 */
public class TernaryOperator extends Operator {

	private static final long serialVersionUID = 300L;

	String rhsSymbol;
	Operator rhsOperator;

	/**
	 * Constructor
	 * @param name the name
	 * @param lhsSym the left hand symbol, e.g. '?'
	 * @param rhsSym the right hand symbol, e.g. ':'
	 * @param pfmc the function calculating the operator, with three arguments
	 * @param flags the properties, including {@link Operator#TERNARY}
	 */
	public TernaryOperator(String name, String lhsSym, String rhsSym, PostfixMathCommandI pfmc, int flags) {
		super(name, lhsSym, pfmc, flags);
		this.rhsSymbol = rhsSym;
		this.rhsOperator = new Operator(name, rhsSym, pfmc, flags);
	}

	/**
	 * @return the right hand symbol
	 */
	public String getRhsSymbol() {
		return rhsSymbol;
	}

	/**
	 * @return the companion operator for the right hand symbol
	 */
	public Operator getRhsOperator() {
		return rhsOperator;
	}
}

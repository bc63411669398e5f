package com.brarovel.jep;

import java.io.Serializable;
import java.util.List;

/**
 * An operator of the expression language, such as + or ==, with its
 * symbol, the function which calculates it, its precedence and its properties.
 * <p>
 * The properties are given as a sum of flags, for example
 * {@code BINARY+LEFT+ASSOCIATIVE+COMMUTATIVE} for addition.
 * A lower precedence value binds more tightly.
 */
public class Operator implements Serializable {

	private static final long serialVersionUID = 300L;

	/** The operator takes one argument. */
	public static final int UNARY = 1;
	/** The operator takes two arguments. */
	public static final int BINARY = 2;
	/** Left binding: a op b op c is (a op b) op c. */
	public static final int LEFT = 4;
	/** Right binding: a op b op c is a op (b op c). */
	public static final int RIGHT = 8;
	/** (a op b) op c equals a op (b op c). */
	public static final int ASSOCIATIVE = 16;
	/** a op b equals b op a. */
	public static final int COMMUTATIVE = 32;
	/** A unary operator written before its argument. */
	public static final int PREFIX = 512;
	/** A unary operator written after its argument. */
	public static final int SUFFIX = 1024;
	/** The operator applied twice gives the argument back, as -(-x) = x. */
	public static final int SELF_INVERSE = 2048;
	/** The operator is composed from its root operator and an inverse, as a-b = a+(-b). */
	public static final int COMPOSITE = 4096;
	/** The operator is not recognised by the parser. */
	public static final int NOT_IN_PARSER = 16384;
	/** The operator takes three arguments. */
	public static final int TERNARY = 32768;

	/** Name of the operator, unique within a table. */
	protected String name;
	/** Symbol used in expressions. */
	protected String symbol;
	/** Alternative symbols, or null. */
	protected List<String> altSymbols = null;
	/** The function calculating the operator. */
	protected PostfixMathCommandI pfmc;
	/** The properties as a sum of flags. */
	protected int flags;
	/** The precedence; lower values bind more tightly. */
	protected int precedence = -1;
	/** Key in an {@link OperatorTable}. */
	protected int key = -1;

	private Operator inverseOp = null;
	private Operator rootOp = null;
	private Operator binaryInverseOp = null;
	private Operator[] distribOver = new Operator[0];

	/**
	 * Creates an operator whose name is its symbol.
	 * @param name the name and symbol
	 * @param pfmc the function calculating it
	 * @param flags the properties
	 */
	public Operator(String name, PostfixMathCommandI pfmc, int flags) {
		this(name, name, pfmc, flags);
	}

	/**
	 * Creates an operator.
	 * @param name the name
	 * @param symbol the symbol used in expressions
	 * @param pfmc the function calculating it
	 * @param flags the properties
	 */
	public Operator(String name, String symbol, PostfixMathCommandI pfmc, int flags) {
		this.name = name;
		this.symbol = symbol;
		this.flags = flags;
		setPFMC(pfmc);
	}

	public String getName() {
		return name;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * @return the alternative symbols, or null if there are none
	 */
	public List<String> getAltSymbols() {
		return altSymbols;
	}

	public PostfixMathCommandI getPFMC() {
		return pfmc;
	}

	/**
	 * Sets the function calculating the operator; the function is named by the operator's symbol.
	 * @param pfmc the function
	 */
	public void setPFMC(PostfixMathCommandI pfmc) {
		this.pfmc = pfmc;
		if (pfmc != null)
			pfmc.setName(symbol);
	}

	public int getPrecedence() {
		return precedence;
	}

	public void setPrecedence(int precedence) {
		this.precedence = precedence;
	}

	public void setKey(int key) {
		this.key = key;
	}

	/**
	 * Sets or clears flags.
	 * @param flag the flags
	 * @param val true to set them, false to clear them
	 */
	public void setFlag(int flag, boolean val) {
		if (val)
			flags |= flag;
		else
			flags &= ~flag;
	}

	private boolean isSet(int flag) {
		return (flags & flag) == flag;
	}

	public boolean isUnary() {
		return isSet(UNARY);
	}

	public boolean isBinary() {
		return isSet(BINARY);
	}

	public boolean isTernary() {
		return isSet(TERNARY);
	}

	public boolean isLeftBinding() {
		return isSet(LEFT);
	}

	public boolean isRightBinding() {
		return isSet(RIGHT);
	}

	public boolean isAssociative() {
		return isSet(ASSOCIATIVE);
	}

	public boolean isCommutative() {
		return isSet(COMMUTATIVE);
	}

	public boolean isPrefix() {
		return isSet(PREFIX);
	}

	public boolean isSuffix() {
		return isSet(SUFFIX);
	}

	public boolean isSelfInverse() {
		return isSet(SELF_INVERSE);
	}

	public boolean isComposite() {
		return isSet(COMPOSITE);
	}

	public boolean notInParser() {
		return isSet(NOT_IN_PARSER);
	}

	public Operator getInverseOp() {
		return inverseOp;
	}

	public void setInverseOp(Operator inverseOp) {
		this.inverseOp = inverseOp;
	}

	public Operator getRootOp() {
		return rootOp;
	}

	public void setRootOp(Operator rootOp) {
		this.rootOp = rootOp;
	}

	public Operator getBinaryInverseOp() {
		return binaryInverseOp;
	}

	public void setBinaryInverseOp(Operator binaryInverseOp) {
		this.binaryInverseOp = binaryInverseOp;
	}

	/**
	 * Records that this operator distributes over another, as a*(b+c) = a*b+a*c.
	 * @param op the other operator
	 */
	public void setDistributiveOver(Operator op) {
		Operator[] res = new Operator[distribOver.length + 1];
		System.arraycopy(distribOver, 0, res, 0, distribOver.length);
		res[distribOver.length] = op;
		distribOver = res;
	}

	/**
	 * @param op the other operator
	 * @return true if this operator distributes over op
	 */
	public boolean isDistributiveOver(Operator op) {
		for (Operator o : distribOver)
			if (o == op)
				return true;
		return false;
	}

	/** Returns the symbol of the operator. */
	@Override
	public String toString() {
		return symbol;
	}

	/**
	 * @return the name, symbol, precedence and properties of the operator
	 */
	public String toFullString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Operator: \"").append(symbol).append('"');
		if (!name.equals(symbol))
			sb.append(" ").append(name);
		if (isUnary())
			sb.append(" unary");
		if (isBinary())
			sb.append(" binary");
		if (isTernary())
			sb.append(" ternary");
		if (isPrefix())
			sb.append(" prefix");
		if (isSuffix())
			sb.append(" suffix");
		if (isLeftBinding())
			sb.append(" left");
		if (isRightBinding())
			sb.append(" right");
		if (isAssociative())
			sb.append(" associative");
		if (isCommutative())
			sb.append(" commutative");
		if (isSelfInverse())
			sb.append(" self inverse");
		if (isComposite())
			sb.append(" composite");
		if (notInParser())
			sb.append(" not in parser");
		sb.append(" precedence ").append(precedence);
		if (inverseOp != null)
			sb.append(" inverse \"").append(inverseOp.getSymbol()).append('"');
		if (rootOp != null)
			sb.append(" root \"").append(rootOp.getSymbol()).append('"');
		if (binaryInverseOp != null)
			sb.append(" binary inverse \"").append(binaryInverseOp.getSymbol()).append('"');
		for (Operator op : distribOver)
			sb.append(" distributes over \"").append(op.getSymbol()).append('"');
		return sb.toString();
	}
}

package com.brarovel.extensions.xjep;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

/**
 * A set of utility functions for working with trees of nodes:
 * tests for the kind of a node and for special constant values
 * (zero, one, minus one, infinity, NaN), and the values themselves.
 * The value tests <code>is...Val(Object)</code> work on Numbers and
 * Complex numbers; subclasses such as {@link FieldTreeUtils} override
 * them for other number types.
 */
public class TreeUtils implements JepComponent {
	private static final long serialVersionUID = 300L;

	protected Object zero, one, minusOne, two, pInf, nInf, nan;

	/**
	 * Takes the special values from a number factory.
	 * Infinity and NaN are those the factory creates from the double values,
	 * null if it cannot create them.
	 * @param numf the number factory
	 */
	public TreeUtils(NumberFactory numf) {
		this(numf.getZero(), numf.getOne(), numf.getMinusOne(), numf.getTwo(),
				create(numf, Double.POSITIVE_INFINITY),
				create(numf, Double.NEGATIVE_INFINITY),
				create(numf, Double.NaN));
	}

	/**
	 * Constructor with the special values given.
	 * A null value for infinity or NaN means the number type has no such value.
	 */
	public TreeUtils(Object zero, Object one, Object minusOne, Object two,
			Object pInf, Object nInf, Object nan) {
		this.zero = zero;
		this.one = one;
		this.minusOne = minusOne;
		this.two = two;
		this.pInf = pInf;
		this.nInf = nInf;
		this.nan = nan;
	}

	private static Object create(NumberFactory numf, double val) {
		try {
			return numf.createNumber(val);
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	public void init(Jep jep) {
	}

	/** The same instance is returned as it holds no state that changes. */
	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}

	public Object getZero() { return zero; }
	public Object getOne() { return one; }
	public Object getMinusOne() { return minusOne; }
	public Object getTwo() { return two; }
	public Object getPositiveInfinity() { return pInf; }
	public Object getNegativeInfinity() { return nInf; }
	public Object getNAN() { return nan; }
	public Object getTrue() { return Boolean.TRUE; }
	public Object getFalse() { return Boolean.FALSE; }

	/** @return true if the number type has a NaN value */
	public boolean hasNaN() { return nan != null; }
	/** @return true if the number type has infinite values */
	public boolean hasInfinity() { return pInf != null && nInf != null; }

	/* Tests on values */

	public boolean isZeroVal(Object val) {
		if (val instanceof Number)
			return ((Number) val).doubleValue() == 0.0;
		if (val instanceof Complex)
			return ((Complex) val).re() == 0.0 && ((Complex) val).im() == 0.0;
		return false;
	}

	public boolean isOneVal(Object val) {
		if (val instanceof Number)
			return ((Number) val).doubleValue() == 1.0;
		if (val instanceof Complex)
			return ((Complex) val).re() == 1.0 && ((Complex) val).im() == 0.0;
		return false;
	}

	public boolean isMinusOneVal(Object val) {
		if (val instanceof Number)
			return ((Number) val).doubleValue() == -1.0;
		if (val instanceof Complex)
			return ((Complex) val).re() == -1.0 && ((Complex) val).im() == 0.0;
		return false;
	}

	public boolean isNegativeVal(Object val) {
		if (val instanceof Number)
			return ((Number) val).doubleValue() < 0.0;
		return false;
	}

	public boolean isPositiveVal(Object val) {
		if (val instanceof Number)
			return ((Number) val).doubleValue() > 0.0;
		return false;
	}

	public boolean isInfinityVal(Object val) {
		if (val instanceof Number)
			return Double.isInfinite(((Number) val).doubleValue());
		if (val instanceof Complex)
			return Double.isInfinite(((Complex) val).re()) || Double.isInfinite(((Complex) val).im());
		return false;
	}

	public boolean isNaNVal(Object val) {
		if (val instanceof Number)
			return Double.isNaN(((Number) val).doubleValue());
		if (val instanceof Complex)
			return Double.isNaN(((Complex) val).re()) || Double.isNaN(((Complex) val).im());
		return false;
	}

	public boolean isIntegerVal(Object val) {
		if (val instanceof Number) {
			double d = ((Number) val).doubleValue();
			return d == Math.rint(d) && !Double.isInfinite(d);
		}
		return false;
	}

	/**
	 * @param val a value
	 * @return the value as an int
	 * @throws EvaluationException if the value is not a Number
	 */
	public int getIntValue(Object val) throws EvaluationException {
		if (val instanceof Number)
			return ((Number) val).intValue();
		throw new EvaluationException("Could not convert " + val + " to an integer value");
	}

	/* Tests on nodes */

	public boolean isConstant(Node node) { return node instanceof ASTConstant; }
	public boolean isVariable(Node node) { return node instanceof ASTVarNode; }
	public boolean isOperator(Node node) { return node instanceof ASTOpNode; }

	public boolean isBinaryOperator(Node node) {
		return isOperator(node) && node.getOperator().isBinary();
	}

	public boolean isUnaryOperator(Node node) {
		return isOperator(node) && node.getOperator().isUnary();
	}

	public boolean isZero(Node node) { return isConstant(node) && isZeroVal(node.getValue()); }
	public boolean isOne(Node node) { return isConstant(node) && isOneVal(node.getValue()); }
	public boolean isMinusOne(Node node) { return isConstant(node) && isMinusOneVal(node.getValue()); }
	public boolean isNegative(Node node) { return isConstant(node) && isNegativeVal(node.getValue()); }
	public boolean isPositive(Node node) { return isConstant(node) && isPositiveVal(node.getValue()); }
	public boolean isInfinity(Node node) { return isConstant(node) && isInfinityVal(node.getValue()); }
	public boolean isNaN(Node node) { return isConstant(node) && isNaNVal(node.getValue()); }
	public boolean isInteger(Node node) { return isConstant(node) && isIntegerVal(node.getValue()); }

	/**
	 * @param node a constant node
	 * @return its value as an int
	 * @throws EvaluationException if the value cannot be converted
	 */
	public int intValue(Node node) throws EvaluationException {
		return getIntValue(node.getValue());
	}

	/**
	 * @param node a node
	 * @return a new array holding the children of the node
	 */
	public static Node[] getChildrenAsArray(Node node) {
		int n = node.jjtGetNumChildren();
		Node[] children = new Node[n];
		for (int i = 0; i < n; ++i)
			children[i] = node.jjtGetChild(i);
		return children;
	}

	/**
	 * Replaces those children of the node which differ from the given ones.
	 * @param node the node to change
	 * @param children the new children
	 * @return the node
	 */
	public static Node setChildrenIfNeeded(Node node, Node[] children) {
		for (int i = 0; i < children.length; ++i) {
			if (node.jjtGetChild(i) != children[i]) {
				children[i].jjtSetParent(node);
				node.jjtAddChild(children[i], i);
			}
		}
		return node;
	}
}

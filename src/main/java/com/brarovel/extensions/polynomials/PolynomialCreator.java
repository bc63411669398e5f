package com.brarovel.extensions.polynomials;

import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.xjep.FieldTreeUtils;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.util.Map;
import java.util.TreeMap;

/**
 * Converts expression trees to polynomial form ({@link PNodeI}), expands
 * them and compares them, e.g. <code>(x+1)^2</code> expands to
 * <code>x^2+2*x+1</code>. Added to a Jep instance as an auxiliary component;
 * the {@link Expand}, {@link Coeffs} and {@link Compare} functions use it.
 * <p>
 * The arithmetic of constants is that of the field given to the constructor,
 * or else that of the operators of the Jep instance.
 */
public class PolynomialCreator implements JepComponent {
	private static final long serialVersionUID = 300L;

	public PConstant zeroConstant;
	public PConstant oneConstant;
	public PConstant minusOneConstant;
	public PConstant twoConstant;
	public PConstant infConstant;

	public NodeFactory nf;
	OperatorTableI ot;
	TreeUtils tu;
	private MatrixFieldI field;

	/** A creator using the operators of the Jep instance for constants. */
	public PolynomialCreator() {
	}

	/**
	 * A creator using a field for the arithmetic of constants.
	 * @param field the field
	 */
	public PolynomialCreator(MatrixFieldI field) {
		this.field = field;
	}

	@Override
	public void init(Jep jep) {
		nf = jep.getNodeFactory();
		ot = jep.getOperatorTable();
		Object zero, one, minusOne, two, inf;
		if (field != null) {
			tu = new FieldTreeUtils(field);
			zero = field.getZero();
			one = field.getOne();
			minusOne = tu.getMinusOne();
			two = tu.getTwo();
			inf = tu.getPositiveInfinity();
		} else {
			tu = (TreeUtils) jep.getAdditionalComponent(TreeUtils.class);
			NumberFactory numf = jep.getNumberFactory();
			if (tu == null)
				tu = new TreeUtils(numf);
			zero = numf.getZero();
			one = numf.getOne();
			minusOne = numf.getMinusOne();
			two = numf.getTwo();
			inf = tu.getPositiveInfinity();
		}
		zeroConstant = new PConstant(this, zero);
		oneConstant = new PConstant(this, one);
		minusOneConstant = new PConstant(this, minusOne);
		twoConstant = new PConstant(this, two);
		infConstant = new PConstant(this, inf);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return field == null ? new PolynomialCreator() : new PolynomialCreator(field);
	}

	/** @return the node factory */
	public NodeFactory getNodeFactory() {
		return nf;
	}

	/**
	 * Converts an expression to polynomial form, without expanding it.
	 * @param node the expression
	 * @return the PNode
	 * @throws ParseException if the node cannot be converted
	 */
	public PNodeI createPoly(Node node) throws ParseException {
		if (node instanceof ASTConstant)
			return new PConstant(this, node.getValue());
		if (node instanceof ASTVarNode)
			return new PVariable(this, node.getVar());
		int n = node.jjtGetNumChildren();
		PNodeI[] args = new PNodeI[n];
		for (int i = 0; i < n; i++)
			args[i] = createPoly(node.jjtGetChild(i));
		if (node instanceof ASTOpNode) {
			Operator op = node.getOperator();
			if (op == ot.getAdd()) {
				PNodeI res = args[0];
				for (int i = 1; i < n; i++)
					res = res.add(args[i]);
				return res;
			}
			if (op == ot.getMultiply()) {
				PNodeI res = args[0];
				for (int i = 1; i < n; i++)
					res = res.mul(args[i]);
				return res;
			}
			if (op == ot.getSubtract() && n == 2)
				return args[0].sub(args[1]);
			if (op == ot.getDivide() && n == 2)
				return args[0].div(args[1]);
			if (op == ot.getPower() && n == 2)
				return args[0].pow(args[1]);
			if (op == ot.getUMinus() && n == 1)
				return args[0].negate();
			return new POperator(this, op, args);
		}
		if (node instanceof ASTFunNode)
			return new PFunction(this, node.getName(), node.getPFMC(), args);
		throw new ParseException("Cannot convert node " + node + " to a polynomial");
	}

	/**
	 * Expands an expression, multiplying out products and collecting terms.
	 * @param node the expression
	 * @return the expanded expression
	 * @throws ParseException on error
	 */
	public Node expand(Node node) throws ParseException {
		return createPoly(node).expand().toNode();
	}

	/**
	 * Compares two expressions in polynomial form without expanding them.
	 * @return -1, 0 or 1
	 * @throws ParseException on error
	 */
	public int compare(Node node1, Node node2) throws ParseException {
		return createPoly(node1).compareTo(createPoly(node2));
	}

	/**
	 * Compares two expressions after expanding them; 0 means they are equal as polynomials.
	 * @return -1, 0 or 1
	 * @throws ParseException on error
	 */
	public int expandCompare(Node node1, Node node2) throws ParseException {
		return createPoly(node1).expand().compareTo(createPoly(node2).expand());
	}

	/**
	 * Returns the coefficients of a polynomial in a variable,
	 * the constant coefficient first.
	 * @param pnode the polynomial, expanded first
	 * @param name the name of the variable
	 * @return the coefficients of name^0, name^1, ...
	 * @throws ParseException if a power of the variable is not a non-negative integer
	 */
	public PNodeI[] toCoefficientArray(PNodeI pnode, String name) throws ParseException {
		Map<Integer, PNodeI> map = new TreeMap<Integer, PNodeI>();
		pnode.expand().convertToPolyArray(name, map);
		int max = 0;
		for (Map.Entry<Integer, PNodeI> e : map.entrySet()) {
			int k = e.getKey();
			if (k < 0)
				throw new ParseException("Negative power of " + name + " in " + pnode);
			if (k > max)
				max = k;
		}
		PNodeI[] res = new PNodeI[max + 1];
		for (int i = 0; i <= max; i++) {
			PNodeI c = map.get(i);
			res[i] = c == null ? zeroConstant : c;
		}
		return res;
	}

	/* The arithmetic of constant values */

	Object add(Object a, Object b) throws ParseException {
		try {
			if (field != null)
				return field.add(a, b);
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
		return calc(ot.getAdd(), a, b);
	}

	Object sub(Object a, Object b) throws ParseException {
		try {
			if (field != null)
				return field.sub(a, b);
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
		return calc(ot.getSubtract(), a, b);
	}

	Object mul(Object a, Object b) throws ParseException {
		try {
			if (field != null)
				return field.mul(a, b);
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
		return calc(ot.getMultiply(), a, b);
	}

	Object div(Object a, Object b) throws ParseException {
		try {
			if (field != null)
				return field.div(a, b);
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
		return calc(ot.getDivide(), a, b);
	}

	Object pow(Object a, Object b) throws ParseException {
		try {
			if (field != null)
				return field.pow(a, b);
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
		return calc(ot.getPower(), a, b);
	}

	Object neg(Object a) throws ParseException {
		try {
			if (field != null)
				return field.neg(a);
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
		return calc(ot.getUMinus(), a);
	}

	/** Applies an operator of the Jep instance to constant values. */
	private Object calc(Operator op, Object... vals) throws ParseException {
		Node[] nodes = new Node[vals.length];
		for (int i = 0; i < vals.length; i++)
			nodes[i] = nf.buildConstantNode(vals[i]);
		return nf.buildConstantNode(op, nodes).getValue();
	}

	/** Orders constant values: numbers by size, complex numbers by real then imaginary part. */
	int compareValues(Object a, Object b) {
		if (field != null) {
			try {
				if (Boolean.TRUE.equals(field.lt(a, b)))
					return -1;
				if (Boolean.TRUE.equals(field.gt(a, b)))
					return 1;
				return 0;
			} catch (EvaluationException e) {
				// fall through to the comparison of the values
			}
		}
		if (a instanceof Number && b instanceof Number)
			return compareDoubles(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof Complex && b instanceof Complex) {
			int c = compareDoubles(((Complex) a).re(), ((Complex) b).re());
			return c != 0 ? c : compareDoubles(((Complex) a).im(), ((Complex) b).im());
		}
		int c = String.valueOf(a).compareTo(String.valueOf(b));
		return c < 0 ? -1 : c > 0 ? 1 : 0;
	}

	private static int compareDoubles(double a, double b) {
		return a < b ? -1 : a > b ? 1 : 0;
	}

	/** @return the value of an integer constant as an int */
	int intValue(PConstant c) throws ParseException {
		try {
			return tu.getIntValue(c.value);
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
	}
}

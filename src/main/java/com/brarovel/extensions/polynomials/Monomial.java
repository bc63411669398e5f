/*
 * Builds and transforms products of a constant coefficient and powers of other PNodes, kept in one
 * canonical form so that equal products compare equal. The valueOf method with arrays is the
 * normalizing path: mul, invert, pow, negate and add build new coefficient, variable and power
 * arrays and pass them through it, which merges repeated variables, sorts them, drops zero powers
 * and collapses trivial results to a constant or a bare node. toNode and toString render the
 * product, with negative constant powers placed in a denominator. expand multiplies out polynomial
 * factors through MutablePolynomial.
 */
package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Represents a product of a constant and powers of other PNodes,
 * e.g. 2*x^2*y. The variables are kept in order, each only once.
 */
public class Monomial extends AbstractPNode {
	/**
	 * vars and powers are parallel arrays; built through valueOf, vars are sorted by compareTo,
	 * hold no two equal nodes and have no zero power, since the constructor is private.
	 */
	PConstant coeff;
	PNodeI[] vars;
	PNodeI[] powers;

	private Monomial(PolynomialCreator pc, PConstant coeff, PNodeI[] vars, PNodeI[] powers) {
		super(pc);
		this.coeff = coeff;
		this.vars = vars;
		this.powers = powers;
	}

	/**
	 * Creates coeff * vars[0]^powers[0] * vars[1]^powers[1] ...
	 * Equal variables are joined, variables with power zero dropped.
	 * The result is the constant if no variable is left, and the variable
	 * itself for 1*x^1.
	 * @param pc the PolynomialCreator
	 * @param coeff the coefficient
	 * @param vars the variables
	 * @param powers their powers
	 * @return the PNode
	 * @throws ParseException on error
	 */
	public static PNodeI valueOf(PolynomialCreator pc, PConstant coeff, PNodeI[] vars, PNodeI[] powers) throws ParseException {
		// A zero coefficient gives zero whatever the variables are.
		if (coeff.isZero())
			return pc.zeroConstant;
		List<PNodeI> vl = new ArrayList<PNodeI>();
		List<PNodeI> pl = new ArrayList<PNodeI>();
		// Insertion with merging: each variable either joins an equal entry or is inserted after
		// all entries that compare less or equal. With x before y in the order, vars [y, x, y] and
		// powers [1, 2, 3] give x^2*y^4.
		for (int i = 0; i < vars.length; i++) {
			int j = 0;
			while (j < vl.size() && !vl.get(j).equalsPNode(vars[i]))
				j++;
			if (j < vl.size()) {
				// Powers are summed with PNodeI.add, so symbolic powers combine as well as numeric
				// ones.
				pl.set(j, pl.get(j).add(powers[i]));
			} else {
				int k = 0;
				while (k < vl.size() && vl.get(k).compareTo(vars[i]) <= 0)
					k++;
				vl.add(k, vars[i]);
				pl.add(k, powers[i]);
			}
		}
		// Removal runs backwards so that the indices of entries not yet visited stay valid.
		for (int j = vl.size() - 1; j >= 0; j--) {
			if (pl.get(j).isZero()) {
				vl.remove(j);
				pl.remove(j);
			}
		}
		if (vl.isEmpty())
			return coeff;
		// 1*x^1 is returned as x itself, so the same value has one representation.
		if (coeff.isOne() && vl.size() == 1 && pl.get(0).isOne())
			return vl.get(0);
		return new Monomial(pc, coeff, vl.toArray(new PNodeI[vl.size()]), pl.toArray(new PNodeI[pl.size()]));
	}

	/**
	 * @return coeff * var
	 */
	public static PNodeI valueOf(PolynomialCreator pc, PConstant coeff, PNodeI var) throws ParseException {
		return valueOf(pc, coeff, new PNodeI[] { var }, new PNodeI[] { pc.oneConstant });
	}

	/**
	 * @return coeff * var^power
	 */
	public static PNodeI valueOf(PolynomialCreator pc, PConstant coeff, PNodeI var, PNodeI power) throws ParseException {
		return valueOf(pc, coeff, new PNodeI[] { var }, new PNodeI[] { power });
	}

	/** Joins two lists of nodes. */
	private static PNodeI[] concat(PNodeI[] a, PNodeI[] b) {
		PNodeI[] res = new PNodeI[a.length + b.length];
		System.arraycopy(a, 0, res, 0, a.length);
		System.arraycopy(b, 0, res, a.length, b.length);
		return res;
	}

	@Override
	public PNodeI mul(PNodeI node) throws ParseException {
		if (node.isZero())
			return pc.zeroConstant;
		if (node.isOne())
			return this;
		if (node instanceof PConstant)
			return valueOf(pc, (PConstant) coeff.mul(node), vars, powers);
		if (node instanceof Monomial) {
			Monomial m = (Monomial) node;
			// Concatenating both factor lists and renormalizing merges shared variables: 2*x*y
			// times 3*x gives 6*x^2*y.
			return valueOf(pc, (PConstant) coeff.mul(m.coeff), concat(vars, m.vars), concat(powers, m.powers));
		}
		// Any other node, such as a variable or polynomial, becomes a new factor with power one.
		return valueOf(pc, coeff, concat(vars, new PNodeI[] { node }), concat(powers, new PNodeI[] { pc.oneConstant }));
	}

	@Override
	public PNodeI div(PNodeI node) throws ParseException {
		// Division by zero gives the infinity constant instead of throwing.
		if (node.isZero())
			return pc.infConstant;
		return mul(node.invert());
	}

	@Override
	public PNodeI invert() throws ParseException {
		PNodeI[] np = new PNodeI[powers.length];
		for (int i = 0; i < powers.length; i++)
			np[i] = powers[i].negate();
		// Each power is negated and the coefficient inverted, so 2*x^2 becomes (1/2)*x^-2.
		return valueOf(pc, (PConstant) coeff.invert(), vars, np);
	}

	@Override
	public PNodeI pow(PNodeI node) throws ParseException {
		if (node.isZero())
			return pc.oneConstant;
		if (node.isOne())
			return this;
		// Multiplying every power by the exponent is done when the exponent is a constant, which
		// also raises the coefficient, or when the coefficient is one and needs no raising:
		// (3*x^2)^2 gives 9*x^4.
		if (node instanceof PConstant || coeff.isOne()) {
			PNodeI[] np = new PNodeI[powers.length];
			for (int i = 0; i < powers.length; i++)
				np[i] = powers[i].mul(node);
			PConstant nc = node instanceof PConstant ? (PConstant) coeff.pow(node) : coeff;
			return valueOf(pc, nc, vars, np);
		}
		return super.pow(node);
	}

	@Override
	public PNodeI negate() throws ParseException {
		return valueOf(pc, (PConstant) coeff.negate(), vars, powers);
	}

	@Override
	public PNodeI add(PNodeI node) throws ParseException {
		if (node.isZero())
			return this;
		// Like terms combine by adding coefficients: x*y + 3*x*y gives 4*x*y; a bare node x
		// matched against 2*x counts with coefficient one.
		if (equalsIgnoreConstant(node)) {
			PConstant c2 = node instanceof Monomial ? ((Monomial) node).coeff : pc.oneConstant;
			return valueOf(pc, (PConstant) coeff.add(c2), vars, powers);
		}
		return super.add(node);
	}

	@Override
	public PNodeI sub(PNodeI node) throws ParseException {
		return add(node.negate());
	}

	/**
	 * @param node another PNode
	 * @return true if the node differs from this monomial by its coefficient at most
	 */
	public boolean equalsIgnoreConstant(PNodeI node) {
		if (node instanceof Monomial) {
			Monomial m = (Monomial) node;
			// Element-wise comparison is enough because both monomials hold their variables in
			// canonical order.
			if (vars.length != m.vars.length)
				return false;
			for (int i = 0; i < vars.length; i++) {
				if (!vars[i].equalsPNode(m.vars[i]) || !powers[i].equalsPNode(m.powers[i]))
					return false;
			}
			return true;
		}
		if (node instanceof PConstant)
			return false;
		// A non-monomial node matches only when this is coeff*node^1.
		return vars.length == 1 && vars[0].equalsPNode(node) && powers[0].isOne();
	}

	@Override
	public boolean equalsPNode(PNodeI node) {
		return node instanceof Monomial && coeff.equalsPNode(((Monomial) node).coeff) && equalsIgnoreConstant(node);
	}

	/**
	 * Orders monomials by their variables, a higher power of the same variable
	 * first, then more variables first, then by the coefficient.
	 * Constants come before monomials; any other node counts as a monomial 1*node.
	 */
	@Override
	public int compareTo(PNodeI node) {
		if (node instanceof PConstant)
			return 1;
		PNodeI[] v2;
		PNodeI[] p2;
		PConstant c2;
		if (node instanceof Monomial) {
			Monomial m = (Monomial) node;
			v2 = m.vars;
			p2 = m.powers;
			c2 = m.coeff;
		} else {
			v2 = new PNodeI[] { node };
			p2 = new PNodeI[] { pc.oneConstant };
			c2 = pc.oneConstant;
		}
		int n = Math.min(vars.length, v2.length);
		for (int i = 0; i < n; i++) {
			int c = vars[i].compareTo(v2[i]);
			if (c != 0)
				return c;
			c = powers[i].compareTo(p2[i]);
			// The sign is flipped so that a higher power of the same variable sorts first: x^3
			// before x^2.
			if (c != 0)
				return -c;
		}
		if (vars.length != v2.length)
			return vars.length > v2.length ? -1 : 1;
		return coeff.compareTo(c2);
	}

	/** Builds the node of a product, either factor may be null. */
	private Node product(Node a, Node b) throws ParseException {
		if (a == null)
			return b;
		return pc.nf.buildOperatorNode(pc.ot.getMultiply(), a, b);
	}

	private Node toNode(boolean compact) throws ParseException {
		// A coefficient of -1 becomes a unary minus around the whole product rather than a
		// constant factor.
		boolean minus = coeff.equalsPNode(pc.minusOneConstant);
		Node num = coeff.isOne() || minus ? null : coeff.toNode();
		Node den = null;
		for (int i = 0; i < vars.length; i++) {
			PNodeI p = powers[i];
			// Negative constant powers go to the denominator with their sign flipped: 2*x*y^-2 is
			// rendered as 2*x/y^2.
			boolean neg = p instanceof PConstant && ((PConstant) p).isNegative();
			if (neg)
				p = p.negate();
			Node v = compact ? vars[i].toCompactNode() : vars[i].toNode();
			Node f = p.isOne() ? v : pc.nf.buildOperatorNode(pc.ot.getPower(), v, compact ? p.toCompactNode() : p.toNode());
			if (neg)
				den = product(den, f);
			else
				num = product(num, f);
		}
		Node res = num;
		// With nothing in the numerator, as for x^-1, a one is used so the result is 1/x.
		if (res == null)
			res = pc.oneConstant.toNode();
		if (den != null)
			res = pc.nf.buildOperatorNode(pc.ot.getDivide(), res, den);
		if (minus)
			res = pc.nf.buildOperatorNode(pc.ot.getUMinus(), res);
		return res;
	}

	@Override
	public Node toNode() throws ParseException {
		return toNode(false);
	}

	@Override
	public Node toCompactNode() throws ParseException {
		return toNode(true);
	}

	/**
	 * Expands the product: powers of polynomials with a positive integer
	 * exponent are multiplied out.
	 */
	@Override
	public PNodeI expand() throws ParseException {
		// The accumulator starts with the coefficient and each factor is multiplied into it in
		// turn.
		MutablePolynomial mp = new MutablePolynomial(pc, new PNodeI[] { coeff });
		for (int i = 0; i < vars.length; i++) {
			PNodeI v = vars[i].expand();
			PNodeI p = powers[i];
			// A polynomial factor with a positive integer power is multiplied in that many times,
			// so (x+1)^2 becomes x^2+2*x+1; any other factor is raised with pow and multiplied
			// once.
			if (v instanceof Polynomial && p instanceof PConstant
					&& pc.tu.isIntegerVal(((PConstant) p).value) && pc.tu.isPositiveVal(((PConstant) p).value)) {
				int n = pc.intValue((PConstant) p);
				for (int k = 0; k < n; k++)
					mp.expandMul(v);
			} else {
				mp.expandMul(v.pow(p));
			}
		}
		return mp.toPNode();
	}

	@Override
	public void convertToPolyArray(String var, Map<Integer, PNodeI> map) throws ParseException {
		// Variables are unique in canonical form, so at most one index matches the name.
		int idx = -1;
		for (int i = 0; i < vars.length; i++)
			if (vars[i] instanceof PVariable && ((PVariable) vars[i]).getName().equals(var))
				idx = i;
		if (idx < 0) {
			// A monomial without the variable belongs to degree zero.
			addToMap(map, 0, this);
			return;
		}
		PNodeI p = powers[idx];
		if (!(p instanceof PConstant) || !pc.tu.isIntegerVal(((PConstant) p).value))
			throw new ParseException("The power of " + var + " in " + this + " is not an integer");
		PNodeI[] rv = new PNodeI[vars.length - 1];
		PNodeI[] rp = new PNodeI[vars.length - 1];
		for (int i = 0, j = 0; i < vars.length; i++) {
			if (i == idx)
				continue;
			rv[j] = vars[i];
			rp[j++] = powers[i];
		}
		// The remaining factors are rebuilt through valueOf and stored under the power of the
		// variable: for x, 3*x^2*y adds 3*y at key 2.
		addToMap(map, pc.intValue((PConstant) p), valueOf(pc, coeff, rv, rp));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (!coeff.isOne())
			sb.append(coeff.toString());
		for (int i = 0; i < vars.length; i++) {
			if (sb.length() > 0)
				sb.append('*');
			// Polynomial factors are bracketed so that a squared sum prints as (x+1)^2.
			boolean br = vars[i] instanceof Polynomial;
			if (br)
				sb.append('(');
			sb.append(vars[i].toString());
			if (br)
				sb.append(')');
			if (!powers[i].isOne()) {
				sb.append('^');
				sb.append(powers[i].toString());
			}
		}
		return sb.toString();
	}
}

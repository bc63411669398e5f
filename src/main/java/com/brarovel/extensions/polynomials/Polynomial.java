package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import java.util.Map;

/**
 * Represents a sum of terms (constants, monomials and other PNodes),
 * kept in order with the constant term first.
 */
public class Polynomial extends AbstractPNode {
	PNodeI[] terms;

	private Polynomial(PolynomialCreator pc, PNodeI[] terms) {
		super(pc);
		this.terms = terms;
	}

	/**
	 * @param pc the PolynomialCreator
	 * @param a first summand
	 * @param b second summand
	 * @return the sum a+b
	 * @throws ParseException on error
	 */
	public static PNodeI valueOf(PolynomialCreator pc, PNodeI a, PNodeI b) throws ParseException {
		MutablePolynomial mp = new MutablePolynomial(pc, new PNodeI[0]);
		mp.add(a);
		mp.add(b);
		return mp.toPNode();
	}

	/**
	 * Creates the PNode of the terms of a MutablePolynomial:
	 * zero for no terms, the term itself for one.
	 * @param mp the terms, already reduced
	 * @return the PNode
	 */
	public static PNodeI fromMutiablePolynomial(MutablePolynomial mp) {
		if (mp.terms.length == 0)
			return mp.pc.zeroConstant;
		if (mp.terms.length == 1)
			return mp.terms[0];
		return new Polynomial(mp.pc, mp.terms.clone());
	}

	@Override
	public PNodeI add(PNodeI node) throws ParseException {
		if (node.isZero())
			return this;
		MutablePolynomial mp = new MutablePolynomial(pc, terms.clone());
		mp.add(node);
		return mp.toPNode();
	}

	@Override
	public PNodeI sub(PNodeI node) throws ParseException {
		if (equalsPNode(node))
			return pc.zeroConstant;
		return add(node.negate());
	}

	@Override
	public PNodeI negate() throws ParseException {
		MutablePolynomial mp = new MutablePolynomial(pc, new PNodeI[0]);
		for (PNodeI t : terms)
			mp.add(t.negate());
		return mp.toPNode();
	}

	@Override
	public PNodeI expand() throws ParseException {
		MutablePolynomial mp = new MutablePolynomial(pc, new PNodeI[0]);
		for (PNodeI t : terms)
			mp.add(t.expand());
		return mp.toPNode();
	}

	@Override
	public boolean equalsPNode(PNodeI node) {
		if (!(node instanceof Polynomial))
			return false;
		Polynomial p = (Polynomial) node;
		if (terms.length != p.terms.length)
			return false;
		for (int i = 0; i < terms.length; i++)
			if (!terms[i].equalsPNode(p.terms[i]))
				return false;
		return true;
	}

	/**
	 * Polynomials come after all other nodes; two polynomials are compared term by term.
	 */
	@Override
	public int compareTo(PNodeI node) {
		if (node instanceof Monomial)
			return -((Monomial) node).compareTo(this);
		if (!(node instanceof Polynomial))
			return 1;
		Polynomial p = (Polynomial) node;
		int n = Math.min(terms.length, p.terms.length);
		for (int i = 0; i < n; i++) {
			int c = terms[i].compareTo(p.terms[i]);
			if (c != 0)
				return c;
		}
		if (terms.length != p.terms.length)
			return terms.length < p.terms.length ? -1 : 1;
		return 0;
	}

	/** @return true if the term is printed with a minus sign */
	private static boolean isNegative(PNodeI t) {
		if (t instanceof PConstant)
			return ((PConstant) t).isNegative();
		if (t instanceof Monomial)
			return ((Monomial) t).coeff.isNegative();
		return false;
	}

	private Node append(Node res, PNodeI t, boolean compact) throws ParseException {
		if (res == null)
			return compact ? t.toCompactNode() : t.toNode();
		if (isNegative(t)) {
			PNodeI nt = t.negate();
			return pc.nf.buildOperatorNode(pc.ot.getSubtract(), res, compact ? nt.toCompactNode() : nt.toNode());
		}
		return pc.nf.buildOperatorNode(pc.ot.getAdd(), res, compact ? t.toCompactNode() : t.toNode());
	}

	/** Builds the sum with the constant term last, e.g. x^2+2*x+1. */
	private Node toNode(boolean compact) throws ParseException {
		Node res = null;
		PNodeI constant = null;
		for (PNodeI t : terms) {
			if (t instanceof PConstant)
				constant = t;
			else
				res = append(res, t, compact);
		}
		if (constant != null)
			res = append(res, constant, compact);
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

	@Override
	public void convertToPolyArray(String var, Map<Integer, PNodeI> map) throws ParseException {
		for (PNodeI t : terms)
			t.convertToPolyArray(var, map);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < terms.length; i++) {
			if (i > 0)
				sb.append('+');
			sb.append(terms[i].toString());
		}
		return sb.toString();
	}
}

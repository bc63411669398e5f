package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import java.util.Map;

/**
 * Represents a constant PNode. The arithmetic of the values is that of the
 * {@link PolynomialCreator}: its field, or else the operators of the Jep instance.
 */
public class PConstant extends AbstractPNode {
	Object value;

	/**
	 * @param pc the PolynomialCreator
	 * @param value the value of the constant
	 */
	public PConstant(PolynomialCreator pc, Object value) {
		super(pc);
		this.value = value;
	}

	@Override
	public PNodeI add(PNodeI node) throws ParseException {
		if (node instanceof PConstant)
			return new PConstant(pc, pc.add(value, ((PConstant) node).value));
		return super.add(node);
	}

	@Override
	public PNodeI sub(PNodeI node) throws ParseException {
		if (node instanceof PConstant)
			return new PConstant(pc, pc.sub(value, ((PConstant) node).value));
		return super.sub(node);
	}

	@Override
	public PNodeI mul(PNodeI node) throws ParseException {
		if (node instanceof PConstant)
			return new PConstant(pc, pc.mul(value, ((PConstant) node).value));
		return super.mul(node);
	}

	@Override
	public PNodeI div(PNodeI node) throws ParseException {
		if (node instanceof PConstant && !node.isZero())
			return new PConstant(pc, pc.div(value, ((PConstant) node).value));
		return super.div(node);
	}

	@Override
	public PNodeI pow(PNodeI node) throws ParseException {
		if (node instanceof PConstant)
			return new PConstant(pc, pc.pow(value, ((PConstant) node).value));
		return super.pow(node);
	}

	@Override
	public PNodeI negate() throws ParseException {
		return new PConstant(pc, pc.neg(value));
	}

	@Override
	public boolean isZero() {
		return pc.tu.isZeroVal(value);
	}

	@Override
	public boolean isOne() {
		return pc.tu.isOneVal(value);
	}

	/** @return true if the value is negative */
	boolean isNegative() {
		return pc.tu.isNegativeVal(value);
	}

	@Override
	public boolean equalsPNode(PNodeI node) {
		return node instanceof PConstant && compareToPConstant((PConstant) node) == 0;
	}

	/**
	 * Compares the values of two constants.
	 * @param c the other constant
	 * @return -1, 0 or 1 as this value is less than, equal to or greater than that of c
	 */
	public int compareToPConstant(PConstant c) {
		return pc.compareValues(value, c.value);
	}

	@Override
	public Node toNode() throws ParseException {
		return pc.nf.buildConstantNode(value);
	}

	@Override
	public Node toCompactNode() throws ParseException {
		return toNode();
	}

	@Override
	public PNodeI expand() {
		return this;
	}

	@Override
	public void convertToPolyArray(String var, Map<Integer, PNodeI> map) throws ParseException {
		addToMap(map, 0, this);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}

package com.brarovel.extensions.polynomials;

import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import java.util.Map;

/**
 * Represents an operator, other than those of polynomial arithmetic,
 * with PNodes as arguments, e.g. a comparison.
 */
public class POperator extends AbstractPNode {
	Operator op;
	PNodeI[] args;

	/**
	 * @param pc the PolynomialCreator
	 * @param op the operator
	 * @param args its arguments
	 */
	public POperator(PolynomialCreator pc, Operator op, PNodeI[] args) {
		super(pc);
		this.op = op;
		this.args = args;
	}

	@Override
	public boolean equalsPNode(PNodeI node) {
		if (!(node instanceof POperator))
			return false;
		POperator o = (POperator) node;
		if (op != o.op || args.length != o.args.length)
			return false;
		for (int i = 0; i < args.length; i++)
			if (!args[i].equalsPNode(o.args[i]))
				return false;
		return true;
	}

	/**
	 * Orders by the operator's name, then the number of arguments, then the arguments.
	 * @param o the other operator node
	 * @return the comparison value
	 */
	public int compareTo(POperator o) {
		int i = op.getName().compareTo(o.op.getName());
		if (i != 0)
			return i < 0 ? -1 : 1;
		if (args.length != o.args.length)
			return args.length < o.args.length ? -1 : 1;
		for (int j = 0; j < args.length; j++) {
			int k = args[j].compareTo(o.args[j]);
			if (k != 0)
				return k;
		}
		return 0;
	}

	@Override
	public Node toNode() throws ParseException {
		Node[] n = new Node[args.length];
		for (int i = 0; i < args.length; i++)
			n[i] = args[i].toNode();
		return pc.nf.buildOperatorNode(op, n);
	}

	@Override
	public Node toCompactNode() throws ParseException {
		Node[] n = new Node[args.length];
		for (int i = 0; i < args.length; i++)
			n[i] = args[i].toCompactNode();
		return pc.nf.buildOperatorNode(op, n);
	}

	@Override
	public PNodeI expand() throws ParseException {
		PNodeI[] na = new PNodeI[args.length];
		for (int i = 0; i < args.length; i++)
			na[i] = args[i].expand();
		return new POperator(pc, op, na);
	}

	@Override
	public void convertToPolyArray(String var, Map<Integer, PNodeI> map) throws ParseException {
		addToMap(map, 0, this);
	}

	@Override
	public PNodeI negate() throws ParseException {
		return Monomial.valueOf(pc, pc.minusOneConstant, this);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(op.getSymbol());
		sb.append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(args[i].toString());
		}
		sb.append(')');
		return sb.toString();
	}
}

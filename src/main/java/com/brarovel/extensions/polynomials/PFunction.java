/*
 * Represents a function call whose arguments are PNodeI values, keeping the name, the
 * PostfixMathCommandI and the argument array. Equality and ordering compare the name, then the
 * argument count, then each argument in turn. expand and toNode rebuild the call from converted
 * arguments.
 */
package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.parser.Node;

import java.util.Map;

/**
 * Represents a function with PNodes as arguments
 * 
 */
public class PFunction extends AbstractPNode  {
	String name;
	PostfixMathCommandI pfmc;
	PNodeI[] args;

	public PFunction(PolynomialCreator vf, String name, PostfixMathCommandI pfmc, PNodeI[] args) {
		super(vf);
		this.name = name;
		this.pfmc = pfmc;
		this.args = args;
	}

	@Override
	public boolean equalsPNode(PNodeI n) {
		if( !(n instanceof PFunction))
			return false;
		PFunction f = (PFunction) n;
		if( ! name.equals(f.name)) return false;
		if( args.length != f.args.length) return false;
		for(int i=0;i<args.length;i++)
			if(!args[i].equalsPNode(f.args[i])) return false;
		return true;
	}

	/**
	 * Orders by name first, then fewer arguments before more, then the first differing argument;
	 * e.g. f(x) precedes f(x,y) whatever the argument values.
	 */
	public int compareTo(com.brarovel.extensions.polynomials.PFunction p) {
		int i = name.compareTo(p.name);
		if(i!=0) return i;
		if(args.length < p.args.length) return -1;
		if(args.length > p.args.length) return 1;
		for(int j=0;j<args.length;j++) {
			int k = args[j].compareTo(p.args[j]);
			if(k!=0) return k;
		}
		return 0;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append('(');
		for(int i=0; i<args.length;i++) {
			if(i>0) sb.append(',');
			sb.append(args[i].toString());
		}
		sb.append(')');
		return sb.toString();
	}
	
	/** Converts this node to a plain JEP {@link Node}.
	 * 
	 * @return the equivalent Node
	 * @throws ParseException
	 */
	@Override
	public Node toNode() throws ParseException {
		// Arguments are converted first, so the node factory receives complete child nodes in
		// their original order.
		Node[] n = new Node[args.length];
		for(int i=0; i<args.length; i++)
			n[i] = args[i].toNode();
		return pc.getNodeFactory().buildFunctionNode(name, pfmc, n);
	}

	@Override
	public Node toCompactNode() throws ParseException {
		return toNode();
	}
	
	@Override
	public PNodeI expand() throws ParseException {
		// Expands only the arguments, into a fresh array, and returns a new PFunction; this one is
		// left unchanged and the function is not distributed over its arguments.
		PNodeI[] na=new PNodeI[args.length];
		for(int i=0;i<args.length;i++)
			na[i]=args[i].expand();
		return new PFunction(pc,name, pfmc, na);
	}

	public String getName() {
		return name;
	}

	public PostfixMathCommandI getPfmc() {
		return pfmc;
	}

	
	public int getNArgs() {
		return args.length;
	}

	public PNodeI getArg(int i) {
		return args[i];
	}

	@Override
	public void convertToPolyArray(String var,
			Map<Integer, PNodeI> map) throws ParseException {
		// The whole call is recorded at power zero, even when var appears inside its arguments.
		super.addToMap(map, 0, this);
	}

	@Override
	public PNodeI negate() throws ParseException {
		return Monomial.valueOf(pc, pc.minusOneConstant, this);
	}

	
}

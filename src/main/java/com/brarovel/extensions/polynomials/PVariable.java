/*
 * Wraps a Variable as a polynomial leaf, using the Variable for equality and its name for
 * ordering. add and sub with the same variable are simplified to 2 times the variable and to zero;
 * all other cases go to the inherited arithmetic.
 */
package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;

import java.util.Map;

/**
 * Represents a Variable PNode
 * 
 */
public class PVariable extends AbstractPNode {
	Variable variable;

	/**
	 * Create a PVariable node fom a Variable
	 * @param vf
	 * @param variable
	 */
	public PVariable(PolynomialCreator vf, Variable variable) {
		super(vf);
		this.variable = variable;
	}
	
	@Override
	public boolean equalsPNode(PNodeI n) {
		if( n instanceof PVariable && variable.equals(((PVariable)n).variable)) {
			return true;
		}
		return false;
	}

	@Override
	public PNodeI add(PNodeI n) throws ParseException  {
		if( n instanceof PVariable && variable.equals(((PVariable)n).variable)) {
			return Monomial.valueOf(pc, pc.twoConstant, this);
		}
		return super.add(n);
	}

	@Override
	public PNodeI sub(PNodeI node) throws ParseException {
		if( node instanceof PVariable && variable.equals(((PVariable)node).variable)) {
			return pc.zeroConstant;
		}
		return super.sub(node);
	}

	/**
	 * Normalises String.compareTo to -1, 0 or 1, so ordering follows the variable names lexically,
	 * e.g. "a" before "b".
	 */
	public int compareTo(com.brarovel.extensions.polynomials.PVariable v) {
		int i = variable.getName().compareTo(v.variable.getName());
		if(i<0) return -1;
		if(i==0) return 0;
		return 1;
	}

	@Override
	public String toString() {
		return variable.getName();
	}

	@Override
	public Node toNode() throws ParseException {
		return pc.getNodeFactory().buildVariableNode(variable);
	}

	@Override
	public Node toCompactNode() throws ParseException {
		return toNode();
	}

	@Override
	public PNodeI expand() {
		return this;
	}

	public Variable getVariable() {
		return variable;
	}
	
	public String getName() {
		return variable.getName();
	}
	

	/**
	 * When this is the main variable, it contributes the constant one at power 1; any other
	 * variable is recorded whole at power 0.
	 */
	@Override
	public void convertToPolyArray(String var,
			Map<Integer, PNodeI> map) throws ParseException {
		if(var.equals(getName()))
			super.addToMap(map, 1, pc.oneConstant);
		else super.addToMap(map, 0, this);
	}

	@Override
	public PNodeI negate() throws ParseException {
		return Monomial.valueOf(pc, pc.minusOneConstant, this);
	}

	/**
	 * True when n is this variable with any coefficient. That covers this variable itself, a
	 * Monomial holding only this variable raised to power one, or a one-term Polynomial whose
	 * single term matches, checked recursively. For example, 3*x matches x, while x^2 and x*y do
	 * not.
	 */
	public boolean equalsIgnoreConstant(PNodeI n) {
		if(n instanceof PVariable) return equalsPNode(n);
		if(n instanceof Monomial) {
			Monomial m = (Monomial) n;
			// must have one variable
			if(m.vars.length != 1) return false;
			PNodeI v = m.vars[0];
			if(!equalsPNode(v)) return false;
			if(m.powers[0].equalsPNode(pc.oneConstant)) return true; 
			return false;
		}
		if(n instanceof Polynomial) {
			Polynomial p = (Polynomial) n;
			// must have one term
			if(p.terms.length != 1) return false;
			return equalsIgnoreConstant(p.terms[0]);
		}
		return false;
	}

}

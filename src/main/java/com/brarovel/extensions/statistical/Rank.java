/*
 * Gives the rank of value x within the data a, as a two-argument function. eval expands a into a
 * flat list and counts the elements less than, greater than and equal to x using the field's lt
 * and gt. If none are equal it returns minus one. Otherwise the rank is 1 + greater (descending)
 * or 1 + less (ascending). FRACTIONAL averages the tied positions, and DENSE first removes
 * duplicates. With data 30, 30, 20 and x = 20 descending, COMPETITION gives 3 and DENSE gives 2.
 */
package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.BinaryFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Calculate ranks
 */
public class Rank extends BinaryFunction implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI fm;
	NumberFactory numf;
	Type type;
	boolean descending=true;
	
	public enum Type { COMPETITION, DENSE, FRACTIONAL };
	
	/**
	 * Rank command
	 */
	public Rank(Type type, boolean descending, FieldI fm) {
		this.fm=fm;
		this.type=type;
		this.descending = descending;
	}
	
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}

	/**
	 * Actually perform the operation.
	 * Returns minus one if x is not among the data.
	 * @throws EvaluationException
	 */
	public Object eval(Object x, Object a) throws EvaluationException {
		Processor p = new Processor();
		p.doArg(a);

		Collection<Object> s; 
		if(this.type==Type.DENSE) {
			// The HashSet drops duplicates by equals, so each distinct higher value counts once
			// toward the DENSE rank.
			s = new HashSet<Object>();
			s.addAll(p.data);
		}
		else {
			s = p.data;
		}

		int less=0, greater=0, equal=0;
		
		for(Object o : s) {
			if(fm.lt(o, x)) {
				++less;
			}
			else if(fm.gt(o, x)) {
				++greater;
			}
			else {
				++equal;
			}
		}

		if(equal==0) {
			return numf.getMinusOne();
		}
		
		try {
			
			switch(this.type) {
			case DENSE:
			case COMPETITION: 
				if(descending) {
					return numf.createNumber(greater+1);
				}
				else {
					return numf.createNumber(less+1);
				}
			case FRACTIONAL: 
				if(descending) {
					// Ties share the mean of their positions; with data 10, 20, 20, 30 and x = 20
					// descending, that is 1 + (1 + 2) / 2 = 2.5.
					return numf.createNumber(greater+(1.0+equal)/2.0);
				}
				else {
					return numf.createNumber(less+(1.0+equal)/2.0);
				}
			}
		} catch (ParseException e) {
			// A ParseException is printed and eval falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	static class Processor extends ArgumentExpander {
		int neles=0;
		List<Object> data = new ArrayList<Object>();
				
		@Override
		protected void doSingleArg(Object x) throws EvaluationException {
			neles++;
			data.add(x);
		}
	}
	
	public void init(Jep j) {
		// numf is set only here, and eval needs it for every result.
		this.numf = j.getNumberFactory();
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new Rank(type, descending, fm);
	}
	
}

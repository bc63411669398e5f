/*
 * Computes a percentile of the argument elements, where the last argument is the percent as a
 * fraction. run pops that percent first, expands the remaining arguments into single values and
 * sorts them ascending. Each Type gives a 1-based position r, with integer part k and fraction d.
 * The result is the k-th value, clamped to the ends, or a blend of the k-th and next values
 * weighted by 1-d and d. Interpolation needs numf, which only init sets.
 */
package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Calculate a percentile of the arguments using the current FieldI.
 * The last argument is the percent, given as a fraction.
 */
public class Percentile extends PostfixMathCommand implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI fm;
	NumberFactory numf;
	Type type; 
	
	/**
	 * type of calculation
	 */
	public enum Type {NEAREST, INCLUSIVE, EXCLUSIVE, MID, MEDIAN };
	
	/**
	 * Create the command
	 * @param fm the FieldI
	 * @param type the type of calculation
	 */
	public Percentile(FieldI fm, Type type) {
		super(-1);
		this.fm=fm;
		this.type = type;
	}
	
	
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>=2;
	}

	/**
	 * Actually perform the operation replacing values on the stack
	 * with the percentile.
	 * @param estack
	 * @throws EvaluationException
	 */
	public void run(Stack<Object> estack) throws EvaluationException {
		Processor p = new Processor();
		
		// The percent is on top of the stack because it is the last argument.
		Object po = estack.pop();
		
		double percent;
		if(po instanceof Number) {
			percent = ((Number)po).doubleValue();
		}
		else {
			throw new EvaluationException("Percent argument needs to be a Number type");
		}
		
		// One fewer than the parameter count, since the percent has already been popped.
		p.doStack(estack, curNumberOfParameters-1);
		if(p.neles==0) throw new EvaluationException(name+": zero length array");

		Collections.sort(p.set, new FieldComparator(fm, true));
		
		int k=0;
		double d=0.0;
		int N;
		double r;
		
		Object o;
		
		switch(type) {
		case NEAREST:
			N=p.neles;
			r=N*percent;
			// NEAREST leaves d at 0, so it never interpolates; with N = 5 and percent 0.3, r = 1.5
			// and k = 2, which gives the second value.
			k = (int) Math.ceil(r);
			break;
		case INCLUSIVE:
			N=p.neles;
			// With N = 5 and percent 0.3, r = 4 * 0.3 + 1 is about 2.2, so k = 2 and d is about
			// 0.2.
			r = (N-1)*percent+1.0;
			k = (int) Math.floor(r);
			d = r-k;
			break;
		case MID:
			N=p.neles;
			r = N*percent+0.5;
			k = (int) Math.floor(r);
			d = r-k;
			break;
		case MEDIAN:
			N=p.neles;
			r = (N+1./3.)*percent+1./3.;
			k = (int) Math.floor(r);
			d = r-k;
			break;
		case EXCLUSIVE:
			N=p.neles;
			r = (N+1)*percent;
			k = (int) Math.floor(r);
			d = r-k;
			break;
		default:
			break;
		}
		
		// Positions below the first or at or past the last element are clamped to the end values.
		if(k<1) o = p.set.get(0);
		else if(k>=p.neles) o = p.set.get(p.neles-1);
		else if(d==0.0) o = p.set.get(k-1);
		else {
			try {
				// Weights the k-th value (index k-1) by 1-d and the next value by d, so in the
				// INCLUSIVE example that is 0.8 * x2 + 0.2 * x3.
				Object a = fm.mul(p.set.get(k-1), numf.createNumber(1.0-d));
				Object b = fm.mul(p.set.get(k), numf.createNumber(d));
				o = fm.add(a, b);
			} catch (ParseException e) {
				throw new EvaluationException(e.getMessage());
			}
		}
		
		estack.push(o);
	}

	static class Processor extends ArgumentExpander {
		int neles=0;
		List<Object> set = new ArrayList<Object>();
				
		@Override
		protected void doSingleArg(Object x) throws EvaluationException {
			neles++;
			set.add(x);
		}
	}
	
	public void init(Jep j) {
		this.numf = j.getNumberFactory();
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new Percentile(fm, type);
	}
	
}

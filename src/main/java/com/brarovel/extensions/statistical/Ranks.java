/*
 * Ranks all values from its arguments, lists expanded, and returns the ranks in input order. eval
 * wraps each value in a SortElement that is kept in two lists sharing the same objects. It sorts
 * one list, writes positions into the wrappers according to the ranking Type, then reads them back
 * through the unsorted list. The ranks become a vector when a matrix factory is set, else they go
 * through the Jep list operator captured by init, else they are returned as an Object array.
 */
package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.NaryFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Function to find the order of elements in a set of numbers.
 * The type of ranking and the sort order are set in the constructor.
 */
public class Ranks extends NaryFunction implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI fm;
	FieldComparator fc;
	Type type;
	boolean descending = true;
	PostfixMathCommandI listFun;
	MatrixFactoryI mfac;

	public static enum Type {
		/** 
		 * Competition or "1224" ranking: equal values share the first position of their group.
		 */
		COMPETITION,
		/** 
		 * Dense ranking or "1223": equal values share a position and no positions are skipped.
		 */
		DENSE,
		/**
		 * Ordinal ranking or "1234": every element gets its own position.
		 */
		ORDINAL,
		/** 
		 * Fractional ranking or "1 2.5 2.5 4": equal values get the mean of their positions.
		 */
		FRACTIONAL 
	};
	
	/**
	 * 
	 * @param ranking the type of ranking to use 
	 * @param descending sort order (if false is ascending)
	 * @param fm FieldI object for this type of field
	 */
	public Ranks(Type ranking, boolean descending, FieldI fm) {
		this.fm = fm;
		// The comparator gets the inverse of descending, which is the same flag SortElements
		// passes to it as increasing.
		this.fc = new FieldComparator(fm, !descending);
		this.type = ranking;
		this.descending = descending;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}

	/**
	 * @param args numbers or lists of numbers
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object eval(Object[] args) throws EvaluationException {
		Processor p = new Processor();
		p.doArg(args);

		// Only data is reordered; orig holds the same wrappers in input order, so ranks written
		// below show through both. The sort is stable, so tied values keep their input order, and
		// ORDINAL ranks follow that order.
		Collections.sort(p.data); // inplace sort
		
		// pos counts 1,2,3... along the sorted list, lastPosSet holds the rank of the current
		// group of equal values, and a null lastVal makes the first element always open a group.
		Object pos = fm.getOne();
		Object lastPosSet = fm.getZero();
		Object lastVal = null;
		List<SortElement> equiv = new ArrayList<>();
		for(SortElement el: p.data) {
			switch(type) {
			case COMPETITION:
				// For sorted values 9,7,7,5 this gives 1,2,2,4: a new value takes the running
				// position, and a repeat keeps the position of its group.
				if(lastVal==null || !fm.eq(el.data,lastVal))
					lastPosSet=pos;
				el.pos = lastPosSet;
				lastVal = el.data;
				break;
			case DENSE:
				// Here the group rank starts at zero and rises by one for each new value, giving
				// 1,2,2,3 for 9,7,7,5.
				if(lastVal==null || !fm.eq(el.data,lastVal))
					lastPosSet=fm.add(lastPosSet, fm.getOne());
				el.pos = lastPosSet;
				lastVal = el.data;
				break;
			case ORDINAL:
				el.pos = pos;
				break;
			case FRACTIONAL: 
				// A new value closes the previous group, and that group's positions are replaced
				// by their mean; for 9,7,7,5 the 7s at positions 2 and 3 become 2.5.
				if(lastVal==null || !fm.eq(el.data,lastVal)) {
					findMeans(equiv);
					equiv.clear();
				}
				equiv.add(el);
				el.pos = pos;
				lastVal = el.data;
				break;
			}
			pos = fm.add(pos, fm.getOne());
		}
		// The last group is never followed by a new value, so it is averaged here.
		if(type==Type.FRACTIONAL) 
			// get last set
			findMeans(equiv);

		Object[] res = new Object[p.neles];
		int i=0;
		// Walking orig puts each rank back at its argument's original index.
		for(SortElement el: p.orig) {
			res[i] = el.pos;
			i++;
		}
		
		// if we have matrices then do something smarter
		if(mfac!=null) 
			return mfac.newVector(res);
		if(listFun instanceof NaryFunction)
			return ((NaryFunction) listFun).eval(res);
		if(listFun!=null) {
			Stack<Object> stack = new Stack<>();
			stack.addAll(Arrays.asList(res));
			listFun.setCurNumberOfParameters(res.length);
			listFun.run(stack);
			return stack.pop();
		}		
		return res;
	}
	
	/**
	 * Replace the "pos" values the mean of the equivalent id's
	 * @param equiv list to find mean of
	 * @throws EvaluationException
	 */
	void findMeans(List<SortElement> equiv) throws EvaluationException {
		// Empty and one-element groups keep their positions, which also covers the empty list seen
		// before the first element.
		if(equiv.size()<=1)
			return; 
		Object sum = fm.getZero();
		Object n = fm.getZero();
		for(SortElement el: equiv) {
			sum = fm.add(sum, el.pos);
			n = fm.add(n, fm.getOne());
		}
		Object mean = fm.div(sum, n);
		for(SortElement el: equiv) {
			el.pos = mean;
		}
	}

	@Override
	public void init(Jep jep) {
		listFun = jep.getOperatorTable().getList().getPFMC();
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// The copy starts with listFun null, so init must run on it before eval can use the list
		// operator.
		return new Ranks(type, descending, fm);
	}
	
	/**
	 * Extension of ArgumentExpander to handle the input.
	 */
	class Processor extends ArgumentExpander {
		int neles = 0;
		List<SortElement> data = new ArrayList<>();
		List<SortElement> orig = new ArrayList<>();

		@Override
		protected void doSingleArg(Object arg) throws EvaluationException {
			SortElement el = new SortElement(arg, neles, -1);
			orig.add(el);
			data.add(el);
			neles++;
		}
	}
	
	/**
	 * Inner class containing the data and the position.
	 * 
	 */
	class SortElement implements Comparable<SortElement> {
		Object data;
		int orig;
		Object pos;

		public SortElement(Object data, int orig, Object pos) {
			this.data = data;
			this.orig = orig;
			this.pos = pos;
		}

		public int compareTo(SortElement arg0) {
			return fc.compare(data, arg0.data);
		}

		@Override
		public String toString() {
			return "("+data+","+orig+","+pos+")";
		}
	}
}

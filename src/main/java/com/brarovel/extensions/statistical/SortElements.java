/*
 * Returns the values of all arguments, lists expanded, in sorted order. eval feeds each value
 * through Processor into SortElement wrappers, sorts them with a FieldComparator built from the
 * increasing flag, and copies the values out. The result is a vector when a matrix factory is set,
 * else it is passed to the Jep list operator captured by init, else it is returned as a plain
 * Object array.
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
 * Sort elements of a list.
 */
public class SortElements extends NaryFunction implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI fm;
	FieldComparator fc;
	boolean increasing = true;
	PostfixMathCommandI listFun;
	MatrixFactoryI mfac;

	public SortElements(boolean increasing, FieldI fm) {
		this.fm = fm;
		// The increasing flag goes straight to the comparator, so it alone fixes the sort
		// direction.
		this.fc = new FieldComparator(fm, increasing);
		this.increasing = increasing;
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

		// Collections.sort is stable, so values that compare equal keep their input order.
		Collections.sort(p.data); // inplace sort
		
		Object[] res = new Object[p.neles];
		int i=0;
		for(SortElement el: p.data) {
			res[i] = el.data;
			i++;
		}
		
		// if we have matrices then do something smarter
		if(mfac!=null) 
			return mfac.newVector(res);
		if(listFun instanceof NaryFunction)
			return ((NaryFunction) listFun).eval(res);
		// A list operator that is not an NaryFunction is run on a stack holding all sorted values,
		// with its parameter count set to match, and its single result is popped.
		if(listFun!=null) {
			Stack<Object> stack = new Stack<>();
			stack.addAll(Arrays.asList(res));
			listFun.setCurNumberOfParameters(res.length);
			listFun.run(stack);
			return stack.pop();
		}		
		return res;
	}

	@Override
	public void init(Jep jep) {
		listFun = jep.getOperatorTable().getList().getPFMC();
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// The new instance has listFun null until init is called on it.
		return new SortElements(increasing, fm);
	}
	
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

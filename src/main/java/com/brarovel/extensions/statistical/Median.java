/*
 * Computes the median of all argument elements. Single values are gathered into a list, sorted
 * ascending with a FieldComparator, and the middle one is taken. For an odd count such as 5, the
 * value at index 2 is returned. For an even count the two middle values are averaged; with sorted
 * 1, 3, 4, 8 the result is (3 + 4) / 2 in the field.
 */
package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Calculate median 
 */
public class Median extends PostfixMathCommand implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI fm;
	Object two;
	
	/**
	 * Median of elements command
	 */
	public Median(FieldI fm) {
		super(-1);
		this.fm=fm;
	}
	
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}

	/**
	 * Actually perform the operation replacing values on the stack
	 * with the median.
	 * @param estack
	 * @throws EvaluationException
	 */
	public void run(Stack<Object> estack) throws EvaluationException {
		Processor p = new Processor();
		p.doStack(estack, curNumberOfParameters);
		if(p.neles==0) throw new EvaluationException(name+": zero length array");

		// FieldComparator throws IllegalArgumentException for values the field cannot order.
		Collections.sort(p.set, new FieldComparator(fm, true));
		Object o;
		
		if(p.neles%2==0) {
			Object a = p.set.get(p.neles/2-1);
			Object b = p.set.get(p.neles/2);
			Object t = fm.add(a,b);
			// The divisor two is built as one plus one, so it is a value of the field.
			o = fm.div(t, fm.add(fm.getOne(), fm.getOne()));
		}
		else {
			o = p.set.get(p.neles/2);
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
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new Median(fm);
	}
	
}

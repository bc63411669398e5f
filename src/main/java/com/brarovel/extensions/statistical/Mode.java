/*
 * Returns the most frequent value among all argument elements. Single values are counted in a
 * TreeMap ordered by a FieldComparator, so values the field treats as equal share one entry. run
 * then scans the counts in ascending key order and keeps the first highest. When several values
 * tie, the smallest one wins, so 3, 1, 3, 1 gives 1.
 */
package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Calculate mode
 */
public class Mode extends PostfixMathCommand implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI fm;
	
	/**
	 * Mode of elements command
	 */
	public Mode(FieldI fm) {
		super(-1);
		this.fm=fm;
	}
	
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}

	/**
	 * Actually perform the operation replacing values on the stack
	 * with the most frequent value.
	 * @param estack
	 * @throws EvaluationException
	 */
	public void run(Stack<Object> estack) throws EvaluationException {
		Processor p = new Processor();
		p.doStack(estack, curNumberOfParameters);

		Object max=null;
		int nMax=0;
		
		for(Map.Entry<Object, Integer> me : p.set.entrySet()) {
			// The strict comparison keeps the earlier, smaller key on a tie.
			if(me.getValue()>nMax) {
				max = me.getKey();
				nMax=me.getValue();
			}
		}
		
		// max stays null when no single value was counted.
		estack.push(max);
	}

	class Processor extends ArgumentExpander {
		int neles=0;
		/**
		 * Key identity comes from the comparator, not equals, so equal values in different Number
		 * classes can still merge.
		 */
		TreeMap<Object,Integer> set = new TreeMap<Object,Integer>(new FieldComparator(fm, true));
				
		@Override
		protected void doSingleArg(Object x) throws EvaluationException {
			neles++;
			if(set.containsKey(x)) {
				int n = set.get(x);
				set.put(x, n+1);
			}
			else {
				set.put(x, 1);
			}
		}
	}
	
	public void init(Jep j) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new Mode(fm);
	}
	
}

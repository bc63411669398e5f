/*
 * Computes the arithmetic mean of all argument elements inside the given field. Nested containers
 * are expanded to single values, which are summed with add while a field count climbs from zero by
 * one for each value. run then divides the total by that count, so for 2, 4 and 9 the total is 15,
 * the count is 3, and the result is 5.
 */
package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Calculate the mean of all the arguments using the current FieldI
 */
public class Mean extends PostfixMathCommand implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI fm;
	Object zero;
	Object one;
	
	/**
	 * Mean of elements command
	 */
	public Mean(FieldI fm) {
		super(-1);
		this.fm=fm;
		this.one = fm.getOne();
		this.zero = fm.getZero();
	}
	
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}

	/**
	 * Actually perform the operation replacing values on the stack
	 * with the mean.
	 * @param estack
	 * @throws EvaluationException
	 */
	public void run(Stack<Object> estack) throws EvaluationException {
		Processor p = new Processor();
		p.doStack(estack, curNumberOfParameters);
		// total stays null only if no single value was processed.
		if(p.total==null) throw new EvaluationException(name+": zero length array");
		Object mean = fm.div(p.total, p.count);
		estack.push(mean);
	}

	class Processor extends ArgumentExpander {
		int neles=0;
		Object total;
		Object count;
		
		public Processor() {
			count = zero;
		}

		@Override
		protected void doSingleArg(Object x) throws EvaluationException {
			// The first value seeds total directly, so the running sum needs no field zero.
			if(neles++==0) {
				total=x;
			}
			else {
				total = fm.add(x, total);		
				if(total==null) throw new EvaluationException(name+": could not add "+x);
			}
			// The count is a field value rather than the int neles, so it can be passed straight
			// to div.
			count = fm.add(count, one);
		}
	}
	
	public void init(Jep j) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new Mean(fm);
	}
	
}

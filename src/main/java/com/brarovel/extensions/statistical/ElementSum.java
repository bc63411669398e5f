package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Sum all the arguments using the current FieldI
 */
public class ElementSum extends PostfixMathCommand implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI fm;
	Object zero;
	
	/**
	 * Sum of elements command
	 */
	public ElementSum(FieldI fm) {
		super(-1);
		this.fm=fm;
		zero = fm.getZero();
	}
	
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}

	/**
	 * Actually perform the operation replacing values on the stack
	 * with the sum.
	 * @param estack
	 * @throws EvaluationException
	 */
	public void run(Stack<Object> estack) throws EvaluationException {
		Processor p = new Processor();
		p.doStack(estack, curNumberOfParameters);
		estack.push(p.total);
	}

	/**
	 * Helper class to total arguments
	 */
	class Processor extends ArgumentExpander {
		Object total;
		
		public Processor() {
			total=zero;
		}
		@Override
		protected void doSingleArg(Object x) throws EvaluationException {
			Object prev = total;
			total = fm.add(x, total);
			if(total==null) throw new EvaluationException(name+": Could not add "+x+" and "+prev);
		}
	}
	
	public void init(Jep j) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return new ElementSum(fm);
	}
	
}

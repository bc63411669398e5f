package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Count the total number of items.
 */
public class Count extends PostfixMathCommand implements JepComponent {

	private static final long serialVersionUID = 330L;
	FieldI f;
	
	/**
	 * Count command
	 */	
	public Count(FieldI f) {
		super(-1);
		this.f = f;
	}
	
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}

	/**
	 * Actually perform the operation replacing values on the stack
	 * with the count.
	 * @param estack
	 * @throws EvaluationException
	 */
	public void run(Stack<Object> estack) throws EvaluationException {
		Processor p = new Processor();
		p.doStack(estack, curNumberOfParameters);
		estack.push(p.count);
	}

	class Processor extends ArgumentExpander {
		int neles=0;
		Object count;
		
		Processor() {
			count = f.getZero();
		}
		
		@Override
		protected void doSingleArg(Object arg) throws EvaluationException {
			neles++;
			count = f.add(count, f.getOne());						
		}
	}
	
	public void init(Jep j) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
	
}

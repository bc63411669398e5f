/*
 * Finds the smallest or largest of all arguments, chosen by the Type given at construction. run
 * pops each argument and hands it to a MinProcessor or MaxProcessor, which expand arrays,
 * iterables, vectors and matrices down to single values. Each processor keeps the best value so
 * far and compares it with the field's lt or gt. The first value seeds the result, and a strict
 * comparison means the earliest-processed of several equal values is kept.
 */
package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

/**
 * Find the minimum or maximum of all the arguments using the current FieldI
 */
public class ElementMinMax extends PostfixMathCommand implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI field;
	Type type;
	
	public enum Type { MIN, MAX };
	
	/**
	 * Minimum or maximum of elements command
	 */
	public ElementMinMax(Type t,FieldI f) {
		super(-1);
		this.type = t;
		this.field = f;
	}
	
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}

	/**
	 * Actually perform the operation replacing values on the stack
	 * with the minimum or maximum.
	 * @param estack
	 * @throws EvaluationException
	 */
	@SuppressWarnings("incomplete-switch")
	public void run(Stack<Object> estack) throws EvaluationException {
		int n=curNumberOfParameters;
		// Both Type constants have a case, so one of them always runs.
		switch(type) {
		case MIN:
			{
				MinProcessor p = new MinProcessor();
				p.doStack(estack, n);
				// min is still null only when no single value reached doSingleArg, for example
				// when the only argument is an empty array.
				if(p.min==null) throw new EvaluationException(name+": zero length array");
				estack.push(p.min);
				break;
			}
		case MAX:
			{
				MaxProcessor p = new MaxProcessor();
				p.doStack(estack, n);
				if(p.max==null) throw new EvaluationException(name+": zero length array");
				estack.push(p.max);
				break;
			}
		}
	}


	class MinProcessor extends ArgumentExpander {
		int neles=0;
		Object min;
		
		public MinProcessor() {
		}
		
		protected void doSingleArg(Object y) throws EvaluationException {
			neles++;
			if(min==null) min=y;
			else {
				// A null from lt means the field cannot order these two values, which is reported
				// as an error rather than skipped.
				Boolean b = field.lt(y, min);
				if(b==null) throw new EvaluationException(name+": could not compare "+y);
				if(b) min=y;
			}
		}
	}

	class MaxProcessor extends ArgumentExpander {
		int neles=0;
		Object max;
		
		public MaxProcessor() {
		}
		
		protected void doSingleArg(Object y) throws EvaluationException {
			neles++;
			if(max==null) max=y;
			else {
				Boolean b = field.gt(y, max);
				// gt is strict, so an equal later value leaves max unchanged.
				if(b==null) throw new EvaluationException(name+": could not compare "+y);
				if(b) max=y;
			}
		}
	}

	
	public void init(Jep j) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// Makes a new command with the same type and field.
		return new ElementMinMax(type, field);
	}
	
}

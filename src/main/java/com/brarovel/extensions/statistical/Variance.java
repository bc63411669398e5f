/*
 * Computes population or sample variance, standard deviation, or the sum of squared deviations of
 * all values in its arguments. run lets a Processor gather the sum, the sum of squares and the
 * count in one pass, then derives the squared deviations as sumSq - sum²/n. When both totals are
 * Doubles, plain double arithmetic is used; otherwise every step goes through the FieldI, with
 * FieldSqrt for the root.
 */
package com.brarovel.extensions.statistical;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.functions.FieldSqrt;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

public class Variance extends PostfixMathCommand implements JepComponent {
	private static final long serialVersionUID = 330L;
	FieldI field;
	Type type;
	Object one;
	FieldSqrt sqrt;	
	
	/**
	 * The different statistics that can be calculated
	 *
	 */
	public static enum Type {
		POPVAR,
		SAMPLEVAR,
		POPSD,
		SAMPLESD,
		DEVSQ
	}
	
	public Variance(Type type, FieldI field) {
		super(-1);
		this.field=field;
		this.type=type;
		sqrt = new FieldSqrt(field,10);
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run(Stack<Object> stack) throws EvaluationException {
		Processor p = new Processor(field);
		p.doStack(stack, curNumberOfParameters);

		if(p.sum instanceof Double && p.sumSq instanceof Double) {
			double mean = (Double)p.sum;
			// mean holds the sum here; for 1,2,3 this gives 14 - 36/3 = 2, so POPVAR is 2/3,
			// SAMPLEVAR is 1 and DEVSQ is 2.
			double sumOfSquareDev = (Double)p.sumSq - (mean*mean)/p.neles;
			double res = 0.0;
			switch(type) {
			case POPVAR: 
				res = sumOfSquareDev / p.neles;
				break;
			case SAMPLEVAR: 
				// With a single value the divisor n-1 is zero, so the double result is not finite.
				res =  sumOfSquareDev / (p.neles-1);
				break;
			case POPSD:
				res = Math.sqrt(sumOfSquareDev / p.neles);
				break;
			case SAMPLESD:
				res = Math.sqrt(sumOfSquareDev / (p.neles-1));
				break;
			case DEVSQ:
				res = (sumOfSquareDev);
			break;
			}
			stack.push(res);
			return;
		}

		// The field path divides by count, a field value, so each step stays in the field's own
		// number type.
		Object sqOfSum = field.mul(p.sum, p.sum);
		Object devSqOfSum = field.div(sqOfSum, p.count);
		Object sumOfSquareDev = field.sub(p.sumSq,devSqOfSum);
		Object res=null;		
		switch(type) {
		case POPVAR: 
			res = field.div(sumOfSquareDev, p.count);
			break;
		case SAMPLEVAR: 
			Object n = field.sub(p.count,field.getOne());
			res =  field.div(sumOfSquareDev, n);
			break;
		case POPSD:
			Object var = field.div(sumOfSquareDev, p.count);
			res = sqrt.eval(var);
			break;
		case SAMPLESD:
			Object nm1 = field.sub(p.count,field.getOne());
			Object x = field.div(sumOfSquareDev, nm1);
			res = sqrt.eval(x);
			break;
		case DEVSQ:
			res = (sumOfSquareDev);
			break;			
		}
		stack.push(res);
	}

	@Override
	public void init(Jep jep) {
	}

	@Override
	public JepComponent getLightWeightInstance() {
		// Sharing one instance is possible because run keeps all running totals in a new
		// Processor.
		return this;
	}
	
	static class Processor extends ArgumentExpander {
		Object sum;
		Object sumSq;
		int neles;
		FieldI fm;
		Object count;

		public Processor(FieldI fm) {
			this.fm = fm;
			count = fm.getZero();
		}

		@Override
		protected void doSingleArg(Object arg) throws EvaluationException {
			neles++;
			// The first value starts both totals directly, so no field zero needs to be added.
			if (sum == null) {
				sum = arg;
				sumSq = fm.mul(arg, arg);
			} else {
				sum = fm.add(arg, sum);
				Object sq = fm.mul(arg, arg);
				sumSq = fm.add(sq, sumSq);
				// A null sum from the field's add is reported as an error whose message names
				// Average.
				if (sum == null)
					throw new EvaluationException("Average: could not add "
							+ arg);
			}
			count = fm.add(count, fm.getOne());
		}
	}
}

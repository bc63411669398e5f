package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

import java.util.Stack;

/**
 * Function to round number to precision.
 * Usage:
 * <UL>
 * <LI><CODE>round(x)</CODE>
 * <LI><CODE>round(x,i)</CODE> - round to i decimal places.
 * </UL>
 */
public class Round extends NaryFunction {
	private static final long serialVersionUID = 300L;

	/** Constructor */
	public Round() {
		numberOfParameters = -1;
	}

	/** @see PostfixMathCommand#checkNumberOfParameters */
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n == 1 || n == 2;
	}

	/** @see NaryFunction#run */
    @Override
	public void run(Stack<Object> stack) throws EvaluationException {
		if (curNumberOfParameters == 1)
			stack.push(round(stack.pop()));
		else {
			Object n = stack.pop();
			Object x = stack.pop();
			stack.push(round(x,n));
		}
	}

	/**
	 * Round to precision.
	 * For example round(x,2) rounds 0.3456 to 0.35
	 * @param o1 number to be rounded
	 * @param o2 the number of decimal places
	 * @return rounded number.
	 * @throws EvaluationException 
	 */
	public Object round(Object o1,Object o2) throws EvaluationException {
		if(o1 instanceof Number && o2 instanceof Number) {
			int i =((Number) o2).intValue();
			double x = ((Number)o1).doubleValue();
			double mult = Math.pow(10.0,(double) i);
			return round(x*mult)/mult;
		} else if (o1 instanceof Number)
			throw new IllegalParameterException(this, 1, Number.class, o2);
		else throw new IllegalParameterException(this, 0, Number.class, o1);
	}


	public Object round(Object o1) throws EvaluationException {
		if(o1 instanceof Number)
			return new Double(round(((Number)o1).doubleValue()));
		else throw new IllegalParameterException(this, 0, Number.class, o1);
	}
	
	/** Rounds to the nearest integer, used by the other round methods */
	protected double round(double d) {
		return Math.round(d);
	}


	/** @see NaryFunction#eval */
	@Override
	public Object eval(Object[] args) throws EvaluationException {
		if(args.length==1)
			return round(args[0]);
		else if(args.length==2)
			return round(args[0],args[1]);
		else return null;
	}

	


}

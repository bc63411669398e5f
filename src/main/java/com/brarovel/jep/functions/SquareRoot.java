package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealUnaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Calculates the square root of a number.
 */
public class SquareRoot extends UnaryFunction implements RealUnaryFunction {
	private static final long serialVersionUID = 300L;
	
	/** whether complex results are disallowed */
	final boolean strict;

    /** Default constructor allows complex results */
    public SquareRoot() {
    	strict =false;
    }
	
	/** 
	 * If strict a strict real functions NaN is returned
	 * if the result would be complex.
	 * @param strict whether to return NaN for complex results
	 */
	public SquareRoot(boolean strict) {
		this.strict = strict;
	}

	/** @see UnaryFunction#eval */	
	@Override
	public Object eval(Object o1) throws EvaluationException {
		return sqrt(o1);
	}
	
	/** Evaluates square root returns a Complex number if required */
	public Object sqrt(Object o1) throws EvaluationException {
		if(o1 instanceof Number) {
			double x = ((Number)o1).doubleValue();
			if(x<0.0) 
				if(strict) return NaN;
				else return (new Complex(x)).sqrt();
			else
				return Math.sqrt(x);
		} else if(o1 instanceof Complex) {
			return ((Complex)o1).sqrt();
		} else throw new IllegalParameterException(this,0,o1);
	}

	/** @see com.brarovel.jep.reals.RealUnaryFunction#evaluate(double)*/
	public double evaluate(double x) {
		return  Math.sqrt(x);
	}
}

package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.reals.RealBinaryFunction;

/**
 * Calculates the remainder using one of several conventions. 
 * The Java <code>%</code> operator uses truncation behaviour
 * Truncation and floor behaviour give remainders with the same sign as the dividend or divisor.
 * Euclidean behaviour specifies a remainder which satisfies
 * dividend = divisor. quotient + remainder and 0 &lt;= remainder &lt; |divisor|.
 * The quotient types return the matching quotient instead of the remainder.
 *
 */
public class Remainder extends BinaryFunction implements RealBinaryFunction  {
	private static final long serialVersionUID = 300L;

	/**
	 * Options for Remainder class
	 */
	public enum Type { TRUNCATED, FLOOR, EUCLIDEAN, TRUNCATED_QUOTIENT, FLOOR_QUOTIENT, EUCLIDEAN_QUOTIENT }; 
	
	
	Type type;
	
	/**
	 * Simple constructor allows the selection of an option
	 * @param type the convention to use
	 */
	public Remainder(Type type) {
		this.type = type;
	}

	/**
	 * Method evaluates a remainder
	 * Promotes arguments to double
	 * @param param1 dividend in numerator divided by denominator
	 * @param param2 divisor, denominator
	 * @return the remainder.
	 */
	@Override
	public Object eval(Object param1, Object param2) throws EvaluationException {
		return evaluate(asDouble(0,param1), asDouble(1,param2));
	}

	/**
	 * Method evaluates a remainder
	 * @param param1 dividend in numerator divided by denominator
	 * @param param2 divisor, denominator
	 * @return the remainder.
	 */
	@Override
	public double evaluate(double param1, double param2) {
	    double res = param1%param2;
		switch(type) {
		case TRUNCATED:
			return res;
		case EUCLIDEAN:
			if(res<0) {
				if(param2>0)
					res+=param2;
				else
					res-=param2;
			}
			return res;
		case FLOOR:
			if(res>0 && param2<0 ||
					res<0 && param2>0 )
				res += param2;
			return res;
		case EUCLIDEAN_QUOTIENT:
			if(res<0) {
				if(param2>0)
					res+=param2;
				else
					res-=param2;
			}
			return (param1-res)/param2;
		case FLOOR_QUOTIENT:
			if(res>0 && param2<0 ||
					res<0 && param2>0 )
				res += param2;
			return (param1-res)/param2;
		case TRUNCATED_QUOTIENT:
			return (param1-res)/param2;
		default:
			break;
		}
		return res;
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

/**
 * Function to take one argument to the power of another.
 * @see RealBinaryFunction
 */
public class Power extends BinaryFunction implements RealBinaryFunction {
	private static final long serialVersionUID = 300L;
	
	/** whether complex result for real numbers is disallowed */
	protected boolean strict=false;

	/** Allows complex results */
	public Power() {
		strict = false;
	}
	
	/**
	 * If strict no complex results allowed
	 * 
	 * @param strict whether complex results disallowed 
	 */
	public Power(boolean strict) {
		this.strict = strict;
	}

	/** @see BinaryFunction#eval */
	public Object eval(Object x,Object y) throws EvaluationException {
		return power(x,y);
	}

	/**
	 * Raises (base) to (exponent)
	 *
	 * @return (base) ^ (exponent) - this will be a Double if inputs
	 * are both real, or possibly a Complex if they are not.
	 * @param base the base
	 * @param exponent the exponent
	 */
	public Object power(Object base,Object exponent) throws EvaluationException {
		if(base instanceof Number) {
			if(exponent instanceof Number)
				return power((Number)base,(Number)exponent);
			else if(exponent instanceof Complex)
				return power((Number)base,(Complex)exponent);
		} else if(base instanceof Complex) {
			if(exponent instanceof Complex)
				return power((Complex)base,(Complex)exponent);
			else if(exponent instanceof Number)
				return power((Complex)base,(Number)exponent);
		} else throw new IllegalParameterException(this,0,base);
		throw new IllegalParameterException(this,1,exponent);
	}

	/**
	 * Raises (base) to (exponent)
	 * @param base the base
	 * @param exponent the exponent
	 */
	public Object power(Number base, Number exponent) {
		//If y is an integral value, calculate x^y discretely
		int y = exponent.intValue();
		double yd = exponent.doubleValue();
		double x = base.doubleValue();
		//-x ^ y
		if((x < 0.0) && (yd != (double) y)) {
			//-x ^ y where y is not integral
			if(strict) return NaN;
			else {
				//else x^y is a complex number
				Complex z = new Complex(base.doubleValue(),0.0);
				return z.power(exponent.doubleValue());
			}
		}
		else if (yd == (double) y) {
			//positive y
			if (yd >= 0.0) {
				return new Double(power(base.doubleValue(), y));
			} 
			//negative y
			else {
				return new Double(1 / power(base.doubleValue(), -y));
			}
		}
		//y not integral value
		return new Double(Math.pow(base.doubleValue(),exponent.doubleValue()));
	}


	/**
	 * Raises (base) to (exponent)
	 * @param base the base
	 * @param exponent the exponent
	 */
	public static Object power(Complex base,Complex exponent) {
		Complex z = base.power(exponent);
		if(z.im() == 0.0)
			return new Double(z.re());
		return z;
	}
	
	
	/**
	 * Raises (base) to (exponent)
	 *
	 * @param base base
	 * @param exponent exponent real number
	 */
	public static Object power(Complex base,Number exponent) {
		Complex ans = base.power(exponent.doubleValue());
		if(ans.im() == 0.0)
			return new Double(ans.re());
		return ans;
	}
	
	
	
	/**
	 * Raises (base) to (exponent)
	 *
	 * @param base base real number
	 * @param exponent exponent complex
	 */
	public static Object power(Number base, Complex exponent) {
		Complex x = new Complex(base.doubleValue(), 0.0);
		Complex z = x.power(exponent);
		if (z.im() == 0.0)
			return new Double(z.re());
		return z;
	}

	/**
	 * Raises (base) to (exponent)
	 * Small exponents are multiplied out directly, larger ones
	 * use an iterative square and multiply algorithm.
	 *
	 * @param x base
	 * @param y exponent
	 */
	public static double power(double x, int y) {
		double answer=x;
		switch(y) {
		case 0: return 1.0;
		case 1: return answer;
		case 2: 
			answer *= answer;
			return answer;
		case 3: 
			answer *= answer * answer;
			return answer;
		case 4: 
			answer *= answer * answer * answer;
			return answer;
		case 5: 
			answer *= answer * answer * answer * answer;
			return answer;
		case 6: 
			answer *= answer * answer * answer * answer * answer;
			return answer;
		case 7: 
			answer *= answer * answer * answer * answer * answer * answer;
			return answer;
		case 8: 
			answer *= answer * answer * answer * answer * answer * answer * answer;
			return answer;
		default:
			int rand = y;
			answer=x;
			double total=1.0;
			//the initial value for total depends on the value of the LSB
			if((rand&0x01) != 0){ total = x; }
			//each loop computes the next order value and multiplies if the bit is set
			while ((rand>>>=1) != 0) {
				answer *= answer;
				if ((rand&0x01) != 0) { total *= answer; }
			}
			return total;
		}
	}


	/** @see RealBinaryFunction#evaluate */
	public double evaluate(double x,double y) {
		int yi=(int)y;
		if((int)y==y) {
			/* for integral powers use power method */
			if (yi >= 0) return power(x, yi);
			else return 1 / power(x, -yi);
		} else {
			return Math.pow(x, y);
		}
	}
	
	/** true unless disallowed by constructor*/
	public boolean isAllowComplexResults() {
		return !strict;
	}
	
	/** set allowComplexResults */
	public void setAllowComplexResults(boolean allowComplexResults) {
		strict=!allowComplexResults;
	}
}

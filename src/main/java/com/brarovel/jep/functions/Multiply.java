package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

import java.util.Vector;

/**
 * The Function that represents the multiplication operation 
 */
public class Multiply extends NaryBinaryFunction implements RealBinaryFunction {

	/** 
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;

	/**
	 * Any number of arguemnts of minimum two.
	 */
	public Multiply() {
		
	}

	@Override
	public Object eval(Object lhs, Object rhs) throws EvaluationException {
		return mul(lhs,rhs);
	}
	/**
	 * Multiplies the two arguments together.  If both arguments are 
	 * real then they are returned as Double.
	 * @param lhs the left hand side
	 * @param rhs the right hand side
	 * @return the product
	 * @throws EvaluationException if there is a problem
	 * @see Double
	 */
	public Object mul(Object lhs, Object rhs) throws EvaluationException {

		if(lhs instanceof Number)
		{
			if(rhs instanceof Number) {
				return mul((Number) lhs, (Number) rhs);
			} else if(rhs instanceof Complex) {
				return mul((Complex) rhs, (Number) lhs);
			} else if(rhs instanceof Vector) {
				return mul((Number) lhs, (Vector<?>) rhs);
			}
		}
		else if(lhs instanceof Complex)
		{
			if(rhs instanceof Number) {
				return mul((Complex) lhs, (Number) rhs);
			} else if(rhs instanceof Complex) {
				return mul((Complex) lhs, (Complex) rhs);
			} else if(rhs instanceof Vector) {
				return mul((Complex) lhs, (Vector<?>) rhs);
			}
		} else if (lhs instanceof Vector) {
			return mul((Vector<?>) lhs, rhs);
		} else {
			throw new IllegalParameterException(this, 0, lhs);
		}

		throw new IllegalParameterException(this, lhs, rhs);
	}

	/**
	 * Multiplies two real numbers
	 * @param lhs first number
	 * @param rhs second number
	 * @return product
	 */
	public static Double mul(Number lhs, Number rhs)
	{
		return new Double(lhs.doubleValue()*rhs.doubleValue());
	}

	/**
	 * Multiplies two complex numbers
	 * @param lhs first number
	 * @param rhs second number
	 * @return Complex product
	 */
	public static Complex mul(Complex lhs, Complex rhs)
	{
		return lhs.mul(rhs);
	}

	/**
	 * Multiplies a complex number with a real number to return a complex number
	 * @param lhs complex number
	 * @param rhs real multiplier
	 * @return Complex product
	 */
	public static Complex mul(Complex lhs, Number rhs)
	{
		return lhs.mul(rhs.doubleValue());
	}

	/**
	 * Multiply vector with scalar.
	 * @param lhs vector
	 * @param rhs scalar
	 * @return vector of products
	 * @throws EvaluationException if there is a problem
	 */
	public Vector<Object> mul(Vector<?> lhs, Object rhs) throws EvaluationException {
		Vector<Object> vec = new Vector<Object>(lhs.size());

		for(int i=0;i<lhs.size();++i)
		{
			vec.addElement(mul(lhs.elementAt(i), rhs));
		}

		return vec;
	}
	/**
	 * Multiply vector with scalar.
	 * @param lhs scalar
	 * @param rhs vector
	 * @return vector of products
	 * @throws EvaluationException if there is a problem
	 */
	public Vector<Object> mul(Object lhs, Vector<?> rhs) throws EvaluationException{
		Vector<Object> vec = new Vector<Object>(rhs.size());

		for(int i=0;i<rhs.size();++i)
		{
			vec.addElement(mul(lhs, rhs.elementAt(i)));
		}

		return vec;
	}


	@Override
	public double evaluate(double lhs, double rhs) {
		return lhs*rhs;
	}
}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * A subtraction function that works with Numbers, Complex
 * numbers and Vectors.
 */
public class Subtract extends BinaryFunction implements RealBinaryFunction {
	private static final long serialVersionUID = 300L;

	/**
	* @see BinaryFunction#eval
	*/
	public Object eval(Object o1, Object o2) throws EvaluationException {
        return sub(o1, o2);
    }

	/**
	 * Subtract two objects - the result can be a real or a complex.
	 * @param o1 first operand
	 * @param o2 second operand
	 * @throws EvaluationException
	 */
	public Object sub(Object o1, Object o2) throws EvaluationException {
		if (o1 instanceof Number) {
			if (o2 instanceof Number) {
				return sub((Number) o1, (Number) o2);
			} else if (o2 instanceof Complex) {
				return sub((Number) o1, (Complex) o2);
			} 
		} else if (o1 instanceof Complex) {
			if (o2 instanceof Number) {
				return sub((Complex) o1, (Number) o2);
			} else if (o2 instanceof Complex) {
				return sub((Complex) o1, (Complex) o2);
			}
		} else if (o1 instanceof Vector && o2 instanceof Vector) {
			return sub((Vector<?>) o1, (Vector<?>) o2);
		} else 
			throw new IllegalParameterException(this,0,o1);
		throw new IllegalParameterException(this,1,o2);
	}

	/** Subtract two vectors element by element */
	public Vector<Object> sub(Vector<?> v1, Vector<?> v2) throws EvaluationException {
		if (v1.size() != v2.size()) {
			throw new EvaluationException(
					MessageFormat.format(
							JepMessages.getString("functions.DimensionsOfVectorsDoNotMatch"),
							getName(), v1.size(), v2.size()));
		}
		Vector<Object> result = new Vector<Object>(v1.size());
		for (int i=0;i<v1.size();i++) {
			result.add(i, sub(v1.get(i), v2.get(i)));
		}
		return result;
	}

	/**
	 * Subtracts two real numbers
	 * @param o1 first operand
	 * @param o2 second operand
	 */
	public static Double sub(Number o1, Number o2) {
		return new Double(o1.doubleValue() - o2.doubleValue());
	}

	/**
	 * Subtract two complex numbers
	 * @param z1 first operand
	 * @param z2 second operand
	 */
	public static Complex sub(Complex z1, Complex z2) {
		return new Complex(z1.re() - z2.re(), z1.im() - z2.im());
	}

	/**
	 * Subtract a real from a complex
	 * @param z complex
	 * @param x real
	 */
	public static Complex sub(Complex z, Number x) {
		return new Complex(z.re() - x.doubleValue(), z.im());
	}

	/**
	 * Subtract a complex from a real
	 * @param x real
	 * @param z complex
	 */
	public static Complex sub(Number x, Complex z) {
		return new Complex(x.doubleValue() - z.re(), -z.im());
	}
	
	/** @see com.brarovel.jep.reals.RealBinaryFunction#evaluate(double, double) */
	public double evaluate(double x,double y) {
		return x-y;
	}
}

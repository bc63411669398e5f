package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

import java.util.Vector;

/**
 * The divide function.
 * <pre>x/y</pre>
 * <p> 
 * Implements the following signatures:
 * <ul>
 * <li>div(double,double)
 * <li>div(Complex,Complex)
 * <li>div(double,Complex)
 * <li>div(Complex,double)
 * </ul>
 */
public class Divide extends BinaryFunction implements RealBinaryFunction {
	
	private static final long serialVersionUID = 300L;

	/**
	 * Divide method.
	 */
	@Override
	public Object eval(Object vx, Object vy) throws EvaluationException {
		return div(vx, vy);
	}


	/**
	 * Divide method.
	 * @param d1
	 * @param d2
	 * @return real/complex division.
	 * @throws EvaluationException 
	 */
	public Object div(Object d1, Object d2) throws EvaluationException {
		if (d1 instanceof Number) {
			if(d2 instanceof Number) return div((Number)d1, (Number)d2);
			if(d2 instanceof Complex) return div((Number)d1, (Complex)d2);
		} else if(d1 instanceof Complex){
			if(d2 instanceof Complex) return div((Complex)d1, (Complex)d2);
			if(d2 instanceof Number) return div((Complex)d1, (Number)d2);
		} else if(d1 instanceof Vector) {
			return div((Vector<?>)d1,d2);
		} else {
			throw new IllegalParameterException(this, 0, d1);
		}
		
		throw new IllegalParameterException(this, d1,  d2);
	}
	
	/** Division of two doubles */
	public Double div(Number d1, Number d2) {
		return new Double(d1.doubleValue() / d2.doubleValue());
	}

	/** Complex divide method. */
	public Complex div(Complex d1, Complex d2) {
		return d1.div(d2);
	}

	/** Complex divide method. */
	public Complex div(Number d1, Complex d2) {
		return new Complex(d1.doubleValue(), 0).div(d2);
	}

	/** Complex divide by real number method. */
	public Complex div(Complex d1, Number d2) {
		return new Complex(d1.re()/d2.doubleValue(), d1.im()/d2.doubleValue());
	}

	/** Vector-scalar divide method. */
	public Vector<Object> div(Vector<?> vec, Object num) throws EvaluationException {
		Vector<Object> res = new Vector<Object>(vec.size());
		for(int i = 0; i < vec.size(); ++i ) {
			res.addElement(div(vec.elementAt(i), num));
		}
		return res;
	}

	public double evaluate(double x, double y) {
		return x / y;
	}

}

package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * The addition operator. Adds numbers, complex numbers and vectors
 * (element by element), and concatenates strings.
 */
public class Add extends NaryBinaryFunction implements RealBinaryFunction {
	private static final long serialVersionUID = 300L;

	/** Any number of arguments of minimum two. */
	public Add() {
	}

	@Override
	public Object eval(Object lhs, Object rhs) throws EvaluationException {
		return add(lhs, rhs);
	}

	/**
	 * Adds two objects.
	 * @param param1 the left hand side
	 * @param param2 the right hand side
	 * @return the sum, a Double if both are real
	 * @throws EvaluationException if the objects cannot be added
	 */
	public Object add(Object param1, Object param2) throws EvaluationException {
		if (param1 instanceof Number) {
			if (param2 instanceof Number)
				return add((Number) param1, (Number) param2);
			else if (param2 instanceof Complex)
				return add((Complex) param2, (Number) param1);
		} else if (param1 instanceof Complex) {
			if (param2 instanceof Number)
				return add((Complex) param1, (Number) param2);
			else if (param2 instanceof Complex)
				return add((Complex) param1, (Complex) param2);
		} else if (param1 instanceof Vector) {
			if (param2 instanceof Vector)
				return add((Vector<?>) param1, (Vector<?>) param2);
		} else if (param1 instanceof String) {
			if (param2 instanceof String)
				return ((String) param1).concat((String) param2);
		} else
			throw new IllegalParameterException(this, 0, param1);
		throw new IllegalParameterException(this, 1, param2);
	}

	/** Adds two vectors element by element */
	public Vector<Object> add(Vector<?> v1, Vector<?> v2) throws EvaluationException {
		if (v1.size() != v2.size())
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("functions.DimensionsOfVectorsDoNotMatch"),
					getName(), v1.size(), v2.size()));
		Vector<Object> result = new Vector<Object>(v1.size());
		for (int i = 0; i < v1.size(); i++)
			result.add(add(v1.get(i), v2.get(i)));
		return result;
	}

	/** Adds two real numbers */
	public Double add(Number d1, Number d2) {
		return new Double(d1.doubleValue() + d2.doubleValue());
	}

	/** Adds two complex numbers */
	public Complex add(Complex c1, Complex c2) {
		return c1.add(c2);
	}

	/** Adds a complex and a real number */
	public Complex add(Complex c, Number d) {
		return new Complex(c.re() + d.doubleValue(), c.im());
	}

	/** @see com.brarovel.jep.reals.RealBinaryFunction#evaluate(double, double) */
	public double evaluate(double l, double r) {
		return l + r;
	}
}

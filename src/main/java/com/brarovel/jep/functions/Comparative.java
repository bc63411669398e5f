package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

import java.util.Vector;

/**
 * Implements the comparative operations &lt;, &gt;, &lt;=, &gt;=, != and ==.
 * Numbers are compared by their double values, strings and booleans by
 * their natural order. Equality also works with complex numbers and
 * vectors; a tolerance can be given for numerical equality tests.
 */
public class Comparative extends BinaryFunction {
	private static final long serialVersionUID = 300L;

	/** Id for the less than operation */
	public static final int LT = 0;
	/** Id for the greater than operation */
	public static final int GT = 1;
	/** Id for the less than or equal operation */
	public static final int LE = 2;
	/** Id for the greater than or equal operation */
	public static final int GE = 3;
	/** Id for the not equal operation */
	public static final int NE = 4;
	/** Id for the equal operation */
	public static final int EQ = 5;

	/** The id of the operation */
	protected int id;
	/** The tolerance used in equality tests of numbers */
	protected double tolerance;

	/**
	 * Constructor. Sets the number of parameters to 2.
	 * @param id_in the operation one of {@link #LT}, {@link #GT}, {@link #LE},
	 *  {@link #GE}, {@link #NE}, {@link #EQ}
	 */
	public Comparative(int id_in) {
		this(id_in, 0.0);
	}

	/**
	 * Constructor with a tolerance for equality tests.
	 * @param id_in the operation
	 * @param tolerance numbers closer than this are equal
	 */
	public Comparative(int id_in, double tolerance) {
		id = id_in;
		this.tolerance = tolerance;
	}

	@Override
	public Object eval(Object l, Object r) throws EvaluationException {
		return compare(l, r);
	}

	/**
	 * Compares the two objects with the operation given by the id.
	 * @param l left hand side
	 * @param r right hand side
	 * @return the result of the comparison
	 * @throws EvaluationException if the objects cannot be compared
	 */
	public boolean compare(Object l, Object r) throws EvaluationException {
		switch (id) {
		case LT:
			return lt(l, r);
		case GT:
			return gt(l, r);
		case LE:
			return le(l, r);
		case GE:
			return ge(l, r);
		case NE:
			return ne(l, r);
		case EQ:
			return eq(l, r);
		default:
			throw new IllegalParameterException(this, l, r);
		}
	}

	/**
	 * Compares two ordered objects.
	 * @return negative, zero or positive, NaN if a number is NaN
	 */
	private double order(Object l, Object r) throws EvaluationException {
		if (l instanceof Number && r instanceof Number) {
			double x = ((Number) l).doubleValue();
			double y = ((Number) r).doubleValue();
			return x < y ? -1 : (x > y ? 1 : (x == y ? 0 : Double.NaN));
		}
		if (l instanceof String && r instanceof String)
			return ((String) l).compareTo((String) r);
		if (l instanceof Boolean && r instanceof Boolean)
			return ((Boolean) l).compareTo((Boolean) r);
		if (l instanceof Number || l instanceof String || l instanceof Boolean)
			throw new IllegalParameterException(this, 1, r);
		throw new IllegalParameterException(this, 0, l);
	}

	/** @return whether l &lt; r */
	public boolean lt(Object l, Object r) throws EvaluationException {
		return order(l, r) < 0;
	}

	/** @return whether l &gt; r */
	public boolean gt(Object l, Object r) throws EvaluationException {
		return order(l, r) > 0;
	}

	/** @return whether l &lt;= r */
	public boolean le(Object l, Object r) throws EvaluationException {
		return order(l, r) <= 0;
	}

	/** @return whether l &gt;= r */
	public boolean ge(Object l, Object r) throws EvaluationException {
		return order(l, r) >= 0;
	}

	/** @return whether l != r */
	public boolean ne(Object l, Object r) throws EvaluationException {
		return !eq(l, r);
	}

	/**
	 * Tests for equality. Numbers and complex numbers are equal if they
	 * differ by no more than the tolerance, vectors if all their elements are equal,
	 * other objects if they are equal in the sense of {@link Object#equals}.
	 * @return whether l == r
	 */
	public boolean eq(Object l, Object r) throws EvaluationException {
		if (l instanceof Number && r instanceof Number)
			return Math.abs(((Number) l).doubleValue() - ((Number) r).doubleValue()) <= tolerance;
		if (l instanceof Complex && r instanceof Number)
			return eq((Complex) l, new Complex((Number) r));
		if (l instanceof Number && r instanceof Complex)
			return eq(new Complex((Number) l), (Complex) r);
		if (l instanceof Complex && r instanceof Complex)
			return eq((Complex) l, (Complex) r);
		if (l instanceof Vector && r instanceof Vector) {
			Vector<?> v1 = (Vector<?>) l;
			Vector<?> v2 = (Vector<?>) r;
			if (v1.size() != v2.size())
				return false;
			for (int i = 0; i < v1.size(); ++i)
				if (!eq(v1.get(i), v2.get(i)))
					return false;
			return true;
		}
		if (l == null || r == null)
			throw new IllegalParameterException(this, l, r);
		return l.equals(r);
	}

	private boolean eq(Complex l, Complex r) {
		if (tolerance == 0.0)
			return l.eq(r);
		return Math.abs(l.re() - r.re()) <= tolerance && Math.abs(l.im() - r.im()) <= tolerance;
	}
}

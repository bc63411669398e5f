package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;

/**
 * Logical and/or operators.
 * @see com.brarovel.jep.ParserVisitor
 */
public class Logical extends BinaryFunction {

	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 300L;

	/** the id of the operator */
	final int id;
	/** Logical "and" */
	public static final int AND=0;
	/** Logical "or" */
	public static final int OR=1;

	/** Should numbers be allowed instead of booleans */
	protected boolean allowNumbers = true;

	/**
	 * Constructs the Logical operation function with the given id.
	 * Valid ids are AND and OR.
	 * @param id the id of the operation 
	 * @see #AND
	 * @see #OR
	 */
	public Logical(int id) {
		this.id=id;
		switch (id) {
		case AND :
			setName("and"); //$NON-NLS-1$
			break;
		case OR :
			setName("or"); //$NON-NLS-1$
			break;
		default:
			throw new IllegalArgumentException(Integer.toString(id));
		}
	}

	/**
	 * Constructs the Logical operation function with the given id and the second parameter.
	 * Valid ids are AND and OR.
	 * @param id the id of the operation 
	 * @param booleansOnly if true then no automatic conversion is done between boolean and numbers.
	 * @see #AND
	 * @see #OR
	 */
	public Logical(int id, boolean booleansOnly) {
		this(id);
		allowNumbers = !booleansOnly;
	}

	/**
	 * Calls logical and/or with the two arguments.
	 * The arguments may be Boolean or Number objects (0=false)
	 */
	public Object eval(Object lhs, Object rhs) throws EvaluationException {
		boolean b1 = asBool(0,lhs,allowNumbers);
		boolean b2 = asBool(1,rhs,allowNumbers);

		boolean b3=false;
		switch(id) {
		case AND:
			b3=b1&&b2;
			break;
		case OR:
			b3=b1||b2;
			break;
		}

		return b3;
	}

}

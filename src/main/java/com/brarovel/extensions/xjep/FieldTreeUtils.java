package com.brarovel.extensions.xjep;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.jep.EvaluationException;

/**
 * An extension of TreeUtils that uses a FieldI class to provide the 
 * implementations of the basic arithmetic operations for zero and one etc.
 */
public class FieldTreeUtils extends TreeUtils {
	private static final long serialVersionUID = 350L;

	FieldI field;
	
	/**
	 * Calculates the element "-1" by unary negation of "one".
	 * @param field the associated field
	 * @return the value or null if evaluation fails
	 */
	private static Object calcMinusOne(FieldI field) {
		Object mOne;
		try {
			mOne = field.neg(field.getOne());
		} catch (EvaluationException e) {
			mOne = null;
		}
		return mOne;
	}

	/**
	 * Calculates the element "two" by adding "one" to itself.
	 * @param field the field
	 * @return the element or null if evaluation fails
	 */
	private static Object calcTwo(FieldI field) {
		Object two;
		try {
			two = field.add(field.getOne(), field.getOne());
		} catch (EvaluationException e) {
			two = null;
		}
		return two;
	}

	/**
	 * Calculates positive infinity by dividing one by zero.
	 * @param field the field
	 * @return the element or null if evaluation fails
	 */
	private static Object calcPInf(FieldI field) {
		Object pInf;
		try {
			pInf = field.div(field.getOne(),field.getZero());
		} catch (EvaluationException e) {
			pInf = null;
		}
		return pInf;
	}
	
	/**
	 * Calculates negative infinity by dividing minus one by zero.
	 * @param field the field
	 * @return the element or null if evaluation fails
	 */
	private static Object calcNInf(FieldI field) {
		Object nInf;
		try {
			nInf = field.div(field.neg(field.getOne()),field.getZero());
		} catch (EvaluationException e) {
			nInf = null;
		}
		return nInf;
	}
	
	/** Calculate NaN by dividing zero by zero.
	 * @param field the field
	 * @return the element or null if evaluation fails
	 */
	private static Object calcNaN(FieldI field) {
		Object nan;
		try {
			nan = field.div(field.getZero(),field.getZero());
		} catch (EvaluationException e) {
			nan = null;
		}
		return nan;
	}

	/**
	 * Constructor taking a field as an argument.
	 * @param field the field to use
	 */
	public FieldTreeUtils(FieldI field) {
		super(field.getZero(), field.getOne(), 
				calcMinusOne(field), 
				calcTwo(field), 
				calcPInf(field), 
				calcNInf(field), 
				calcNaN(field));
		this.field = field;
	}


	/** Uses {@link FieldI#eq(Object, Object)} to implement.
	 * 
	 * @param a the argument
	 * @return true if a==-1
	 */
	@Override
	public boolean isMinusOneVal(Object a) {
		try {
			Boolean b = field.eq(a, getMinusOne());
			return b==null ? false : b;
		} catch (EvaluationException e) {
			return false;
		}
	}

	/** Uses {@link FieldI#lt(Object, Object)} to implement.
	 * @param arg argument
	 * @return true if arg<0
	 */
	@Override
	public boolean isNegativeVal(Object arg) {
		try {
			Boolean b = field.lt(arg, field.getZero());
			return b==null ? false : b;
		} catch (EvaluationException e) {
			return false;
		}
	}

	/** Uses {@link FieldI#eq(Object, Object)} to implement.
	 * @param a the argument
	 * @return true if a==1
	 */
	@Override
	public boolean isOneVal(Object a) {
		try {
			Boolean b = field.eq(a, field.getOne());
			return b==null ? false : b;
		} catch (EvaluationException e) {
			return false;
		}
	}

	/** Uses {@link FieldI#gt(Object, Object)} to implement.
	 * @param arg the argument
	 * @return true if arg>0
	 */
	@Override
	public boolean isPositiveVal(Object arg) {
		try {
			Boolean b = field.gt(arg, field.getZero());
			return b==null ? false : b;
		} catch (EvaluationException e) {
			return false;
		}
	}

	/** Uses {@link FieldI#eq(Object, Object)} to implement.
	 * @param a the argument
	 * @return true if a==0
	 */
	@Override
	public boolean isZeroVal(Object a) {
		try {
			Object zero = field.getZero(); 
			Boolean b = field.eq(a, zero);
			return b==null ? false : b;
		} catch (EvaluationException e) {
			return false;
		}
	}

	/** Uses {@link FieldI#eq(Object, Object)} to implement.
	 * @param arg the argument
	 * @return true if arg is positive or negative infinity
	 */
	@Override
	public boolean isInfinityVal(Object arg) {
		if(!hasInfinity()) return false;
		try {
			Boolean b; 
			
			b = field.eq(arg, getPositiveInfinity());
			if(b!=null && b) return b;
			
			b = field.eq(arg, getNegativeInfinity());
			if(b!=null && b) return b;
			
			return false;
		} catch (EvaluationException e) {
			return false;
		}
	}
	
	/** If hasNaN() is true then uses the superclass implementation,
	 * otherwise returns false.
	 * @param arg the argument
	 * @return true if arg is NaN
	 */
	@Override
	public boolean isNaNVal(Object arg) {
		if(!hasNaN()) return false;
		return super.isNaNVal(arg);
	}
	
	
	/** @return true if the field implements {@link IntegerConvertor}
	 *   and the argument can be converted to an integer.
	 */
	@Override
	public boolean isIntegerVal(Object bv) {
		try {
			if(field instanceof IntegerConvertor) {	
				IntegerConvertor integerConvertor = (IntegerConvertor) field;
				Integer conv = integerConvertor.convertToInt(bv);
				return conv!=null;
			}
			return false;
		}
		catch(Exception e) {
			return false;
		}
	}
	

	@Override
	public int getIntValue(Object bv) throws EvaluationException {
		Integer i = null;
		if(field instanceof IntegerConvertor)
			i = ((IntegerConvertor)field).convertToInt(bv);
		if(i!=null)
			return i;
		else
			throw new EvaluationException("Could not convert "+bv+" to an integer value");
	}

}

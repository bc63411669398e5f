/*
 * Implements the generic field arithmetic on Short values. Each operation is computed as int,
 * through Java's numeric promotion, and cast back to short, so results wrap modulo 65536. cast
 * accepts only Short, and powNonInt always fails.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * Field of Shorts.
 */
public class ShortField extends GenericPowerField<Short> {

  
	private static final long serialVersionUID = 330L;

	/**
	 * Constructor.
	 */
	public ShortField() {
		super((short)0, (short)1);
	}

	/** castG must return  obj or null. */
	@Override
	public Short cast(Object obj) {
		if(obj instanceof Short) 
			return (Short)obj;
		return null;
	}

	/** AddG */
	@Override
	public Short addG(Short x, Short y) throws EvaluationException {
		// Wrapping example: 30000+30000 is 60000 as an int and becomes -5536 after the cast.
		return (short) (x.shortValue()+y.shortValue());
	}

	/** subG */
	@Override
	public Short subG(Short x, Short y) throws EvaluationException {
		return (short) (x.shortValue()-y.shortValue());
	}

	/** negG */
	@Override
	public Short negG(Short x) throws EvaluationException {
		// Negating -32768 gives 32768 as an int, which casts back to -32768.
		return (short) -x.shortValue();
	}

	/** mulG */
	@Override
	public Short mulG(Short x, Short y) throws EvaluationException {
		return (short) (x.shortValue()*y.shortValue());
	}

	/** divG */
	@Override
	public Short divG(Short x, Short y) throws EvaluationException {
		// Division truncates toward zero, so -7/2 gives -3. A zero divisor throws
		// ArithmeticException.
		return (short) (x.shortValue()/y.shortValue());
	}

	
	@Override
	public Short modG(Short x, Short y) throws EvaluationException {
		// The remainder takes the dividend's sign, so -7%2 gives -1.
		return (short) (x.shortValue()%y.shortValue());
	}

	
	@Override
	public Short  powNonInt(Short arg0, Short arg1) throws EvaluationException {
		// should not happen
		assert(false);
		// With assertions enabled, the assert above throws AssertionError first. Otherwise this
		// exception is thrown.
		throw new EvaluationException("PowG: method should not have been reached");
	}

	/** cmpG */
	@Override
	public Integer cmpG(Short x, Short y) throws EvaluationException {
		return x.compareTo(y);
	}

	

	@Override
	public Short convertFromInt(Integer x) throws EvaluationException {
		// The cast keeps the low 16 bits, so 70000 becomes 4464.
		return (short) x.intValue();
	}
	
	@Override
	public Short getOne() {
		return (short) 1;
	}

	@Override
	public Short getZero() {
		return (short) 0;
	}

	
	@Override
	public Integer convertToIntE(Short x) throws EvaluationException {
		// Every short fits in an int, so this never returns null.
		return (int) x.shortValue();
	}



}

/*
 * Gives the comparison operators a matrix meaning by passing each test to a matrix field. Each
 * method turns the field's Boolean into a primitive result, and a null from the field means the
 * operands cannot be compared. Not-equal is derived by negating the field's equality test. At
 * parse time any two operands are accepted and the result is always a single value, whatever the
 * operand shapes.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.IllegalParameterException;

import java.text.MessageFormat;

/**
 * Comparative operations for use with matrices.
 */
public class MatrixCmp extends Comparative implements MatrixFunctionI {
	/** */
	private static final long serialVersionUID = 340L;
	
	/**
	 * Decides every comparison; a null result from it means the pair is not supported.
	 */
	MatrixFieldI mfield;

	public MatrixCmp(MatrixFieldI field, int mode, double tolerance) {
		// Mode and tolerance are forwarded to the base comparison class, which keeps them.
		super(mode, tolerance);
		this.mfield = field;
	}

	public MatrixCmp(MatrixFieldI field, int mode) {
		super(mode);
		this.mfield = field;
	}

	public boolean eq(Object x, Object y) throws EvaluationException {
		Boolean result = mfield.eq(x,y);
		// Checked before unboxing, because returning a null Boolean as a boolean would raise
		// NullPointerException.
		if(result==null) {
			throw new IllegalParameterException(this, x, y);
		} else {
			return result;
		}
	}

	
	public boolean ne(Object x, Object y) throws EvaluationException {
		// No separate inequality test exists on the field, so ne reuses eq and negates it; null is
		// still rejected first.
		Boolean result = mfield.eq(x,y);
		if(result==null) {
			throw new IllegalParameterException(this, x, y);
		} else {
			return !result;
		}
	}

	
	public boolean ge(Object x, Object y) throws EvaluationException {
		// The ordering methods follow the same pattern, each calling the matching field method.
		Boolean result = mfield.ge(x,y);
		if(result==null) {
			throw new IllegalParameterException(this, x, y);
		} else {
			return result;
		}
	}

	
	public boolean gt(Object x, Object y) throws EvaluationException {
		Boolean result = mfield.gt(x,y);
		if(result==null) {
			throw new IllegalParameterException(this, x, y);
		} else {
			return result;
		}
	}

	
	public boolean le(Object x, Object y) throws EvaluationException {
		Boolean result = mfield.le(x,y);
		if(result==null) {
			throw new IllegalParameterException(this, x, y);
		} else {
			return result;
		}
	}

	public boolean lt(Object x, Object y) throws EvaluationException {
		Boolean result = mfield.lt(x,y);
		if(result==null) {
			throw new IllegalParameterException(this, x, y);
		} else {
			return result;
		}
	}

	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		int nOperands = dims.length;
		// Only binary use is allowed; operand shapes are not checked against each other here.
		if (nOperands != 2) {
			throw new ParseException(MessageFormat.format(
					JepMessages.getString("FunctionIllegalNumberOfArguments"), getName(), nOperands));
		}
		// A comparison yields one truth value, even for matrix operands.
		return Dimensions.ONE;
	}

}

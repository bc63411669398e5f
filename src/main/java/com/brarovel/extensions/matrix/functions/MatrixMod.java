/*
 * Computes modulo by delegating to the field's mod. A null from the field means it does not handle
 * those operands, and that becomes an IllegalParameterException naming both arguments. At parse
 * time there must be exactly two arguments with a scalar second one, and the result keeps the
 * first argument's shape.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.ExtMessages;
import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.text.MessageFormat;

/**
 * Matrix modulo function, delegating to the field's mod.
 *
 */
public class MatrixMod extends BinaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 340L;
	FieldI mfield;
	public MatrixMod(FieldI mfield) {
		this.mfield = mfield;
	}
	
	public Object mod(Object t1, Object t2) throws EvaluationException {
		Object r= mfield.mod(t1, t2);
		// Any non-null field result is returned unchanged.
		if(r!=null) return r;
		throw new IllegalParameterException(this,t1,t2);
	}

	@Override
	public Dimensions calcDims(Dimensions... childDimensions) throws ParseException {
		int aDim = childDimensions.length;
		if(aDim != 2) throw new ParseException(MessageFormat.format(
				JepMessages.getString("FunctionIllegalNumberOfArguments"),getName(),aDim));
		Dimensions td = childDimensions[0];
		Dimensions t2 = childDimensions[1];
		// Example: a 2x3 matrix mod a number gives shape 2x3, while a vector as the divisor raises
		// a DimensionMissmatch error.
		if(!t2.equalsDim(Dimensions.ONE)) throw new ParseException(MessageFormat.format(
				ExtMessages.getString("DimensionMissmatch"),getName(),1,t2));
		return td;
	}
	
	@Override
	public Object eval(Object t1, Object t2) throws EvaluationException {
		return mod(t1,t2);
	}
}

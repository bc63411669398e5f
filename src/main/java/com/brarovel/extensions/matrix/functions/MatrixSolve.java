/*
 * Solves A*X=B for X as a binary function: eval hands both operands to solve, which passes them to
 * the matrix field. calcDims checks at parse time that there are two operands, that the left one
 * is a square 2D matrix, and that its row count matches the right operand's first dimension.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.ExtMessages;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.BinaryFunction;

import java.text.MessageFormat;

/**
 * Matrix solve X = A\B – i.e. A*X=B
 * 
 *
 */
public class MatrixSolve extends BinaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 340L;

	MatrixFactoryI mfact;
	MatrixFieldI mfield;

	/**
	 * Creates a new MatrixSolve object.
	 *
	 * @param mfact  matrix factory
	 * @param mfield matrix field responsible for calculating results
	 */
	public MatrixSolve(MatrixFactoryI mfact,MatrixFieldI mfield) {
		this.mfact = mfact;
		this.mfield = mfield;
	}

	/** Solves l*X=r for X using the matrix field. */
	public Object solve(Object l, Object r) throws EvaluationException {
		return mfield.solve(l,r);
	}

	/** {@inheritDoc} 	 */
	public Object eval(Object left, Object right) throws EvaluationException {
		return solve(left, right);
	}

	/** {@inheritDoc} 	 */
	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		if(dims.length!=2)
			throw new ParseException(MessageFormat.format(
                        JepMessages.getString("FunctionRequiresNArgumentsFoundN"), 
                        getName(), 2, dims.length));
		Dimensions ldim = dims[0];
		Dimensions rdim = dims[1];
		// For example, with A 3x3 and B 3x2, the first dimensions 3 and 3 match, so this check
		// passes.
		if(!ldim.is2D() || ldim.getFirstDim() != rdim.getFirstDim())
			throw new ParseException(MessageFormat.format(ExtMessages.getString("BadDimensions"),getName(),dims[0]));
		// Requires a square left operand, so a 3x2 A fails here because 3 != 2.
		if(ldim.is0D() || ldim.getFirstDim() != ldim.getLastDim())
			throw new ParseException(MessageFormat.format(ExtMessages.getString("BadDimensions"),getName(),dims[0]));
		// X has the same shape as B, so a 3x2 B gives a 3x2 result.
		return rdim;
	}


}

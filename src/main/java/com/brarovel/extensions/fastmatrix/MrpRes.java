package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;

/**
 * A result of {@link MrpEval#evaluate(MrpCommandList)}: a scaler, vector or matrix.
 * The result is an internal object of the evaluator which changes with the next
 * evaluation, so it should be converted before then,
 * for example with {@link MrpEval#convertResult(MrpRes)}.
 */
public abstract class MrpRes {

	/** @return the dimensions of the result */
	public abstract Dimensions getDimensions();

	/**
	 * @return the value of a scaler result
	 * @throws EvaluationException if the result is not a scaler
	 */
	public double doubleValue() throws EvaluationException {
		throw new EvaluationException("MrpRes: not a scaler " + toString());
	}

	/**
	 * Copies the elements of a vector result into a vector.
	 * @param vec the vector, with the same number of elements
	 * @throws EvaluationException if the result is not a vector or vec rejects the values
	 */
	public void copyToVec(VectorI vec) throws EvaluationException {
		throw new EvaluationException("MrpRes: not a vector " + toString());
	}

	/**
	 * Copies the elements of a matrix result into a matrix.
	 * @param mat the matrix, with the same dimensions
	 * @throws EvaluationException if the result is not a matrix or mat rejects the values
	 */
	public void copyToMat(MatrixI mat) throws EvaluationException {
		throw new EvaluationException("MrpRes: not a matrix " + toString());
	}
}

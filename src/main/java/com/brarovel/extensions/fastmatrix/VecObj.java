package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;

import java.util.Arrays;

/**
 * A vector of doubles used by {@link MrpEval} on its stacks and
 * for the values of variables and constants.
 */
public final class VecObj extends ArrayObj {

	/** number of elements */
	public final int len;

	/**
	 * @param len number of elements
	 */
	public VecObj(int len) {
		super(len);
		this.len = len;
	}

	@Override
	public Dimensions getDimensions() {
		return Dimensions.valueOf(len);
	}

	/**
	 * @param i index of the element, starting at 0
	 * @return the element
	 */
	public double getEleDouble(int i) {
		return data[i];
	}

	/**
	 * Copies the elements of a vector, which must be numbers.
	 * @param vec the vector with the same number of elements
	 */
	public void fromVec(VectorI vec) {
		for(int i=0; i<len; i++)
			data[i] = ((Number) vec.getEle(i)).doubleValue();
	}

	@Override
	public void copyToVec(VectorI vec) throws EvaluationException {
		for(int i=0; i<len; i++)
			vec.setEle(i, data[i]);
	}

	@Override
	public String toString() {
		return Arrays.toString(data);
	}
}

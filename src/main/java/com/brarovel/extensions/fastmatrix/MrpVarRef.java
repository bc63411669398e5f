package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.matrix.Dimensions;

/**
 * Reference to a variable held by {@link MrpEval}, 
 * for setting and reading its value without looking up the variable by name.
 * @see MrpEval#getVarRef(com.brarovel.jep.Variable)
 */
public final class MrpVarRef {

	/** dimensions of the variable */
	final Dimensions dims;
	/** index of the variable in its store */
	final int index;
	/** type of the store: 1 scaler, 5 vector, 15 matrix */
	final short dimType;

	/**
	 * @param dims dimensions of the variable
	 * @param index index of the variable in its store
	 * @param dimType type of the store: 1 scaler, 5 vector, 15 matrix
	 */
	public MrpVarRef(Dimensions dims, int index, short dimType) {
		this.dims = dims;
		this.index = index;
		this.dimType = dimType;
	}

	@Override
	public String toString() {
		return "MrpVarRef " + dims + " " + index + " " + dimType;
	}
}

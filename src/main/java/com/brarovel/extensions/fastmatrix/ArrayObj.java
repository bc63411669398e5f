package com.brarovel.extensions.fastmatrix;

/**
 * Base of {@link VecObj} and {@link MatObj}: a result of {@link MrpEval}
 * whose elements are held in an array of doubles.
 */
abstract class ArrayObj extends MrpRes {

	/** the elements */
	public final double[] data;

	/**
	 * @param n number of elements
	 */
	ArrayObj(int n) {
		this.data = new double[n];
	}
}

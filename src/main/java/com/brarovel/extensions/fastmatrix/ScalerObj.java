package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.matrix.Dimensions;

/**
 * A scaler result of {@link MrpEval}.
 */
public final class ScalerObj extends MrpRes {

	/** the value */
	public double value;

	/**
	 * @param value the value
	 */
	public ScalerObj(double value) {
		this.value = value;
	}

	@Override
	public Dimensions getDimensions() {
		return Dimensions.ONE;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}

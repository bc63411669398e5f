package com.brarovel.extensions.fastreal;

import java.io.Serializable;

/**
 * Reference to a JEP variable held in a store:
 * the index of its value in the store's arrays.
 */
public final class VarRef implements Serializable {

	private static final long serialVersionUID = 330L;

	/** index of the variable in the store */
	public final int index;

	/**
	 * @param index index of the variable in the store
	 */
	public VarRef(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		return "VarRef " + index;
	}
}

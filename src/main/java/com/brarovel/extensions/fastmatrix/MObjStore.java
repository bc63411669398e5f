package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;

/**
 * The stores of {@link MrpEval}, one for each type of value: 
 * {@link MScalerStore}, {@link VecStore} and {@link MatStore}.
 * Each is a {@link com.brarovel.extensions.fastreal.ObjStore}.
 */
public interface MObjStore {

	/**
	 * Adds a JEP variable to the store, unless it is already there.
	 * @param var the variable
	 * @param dims its dimensions
	 * @return the index of the variable in the store
	 * @throws ParseException if the value of the variable does not fit the store
	 */
	int addVar(Variable var, Dimensions dims) throws ParseException;

	/** Increments the stack pointer while compiling */
	void incStack();

	/**
	 * Decrements the stack pointer while compiling.
	 * @throws ParseException on underflow
	 */
	void decStack() throws ParseException;

	/**
	 * @param index index of a variable
	 * @return the value of the variable held in the store
	 */
	MrpRes getVarValue(int index);

	/**
	 * @param index index of a variable
	 * @return the JEP variable
	 */
	Variable getJepVariable(int index);
}

package com.brarovel.jep.standard;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.reals.RealComponents;

/**
 * The standard components of a {@link com.brarovel.jep.Jep} instance.
 * They are those of {@link RealComponents} (Double numbers, the standard
 * operators, pi, e, true and false) except that the function table is a
 * {@link StandardFunctionTable} and the power operator, like pow, gives
 * Complex results where no real result exists.
 */
public class StandardComponents extends RealComponents {

	public StandardComponents() {
		super();
		funTab = createDefaultFunctionTable();
		opTab = createDefaultOperatorTable();
	}

	/**
	 * Create a new default StandardFunctionTable.
	 * @return a new StandardFunctionTable
	 */
	public static FunctionTable createDefaultFunctionTable() {
		return new StandardFunctionTable();
	}

	/**
	 * Create a new default StandardOperatorTable2.
	 * @return a new StandardOperatorTable2
	 */
	public static OperatorTableI createDefaultOperatorTable() {
		return new StandardOperatorTable2();
	}
}

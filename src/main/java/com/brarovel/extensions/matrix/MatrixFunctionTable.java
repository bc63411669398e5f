/*
 * Builds a function table that holds every entry of a base table plus the matrix functions. The
 * matrix functions are bound to one matrix factory and one matrix field. The base entries are
 * copied first, and the matrix functions are added after them.
 */
package com.brarovel.extensions.matrix;

import com.brarovel.extensions.matrix.functions.MatrixDet;
import com.brarovel.extensions.matrix.functions.MatrixId;
import com.brarovel.extensions.matrix.functions.MatrixInv;
import com.brarovel.extensions.matrix.functions.MatrixSize;
import com.brarovel.extensions.matrix.functions.MatrixSolve;
import com.brarovel.extensions.matrix.functions.MatrixTrace;
import com.brarovel.extensions.matrix.functions.MatrixTrans;
import com.brarovel.extensions.matrix.functions.MatrixZeroMat;
import com.brarovel.extensions.matrix.functions.MatrixZeroVec;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.standard.StandardFunctionTable;

import java.util.Iterator;
import java.util.Map;

public class MatrixFunctionTable extends FunctionTable {
	private static final long serialVersionUID = 340L;

	public MatrixFunctionTable(MatrixFactoryI mfact, MatrixFieldI mfield) {
		// Uses a fresh StandardFunctionTable as the base table.
		this(new StandardFunctionTable(), mfact, mfield);
	}

	public MatrixFunctionTable(FunctionTable table, MatrixFactoryI mfact,
			MatrixFieldI mfield) {
		// The base table is read once, so entries added to it after construction do not appear
		// here.
		Iterator<Map.Entry<String, PostfixMathCommandI>> it = table.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, PostfixMathCommandI> entry = it.next();
			addFunction(entry.getKey(), entry.getValue());
		}

		addMatrixFunctions(mfact, mfield);
	}

	/**
	 * det, trace and trans need only the field; the other functions also take the factory to build
	 * their results.
	 */
	public void addMatrixFunctions(MatrixFactoryI mfact, MatrixFieldI mfield) {
		// Matrix functions
		addFunction("det", new MatrixDet(mfield));
		addFunction("trace", new MatrixTrace(mfield));
		addFunction("trans", new MatrixTrans(mfield));
		addFunction("id", new MatrixId(mfact, mfield));
		addFunction("inv", new MatrixInv(mfact, mfield));
		addFunction("solve", new MatrixSolve(mfact, mfield));
		addFunction("zeroMat", new MatrixZeroMat(mfact, mfield));
		addFunction("zeroVec", new MatrixZeroVec(mfact, mfield));
		addFunction("size", new MatrixSize(mfact, mfield));
	}

}

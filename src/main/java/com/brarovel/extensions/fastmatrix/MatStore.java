package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;

/**
 * The store of matrix values of {@link MrpEval}: a stack of matrices, the values 
 * of matrix variables and constants, and a heap of matrices which hold the results
 * of operations; each operation of a compiled expression has its own heap entry.
 * The stack pointer <tt>sp</tt> is the number of entries on the stack.
 */
public final class MatStore extends ArrayStore<MatObj> {

	private static final long serialVersionUID = 350L;

	/**
	 * @param mrpe the evaluator using the store
	 */
	public MatStore(MrpEval mrpe) {
		super(mrpe, new MatObj[0], "matrix", "Matrices:");
	}

	@Override
	MatObj newObj(Dimensions dims) {
		return new MatObj(dims.getFirstDim(), dims.getLastDim());
	}

	@Override
	public void copyFromVar(int index, Variable var) throws JepException {
		if(var.hasValidValue()) {
			Object x = var.getValue();
			if(x instanceof MatrixI) {
				MatrixI m = (MatrixI) x;
				if(vars[index]==null || vars[index].rows!=m.getNRows() || vars[index].cols!=m.getNCols())
					vars[index] = new MatObj(m.getNRows(), m.getNCols());
				vars[index].fromMat(m);
			} else
				throw new JepException("Variable value is not a matrix "+x);
		}
	}

	/**
	 * Adds a matrix to the heap.
	 * @param rows number of rows
	 * @param cols number of columns
	 * @return the index of the new matrix in the heap
	 */
	public short incHeap(int rows, int cols) {
		return addHeapObj(new MatObj(rows, cols));
	}

	/**
	 * Adds a constant matrix.
	 * @param mat the value
	 * @return the index of the constant
	 */
	public short addConstant(MatrixI mat) {
		MatObj m = new MatObj(mat.getNRows(), mat.getNCols());
		m.fromMat(mat);
		return addConstantObj(m);
	}

	/** @param m matrix pushed onto the stack */
	public void pushMatObj(MatObj m) {
		stack[sp++] = m;
	}

	/** @return the matrix popped from the stack */
	public MatObj popMatObj() {
		return stack[--sp];
	}

	/**
	 * @param index index of the variable
	 * @param value the new value, its elements must be numbers
	 */
	public void setVarValue(int index, MatrixI value) {
		vars[index].fromMat(value);
	}
}

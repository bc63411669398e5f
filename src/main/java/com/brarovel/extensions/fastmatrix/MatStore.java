package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.fastreal.ObjStore;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of matrix values of {@link MrpEval}: a stack of matrices, the values 
 * of matrix variables and constants, and a heap of matrices which hold the results
 * of operations; each operation of a compiled expression has its own heap entry.
 * The stack pointer <tt>sp</tt> is the number of entries on the stack.
 */
public final class MatStore extends ObjStore implements MObjStore {

	private static final long serialVersionUID = 350L;

	private final MrpEval mrpe;

	/** the stack */
	MatObj[] stack = new MatObj[0];
	/** values of the variables */
	MatObj[] vars = new MatObj[0];
	private final List<MatObj> constants = new ArrayList<MatObj>();
	private final List<MatObj> heap = new ArrayList<MatObj>();

	/**
	 * @param mrpe the evaluator using the store
	 */
	public MatStore(MrpEval mrpe) {
		this.mrpe = mrpe;
	}

	@Override
	public int addVar(Variable var, Dimensions dims) throws ParseException {
		int index;
		try {
			index = addVar(var);
		} catch (ParseException e) {
			throw e;
		} catch (JepException e) {
			throw new ParseException(e);
		}
		if(vars[index]==null)
			vars[index] = new MatObj(dims.getFirstDim(), dims.getLastDim());
		return index;
	}

	@Override
	public void expandVarArray(int n) {
		MatObj[] v = new MatObj[n];
		System.arraycopy(vars, 0, v, 0, vars.length);
		vars = v;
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

	@Override
	public void decStack() throws ParseException {
		sp--;
		if(sp<0)
			throw new ParseException("MrpEval: matrix stack error");
	}

	/** Resets the stack before compiling or evaluating */
	public void rewind() {
		sp = 0;
	}

	/** Allocates space for the stack after compiling */
	public void alloc() {
		if(stack.length<stackMax+1)
			stack = new MatObj[stackMax+1];
	}

	/**
	 * Adds a matrix to the heap.
	 * @param rows number of rows
	 * @param cols number of columns
	 * @return the index of the new matrix in the heap
	 */
	public short incHeap(int rows, int cols) {
		heap.add(new MatObj(rows, cols));
		return (short) (heap.size()-1);
	}

	/**
	 * @param index index in the heap
	 * @return the matrix
	 */
	public MatObj getHeapObj(short index) {
		return heap.get(index);
	}

	/**
	 * Adds a constant matrix.
	 * @param mat the value
	 * @return the index of the constant
	 */
	public short addConstant(MatrixI mat) {
		MatObj m = new MatObj(mat.getNRows(), mat.getNCols());
		m.fromMat(mat);
		constants.add(m);
		return (short) (constants.size()-1);
	}

	/**
	 * Pushes a constant onto the stack.
	 * @param index index of the constant
	 */
	public void pushConstant(short index) {
		stack[sp++] = constants.get(index);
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
	 * Pops top 2 matrices and pushes the sum
	 * @param index heap entry for the result
	 */
	public void add(short index) {
		MatObj r = stack[--sp];
		MatObj l = stack[--sp];
		MatObj res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = l.data[i] + r.data[i];
		stack[sp++] = res;
	}

	/**
	 * Pops top 2 matrices and pushes the difference
	 * @param index heap entry for the result
	 */
	public void sub(short index) {
		MatObj r = stack[--sp];
		MatObj l = stack[--sp];
		MatObj res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = l.data[i] - r.data[i];
		stack[sp++] = res;
	}

	/**
	 * Pops a matrix and a scaler and pushes their product
	 * @param index heap entry for the result
	 */
	public void mulS(short index) {
		double s = mrpe.scalerStore.popDouble();
		MatObj m = stack[--sp];
		MatObj res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = m.data[i] * s;
		stack[sp++] = res;
	}

	/**
	 * Pops a matrix and a scaler and pushes the matrix divided by the scaler
	 * @param index heap entry for the result
	 */
	public void divS(short index) {
		double s = mrpe.scalerStore.popDouble();
		MatObj m = stack[--sp];
		MatObj res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = m.data[i] / s;
		stack[sp++] = res;
	}

	/**
	 * Pops a matrix and pushes its negation
	 * @param index heap entry for the result
	 */
	public void neg(short index) {
		MatObj m = stack[--sp];
		MatObj res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = -m.data[i];
		stack[sp++] = res;
	}

	private boolean equal() {
		MatObj r = stack[--sp];
		MatObj l = stack[--sp];
		for(int i=0; i<l.data.length; i++)
			if(l.data[i]!=r.data[i]) return false;
		return true;
	}

	/** Pops top 2 matrices and pushes 1 onto the scaler stack if they are equal, else 0 */
	public void eq() {
		mrpe.scalerStore.pushDouble(equal() ? 1.0 : 0.0);
	}

	/** Pops top 2 matrices and pushes 1 onto the scaler stack if they differ, else 0 */
	public void ne() {
		mrpe.scalerStore.pushDouble(equal() ? 0.0 : 1.0);
	}

	/**
	 * Copies the top of the stack to a variable, leaving it on the stack.
	 * @param index index of the variable
	 */
	public void assign(short index) {
		MatObj m = stack[sp-1];
		System.arraycopy(m.data, 0, vars[index].data, 0, m.data.length);
	}

	@Override
	public MatObj getVarValue(int index) {
		return vars[index];
	}

	@Override
	public Variable getJepVariable(int index) {
		return jepVarIndex.get(index);
	}

	/**
	 * @param index index of the variable
	 * @param value the new value, its elements must be numbers
	 */
	public void setVarValue(int index, MatrixI value) {
		vars[index].fromMat(value);
	}

	/**
	 * Copies the values of the variables in the store to the JEP variables.
	 * @throws EvaluationException if a matrix cannot be created
	 */
	public void updateToJepVariables() throws EvaluationException {
		for(int i=0; i<jepVarIndex.size(); i++) {
			Variable var = jepVarIndex.get(i);
			if(var!=null)
				var.setValue(mrpe.convertResult(vars[i]), this);
		}
	}

	/** Removes all variables, constants and heap entries */
	@Override
	public void cleanUp() {
		super.cleanUp();
		constants.clear();
		heap.clear();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Matrices:");
		for(int i=0; i<jepVarIndex.size(); i++) {
			Variable var = jepVarIndex.get(i);
			if(var!=null)
				sb.append(' ').append(var.getName()).append('=').append(vars[i]);
		}
		return sb.append('\n').toString();
	}
}

package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.fastreal.ObjStore;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of vector values of {@link MrpEval}: a stack of vectors, the values 
 * of vector variables and constants, and a heap of vectors which hold the results
 * of operations; each operation of a compiled expression has its own heap entry.
 * The stack pointer <tt>sp</tt> is the number of entries on the stack.
 */
public final class VecStore extends ObjStore implements MObjStore {

	private static final long serialVersionUID = 350L;

	private final MrpEval mrpe;

	/** the stack */
	VecObj[] stack = new VecObj[0];
	/** values of the variables */
	VecObj[] vars = new VecObj[0];
	private final List<VecObj> constants = new ArrayList<VecObj>();
	private final List<VecObj> heap = new ArrayList<VecObj>();

	/**
	 * @param mrpe the evaluator using the store
	 */
	public VecStore(MrpEval mrpe) {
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
			vars[index] = new VecObj(dims.getFirstDim());
		return index;
	}

	@Override
	public void expandVarArray(int n) {
		VecObj[] v = new VecObj[n];
		System.arraycopy(vars, 0, v, 0, vars.length);
		vars = v;
	}

	@Override
	public void copyFromVar(int index, Variable var) throws JepException {
		if(var.hasValidValue()) {
			Object x = var.getValue();
			if(x instanceof VectorI) {
				VectorI v = (VectorI) x;
				if(vars[index]==null || vars[index].len!=v.getNEles())
					vars[index] = new VecObj(v.getNEles());
				vars[index].fromVec(v);
			} else
				throw new JepException("Variable value is not a vector "+x);
		}
	}

	@Override
	public void decStack() throws ParseException {
		sp--;
		if(sp<0)
			throw new ParseException("MrpEval: vector stack error");
	}

	/** Resets the stack before compiling or evaluating */
	public void rewind() {
		sp = 0;
	}

	/** Allocates space for the stack after compiling */
	public void alloc() {
		if(stack.length<stackMax+1)
			stack = new VecObj[stackMax+1];
	}

	/**
	 * Adds a vector to the heap.
	 * @param len number of elements
	 * @return the index of the new vector in the heap
	 */
	public short incHeap(int len) {
		heap.add(new VecObj(len));
		return (short) (heap.size()-1);
	}

	/**
	 * @param index index in the heap
	 * @return the vector
	 */
	public VecObj getHeapObj(short index) {
		return heap.get(index);
	}

	/**
	 * Adds a constant vector.
	 * @param vec the value
	 * @return the index of the constant
	 */
	public short addConstant(VectorI vec) {
		VecObj v = new VecObj(vec.getNEles());
		v.fromVec(vec);
		constants.add(v);
		return (short) (constants.size()-1);
	}

	/**
	 * Pushes a constant onto the stack.
	 * @param index index of the constant
	 */
	public void pushConstant(short index) {
		stack[sp++] = constants.get(index);
	}

	/** @param v vector pushed onto the stack */
	public void pushVecObj(VecObj v) {
		stack[sp++] = v;
	}

	/** @return the vector popped from the stack */
	public VecObj popVecObj() {
		return stack[--sp];
	}

	/**
	 * Pops top 2 vectors and pushes the sum
	 * @param index heap entry for the result
	 */
	public void add(short index) {
		VecObj r = stack[--sp];
		VecObj l = stack[--sp];
		VecObj res = heap.get(index);
		for(int i=0; i<res.len; i++)
			res.data[i] = l.data[i] + r.data[i];
		stack[sp++] = res;
	}

	/**
	 * Pops top 2 vectors and pushes the difference
	 * @param index heap entry for the result
	 */
	public void sub(short index) {
		VecObj r = stack[--sp];
		VecObj l = stack[--sp];
		VecObj res = heap.get(index);
		for(int i=0; i<res.len; i++)
			res.data[i] = l.data[i] - r.data[i];
		stack[sp++] = res;
	}

	/**
	 * Pops a vector and a scaler and pushes their product
	 * @param index heap entry for the result
	 */
	public void mulS(short index) {
		double s = mrpe.scalerStore.popDouble();
		VecObj v = stack[--sp];
		VecObj res = heap.get(index);
		for(int i=0; i<res.len; i++)
			res.data[i] = v.data[i] * s;
		stack[sp++] = res;
	}

	/**
	 * Pops a vector and a scaler and pushes the vector divided by the scaler
	 * @param index heap entry for the result
	 */
	public void divS(short index) {
		double s = mrpe.scalerStore.popDouble();
		VecObj v = stack[--sp];
		VecObj res = heap.get(index);
		for(int i=0; i<res.len; i++)
			res.data[i] = v.data[i] / s;
		stack[sp++] = res;
	}

	/**
	 * Pops a vector and pushes its negation
	 * @param index heap entry for the result
	 */
	public void neg(short index) {
		VecObj v = stack[--sp];
		VecObj res = heap.get(index);
		for(int i=0; i<res.len; i++)
			res.data[i] = -v.data[i];
		stack[sp++] = res;
	}

	private boolean equal() {
		VecObj r = stack[--sp];
		VecObj l = stack[--sp];
		for(int i=0; i<l.len; i++)
			if(l.data[i]!=r.data[i]) return false;
		return true;
	}

	/** Pops top 2 vectors and pushes 1 onto the scaler stack if they are equal, else 0 */
	public void eq() {
		mrpe.scalerStore.pushDouble(equal() ? 1.0 : 0.0);
	}

	/** Pops top 2 vectors and pushes 1 onto the scaler stack if they differ, else 0 */
	public void ne() {
		mrpe.scalerStore.pushDouble(equal() ? 0.0 : 1.0);
	}

	/**
	 * Copies the top of the stack to a variable, leaving it on the stack.
	 * @param index index of the variable
	 */
	public void assign(short index) {
		VecObj v = stack[sp-1];
		System.arraycopy(v.data, 0, vars[index].data, 0, v.len);
	}

	/**
	 * Pops n scalers from the scaler stack and pushes the vector of them.
	 * @param n number of elements
	 * @param index heap entry for the result
	 */
	public void makeList(short n, short index) {
		VecObj res = heap.get(index);
		for(int i=n-1; i>=0; i--)
			res.data[i] = mrpe.scalerStore.popDouble();
		stack[sp++] = res;
	}

	@Override
	public VecObj getVarValue(int index) {
		return vars[index];
	}

	@Override
	public Variable getJepVariable(int index) {
		return jepVarIndex.get(index);
	}

	/**
	 * @param index index of the variable
	 * @param values the new elements
	 */
	public void setVarValue(int index, double[] values) {
		System.arraycopy(values, 0, vars[index].data, 0, values.length);
	}

	/**
	 * @param index index of the variable
	 * @param value the new value, its elements must be numbers
	 */
	public void setVarValue(int index, VectorI value) {
		vars[index].fromVec(value);
	}

	/**
	 * Copies the values of the variables in the store to the JEP variables.
	 * @throws EvaluationException if a vector cannot be created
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
		StringBuilder sb = new StringBuilder("Vectors:");
		for(int i=0; i<jepVarIndex.size(); i++) {
			Variable var = jepVarIndex.get(i);
			if(var!=null)
				sb.append(' ').append(var.getName()).append('=').append(vars[i]);
		}
		return sb.append('\n').toString();
	}
}

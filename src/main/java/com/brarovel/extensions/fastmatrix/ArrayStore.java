package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.fastreal.ObjStore;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of {@link VecStore} and {@link MatStore}: a stack of values, the values 
 * of variables and constants, and a heap of values which hold the results
 * of operations; each operation of a compiled expression has its own heap entry.
 * The stack pointer <tt>sp</tt> is the number of entries on the stack.
 * @param <T> the type of the values
 */
abstract class ArrayStore<T extends ArrayObj> extends ObjStore implements MObjStore {

	private static final long serialVersionUID = 350L;

	/** the evaluator using the store */
	final MrpEval mrpe;
	private final String kind;
	private final String title;

	/** the stack */
	T[] stack;
	/** values of the variables */
	T[] vars;
	private final List<T> constants = new ArrayList<T>();
	private final List<T> heap = new ArrayList<T>();

	/**
	 * @param mrpe the evaluator using the store
	 * @param empty an empty array of the type of the values
	 * @param kind the kind of values, for error messages
	 * @param title the heading of {@link #toString()}
	 */
	ArrayStore(MrpEval mrpe, T[] empty, String kind, String title) {
		this.mrpe = mrpe;
		this.stack = empty;
		this.vars = empty;
		this.kind = kind;
		this.title = title;
	}

	/**
	 * @param dims dimensions of a variable
	 * @return a new value with these dimensions
	 */
	abstract T newObj(Dimensions dims);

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
			vars[index] = newObj(dims);
		return index;
	}

	@Override
	public void expandVarArray(int n) {
		vars = Arrays.copyOf(vars, n);
	}

	@Override
	public void decStack() throws ParseException {
		sp--;
		if(sp<0)
			throw new ParseException("MrpEval: "+kind+" stack error");
	}

	/** Resets the stack before compiling or evaluating */
	public void rewind() {
		sp = 0;
	}

	/** Allocates space for the stack after compiling */
	public void alloc() {
		if(stack.length<stackMax+1)
			stack = Arrays.copyOf(stack, stackMax+1);
	}

	/**
	 * Adds a value to the heap.
	 * @param obj the new heap entry
	 * @return the index of the entry in the heap
	 */
	short addHeapObj(T obj) {
		heap.add(obj);
		return (short) (heap.size()-1);
	}

	/**
	 * @param index index in the heap
	 * @return the value
	 */
	public T getHeapObj(short index) {
		return heap.get(index);
	}

	/**
	 * Adds a constant.
	 * @param obj the value
	 * @return the index of the constant
	 */
	short addConstantObj(T obj) {
		constants.add(obj);
		return (short) (constants.size()-1);
	}

	/**
	 * Pushes a constant onto the stack.
	 * @param index index of the constant
	 */
	public void pushConstant(short index) {
		stack[sp++] = constants.get(index);
	}

	/**
	 * Pops top 2 values and pushes the sum
	 * @param index heap entry for the result
	 */
	public void add(short index) {
		T r = stack[--sp];
		T l = stack[--sp];
		T res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = l.data[i] + r.data[i];
		stack[sp++] = res;
	}

	/**
	 * Pops top 2 values and pushes the difference
	 * @param index heap entry for the result
	 */
	public void sub(short index) {
		T r = stack[--sp];
		T l = stack[--sp];
		T res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = l.data[i] - r.data[i];
		stack[sp++] = res;
	}

	/**
	 * Pops a value and a scaler and pushes their product
	 * @param index heap entry for the result
	 */
	public void mulS(short index) {
		double s = mrpe.scalerStore.popDouble();
		T m = stack[--sp];
		T res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = m.data[i] * s;
		stack[sp++] = res;
	}

	/**
	 * Pops a value and a scaler and pushes the value divided by the scaler
	 * @param index heap entry for the result
	 */
	public void divS(short index) {
		double s = mrpe.scalerStore.popDouble();
		T m = stack[--sp];
		T res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = m.data[i] / s;
		stack[sp++] = res;
	}

	/**
	 * Pops a value and pushes its negation
	 * @param index heap entry for the result
	 */
	public void neg(short index) {
		T m = stack[--sp];
		T res = heap.get(index);
		for(int i=0; i<res.data.length; i++)
			res.data[i] = -m.data[i];
		stack[sp++] = res;
	}

	private boolean equal() {
		T r = stack[--sp];
		T l = stack[--sp];
		for(int i=0; i<l.data.length; i++)
			if(l.data[i]!=r.data[i]) return false;
		return true;
	}

	/** Pops top 2 values and pushes 1 onto the scaler stack if they are equal, else 0 */
	public void eq() {
		mrpe.scalerStore.pushDouble(equal() ? 1.0 : 0.0);
	}

	/** Pops top 2 values and pushes 1 onto the scaler stack if they differ, else 0 */
	public void ne() {
		mrpe.scalerStore.pushDouble(equal() ? 0.0 : 1.0);
	}

	/**
	 * Copies the top of the stack to a variable, leaving it on the stack.
	 * @param index index of the variable
	 */
	public void assign(short index) {
		T m = stack[sp-1];
		System.arraycopy(m.data, 0, vars[index].data, 0, m.data.length);
	}

	@Override
	public T getVarValue(int index) {
		return vars[index];
	}

	/**
	 * Copies the values of the variables in the store to the JEP variables.
	 * @throws EvaluationException if a value cannot be created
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
		StringBuilder sb = new StringBuilder(title);
		for(int i=0; i<jepVarIndex.size(); i++) {
			Variable var = jepVarIndex.get(i);
			if(var!=null)
				sb.append(' ').append(var.getName()).append('=').append(vars[i]);
		}
		return sb.append('\n').toString();
	}
}

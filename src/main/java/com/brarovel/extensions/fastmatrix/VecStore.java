package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;

/**
 * The store of vector values of {@link MrpEval}: a stack of vectors, the values 
 * of vector variables and constants, and a heap of vectors which hold the results
 * of operations; each operation of a compiled expression has its own heap entry.
 * The stack pointer <tt>sp</tt> is the number of entries on the stack.
 */
public final class VecStore extends ArrayStore<VecObj> {

	private static final long serialVersionUID = 350L;

	/**
	 * @param mrpe the evaluator using the store
	 */
	public VecStore(MrpEval mrpe) {
		super(mrpe, new VecObj[0], "vector", "Vectors:");
	}

	@Override
	VecObj newObj(Dimensions dims) {
		return new VecObj(dims.getFirstDim());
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

	/**
	 * Adds a vector to the heap.
	 * @param len number of elements
	 * @return the index of the new vector in the heap
	 */
	public short incHeap(int len) {
		return addHeapObj(new VecObj(len));
	}

	/**
	 * Adds a constant vector.
	 * @param vec the value
	 * @return the index of the constant
	 */
	public short addConstant(VectorI vec) {
		VecObj v = new VecObj(vec.getNEles());
		v.fromVec(vec);
		return addConstantObj(v);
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
	 * Pops n scalers from the scaler stack and pushes the vector of them.
	 * @param n number of elements
	 * @param index heap entry for the result
	 */
	public void makeList(short n, short index) {
		VecObj res = getHeapObj(index);
		for(int i=n-1; i>=0; i--)
			res.data[i] = mrpe.scalerStore.popDouble();
		stack[sp++] = res;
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
}

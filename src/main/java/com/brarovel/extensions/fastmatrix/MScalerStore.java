package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.fastreal.ScalerStore;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;

/**
 * The store of scaler values of {@link MrpEval}:
 * the stack machine of {@link ScalerStore} with the methods
 * the matrix evaluator calls. Scalers live on the stack, so there is no heap.
 */
public final class MScalerStore extends ScalerStore implements MObjStore {

	private static final long serialVersionUID = 350L;

	/**
	 * @param mrpe the evaluator using the store; the scaler store needs nothing from it
	 */
	public MScalerStore(MrpEval mrpe) {
	}

	@Override
	public int addVar(Variable var, Dimensions dims) throws ParseException {
		try {
			return addVar(var);
		} catch (ParseException e) {
			throw e;
		} catch (JepException e) {
			throw new ParseException(e);
		}
	}

	/** Scalers need no heap space: does nothing. */
	public void incHeap() {
	}

	/** Pops top 2 values and pushes the product */
	public void mulS() {
		mul();
	}

	/** Pops top 2 values and pushes the division */
	public void divS() {
		div();
	}

	/** Resets the stack before compiling or evaluating */
	public void rewind() {
		reset();
	}

	@Override
	public ScalerObj getVarValue(int index) {
		return new ScalerObj((Double) super.getVarValue(index));
	}

	/**
	 * Copies the values of the variables in the store to the JEP variables.
	 */
	public void updateToJepVariables() {
		for(int i=0; i<jepVarIndex.size(); i++) {
			Variable var = jepVarIndex.get(i);
			if(var!=null)
				var.setValue(super.getVarValue(i), this);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Scalers:");
		for(int i=0; i<jepVarIndex.size(); i++) {
			Variable var = jepVarIndex.get(i);
			if(var!=null)
				sb.append(' ').append(var.getName()).append('=').append(super.getVarValue(i));
		}
		return sb.append('\n').toString();
	}
}

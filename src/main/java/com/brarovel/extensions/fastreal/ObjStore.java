package com.brarovel.extensions.fastreal;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Base class of the stores of the fast evaluators: a stack, 
 * and the values of the JEP variables used by the compiled expressions.
 * The store observes each of its {@link Variable}s and copies a new value
 * into its own arrays whenever the value of the variable changes,
 * except for changes the store makes itself.
 */
public abstract class ObjStore implements Observer, Serializable {

	private static final long serialVersionUID = 330L;

	/** pointer to the top of the stack */
	public int sp;
	/** largest value of the stack pointer seen while compiling */
	public int stackMax;
	/** the JEP variables by their index in the store, null for removed variables */
	public List<Variable> jepVarIndex = new ArrayList<Variable>();
	/** the references of the JEP variables in the store */
	public Map<Variable,VarRef> varRefs = new HashMap<Variable,VarRef>();

	/**
	 * Increments the top of stack pointer, recording the maximum size
	 * of the stack.
	 */
	public void incStack() {
		sp++;
		if(sp>stackMax) stackMax=sp;
	}

	/**
	 * Decrements the top of stack pointer.
	 * @throws ParseException on underflow
	 */
	public abstract void decStack() throws ParseException;

	/**
	 * Increases the size of the array holding the values of the JEP variables 
	 * @param n new length of the variable array.
	 */
	public abstract void expandVarArray(int n);

	/**
	 * Copies the current value of a variable into the store
	 * @param index index of variable
	 * @param var Variable to be copied
	 * @throws JepException if the value is not of the type of the store
	 */
	public abstract void copyFromVar(int index,Variable var) throws JepException;

	/**
	 * Adds a JEP variable to the store, unless it is already there,
	 * and starts observing it.
	 * @param var the variable
	 * @return the index of the variable in the store
	 * @throws JepException if the value of the variable is not of the type of the store
	 */
	public int addVar(Variable var) throws JepException {
		VarRef ref = varRefs.get(var);
		if(ref!=null) return ref.index;
		int index = jepVarIndex.size();
		jepVarIndex.add(var);
		expandVarArray(index+1);
		try {
			copyFromVar(index, var);
		} catch (JepException e) {
			jepVarIndex.remove(index);
			throw e;
		}
		varRefs.put(var, new VarRef(index));
		var.addObserver(this);
		return index;
	}

	/**
	 * @param index index of a variable
	 * @return the JEP variable, null for a removed variable
	 */
	public Variable getJepVariable(int index) {
		return jepVarIndex.get(index);
	}

	/**
	 * Removes a variable from the store. Its index stays taken so that
	 * the indices of the other variables do not change.
	 * @param var the variable
	 */
	public void removeVariable(Variable var) {
		VarRef ref = varRefs.remove(var);
		if(ref==null) return;
		jepVarIndex.set(ref.index, null);
		var.deleteObserver(this);
	}

	/**
	 * Copies the values of all JEP variables into the store.
	 * @throws EvaluationException if a value is not of the type of the store
	 */
	public void updateFromJepVariables() throws EvaluationException {
		for(int i=0; i<jepVarIndex.size(); i++) {
			Variable var = jepVarIndex.get(i);
			if(var==null) continue;
			try {
				copyFromVar(i, var);
			} catch (EvaluationException e) {
				throw e;
			} catch (JepException e) {
				throw new EvaluationException(e);
			}
		}
	}

	/**
	 * Called when an observed variable changes its value,
	 * copies the new value into the store. Changes made by this
	 * store itself are ignored, as are values not of the type of the store.
	 */
	public void update(Observable o, Object arg) {
		if(arg==this) return;
		VarRef ref = varRefs.get(o);
		if(ref==null) return;
		try {
			copyFromVar(ref.index, (Variable) o);
		} catch (JepException e) {
			// the old value is kept
		}
	}

	/**
	 * Stops observing all variables and removes them from the store.
	 * Their indices stay taken.
	 */
	public void cleanUp() {
		for(Variable var : varRefs.keySet())
			var.deleteObserver(this);
		varRefs.clear();
		Collections.fill(jepVarIndex, null);
	}
}

package com.brarovel.extensions.statistical;

import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;

import java.lang.reflect.Array;
import java.util.Stack;

/**
 * Helper class to process MathVectors and arrays recursively.
 */
public abstract class ArgumentExpander {

	/**
	 * Process the given number of arguments popped from the stack.
	 * @param s
	 * @param nArgs
	 * @throws EvaluationException
	 */
	public void doStack(Stack<Object> s, int nArgs) throws EvaluationException {
		for(int i=0; i<nArgs; i++) {
			Object arg = s.pop();
			doArg(arg);			
		}
	}

	/**
	 * Do the processing on the argument <b>arg</b> only.
	 * Iterables, arrays, vectors and matrices are expanded element by element.
	 * @param arg
	 * @throws EvaluationException
	 */
	public void doArg(Object arg) throws EvaluationException {
		if(arg instanceof Iterable<?>) {
			for(Object el : (Iterable<?>)arg) {
				doArg(el);
			}
		}
		else if(arg.getClass().isArray()) {
			int n = Array.getLength(arg);
			for(int i=0; i<n; i++) {
				Object el = Array.get(arg, i);
				doArg(el);
			}
		}
		else if(arg instanceof VectorI) {
			VectorI v = (VectorI)arg;
			for(int i=0; i<v.getNEles(); i++) {
				Object el = v.getEle(i);
				doArg(el);
			}						
		}
		else if(arg instanceof MatrixI) {
			MatrixI m = (MatrixI)arg;
			for(int i=0; i<m.getNRows(); i++) {
				for(int j=0; j<m.getNCols(); j++) {
					Object el = m.getEle(i, j);
					doArg(el);
				}
			}
		}
		else {
			doSingleArg(arg);
		}
	}

	/**
	 * Do the processing for the actual argument <b>arg</b>
	 * once non vectors have been read.
	 * @param arg
	 * @throws EvaluationException
	 */
	abstract protected void doSingleArg(Object arg) throws EvaluationException;
}

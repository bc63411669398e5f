package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.ArrayFunctionBase;
import com.brarovel.jep.functions.Comparative;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
 * Tests whether the first parameter is equal to any of the remaining
 * parameters, using the equality test of the supplied comparison.
 */
public class ElementOf extends ArrayFunctionBase {
	private static final long serialVersionUID = 350L;
	boolean in;
	
	protected Comparative comp;
	/**
	 * Constructor specifying the comparison operator and whether
	 * the function tests if a value is among the others or not.
	 * @param comp comparison used for the equality test
	 * @param in - in is true, not in is false
	 */
	public ElementOf(Comparative comp, boolean in) {
		this.comp = comp;
		this.in = in;
	}

	protected Object calc(Object test, List<Object> values)
			throws EvaluationException {
		boolean found=false;
		for (ListIterator<Object> iterator = values.listIterator(values.size()); iterator.hasPrevious();) {
			Object c = iterator.previous();
			if(comp.eq(test, c)) {
				found = true;
				break;
			}
		}
		if(in) return found;
		else return !found;
	}

	@Override
	public void run(Stack<Object> inStack) throws EvaluationException {
		if (curNumberOfParameters == 0)
			throwAtLeastOneExcep();
		ArrayList<Object> l = new ArrayList<>();
		for (int i = 0; i < curNumberOfParameters-1; i++)
			addToArray(l, inStack.pop());
		Object test = inStack.pop();
		inStack.push(calc(test, l));
	}
	
	@Override
	protected Object calc(List<Object> values) throws EvaluationException {
		throw new EvaluationException(getName() + JepMessages.getString("ElementOf.CalcMethodShouldNotBeCalled"));
	}

}

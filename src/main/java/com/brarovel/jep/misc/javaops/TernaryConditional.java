/*
 * Command for cond ? a : b. All three operands are already evaluated on the stack, so both
 * branches run before one is chosen.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Stack;

public class TernaryConditional  extends PostfixMathCommand {

	private static final long serialVersionUID = 300L;

	public TernaryConditional() {
		super(3);
	}

	@Override
	public void run(Stack<Object> arg) throws EvaluationException  {
		//Note - not lazy evaluation!!
		Object left = arg.pop();
		// Pops in reverse order: the false branch, then the true branch, then the condition. A
		// nonzero number or true selects middle, so 0 ? x : y gives y.
		Object middle = arg.pop();
		Object right = arg.pop();

		if ( right instanceof Number) {
			
			if ( ((Number)right).doubleValue() !=0)
				arg.push(middle);
			else
				arg.push(left);
		} else if ( right instanceof Boolean )
			if ( (Boolean) right )
				arg.push(middle);
			else 
				arg.push(left);
		else
			throw new IllegalParameterException(this,0,right);
	}

}

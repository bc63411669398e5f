package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.UnaryFunction;

import java.text.MessageFormat;

/**
 * Calculates the factorial (n!) of a long, throws EvaluationException if more than 20.
 * Note : could widen to double if that is necessary.
 */
public class Factorial extends UnaryFunction {
	private static final long serialVersionUID = 350L;

	public Object eval(Object rhs) throws EvaluationException {
		long top = asLong(0, rhs);
		if(top>20) throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Factorial.Overflow"),top));
		long fact = 1;
		for(long i=2; i<=top; i++) fact*=i;
		return fact;
	}

}

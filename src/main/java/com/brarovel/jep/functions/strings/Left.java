/*
 * Returns the first n characters of a string, with n read as a strict integer; a negative n raises
 * an evaluation error, and an n past the end yields the whole string.
 */
package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.BinaryFunction;

import java.text.MessageFormat;

/**Takes the first n characters from a string <pre>left("fred",2)= "fr"</pre>).
 * @jep.category Strings
 * */  
public class Left extends BinaryFunction {
	private static final long serialVersionUID = 330L;
	/** {@inheritDoc} */
	@Override
	public Object eval(Object arg0, Object arg1)
			throws EvaluationException {
		String s = asString(0, arg0);
		int n = asStrictInt(1, arg1);
		if(n<0) throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.IndexOutOfRange"),toString(arg0,arg1), n));
		// For example, left("fred",9) returns "fred" unchanged.
		if (n > s.length())
			return s;
		return s.substring(0, n);
	}
}

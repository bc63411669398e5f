/*
 * A function that replaces the variables in its first argument by their defining expressions,
 * delegating to the equation extractor of the XJep instance it was built with.
 */
package com.brarovel.extensions.xjep;

import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/**
 * Replaces the variables in its first argument by the expressions
 * that define them, using the equation extractor of the XJep instance.
 *
 */
public class ExtractEqn extends PostfixMathCommand implements CommandVisitorI {

	private static final long serialVersionUID = 250L;

	/**
	 * Taken from the XJep instance once, in the constructor.
	 */
	protected EquationExtractor ee=null;

	public ExtractEqn(XJep jep) {
		// -1 lets the function accept any number of arguments, though only the first is processed.
		super(-1);
		ee = jep.extractor;
	}

	@Override
	public Node process(Node node, Node [] childNodes) throws ParseException {
		// Only the first argument is expanded; any further arguments are ignored.
		Node argument = childNodes[0];
		try {
			return ee.replaceVariableByExpressions(argument);
		} catch (ParseException e) {
			throw e;
		} catch (JepException e) {
			throw new ParseException(e);
		}
	}

}

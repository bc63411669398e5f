package com.brarovel.jep;

import com.brarovel.jep.parser.Node;

import java.io.Reader;

/**
 * Turns the text read from a Reader into a Node tree.
 */
public interface Parser extends JepComponent {

	/**
	 * Parses a single expression.
	 * @param stream the input
	 * @return the top node of the expression
	 * @throws ParseException if the input cannot be parsed
	 */
	public Node parse(Reader stream) throws ParseException;

	/**
	 * Restarts the parser with a new input, ready for {@link #continueParse()}.
	 * @param stream the input
	 */
	public void restart(Reader stream);

	/**
	 * Parses the next expression of the input given to {@link #restart(Reader)}.
	 * @return the top node of the next expression, or null at the end of the input
	 * @throws ParseException if the input cannot be parsed
	 */
	public Node continueParse() throws ParseException;
}

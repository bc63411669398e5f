/*
 * Implements Parser without parsing: both parse methods always throw a ParseException, init and
 * restart do nothing, and one shared instance can serve every caller.
 */
package com.brarovel.jep.misc;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Parser;
import com.brarovel.jep.parser.Node;

import java.io.Reader;

/** A parser that does nothing */
public class NullParser implements Parser {

	private static final long serialVersionUID = 300L;

	/** A shared instance of NullParser.*/
	public static final NullParser NULL_PARSER = new NullParser();
	
	/** {@inheritDoc} */
	public void init(Jep j) {
	}
	
	/** {@inheritDoc} */
	public Node continueParse() throws ParseException {
		// Continuing a parse fails the same way as starting one.
		throw new ParseException(JepMessages.getString("misc.NullParser.NullParserCannotParserExpressions"));
	}
	/** {@inheritDoc} */
	public Node parse(Reader is) throws ParseException {
		throw new ParseException(JepMessages.getString("misc.NullParser.NullParserCannotParserExpressions"));
	}
	/** {@inheritDoc} */
	public void restart(Reader is) {
	}
	
	/** {@inheritDoc} */
	public JepComponent getLightWeightInstance() {
		// No state is kept, so the same instance is returned rather than a copy.
		return this;
	}
}

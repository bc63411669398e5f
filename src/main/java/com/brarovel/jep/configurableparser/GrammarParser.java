/*
 * Contract for turning a token iterator into a Node tree, with entry points for sub-expressions
 * and prefix/suffix forms and a setter for two-token lookahead input.
 */
package com.brarovel.jep.configurableparser;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.util.Iterator;

public interface GrammarParser
{

	/**
	 * Apply the grammar from an iterator of tokens
	 */
	public abstract Node parse(Iterator<Token> it)
			throws ParseException;
	
	public abstract Node parseSubExpression() throws ParseException;
	
	public abstract Node parsePrefixSuffix() throws ParseException;
	
	public abstract void setIterator(Lookahead2Iterator<Token> lit);
	
	
}

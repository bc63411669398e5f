package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Filters the list of tokens between the tokenizer and the grammar parser.
 */
public interface TokenFilter extends Serializable {

	/**
	 * Filters a token stream.
	 * @param input the tokens
	 * @return the filtered tokens
	 */
	public Iterator<Token> filter(Iterator<Token> input);

	/**
	 * Initialize the filter with the components of the jep instance.
	 * @param jep the jep instance
	 */
	public void init(Jep jep);
}

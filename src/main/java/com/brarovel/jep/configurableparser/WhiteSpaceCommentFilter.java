/*
 * Drains the whole input iterator into a list, skipping white space and comment tokens, then
 * returns an iterator over the kept tokens in their original order.
 */
package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Removes white space and comment tokens.
 */
public class WhiteSpaceCommentFilter implements TokenFilter {

	private static final long serialVersionUID = 300L;

	/**
	 * Constructor
	 */
	public WhiteSpaceCommentFilter() {
	}

	@Override
	public Iterator<Token> filter(Iterator<Token> input) {
		List<Token> result = new ArrayList<Token>();
		while(input.hasNext()) {
			Token t = input.next();
			// Only these two kinds are dropped; every other token passes through unchanged.
			if(t.isWhiteSpace() || t.isComment())
				continue;
			result.add(t);
		}
		return result.iterator();
	}

	@Override
	public void init(Jep jep) {
	}
}

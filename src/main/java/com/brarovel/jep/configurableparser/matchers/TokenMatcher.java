package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;

/**
 * Matches a token at the start of a string.
 */
public interface TokenMatcher extends Serializable {

    /**
     * Tries to match a token at the start of the string.
     * 
     * @param s the remaining input
     * @return the token matched, or null if there is no match
     * @throws ParseException if the input starts with a malformed token
     */
    public Token match(String s) throws ParseException;

    /**
     * Initialize the matcher with the components of the jep instance.
     * @param jep the jep instance
     */
    public void init(Jep jep);
}

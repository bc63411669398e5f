package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * A token matcher which can also build its token from a string already matched.
 */
public interface TokenBuilder extends TokenMatcher {

    /**
     * Builds the token for the matched string.
     * @param s the matched string
     * @return the token
     */
    public Token buildToken(String s);
}

package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.io.Serializable;

/**
 * Matches a part of the grammar, such as a bracketed expression or a function call,
 * from the stream of tokens.
 */
public interface GrammarMatcher extends Serializable {

    /**
     * Tries to match the tokens at the start of the stream.
     * 
     * @param it the token stream
     * @param parser the parser to call for sub-expressions
     * @return the node built, or null if the tokens do not match, in which case
     * no token is consumed
     * @throws ParseException if the tokens match the start but the syntax is wrong
     */
    public Node match(Lookahead2Iterator<Token> it, GrammarParser parser) throws ParseException;

    /**
     * Initialize the matcher with the components of the jep instance.
     * @param jep the jep instance
     */
    public void init(Jep jep);
}

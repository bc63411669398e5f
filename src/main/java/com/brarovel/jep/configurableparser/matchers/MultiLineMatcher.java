package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.MultiLineToken;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * TokenMatcher tuned to create multi-line tokens
 * such as comments.
 * Contains a start pattern, an end pattern and a token factory.
 * 
 * Takes the pattern used to start the multi-line (e.g. /* )
 * A pattern used to signal the end (e.g. *&#x200b;/)
 * and a pattern for the final multi line token.
 * This will often be "" which will generate a {@link CommentToken}
 * <p>
 * The tokenizer must be able to parse multi-line tokens for this to work. 
 * <p>
 * The {@link MultiLineToken} will copy the nature of the completeMatcher
 * token so it will often be "" which will generate a {@link CommentToken}s
 * and will be ignored by the {@link com.brarovel.jep.configurableparser.GrammarParser}.
 * Other types of tokens will cause the {@link com.brarovel.jep.configurableparser.GrammarParser}
 * to throw an exception.
 */
public class MultiLineMatcher implements TokenMatcher {
    private static final long serialVersionUID = 300L;

    private TokenMatcher startMatcher;
    private TokenMatcher endMatcher;
    private TokenBuilder completeMatcher;

    /**
     * Constructs MultiLineTokenBuilder with specified regular expressions.
     *
     * @param startMatcher the start pattern
     * @param endMatcher the end pattern
     * @param completeMatcher the complete pattern
     */
    public MultiLineMatcher(TokenMatcher startMatcher, TokenMatcher endMatcher,
            TokenBuilder completeMatcher) {
        super();
        this.startMatcher = startMatcher;
        this.endMatcher = endMatcher;
        this.completeMatcher = completeMatcher;
    }

    /**
     *  Create a {@link MultiLineToken} if the prepared startMatcher matches the supplied string
     */
    @Override
    public Token match(String s) throws ParseException {
        Token t = startMatcher.match(s);
        if(t!=null) {
            return new MultiLineToken(s, endMatcher, completeMatcher);
        } else {
            return null;
        }
    }

    /**
     * Initialize the various matchers
     */
    @Override
    public void init(Jep jep) {
        startMatcher.init(jep);
        endMatcher.init(jep);
        completeMatcher.init(jep);        
    }

    
}

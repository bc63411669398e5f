package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for a simple regular expression based token matcher.
 */
public abstract class RegExpTokenMatcher implements TokenBuilder {

    private static final long serialVersionUID = 330L;
    
    Pattern pattern;

    /**
     * Constructs RegExpTokenMatcher from specified regular expression pattern.
     *
     * @param pattern contains a regular expression
     */
    public RegExpTokenMatcher(Pattern pattern) {
        this.pattern = pattern;
    }

    /**
     * Constructs RegExpTokenMatcher from specified regular expression pattern.
     *
     * @param pattern contains a regular expression
     */
    public RegExpTokenMatcher(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    /** 
     * @param s The string to match
     * @return If the regular expression matches at the start of the
     * supplied string the output from {@link #buildToken(String)}
     * is returned, otherwise null.
     */
    @Override
    public Token match(String s) {
        Matcher matcher = pattern.matcher(s);
        if (matcher.lookingAt()) {
            String matched = matcher.group();
            return buildToken(matched);
        }
        return null;
    }

    /**
     * Builds a token from the matched text.
     */
    @Override
    public abstract Token buildToken(String s);
    

}

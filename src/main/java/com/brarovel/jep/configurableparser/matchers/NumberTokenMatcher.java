package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.NumberToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Pattern;

/**
 * A number matcher uses a regular expression to select Strings and
 * attempts to convert them to numbers using a
 * {@link com.brarovel.jep.NumberFactory}.
 * If unsuccessful a null value is returned.
 * <p>
 * By default it will recognise integers and floating point numbers
 * in the form digits.digits
 */
public class NumberTokenMatcher extends RegExpTokenMatcher {
    private static final long serialVersionUID = 300L;

    private transient NumberFactory nf;

    /**
     * Initialize from a Pattern
     * @param pattern a regular expression pattern
     */
    public NumberTokenMatcher(Pattern pattern) {
        super(pattern);
    }

    /**
     * Initialize from a regular expression
     * @param pattern a string containing a regular expression
     */
    public NumberTokenMatcher(String pattern) {
        super(pattern);
    }

    /**
     * Attempt to convert the string to a number.
     * If successful the token wraps the number, else null is returned;
     */
    @Override
    public Token buildToken(String s) {
        try {
            return new NumberToken(s, nf.createNumber(s));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Creates a number matcher that will recognise integer and decimal numbers.
     * @return A default number matcher
     */
    public static NumberTokenMatcher defaultNumberTokenMatcher() {
        return new NumberTokenMatcher("(\\d+\\.?\\d*)|(\\.\\d+)");
    }

    /**
     * Creates a number matcher that will recognise integer and decimal numbers
     * with optional exponent.
     * 
     * @return a number matcher
     */
    public static NumberTokenMatcher exponentNumberTokenMatcher() {
        return new NumberTokenMatcher("((\\d+\\.?\\d*)|(\\.\\d+))(?:[eE][+-]?\\d+)?");
    }

    /**
     * Initialize the matcher and obtain a copy of the number factory
     */
    @Override
    public void init(Jep jep) {
        nf = jep.getNumberFactory();
    }

}

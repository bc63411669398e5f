package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.configurableparser.tokens.FunctionToken;
import com.brarovel.jep.configurableparser.tokens.IdentifierToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.util.regex.Pattern;

/**
 * Creates identifier tokens ({@link IdentifierToken}
 * or {@link FunctionToken} depending on whether the matched string
 * can be found in the {@link FunctionTable}.
 * This means that a function symbol can only be defined after the 
 * IdentifiterMatcher is constructed.
 * The enabling of functions in a standard {@link com.brarovel.jep.Jep} objects
 * is done following the config file but it should be remembered that this must be done
 * after {@link #init(Jep)} is called.
 * <p>
 * The regular expression can be any above-word-start letter followed by 
 * any number of alpha-numeric or underscore characters but these can 
 * be overridden. For example to allow '.' in words.
 */
public class IdentifierTokenMatcher extends RegExpTokenMatcher {
    
    private static final long serialVersionUID = 300L;
    private transient FunctionTable ft;

    /**
     * Initialize from a regular expression
     * 
     * @param pattern a regular expression
     */
    public IdentifierTokenMatcher(Pattern pattern) {
        super(pattern);
    }

    /**
     * Initialize from a string containing a regular expression
     * @param pattern   A string containing a regular expression
     */
    public IdentifierTokenMatcher(String pattern) {
        super(pattern);
    }

    /**
     * Build an identifier or function token if the string is registered
     * with the {@link FunctionTable}.
     * @param s the matched string
     */
    @Override
    public Token buildToken(String s) {
        PostfixMathCommandI pfmc = ft.getFunction(s);
        if (pfmc == null) {
            return new IdentifierToken(s);
        } else {
            return new FunctionToken(s, pfmc);
        }
    }

    
    /**
     * @return A simple identifier matcher that matches sequences 
     * starting with a letter or underscore followed by any number of alpha-numeric characters or underscores.
     * @deprecated Use {@link #basicIdentifierMatcher()} instead
     */
    @Deprecated
    public static IdentifierTokenMatcher basicIndetifierMatcher() {
        return new IdentifierTokenMatcher("[a-zA-Z_]\\w*");
    }

    /**
     * @return An identifier matcher that includes dotted names
     * @deprecated  Use {@link #dottedIdentifierMatcher()} instead.
     */
    @Deprecated
    public static IdentifierTokenMatcher dottedIndetifierMatcher() {
        return new IdentifierTokenMatcher("[a-zA-Z_][\\w\\.]*");
    }

    /**
     * @return A simple identifier matcher that matches sequences 
     * starting with a letter or underscore followed by any number of alpha-numeric characters or underscores.
     */
    public static IdentifierTokenMatcher basicIdentifierMatcher() {
        return new IdentifierTokenMatcher("[a-zA-Z_]\\w*");
    }

    /**
     * @return An identifier matcher that includes dotted names
     */
    public static IdentifierTokenMatcher dottedIdentifierMatcher() {
        return new IdentifierTokenMatcher("[a-zA-Z_][\\w\\.]*");
    }

    /**
     * Initialize the matcher and obtain a copy of the function table
     */
    @Override
    public void init(Jep jep) {
        ft = jep.getFunctionTable();
    }

}

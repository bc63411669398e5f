package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * Exception thrown by a GrammarMatcher when the syntax is incorrect.
 * Usually caused by incorrect/misspelled usage of functions or operators.
 * <p>
 * This exception is derived from {@link com.brarovel.jep.ParseException}
 * so can easily be handled by existing code.
 * It also has an expected token field that can be used to generate a more useful
 * error messages by a derived parser.
 */
public class GrammarException extends ParseException {
    private static final long serialVersionUID = 330L;
    Token expected;
    Token actual;
    
    /**
     * The source of the expected token is often used in generating error messages
     * @param msg a message
     * @param expected the grammar token that was expected
     * @param actual the token that was enountered
     */
    public GrammarException(String msg, Token expected, Token actual) {
        super(msg+java.text.MessageFormat
                .format(JepMessages.getString("configurableparser.matchers.GrammarException.FoundExpected"),
                         actual==null?"null":actual.getSource(),
                         expected.getSource()), 
                 actual==null?-1:actual.getLineNumber(),
                 actual==null?-1:actual.getColumnNumber());
        this.actual = actual;
        this.expected = expected;
    }

    /**
    * @param msg a message
    * @param actual the token that was enountered
     */
    public GrammarException(String msg, Token actual) {
        super(msg+java.text.MessageFormat
                .format(JepMessages.getString("configurableparser.matchers.GrammarException.Found"),
                         actual==null?"null":actual.getSource()),
                 actual==null?-1:actual.getLineNumber(),
                 actual==null?-1:actual.getColumnNumber());
        this.actual = actual;
        this.expected = null;
    }

 
    /**
     * @param msg a message
     * @param line the line number
     * @param col the column number 
     */
    public GrammarException(String msg, int line, int col) {
        super(msg, line, col);
    }
    
    /**
     * @return the expected token
     */
    public Token getExpected() {
        return expected;
    }
 
    /**
     * @return the actual token that was seen
     */
    public Token getActual() {
        return actual;
    }
}

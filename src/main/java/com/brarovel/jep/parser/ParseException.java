package com.brarovel.jep.parser;

/**
 * Thrown by the parser when it meets a token it does not expect.
 * <p>
 * The message tells which token was encountered and where, e.g.
 * <code>Encountered "*" at line 1, column 3.</code>, or
 * <code>Encountered "&lt;EOF&gt;" ...</code> at the end of the input.
 * <code>currentToken</code> is the last token read successfully;
 * its <code>next</code> is the offending token.
 */
public class ParseException extends com.brarovel.jep.ParseException {

    private static final long serialVersionUID = 300L;

    /** The last token read successfully. Its next token is the one that caused the error. */
    public Token currentToken;

    /**
     * Constructs an exception for the token following currentToken.
     * @param currentToken the last token read successfully, its next field set
     */
    public ParseException(Token currentToken) {
        super("Encountered \"" + currentToken.next.image + "\" at line " //$NON-NLS-1$ //$NON-NLS-2$
                + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn + "."); //$NON-NLS-1$ //$NON-NLS-2$
        this.currentToken = currentToken;
    }
}

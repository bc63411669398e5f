package com.brarovel.jep.parser;

/**
 * A token in the input of the parser, in the form the parse exceptions report it:
 * its text and the position where it begins. <code>next</code> links the token
 * read last to the one that follows it.
 */
public class Token implements java.io.Serializable {

    private static final long serialVersionUID = 300L;

    /** The line on which the token begins, counted from 1. */
    public int beginLine;

    /** The column at which the token begins, counted from 1. */
    public int beginColumn;

    /** The text of the token. */
    public String image;

    /** The next token, or null. */
    public Token next;

    /**
     * Constructs an empty token.
     */
    public Token() {
    }

    /**
     * Constructs a token with its text and position.
     * @param image the text of the token
     * @param beginLine its line
     * @param beginColumn its column
     */
    public Token(String image, int beginLine, int beginColumn) {
        this.image = image;
        this.beginLine = beginLine;
        this.beginColumn = beginColumn;
    }
}

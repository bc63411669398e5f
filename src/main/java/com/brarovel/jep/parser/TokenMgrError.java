package com.brarovel.jep.parser;

/**
 * An error of the lexical analysis of the input.
 */
public class TokenMgrError extends Error {

    private static final long serialVersionUID = 300L;
}

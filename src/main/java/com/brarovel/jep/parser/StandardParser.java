package com.brarovel.jep.parser;

import com.brarovel.jep.configurableparser.StandardConfigurableParser;

/**
 * The default parser of Jep: the standard grammar built on the configurable parser.
 * <p>
 * Statements may be separated by ';' and read one at a time with
 * {@link com.brarovel.jep.Jep#initMultiParse(String)} and
 * {@link com.brarovel.jep.Jep#continueParsing()}.
 * 
 * @see StandardConfigurableParser
 */
public class StandardParser extends StandardConfigurableParser {

    private static final long serialVersionUID = 300L;

    /**
     * Constructs the parser.
     */
    public StandardParser() {
        super();
    }
}

package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.NumberToken;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * Constructs number tokens for hex numbers with syntax
 * <p>
 *  0x[0-9a-fA-F]+
 * <p>
 * Converted using {@link Long#parseLong(String, int)}
 * and {@link NumberFactory#createNumber(Long)}.
 */
public class HexNumberTokenMatcher extends RegExpTokenMatcher {
    private static final long serialVersionUID = 300L;
    
    private transient NumberFactory nf;

    /**
     * Simple constructor
     */
    public HexNumberTokenMatcher() {
        super("0x[0-9a-fA-F]+");
    }

    /**
     * Build a number token value with {@link Long#parseLong(String, int)}.
     * and {@link NumberFactory#createNumber(Long)}.
     * @param s the matched string
     * @return a number token
     */
    @Override
    public Token buildToken(String s) {
        try {
            String sdata = s.substring(2);
            Long ldata = Long.parseLong(sdata, 16);
            return new NumberToken(s, nf.createNumber(ldata));
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
    }

    /**
     * Initialize the matcher
     */
    @Override
    public void init(Jep jep) {
        nf = jep.getNumberFactory();
    }


}

package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.configurableparser.TernaryOperator;
import com.brarovel.jep.configurableparser.tokens.OperatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Creates OperatorTokens from symbols in an {@link OperatorTableI}.
 * The mechanism used to find matching strings is to sort the 
 * symbols from longest to shortest and find the first match.
 * In effect a very simple lexer.
 * <p>
 * TODO: consider the case that there are overlapping symbols and
 * a single return token.
 */
public class OperatorTokenMatcher implements TokenMatcher {
    private static final long serialVersionUID = 300L;

    private transient SortedMap<String, List<Operator>> map;
    private transient SortedMap<String, OperatorToken> tokens;

    /**
     * Simple constructor
     */
    public OperatorTokenMatcher() {
    }

    /** 
     * Calls {@link #init(OperatorTableI)} with the OperatorTable obtained
     * from the jep instance.
     */
    @Override
    public void init(Jep jep) {
        init(jep.getOperatorTable());
    }

    /**
     * Reinitialize with a new OperatorTable
     * @param ot   A the operator table to use.
     */
    public void init(OperatorTableI ot) {
        OTMComp comp = new OTMComp();
        this.map = new TreeMap<>(comp);

        // build a list of tokens from the operator
        for (Operator op : ot.getOperators()) {
            String symbol = op.getSymbol();
            // skip operators which are not handled by the parser

            if (op.notInParser())
                continue;
          
            addSymbol(op, symbol);

            List<String> alternateSymbols = op.getAltSymbols();
            if (alternateSymbols != null) {
                for (String altSymbol : alternateSymbols) {
                    addSymbol(op, altSymbol);
                }
            }

            if (op.isTernary()) {
                String rhsSymbol = ((TernaryOperator)op).getRhsSymbol();
                addSymbol(((TernaryOperator)op).getRhsOperator(), rhsSymbol);
            }
        }

        this.tokens = new TreeMap<>(comp);
        for (String s : map.keySet()) {
            this.tokens.put(s, new OperatorToken(map.get(s), s));
        }
    }

    private List<Operator> addSymbol(Operator op, String symbol) {
        List<Operator> opList;
        // build the description of the operator
        opList = map.get(symbol);
        if (opList == null) {
            opList = new ArrayList<>();
        }
        opList.add(op);
        map.put(symbol, opList);
        return opList;
    }

    /**
     * Comparator used by the {@link java.util.SortedMap} to order the tokens.
     */
    static class OTMComp implements Comparator<String>, Serializable {
        private static final long serialVersionUID = 300L;

        /**
         * By converting strings longest first it ensures tokens such as &gt;= are
         * converted as a single token.
         */
        @Override
        public int compare(String o1, String o2) {
            int l1 = o1.length();
            int l2 = o2.length();
            if(l1!=l2) {
                return l1>l2?-1:1;
            } else {
                return o1.compareTo(o2);
            }
        }

    }

    private static boolean checkCompleteWord(String toMatch, String token) {
        int matchLen= token.length();
        if(toMatch.length()==matchLen)
            return true;
        char lastChar = toMatch.charAt(matchLen-1);
        if(Character.isUnicodeIdentifierPart(lastChar)) {
            char nextChar = toMatch.charAt(matchLen);
            if(Character.isUnicodeIdentifierPart(nextChar)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     *  Build an OperatorToken if a string starts with any of the supplied symbols. 
     */
    @Override
    public Token match(String s) {
        String symbol;
        OperatorToken ot;
        for (Map.Entry<String, OperatorToken> me : this.tokens.entrySet()) {
            symbol = me.getKey();
            // no need to check for symbol==null as always sorting from longest to shortest
            // and no zero length symbols checked in
            if (s.startsWith(symbol)) {
                // special case matching so that symbols that end with a character in
                // the Character.isUnicodeIdentifierPart(c) class are matched to a full word
                if(checkCompleteWord(s, symbol)) {
                    ot = me.getValue();
                    // We return a copy of the old token rather than a reference
                    // so that we do not create circular references in the ast
                    return ot.cloneToken();
                }
            }
        }
        return null;
    }
    
    /**
     * @return All the symbols known to this matcher, for debugging 
     * 
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for(String s: map.keySet()) {
            sb.append(s+",");            
        }
        return sb.toString();
    }
}

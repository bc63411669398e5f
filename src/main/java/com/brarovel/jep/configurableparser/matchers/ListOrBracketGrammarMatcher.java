package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A  Matcher for brackets or lists.
 * A single subexpression in brackets is converted to a
 * bracketed sub-expression but
 * if there are several the construct is converted to a {@link com.brarovel.jep.parser.ASTList}.
 */
public class ListOrBracketGrammarMatcher implements GrammarMatcher {
    private static final long serialVersionUID = 300L;

    private final Token open;
    private final Token close;
    private final Token comma;

    // Jep specific items
    private transient NodeFactory nf;
    private transient Operator list;

    /**
     * Constructs matcher from specified open, close and comma tokens.
     * 
     * @param open the open bracket token
     * @param close the close bracket token
     * @param comma the separator
     */
    public ListOrBracketGrammarMatcher(Token open, Token close, Token comma) {
        this.open = open;
        this.close = close;
        this.comma = comma;
    }

    /**
     * Initializes matcher with jep specific info.
     */
    @Override
    public void init(Jep jep) {
        nf = jep.getNodeFactory();
        list = jep.getOperatorTable().getList();
    }
    
    /**
     * Matches list or bracketed expression
     */
    @Override
    public Node match(Lookahead2Iterator<Token> iter, GrammarParser recursiveDescentParser) throws ParseException {


        // check if next token is our open list bracket
        if (!open.equals(iter.peekNext())) {
            return null;
        }
        iter.consume();

        // parse rhs sub-expressions
        List<Node> lhslist = new ArrayList<>();
        while (true) {
            lhslist.add(recursiveDescentParser.parseSubExpression());

            // test for the right ending ie can be [1,2,3]
            if (close.equals(iter.peekNext())) {
                iter.consume();

                // build the list node using all the arguments
                // if there is only one argument in the list then there
                // is no ASTList and the single expression is used
                if (lhslist.size() == 1) {
                    return lhslist.get(0);
                } else
                    return nf.buildOperatorNode(list, lhslist.toArray(new Node[lhslist.size()]));
            }

            // look for the ,
            if (comma.equals(iter.peekNext())) {
                iter.consume();
            } else {
                throw new GrammarException(
                        JepMessages.getString("configurableparser.matchers.ListOrBracketGrammarMatcher.ListNotClosed"),
                        close, iter.peekNext());
            }
        }
    }
}

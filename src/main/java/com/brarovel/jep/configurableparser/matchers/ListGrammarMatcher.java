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
 * A {@link ListGrammarMatcher} matches lists of the form:
 * <code> open sub-expression, ..., sub-expression close </code>
 * where the open and close brackets and commas are supplied in the constructor.
 * <p>
 * The matcher creates {@link com.brarovel.jep.parser.ASTList} objects which can 
 * also be used as function bodies. 
 */
public class ListGrammarMatcher implements GrammarMatcher {
    private static final long serialVersionUID = 300L;

    private final Token open;
    private final Token close;
    private final Token comma;

    // Jep specific items
    private transient NodeFactory nf;
    private transient Operator list;

    /**
     * Constructs a grammar matcher with specified open, close and comma tokens.
     *
     * @param open the opening bracket token
     * @param close the closing bracket token
     * @param comma separator 
     */
    public ListGrammarMatcher(Token open, Token close, Token comma) {
        this.open = open;
        this.close = close;
        this.comma = comma;
    }

    /**
     * Initializes list matcher with jep specific items.
     * @param jep the jep instance
     */
    @Override
    public void init(Jep jep) {
        nf = jep.getNodeFactory();
        list = jep.getOperatorTable().getList();
    }

    /**
     * Matches lists.
     */
    @Override
    public Node match(Lookahead2Iterator<Token> iter, GrammarParser recursiveDescentParser) throws ParseException {

        // check if next token is our open list bracket
        if (!open.equals(iter.peekNext())) {
            return null;
        }
        iter.consume();

        // there are NO arguments
        if (close.equals(iter.peekNext())) {
            iter.consume();
            return nf.buildOperatorNode(list);
        } else { // there are arguments

            // parse rhs sub-expressions
            List<Node> lhslist = new ArrayList<>();
            while (true) {
                lhslist.add(recursiveDescentParser.parseSubExpression());

                // test for the right ending ie can be [1,2,3]
                if (close.equals(iter.peekNext())) {
                    iter.consume();

                    // build the list node using all the arguments
                    return nf.buildOperatorNode(list, lhslist.toArray(new Node[lhslist.size()]));
                }

                // look for the ,
                if (comma.equals(iter.peekNext())) {
                    iter.consume();
                } else {
                    throw new GrammarException(
                            JepMessages.getString("configurableparser.matchers.ListGrammarMatcher.List"),
                            close, iter.peekNext());
                }
            }
        }
    }
}

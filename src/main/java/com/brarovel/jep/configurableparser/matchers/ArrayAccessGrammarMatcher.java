package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;
import com.brarovel.jep.configurableparser.tokens.TerminatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Matcher to parse array access syntax i.e.
 * <code>identifier '[' expr ']' </code>. 
 * <p>
 * By default this is 
 * <code>identifier '[' expr ']' </code>
 * 
 * but can be any sequence.
 */
public class ArrayAccessGrammarMatcher implements GrammarMatcher {
    private static final long serialVersionUID = 300L;

    private final Token open;
    private final Token close;

    // Jep specific items
    private transient NodeFactory nf;
    private transient OperatorTableI ot;

    /**
     * Construct an array access matcher using the
     * supplied Tokens for opening and closing brackets
     * 
     * @param open  open symbol 
     * @param close close symbol
     */
    public ArrayAccessGrammarMatcher(SymbolToken open, SymbolToken close) {
        this.open = open;
        this.close = close;
    }

    /**
     * Initialize the matcher
     * @param jep the jep instance
     */
    @Override
    public void init(Jep jep) {
        nf = jep.getNodeFactory();
        ot = jep.getOperatorTable();
    }

    /**
     * Matches an array access.
     */
    @Override
    public Node match(Lookahead2Iterator<Token> iter, GrammarParser parser) throws ParseException {

        Token t = iter.peekNext();
        if (t == null) {
            return null;
        }

        // check if next token is an identifier
        if (!t.isIdentifier()) {
            return null;
        }

        if (!open.equals(iter.nextnext())) {
            return null;
        }
        iter.consume();

        List<Node> list = new ArrayList<>(4);
        // add the identifier node to the list
        list.add(nf.buildVariableNodeCheckUndeclared(t.getSource()));

        while (open.equals(iter.peekNext())) {
            iter.consume();

            // parse rhs sub-expressions until close bracket
            list.add(parser.parseSubExpression());

            if (!close.equals(iter.peekNext())) {
                Token tt = iter.peekNext();
                if (tt == null) {
                    Token prev = iter.prev();
                    // should probably make this a non-printable
                    // non-matching token rather than this fake one.
                    tt = new TerminatorToken(JepMessages
                            .getString("configurableparser.matchers.ArrayAccessGrammarMatcher.TerminatorTokenName"));
                    tt.setPosition(prev.getLineNumber(), prev.getColumnNumber());
                }
                throw new GrammarException(JepMessages
                        .getString("configurableparser.matchers.ArrayAccessGrammarMatcher.ArrayAccess"), close, tt);
             }

            iter.consume();
        }

        return nf.buildOperatorNode(ot.getEle(), list.toArray(new Node[list.size()]));
    }

}

package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.tokens.FunctionToken;
import com.brarovel.jep.configurableparser.tokens.TerminatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link FunctionGrammarMatcher} matches functions of the form:<br>
 * <code> function open sub-expression, ..., sub-expression close </code>
 * <p>
 * The 'function' is a token for which {@link com.brarovel.jep.configurableparser.tokens.Token#isFunction()}
 * returns true. It can be matched by a {@link com.brarovel.jep.configurableparser.matchers.IdentifierTokenMatcher} 
 * for example. The matching rules <strong>MUST</strong> already be present to match 'function'
 * by the time {@link #match(Lookahead2Iterator, GrammarParser)} is called.
 * <p>
 * the open and close brackets and commas are supplied in the constructor and any combination can be specified.
 * For example
 * <ul>
 * <li> function '(' sub-expression, ..., sub-expression ')'</li>
 * <li> function '|' sub-expression, ..., sub-expression '|' : for using || as function bracket</li>
 * <li> function '[' sub-expression, ..., sub-expression ']'</li>
 * </ul>
 * <p>
 * This is different from ListGrammarMatcher where the first token is a special one (e.g. '[').
 * For these the first token must be specified before the parser has tokenized the string.
 * This can be done using a RegExpTokenMatcher.
 * <p>
 * The matcher creates function Nodes for the {@link com.brarovel.jep.parser.ASTFun} objects.
 */
public class FunctionGrammarMatcher implements GrammarMatcher {
    private static final long serialVersionUID = 300L;

    private final Token open;
    private final Token close;
    private final Token comma;

    // Jep specific items
    private transient NodeFactory nf;

    /**
     * Constructs a FunctionGrammarMatcher with the specified open, close and comma tokens. 
     *
     * @param open the token representing the opening of a function
     * @param close the token representing the closing of a function
     * @param comma the token representing the separation of expressions
     */
    public FunctionGrammarMatcher(Token open, Token close, Token comma) {
        this.open = open;
        this.close = close;
        this.comma = comma;
    }

    /**
     * Initialize the matcher
     */
    @Override
    public void init(Jep jep) {
        nf = jep.getNodeFactory();
    }

    /**
     * Create a TerminatorToken marking the end of the input stream to display in the case
     * of a {@link GrammarException}.
     * @param iter the token stream
     * @return the error token
     */
    protected Token errorToken(Lookahead2Iterator<Token> iter) {
        Token errToken = iter.peekNext();
        if(errToken==null) {
            Token prev = iter.prev();
            // should probably make this a non-printable
            // non-matching token rather than this fake one.
            errToken = new TerminatorToken(JepMessages
                    .getString("configurableparser.matchers.FunctionGrammarMatcher.TerminatorTokenName"));
            errToken.setPosition(prev.getLineNumber(), prev.getColumnNumber());            
        }
        return errToken;
    }

    /**
     * Build a matching Node or return null if no match.
     * Will propogate a {@link ParseException} if a matching function is found but the syntax is
     * incorrect.
     * 
     * @param iter the token stream
     * @param recursiveDescentParser the parser
     * @return the MFunction node corresponding to the function
     * @throws ParseException if the expression is syntactically or semantically incorrect
     */
    @Override
    public Node match(Lookahead2Iterator<Token> iter, GrammarParser recursiveDescentParser) throws ParseException {

        Token t = iter.peekNext();
        if (t == null) {
            return null;
        }

        // check if next token is a function
        if (!t.isFunction()) {
            return null;
        }

        String symbol = t.getSource();
        PostfixMathCommandI pfmc = ((FunctionToken)t).getPfmc();

        // check if the token after the function is our open function bracket
        if (!open.equals(iter.nextnext())) {
            return null;
        }
        iter.consume();
        iter.consume();

        // now its MUST match this function specification

        // there are NO arguments
        if (close.equals(iter.peekNext())) {
            if (!pfmc.checkNumberOfParameters(0)) {
                int npars = pfmc.getNumberOfParameters();
                if (npars >= 0) {
                    throw new GrammarException(MessageFormat.format(
                            JepMessages.getString("FunctionRequiresNArgumentsFoundN"), pfmc.getName(),
                            Integer.valueOf(npars), Integer.valueOf(0)), errorToken(iter));
                } else {
                    throw new GrammarException(MessageFormat.format(
                            JepMessages.getString("FunctionIllegalNumberOfArguments"), pfmc.getName(), Integer.valueOf(0)),
                            errorToken(iter));
                }
            }

            iter.consume();
            return nf.buildFunctionNode(symbol, pfmc);
        } else { // there are arguments

            // parse rhs sub-expressions
            List<Node> args = new ArrayList<>();

            while (true) {
                args.add(recursiveDescentParser.parseSubExpression());

                // test for the right ending
                if (close.equals(iter.peekNext())) {
                    iter.consume();
                    if (!pfmc.checkNumberOfParameters(args.size())) {
                        int npars = pfmc.getNumberOfParameters();
                        if (npars >= 0) {
                            throw new GrammarException(MessageFormat.format(
                                    JepMessages.getString("FunctionRequiresNArgumentsFoundN"), pfmc.getName(),
                                    Integer.valueOf(npars), Integer.valueOf(args.size())), errorToken(iter));
                        } else {
                            throw new GrammarException(MessageFormat.format(
                                    JepMessages.getString("FunctionIllegalNumberOfArguments"), pfmc.getName(),
                                    Integer.valueOf(args.size())), iter.prev());
                        }
                    }
                    return nf.buildFunctionNode(symbol, pfmc, args.toArray(new Node[args.size()]));
                }

                // look for the ,
                if (comma.equals(iter.peekNext())) {
                    iter.consume();
                } else {
                    throw new GrammarException(MessageFormat.format(
                            JepMessages.getString("configurableparser.matchers.FunctionGrammarMatcher.Function"),
                            pfmc.getName()), close, errorToken(iter));
                }
            }
        }
    }
}

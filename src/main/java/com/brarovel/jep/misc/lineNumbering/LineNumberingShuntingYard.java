/*
 * Extends the shunting-yard grammar parser so that each node it builds carries the line and column
 * of the source text it came from. It needs the Jep node factory to be a LineNumberingNodeFactory
 * and steers that factory's current position. prefix sets the position from the next token. pushOp
 * records each operator token's position on a stack kept in step with the operator stack, and
 * popOp restores it before the operator node is built. parseSubExpression saves and restores the
 * position around nested parses and stamps failing parse exceptions with the current position.
 */
package com.brarovel.jep.misc.lineNumbering;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.ConfigurableParser;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.GrammarParserFactory;
import com.brarovel.jep.configurableparser.ShuntingYard;
import com.brarovel.jep.configurableparser.matchers.GrammarMatcher;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.util.List;
import java.util.Stack;

public class LineNumberingShuntingYard extends ShuntingYard {
    
    /**
     * Holds one entry per operator pushed through pushOp; popOp takes one entry per operator it
     * pops, so the two stacks stay in step.
     */
    protected Stack<Position> posns = new Stack<Position>();

    private LineNumberingNodeFactory lnnf;
    public LineNumberingShuntingYard(Jep jep,
            List<GrammarMatcher> grammarMatchers) {
        super(jep, grammarMatchers);
        if(jep.getNodeFactory() instanceof LineNumberingNodeFactory)
            lnnf = (LineNumberingNodeFactory) jep.getNodeFactory();
        else {
            // Fails at construction if the factory cannot record positions, since every override
            // below calls lnnf.
            throw new RuntimeException(
                    JepMessages.getString("LineNumberingShuntingYard.NodeFactoryDoesNotSupportLineNumbering"));
        }
    } 
    
    @Override
    public Node parseSubExpression() throws ParseException {
        // The saved position is put back after a nested parse, so the enclosing parse keeps
        // stamping its own position and not the last one the inner parse set.
        int line = lnnf.getCurrentLine();
        int col = lnnf.getCurrentColumn();
        try {
            Node n = super.parseSubExpression();
            lnnf.setCurrentPosition(line, col);
            return n;
        } catch(ParseException pe) {
            // On failure the factory still holds the position last set by prefix or popOp, so the
            // error is reported there.
            pe.setPosition(lnnf.getCurrentLine(), lnnf.getCurrentColumn());
            throw pe;
        }
    }
    
    @Override
    protected void popOp() throws ParseException {
        // Restoring before super.popOp gives the operator node its own token's position rather
        // than that of its last operand.
        Position p = posns.pop();
        lnnf.setCurrentPosition(p.line, p.col);
        super.popOp();
    }
    
    

    /* (non-Javadoc)
     * @see com.brarovel.jep.configurableparser.ShuntingYard#prefix()
     */
    @Override
    protected void prefix() throws ParseException {
        // peekNext leaves the token for super.prefix to consume; null means the input ended where
        // an operand was expected.
        Token token = it.peekNext();
        if(token==null) {
            throw new ParseException(
                    JepMessages.getString("misc.lineNumbering.LineNumberingShuntingYard.UnexpectedEndOfInput")); //$NON-NLS-1$
        }
        lnnf.setCurrentPosition(token.getLineNumber(), token.getColumnNumber());
        super.prefix();
    }
    
    

    /* (non-Javadoc)
     * @see com.brarovel.jep.configurableparser.ShuntingYard#pushOp(com.brarovel.jep.Operator, com.brarovel.jep.configurableparser.tokens.Token)
     */
    @Override
    protected void pushOp(Operator op, Token opToken)
            throws ParseException {
        Position p = new Position(opToken.getLineNumber(),opToken.getColumnNumber());
        super.pushOp(op, opToken);
        // Pushed only after super.pushOp returns, so any popOp calls made inside it take earlier
        // entries and not this one.
        posns.push(p);
    }



    public static class LineNumberGrammarParserFactory implements
    GrammarParserFactory {        
        private static final long serialVersionUID = 340L;

        public GrammarParser newInstance(ConfigurableParser cp) {
            return new LineNumberingShuntingYard(cp.getJep(), cp.getGrammarMatchers());
        }

        
        public void init(Jep jep) {};  // no op

        /**
         * The factory holds no state, so the same instance serves as its light-weight copy.
         */
        public JepComponent getLightWeightInstance() {
            return this;
        }
    }
    
    class Position {
        int line;
        int col;

        public Position(int line, int col) {
            super();
            this.line = line;
            this.col = col;
        }
        
    }

}

package com.brarovel.jep.misc;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.configurableparser.GrammarParser;
import com.brarovel.jep.configurableparser.Lookahead2Iterator;
import com.brarovel.jep.configurableparser.matchers.GrammarException;
import com.brarovel.jep.configurableparser.matchers.GrammarMatcher;
import com.brarovel.jep.configurableparser.tokens.OperatorToken;
import com.brarovel.jep.configurableparser.tokens.TerminatorToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/** <p>Allows the matching of operators where an operator is used with an argument list.
 * For example  -(x,y).</p>
 * 
 * <p>This matcher allows the arguments to be specified using the 
 * function call syntax rather than relying on extraction of operands
 * based on assumed precedences.</p>
 * 
 * <p>The operator list is explicitl given so if an operator is added to the
 * operator table it has to be explicitly added to the list of operators 
 * for this matcher to recognize it.</p>
 */
public class OperatorAsFunctionGrammarMatcher implements GrammarMatcher {
	
	private static final long serialVersionUID = 300L;

	private final Token open;
	private final Token close;
	private final Token comma;
	private List<Operator> operators;
	
	private transient NodeFactory nf;
	
	/** Constructor
	 * @param open the open brace
	 * @param close the close brace
	 * @param comma the comma
	 * @param operators the list of operators
	 */
	public OperatorAsFunctionGrammarMatcher(Token open, Token close, Token comma, List<Operator> operators) {
		super();
		this.open = open; this.close = close; this.comma = comma;
		this.operators = operators;
	}
	
	/** Get hold of the node factory */
	public void init(Jep j) {
		nf = j.getNodeFactory();
	}

	/** The token to report in an error message.
	 * At the end of input a terminator token positioned at the previous token is used.
	 */
	protected Token errorToken(Lookahead2Iterator<Token> st) {
    Token ct = st.peekNext();
    if (ct == null) {
      // end of input - construct a temporary token to be used in error message.
      Token prev = st.prev();
      ct = new TerminatorToken(JepMessages
          .getString("configurableparser.matchers.FunctionGrammarMatcher.TerminatorTokenName"));
      ct.setPosition(prev.getLineNumber(), prev.getColumnNumber());
    }
    return ct;
  }


	/** Try to match the start of a function expression.
	 * Must have an open brace after an operator token
	 * @return null if no match
	 */
	@SuppressWarnings("all")
	public Node match(Lookahead2Iterator<Token> st, GrammarParser parser) throws ParseException {
		
		Token ct = st.peekNext();
		if(ct==null) return null;
		
		if(!ct.isOperator()) return null;
		
		OperatorToken ot = (OperatorToken) ct;
		Operator op = null;
		for(Operator opx : operators) {
			if(ot.getBinaryOp()==opx 
			|| ot.getPrefixOp()==opx
			|| ot.getSuffixOp()==opx) op=opx;
		}
		if(op==null) return null;

		String name = ct.getSource();
		PostfixMathCommandI pfmc = op.getPFMC();
		
		if(!open.equals(st.nextnext())) return null;
		st.consume(); st.consume();
		
		Node argNodes[];
		
		if (close.equals(st.peekNext())) {
			// no parameters in list
			if (!pfmc.checkNumberOfParameters(0)) {
				int np = pfmc.getNumberOfParameters();
				if(np>=0) {
					throw new GrammarException(MessageFormat.format(JepMessages.getString("FunctionRequiresNArgumentsFoundN"),
							pfmc.getName(), np, 0), errorToken(st));
				} else {
					throw new GrammarException(MessageFormat.format(JepMessages.getString("FunctionIllegalNumberOfArguments"),
							pfmc.getName(), 0), errorToken(st));
				}
			}
			st.consume();
			return nf.buildFunctionNode(name,pfmc);
		}
		
		// one or more parameters
		List<Node> al = new ArrayList<Node>();
		
		while (true) {
			al.add(parser.parseSubExpression());
			if(close.equals(st.peekNext())) {
				st.consume();
				// check parameters
				if (!pfmc.checkNumberOfParameters(al.size())) {
					int np = pfmc.getNumberOfParameters();
					if(np>=0) {
						throw new GrammarException(MessageFormat.format(JepMessages.getString("FunctionRequiresNArgumentsFoundN"),
								pfmc.getName(), np, al.size()), errorToken(st));
					} else {
						throw new GrammarException(MessageFormat.format(JepMessages.getString("FunctionIllegalNumberOfArguments"),
								pfmc.getName(), al.size()), st.prev());
					}
				}
				// build new node
				argNodes = al.toArray(new Node[al.size()]);
				return nf.buildFunctionNode(name, pfmc, argNodes);
			}
			if(comma.equals(st.peekNext())) {
				st.consume();
				continue;
			}
			throw new GrammarException(
					MessageFormat.format(
							JepMessages.getString("configurableparser.matchers.FunctionGrammarMatcher.Function"), pfmc.getName()),
							close,
					errorToken(st));
		}
	}
}

package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.matchers.GrammarMatcher;
import com.brarovel.jep.configurableparser.tokens.FunctionToken;
import com.brarovel.jep.configurableparser.tokens.NumberToken;
import com.brarovel.jep.configurableparser.tokens.OperatorToken;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.Token;
import com.brarovel.jep.parser.Node;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * A grammar parser using the shunting yard algorithm.
 * <p>
 * Operators come from the operator tokens and are ordered by their precedence
 * (lower values bind more tightly); binary operators of equal precedence bind
 * to the left unless they are right binding, e.g. <code>^</code>.
 * Prefix operators are allowed where an operand is expected, suffix operators after
 * an operand, and ternary operators such as <code>a ? b : c</code>.
 * Operands are numbers, strings, variables, or whatever one of the grammar matchers
 * matches (brackets, function calls, lists, ...). With implicit multiplication
 * enabled in the Jep instance an operand directly followed by a token that may start
 * one (see {@link Token#isImplicitMulRhs()}) is multiplied by it: <code>2x</code>,
 * <code>2 sin(x)</code>, <code>(a)(b)</code>.
 * <p>
 * Nodes are built with the node factory of the Jep instance.
 */
public class ShuntingYard implements GrammarParser {

	protected NodeFactory nf;
	protected OperatorTableI ot;
	protected List<GrammarMatcher> gms;
	protected boolean implicitMul;

	/** the token stream */
	protected Lookahead2Iterator<Token> it;
	/** operators waiting for their operands; null marks the start of a sub-expression */
	protected Stack<Operator> ops = new Stack<Operator>();
	/** the operands */
	protected Stack<Node> nodes = new Stack<Node>();

	/**
	 * Constructor
	 * @param jep the jep instance
	 * @param gm the grammar matchers
	 */
	public ShuntingYard(Jep jep, List<GrammarMatcher> gm) {
		this.nf = jep.getNodeFactory();
		this.ot = jep.getOperatorTable();
		this.gms = gm;
		this.implicitMul = jep.getImplicitMul();
	}

	/**
	 * Parses an expression; all tokens must be used.
	 * @return the node, or null if there are no tokens
	 */
	@Override
	public Node parse(Iterator<Token> input) throws ParseException {
		it = new Lookahead2Iterator<Token>(input);
		if(it.peekNext()==null)
			return null;
		Node n = parseSubExpression();
		if(it.peekNext()!=null)
			throw encountered(it.peekNext());
		return n;
	}

	@Override
	public void setIterator(Lookahead2Iterator<Token> lit) {
		this.it = lit;
	}

	/**
	 * Parses an expression until a token that cannot continue it, which is not consumed.
	 */
	@Override
	public Node parseSubExpression() throws ParseException {
		ops.push(null);
		prefix();
		while(true) {
			Token t = it.peekNext();
			if(t==null)
				break;
			if(t.isTernary()) {
				Operator op = ((OperatorToken) t).getTernaryOp();
				if(!(op instanceof TernaryOperator))
					break; // the right hand symbol ends the middle operand
				it.consume();
				pushOp(op, t);
				nodes.push(parseSubExpression());
				Token rhs = it.peekNext();
				if(rhs==null || !rhs.isTernary()
						|| ((OperatorToken) rhs).getTernaryOp()!=((TernaryOperator) op).getRhsOperator())
					throw encountered(rhs);
				it.consume();
				prefix();
			} else if(t.isBinary()) {
				it.consume();
				pushOp(((OperatorToken) t).getBinaryOp(), t);
				prefix();
			} else if(implicitMul && t.isImplicitMulRhs()) {
				pushOp(ot.getMultiply(), t);
				prefix();
			} else
				break;
		}
		while(ops.peek()!=null)
			popOp();
		ops.pop();
		return nodes.pop();
	}

	/**
	 * Parses an operand with its prefix and suffix operators.
	 */
	@Override
	public Node parsePrefixSuffix() throws ParseException {
		ops.push(null);
		prefix();
		while(ops.peek()!=null)
			popOp();
		ops.pop();
		return nodes.pop();
	}

	/**
	 * Parses the prefix operators, the operand and its suffix operators, where an operand is expected.
	 * The operand is pushed on the operand stack, the operators on the operator stack.
	 */
	protected void prefix() throws ParseException {
		Token t = it.peekNext();
		if(t==null)
			throw encountered(null);
		for(GrammarMatcher gm: gms) {
			Node n = gm.match(it, this);
			if(n!=null) {
				nodes.push(n);
				suffix();
				return;
			}
		}
		if(t.isPrefix()) {
			it.consume();
			pushOp(((OperatorToken) t).getPrefixOp(), t);
			prefix();
			return;
		}
		if(t.isNumber()) {
			it.consume();
			nodes.push(nf.buildConstantNode(((NumberToken) t).getValue()));
		} else if(t.isString()) {
			it.consume();
			nodes.push(nf.buildConstantNode(((StringToken) t).getValue()));
		} else if(t.isIdentifier()) {
			it.consume();
			Token next = it.peekNext();
			if(next!=null && next.isBinary() && ((OperatorToken) next).getBinaryOp()==ot.getAssign())
				nodes.push(nf.buildVariableNode(t.getSource())); // the variable assigned to may be new
			else
				nodes.push(nf.buildVariableNodeCheckUndeclared(t.getSource()));
		} else
			throw encountered(t);
		suffix();
	}

	/**
	 * Applies the suffix operators following an operand.
	 * A token which is both a suffix and a binary operator is taken as binary if an operand follows it.
	 */
	protected void suffix() throws ParseException {
		while(true) {
			Token t = it.peekNext();
			if(t==null || !t.isSuffix())
				return;
			if(t.isBinary() && startsOperand(it.nextnext()))
				return;
			it.consume();
			pushOp(((OperatorToken) t).getSuffixOp(), t);
			popOp();
		}
	}

	private static boolean startsOperand(Token t) {
		if(t==null || t.isTerminal())
			return false;
		if(t.isOperator())
			return t.isPrefix();
		if(t.isSymbol())
			return t.isImplicitMulRhs();
		return true;
	}

	/**
	 * Pops an operator and builds its node from the operands on top of the operand stack.
	 */
	protected void popOp() throws ParseException {
		Operator op = ops.pop();
		int n = op.isTernary() ? 3 : op.isUnary() ? 1 : 2;
		Node[] args = new Node[n];
		for(int i=n-1;i>=0;--i)
			args[i] = nodes.pop();
		nodes.push(nf.buildOperatorNode(op, args));
	}

	/**
	 * Pushes an operator. Unless it is a prefix operator the operators binding more tightly
	 * are popped first.
	 * @param op the operator
	 * @param opToken the token it was read from
	 */
	protected void pushOp(Operator op, Token opToken) throws ParseException {
		if(!op.isPrefix()) {
			while(ops.peek()!=null) {
				Operator top = ops.peek();
				if(top.getPrecedence() < op.getPrecedence()
						|| (top.getPrecedence()==op.getPrecedence() && !op.isRightBinding() && !op.isTernary()))
					popOp();
				else
					break;
			}
		}
		ops.push(op);
	}

	/**
	 * Builds the exception for an unexpected token.
	 * @param t the token, null at the end of the input
	 */
	protected com.brarovel.jep.parser.ParseException encountered(Token t) {
		com.brarovel.jep.parser.Token current = new com.brarovel.jep.parser.Token();
		if(t!=null) {
			current.next = new com.brarovel.jep.parser.Token(t.getSource(), t.getLineNumber(), t.getColumnNumber());
		} else {
			Token prev = it.prev();
			current.next = prev==null ? new com.brarovel.jep.parser.Token("<EOF>", 1, 1) //$NON-NLS-1$
					: new com.brarovel.jep.parser.Token("<EOF>", prev.getLineNumber(), prev.getColumnNumber()+prev.getLength()); //$NON-NLS-1$
		}
		return new com.brarovel.jep.parser.ParseException(current);
	}

	/**
	 * Creates a {@link ShuntingYard} for each parse.
	 */
	public static class ShuntingYardGrammarParserFactory implements GrammarParserFactory {

		private static final long serialVersionUID = 300L;

		/**
		 * Constructor
		 */
		public ShuntingYardGrammarParserFactory() {
		}

		@Override
		public GrammarParser newInstance(ConfigurableParser cp) {
			return new ShuntingYard(cp.getJep(), cp.getGrammarMatchers());
		}

		@Override
		public void init(Jep jep) {
		}

		@Override
		public JepComponent getLightWeightInstance() {
			return this;
		}
	}
}

package com.brarovel.jep;

import com.brarovel.jep.configurableparser.TernaryOperator;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.PrintStream;

/**
 * Prints an expression tree back as text. Functions are printed as
 * {@code name(arg1,arg2)}, lists as {@code [a,b]}, and operators with only
 * the brackets their precedences and binding need, so that the text parses
 * back to the same tree.
 */
public class PrintVisitor implements ParserVisitor, JepComponent {

	private static final long serialVersionUID = 300L;

	/**
	 * A print visitor which prints nothing, for Jep instances which never print.
	 */
	public static final PrintVisitor NULL_PRINT_VISITOR = new PrintVisitor() {
		private static final long serialVersionUID = 350L;

		@Override
		public void print(Node node, PrintStream out) {
		}

		@Override
		public void println(Node node, PrintStream out) {
		}

		@Override
		public String toString(Node node) {
			return "";
		}
	};

	/** The text built so far. */
	protected transient StringBuilder sb = new StringBuilder();

	/** The Jep instance, for its operator table. */
	protected transient Jep jep;

	public PrintVisitor() {
	}

	@Override
	public void init(Jep j) {
		jep = j;
	}

	/**
	 * Prints the expression to System.out.
	 * @param node the top node
	 */
	public void print(Node node) {
		print(node, System.out);
	}

	/**
	 * Prints the expression.
	 * @param node the top node
	 * @param out the stream to print to
	 */
	public void print(Node node, PrintStream out) {
		out.print(toString(node));
	}

	/**
	 * Prints the expression to System.out followed by a new line.
	 * @param node the top node
	 */
	public void println(Node node) {
		println(node, System.out);
	}

	/**
	 * Prints the expression followed by a new line.
	 * @param node the top node
	 * @param out the stream to print to
	 */
	public void println(Node node, PrintStream out) {
		out.println(toString(node));
	}

	/**
	 * Returns the expression as text.
	 * @param node the top node
	 * @return the text
	 */
	public String toString(Node node) {
		sb = new StringBuilder();
		if (node == null)
			return "";
		try {
			node.jjtAccept(this, null);
		} catch (JepException e) {
			return e.getMessage();
		}
		return sb.toString();
	}

	/**
	 * Appends text to the output.
	 * @param s the text
	 */
	public void append(String s) {
		sb.append(s);
	}

	/**
	 * Prints a function as name(arg1,arg2).
	 */
	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		append(node.getName());
		append("(");
		printChildren(node, ",");
		append(")");
		return data;
	}

	/**
	 * Prints an operator with its operands. Lists are printed as [a,b],
	 * element access as a[i], ternary operators as a?b:c.
	 */
	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		Operator op = node.getOperator();
		OperatorTableI ot = (jep == null) ? null : jep.getOperatorTable();
		int n = node.jjtGetNumChildren();

		if (ot != null && op == ot.getList()) {
			append("[");
			printChildren(node, ",");
			append("]");
		} else if (ot != null && op == ot.getEle()) {
			printChild(node.jjtGetChild(0), needsBrackets(op, node.jjtGetChild(0), true));
			for (int i = 1; i < n; ++i) {
				append("[");
				node.jjtGetChild(i).jjtAccept(this, data);
				append("]");
			}
		} else if (op.isUnary() && op.isSuffix()) {
			printChild(node.jjtGetChild(0), needsBrackets(op, node.jjtGetChild(0), true));
			append(op.getSymbol());
		} else if (op.isUnary() && n == 1) {
			append(op.getSymbol());
			printChild(node.jjtGetChild(0), needsBrackets(op, node.jjtGetChild(0), false));
		} else {
			for (int i = 0; i < n; ++i) {
				if (i == 2 && op instanceof TernaryOperator)
					append(((TernaryOperator) op).getRhsSymbol());
				else if (i > 0)
					append(op.getSymbol());
				printChild(node.jjtGetChild(i), needsBrackets(op, node.jjtGetChild(i), i == 0));
			}
		}
		return data;
	}

	/**
	 * Prints the name of a variable.
	 */
	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		append(node.getName());
		return data;
	}

	/**
	 * Prints a constant; strings are put in double quotes.
	 */
	@Override
	public Object visit(ASTConstant node, Object data) throws JepException {
		append(formatValue(node.getValue()));
		return data;
	}

	/**
	 * Formats the value of a constant.
	 * @param val the value
	 * @return the text
	 */
	protected String formatValue(Object val) {
		if (val instanceof String)
			return "\"" + val + "\"";
		return String.valueOf(val);
	}

	private void printChildren(Node node, String sep) throws JepException {
		for (int i = 0; i < node.jjtGetNumChildren(); ++i) {
			if (i > 0)
				append(sep);
			node.jjtGetChild(i).jjtAccept(this, null);
		}
	}

	private void printChild(Node child, boolean brackets) throws JepException {
		if (brackets)
			append("(");
		child.jjtAccept(this, null);
		if (brackets)
			append(")");
	}

	/**
	 * Does an operand need brackets? It does when it binds less tightly than
	 * the operator, or equally tightly on the side the operator does not bind to.
	 * A negative constant is treated like a unary minus.
	 * @param op the operator
	 * @param child the operand
	 * @param left true for the leftmost operand
	 */
	private boolean needsBrackets(Operator op, Node child, boolean left) {
		int childPrec;
		Operator childOp = child.getOperator();
		if (child instanceof ASTOpNode && childOp != null) {
			OperatorTableI ot = (jep == null) ? null : jep.getOperatorTable();
			if (ot != null && (childOp == ot.getList() || childOp == ot.getEle()))
				return false;
			if (childOp.isUnary() && childOp.isPrefix() && !left && !op.isUnary())
				return childOp.getPrecedence() > op.getPrecedence();
			childPrec = childOp.getPrecedence();
		} else if (child instanceof ASTConstant && formatValue(child.getValue()).startsWith("-")
				&& jep != null && jep.getOperatorTable().getUMinus() != null) {
			childPrec = jep.getOperatorTable().getUMinus().getPrecedence();
		} else {
			return false;
		}
		int prec = op.getPrecedence();
		if (childPrec > prec)
			return true;
		if (childPrec < prec)
			return false;
		if (op.isUnary())
			return !(childOp != null && childOp.isUnary());
		return left ? !op.isLeftBinding() : !op.isRightBinding();
	}

	/**
	 * @return a new PrintVisitor
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		return new PrintVisitor();
	}
}

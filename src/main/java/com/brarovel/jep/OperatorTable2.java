package com.brarovel.jep;

/**
 * Operator table with the standard operators of the expression language,
 * identified by the keys {@link BasicOperators}, {@link SpecialOperators}
 * and {@link PsudoOperators}. The operators have their symbols, properties,
 * precedences and relations, but no functions: subclasses such as
 * {@link com.brarovel.jep.standard.StandardOperatorTable2} set those.
 * <p>
 * Precedence levels, most tightly binding first:
 * postfix operators, list and element access; ^; unary - and !; * / % . ^^;
 * binary + -; &lt; &gt; &lt;= &gt;=; == !=; &amp;&amp;; ||; =.
 */
public class OperatorTable2 extends EmptyOperatorTable {

	private static final long serialVersionUID = 340L;

	/** Keys of the arithmetic, comparison and logical operators. */
	public enum BasicOperators implements OperatorKey {
		/** addition + */ ADD,
		/** subtraction - */ SUB,
		/** unary minus - */ NEG,
		/** multiplication * */ MUL,
		/** division / */ DIV,
		/** modulus % */ MOD,
		/** power ^ */ POW,
		/** greater than &gt; */ GT,
		/** less than &lt; */ LT,
		/** equal == */ EQ,
		/** less than or equal &lt;= */ LE,
		/** greater than or equal &gt;= */ GE,
		/** not equal != */ NE,
		/** logical and &amp;&amp; */ AND,
		/** logical or || */ OR,
		/** logical not ! */ NOT
	}

	/** Keys of the assignment, vector and list operators. */
	public enum SpecialOperators implements OperatorKey {
		/** assignment = */ ASSIGN,
		/** dot product . */ DOT,
		/** cross product ^^ */ CROSS,
		/** list [a,b] */ LIST,
		/** element access a[i] */ ELEMENT
	}

	/** Keys of operators which are not written in expressions. */
	public enum PsudoOperators implements OperatorKey {
		/** reciprocal, the unary inverse of multiplication */ RECIP,
		/** precedence level of postfix operators */ POSTFIX
	}

	/**
	 * Creates the standard operators, without functions.
	 */
	public OperatorTable2() {
		super();
		addOperator(BasicOperators.ADD, new Operator("+", null, Operator.BINARY + Operator.LEFT + Operator.ASSOCIATIVE + Operator.COMMUTATIVE));
		addOperator(BasicOperators.SUB, new Operator("-", null, Operator.BINARY + Operator.LEFT + Operator.COMPOSITE));
		addOperator(BasicOperators.NEG, new Operator("UMinus", "-", null, Operator.UNARY + Operator.PREFIX + Operator.SELF_INVERSE));
		addOperator(BasicOperators.MUL, new Operator("*", null, Operator.BINARY + Operator.LEFT + Operator.ASSOCIATIVE + Operator.COMMUTATIVE));
		addOperator(BasicOperators.DIV, new Operator("/", null, Operator.BINARY + Operator.LEFT + Operator.COMPOSITE));
		addOperator(BasicOperators.MOD, new Operator("%", null, Operator.BINARY + Operator.LEFT));
		addOperator(BasicOperators.POW, new Operator("^", null, Operator.BINARY + Operator.RIGHT));

		addOperator(BasicOperators.GT, new Operator(">", null, Operator.BINARY + Operator.LEFT));
		addOperator(BasicOperators.LT, new Operator("<", null, Operator.BINARY + Operator.LEFT));
		addOperator(BasicOperators.EQ, new Operator("==", null, Operator.BINARY + Operator.LEFT));
		addOperator(BasicOperators.LE, new Operator("<=", null, Operator.BINARY + Operator.LEFT));
		addOperator(BasicOperators.GE, new Operator(">=", null, Operator.BINARY + Operator.LEFT));
		addOperator(BasicOperators.NE, new Operator("!=", null, Operator.BINARY + Operator.LEFT));

		addOperator(BasicOperators.AND, new Operator("&&", null, Operator.BINARY + Operator.LEFT + Operator.ASSOCIATIVE + Operator.COMMUTATIVE));
		addOperator(BasicOperators.OR, new Operator("||", null, Operator.BINARY + Operator.LEFT + Operator.ASSOCIATIVE + Operator.COMMUTATIVE));
		addOperator(BasicOperators.NOT, new Operator("!", null, Operator.UNARY + Operator.PREFIX));

		addOperator(SpecialOperators.ASSIGN, new Operator("=", null, Operator.BINARY + Operator.RIGHT));
		addOperator(SpecialOperators.DOT, new Operator(".", null, Operator.BINARY + Operator.LEFT));
		addOperator(SpecialOperators.CROSS, new Operator("^^", null, Operator.BINARY + Operator.LEFT));
		addOperator(SpecialOperators.LIST, new Operator("LIST", "[", null, Operator.NOT_IN_PARSER));
		addOperator(SpecialOperators.ELEMENT, new Operator("[]", "[", null, Operator.NOT_IN_PARSER));

		addOperator(PsudoOperators.RECIP, new Operator("UDivide", "/", null, Operator.UNARY + Operator.PREFIX + Operator.SELF_INVERSE + Operator.NOT_IN_PARSER));
		addOperator(PsudoOperators.POSTFIX, new Operator("POSTFIX", "", null, Operator.UNARY + Operator.SUFFIX + Operator.NOT_IN_PARSER));

		setPrecedenceTable(new OperatorKey[][] {
			{ PsudoOperators.POSTFIX, SpecialOperators.LIST, SpecialOperators.ELEMENT },
			{ BasicOperators.POW },
			{ BasicOperators.NEG, BasicOperators.NOT, PsudoOperators.RECIP },
			{ BasicOperators.MUL, BasicOperators.DIV, BasicOperators.MOD, SpecialOperators.DOT, SpecialOperators.CROSS },
			{ BasicOperators.ADD, BasicOperators.SUB },
			{ BasicOperators.LT, BasicOperators.GT, BasicOperators.LE, BasicOperators.GE },
			{ BasicOperators.EQ, BasicOperators.NE },
			{ BasicOperators.AND },
			{ BasicOperators.OR },
			{ SpecialOperators.ASSIGN }
		});
		setStandardOperatorRelations();
	}

	@Override
	public Operator getAdd() {
		return getOperator(BasicOperators.ADD);
	}

	@Override
	public Operator getSubtract() {
		return getOperator(BasicOperators.SUB);
	}

	@Override
	public Operator getUMinus() {
		return getOperator(BasicOperators.NEG);
	}

	@Override
	public Operator getMultiply() {
		return getOperator(BasicOperators.MUL);
	}

	@Override
	public Operator getDivide() {
		return getOperator(BasicOperators.DIV);
	}

	@Override
	public Operator getMod() {
		return getOperator(BasicOperators.MOD);
	}

	@Override
	public Operator getPower() {
		return getOperator(BasicOperators.POW);
	}

	@Override
	public Operator getGT() {
		return getOperator(BasicOperators.GT);
	}

	@Override
	public Operator getLT() {
		return getOperator(BasicOperators.LT);
	}

	@Override
	public Operator getEQ() {
		return getOperator(BasicOperators.EQ);
	}

	@Override
	public Operator getLE() {
		return getOperator(BasicOperators.LE);
	}

	@Override
	public Operator getGE() {
		return getOperator(BasicOperators.GE);
	}

	@Override
	public Operator getNE() {
		return getOperator(BasicOperators.NE);
	}

	@Override
	public Operator getAnd() {
		return getOperator(BasicOperators.AND);
	}

	@Override
	public Operator getOr() {
		return getOperator(BasicOperators.OR);
	}

	@Override
	public Operator getNot() {
		return getOperator(BasicOperators.NOT);
	}

	@Override
	public Operator getAssign() {
		return getOperator(SpecialOperators.ASSIGN);
	}

	@Override
	public Operator getDot() {
		return getOperator(SpecialOperators.DOT);
	}

	@Override
	public Operator getCross() {
		return getOperator(SpecialOperators.CROSS);
	}

	@Override
	public Operator getList() {
		return getOperator(SpecialOperators.LIST);
	}

	@Override
	public Operator getEle() {
		return getOperator(SpecialOperators.ELEMENT);
	}
}

/*
 * Extends the bitwise operator table with Java's increment and decrement, the ?: conditional, and
 * the compound assignments. Each constructor first builds the base table. Then addJavaOps
 * registers the new Operator objects under JavaOperators keys. After that, setJavaPfmcs fetches
 * them again by key and attaches the commands that evaluate them. The getters read through the
 * same keys, so they return whatever the table holds for each key. Each compound assignment wraps
 * the command already attached to the matching arithmetic or bitwise operator, so += computes with
 * the same function as +.
 */
package com.brarovel.jep.misc.javaops;

import com.brarovel.jep.EmptyOperatorTable;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.configurableparser.TernaryOperator;
import com.brarovel.jep.misc.bitwise.BitwiseOperatorTable;

/**
 * An <code>OperatorTable</code> with the additional operators/functions
 * available in Java.
 * <ul>
 * <li>Increment/Decrement operators ++,-- prefix/postfix -a ++, a--, ++a,
 * --a</li>
 * <li>Ternary conditional operator ? :</li>
 * <li>Variable modifying operators =(<I>de facto</I>), +=, -=, *=, /=, %=, &=,
 * |=, ^=, &lt;&lt;=,&gt;&gt;=, &gt;&gt;&gt;=</li>
 * </ul>
 */
public class JavaOperatorTable extends BitwiseOperatorTable {

	private static final long serialVersionUID = 302L;

	/**
	 * Keys under which the added operators are stored and fetched; each getter below reads one of
	 * them.
	 */
	public enum JavaOperators implements EmptyOperatorTable.OperatorKey {
		PREINC,
		PREDEC,
		POSTINC,
		POSTDEC,
		TERNCOND,

		PLUSEQUAL,
		MINUSEQUAL,
		TIMESEQUAL,
		DIVIDEEQUAL,
		MODEQUAL,
		ANDEQUAL,
		OREQUAL,
		XOREQUAL,
		LSHIFTEQUAL,
		RSHIFTEQUAL,
		URSHIFTEQUAL
	}

	Operator preinc = new Operator("preinc", "++", null, 513);

	Operator postinc = new Operator("postinc", "++", null, 1025);

	Operator predec = new Operator("predec", "--", null, 513);

	Operator postdec = new Operator("postdec", "--", null, 1025);

	/**
	 * The conditional takes two symbols, "?" and ":", and gets its TernaryConditional command
	 * here, while the other operators receive their commands in setJavaPfmcs.
	 */
	TernaryOperator ternaryCond = new TernaryOperator("conditional", "?", ":", new TernaryConditional(), 32768);

	/**
	 * The compound-assignment operators are built without a command; setJavaPfmcs supplies one for
	 * each.
	 */
	Operator pluseq = new Operator("+=", null, 10);

	Operator minuseq = new Operator("-=", null, 10);

	Operator muleq = new Operator("*=", null, 10);

	Operator diveq = new Operator("/=", null, 10);

	Operator modeq = new Operator("%=", null, 10);

	Operator andeq = new Operator("&=", null, 10);

	Operator oreq = new Operator("|=", null, 10);

	Operator xoreq = new Operator("^=", null, 10);

	Operator lseq = new Operator("<<=", null, 10);

	Operator rseq = new Operator(">>=", null, 10);

	Operator urseq = new Operator(">>>=", null, 10);

	/**
	 * By default "**" is used for power, so "^" is left free to mean xor.
	 */
	public JavaOperatorTable() {
		this("**","^");
	}
	
	public JavaOperatorTable(String powsym) {
		this(powsym,"^");
	}
	
	/**
	 * Constructs an <code>JavaOperatorTable</code> with all the basic
	 * operators.
	 * 
	 * @param powsym symbol to use for power ("**" or "^")
	 * @param xor symbol to use for xor ("xor" or "^")
	 */
	public JavaOperatorTable(String powsym, String xor) {
		super(powsym, xor);
		addJavaOps();
		setJavaPfmcs();
	}

	/**
	 * Builds on an existing table, then runs the same two steps as the other constructor.
	 */
	public JavaOperatorTable(OperatorTable2 table, String powsym, String xor) {
		super(table, powsym, xor);
		addJavaOps();
		setJavaPfmcs();
	}

	/**
	 * add Java based operators
	 */
	protected void addJavaOps() {
		// The third argument links each new operator to one already in the table: unary minus for
		// ++ and --, and assignment for the conditional and the compound assignments.
		addOperator(JavaOperators.PREINC, preinc, getUMinus());
		addOperator(JavaOperators.PREDEC, predec, getUMinus());
		addOperator(JavaOperators.POSTINC, postinc, getUMinus());
		addOperator(JavaOperators.POSTDEC, postdec, getUMinus());
		insertOperator(JavaOperators.TERNCOND, ternaryCond, getAssign());
		
		addOperator(JavaOperators.PLUSEQUAL, pluseq, getAssign());
		addOperator(JavaOperators.MINUSEQUAL, minuseq, getAssign());
		addOperator(JavaOperators.TIMESEQUAL, muleq, getAssign());
		addOperator(JavaOperators.DIVIDEEQUAL, diveq, getAssign());
		addOperator(JavaOperators.MODEQUAL, modeq, getAssign());
		addOperator(JavaOperators.ANDEQUAL, andeq, getAssign());
		addOperator(JavaOperators.OREQUAL, oreq, getAssign());
		addOperator(JavaOperators.XOREQUAL, xoreq, getAssign());
		addOperator(JavaOperators.LSHIFTEQUAL, lseq, getAssign());
		addOperator(JavaOperators.RSHIFTEQUAL, rseq, getAssign());
		addOperator(JavaOperators.URSHIFTEQUAL, urseq, getAssign());
	}

	/**
	 * sets the PostfixMathCommands for the inc/dec and op-equals operators
	 */
	protected void setJavaPfmcs() {
		// This must run after addJavaOps, because each getter here fetches by key an operator that
		// addJavaOps registered.
		getPreInc().setPFMC(new PreInc());
		getPreDec().setPFMC(new PreDec());
		getPostInc().setPFMC(new PostInc());
		getPostDec().setPFMC(new PostDec());
		// Each OpEquals keeps the command the base operator has at this moment. If a new command
		// is later set on, say, getAdd(), += still uses the old one.
		getPlusEquals().setPFMC(new OpEquals(getAdd().getPFMC()));
		getMinusEquals().setPFMC(new OpEquals(getSubtract().getPFMC()));
		getTimesEquals().setPFMC(new OpEquals(getMultiply().getPFMC()));
		getDivideEquals().setPFMC(new OpEquals(getDivide().getPFMC()));
		getModEquals().setPFMC(new OpEquals(getMod().getPFMC()));
		getAndEquals().setPFMC(new OpEquals(getBitAnd().getPFMC()));
		getOrEquals().setPFMC(new OpEquals(getBitOr().getPFMC()));
		getXOrEquals().setPFMC(new OpEquals(getBitXor().getPFMC()));
		getLShiftEquals().setPFMC(new OpEquals(getLShift().getPFMC()));
		getRShiftEquals().setPFMC(new OpEquals(getRShift().getPFMC()));
		getURShiftEquals().setPFMC(new OpEquals(getURShift().getPFMC()));
	}

	public Operator getPreInc() {
		return this.getOperator(JavaOperators.PREINC);
	}

	public Operator getPreDec() {
		return this.getOperator(JavaOperators.PREDEC);
	}

	public Operator getPostInc() {
		return this.getOperator(JavaOperators.POSTINC);
	}

	public Operator getPostDec() {
		return this.getOperator(JavaOperators.POSTDEC);
	}
	
	/**
	 * The cast relies on the TERNCOND entry being the TernaryOperator that addJavaOps stores.
	 */
	public TernaryOperator getTernCond() {
		return (TernaryOperator)this.getOperator(JavaOperators.TERNCOND);
	}

	public Operator getPlusEquals() {
		return this.getOperator(JavaOperators.PLUSEQUAL);
	}

	public Operator getMinusEquals() {
		return this.getOperator(JavaOperators.MINUSEQUAL);
	}

	public Operator getTimesEquals() {
		return this.getOperator(JavaOperators.TIMESEQUAL);
	}

	public Operator getDivideEquals() {
		return this.getOperator(JavaOperators.DIVIDEEQUAL);
	}

	public Operator getModEquals() {
		return this.getOperator(JavaOperators.MODEQUAL);
	}

	public Operator getAndEquals() {
		return this.getOperator(JavaOperators.ANDEQUAL);
	}

	public Operator getOrEquals() {
		return this.getOperator(JavaOperators.OREQUAL);
	}

	public Operator getXOrEquals() {
		return this.getOperator(JavaOperators.XOREQUAL);
	}

	public Operator getLShiftEquals() {
		return this.getOperator(JavaOperators.LSHIFTEQUAL);
	}

	public Operator getRShiftEquals() {
		return this.getOperator(JavaOperators.RSHIFTEQUAL);
	}

	public Operator getURShiftEquals() {
		return this.getOperator(JavaOperators.URSHIFTEQUAL);
	}
}

package com.brarovel.jep.misc.bitwise;

import com.brarovel.jep.EmptyOperatorTable;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.standard.StandardOperatorTable2;

/**
 * Extends the standard operator tables to include bitwise operators.
 * ~ : complement, &lt;&lt;: left shift, &gt;&gt;: right shift with sign extension,
 * &gt;&gt;&gt;: right shift with zero extension, &amp;: bitwise and, |: bitwise or,
 * and bitwise exclusive or (xor).
 * You supply a symbol for power and bitwise exclusive or (xor)
 */
public class BitwiseOperatorTable extends StandardOperatorTable2 {

	private static final long serialVersionUID = 300L;

	public enum BitwiseOperators implements EmptyOperatorTable.OperatorKey {
		BITAND, BITOR, BITXOR, BITCOMP, LSHIFT, RSHIFT, URSHIFT
	}

	/**
	 * constructor
	 * 
	 * @param powSym
	 *            you have to take a hit and supply a symbol for power
	 * @param xorSym
	 *            you have to take a hit and supply a symbol for bitwise xor
	 */
	public BitwiseOperatorTable(String powSym, String xorSym) {
		super();
		// the overrides below are empty, so use the standard implementations here
		super.setBasicPfmcs();
		super.setSpecialPfmcs();
		super.setPsudoPfmcs();
		addBitOperators(powSym, xorSym);
		setBitPfmcs();
	}

	/**
	 * constructor
	 * 
	 * @param table
	 *            the base operator table to "wrap"
	 * @param powSym
	 *            you have to take a hit and supply a symbol for power
	 * @param xorSym
	 *            you have to take a hit and supply a symbol for bitwise xor
	 */
	public BitwiseOperatorTable(OperatorTable2 table, String powSym,
			String xorSym) {
		super(table);
		addBitOperators(powSym, xorSym);
		setBitPfmcs();
	}

	@Override
	protected void setBasicPfmcs() {
	}

	@Override
	protected void setSpecialPfmcs() {
	}

	@Override
	protected void setPsudoPfmcs() {
	}

	protected void addBitOperators(String powSym, String xorSym) {
		Operator bitComp = new Operator("~", null, 513);
		
		Operator lShift = new Operator("<<", null, 6);
		Operator rShift = new Operator(">>", null, 6);
		Operator urShift = new Operator(">>>", null, 6);
		
		Operator bitAnd = new Operator("&", null, 6);
		Operator bitOr = new Operator("|", null, 6);

		Operator bitXor = new Operator("XOR", null, null, 6);
		addOperator(BitwiseOperators.BITCOMP, bitComp, getNot());
		insertOperator(BitwiseOperators.LSHIFT, lShift, getLT());
		addOperator(BitwiseOperators.RSHIFT, rShift, lShift);
		addOperator(BitwiseOperators.URSHIFT, urShift, lShift);
		insertOperator(BitwiseOperators.BITOR, bitOr, getOperator(OperatorTable2.BasicOperators.AND));
		insertOperator(BitwiseOperators.BITXOR, bitXor, bitOr);
		insertOperator(BitwiseOperators.BITAND, bitAnd, bitXor);
		getPower().setSymbol(powSym);
		getBitXor().setSymbol(xorSym);
	}

	protected void setBitPfmcs() {
		getBitComp().setPFMC(new BitComp());
		getBitOr().setPFMC(new BitOr());
		getBitXor().setPFMC(new BitXor());
		getBitAnd().setPFMC(new BitAnd());
		getLShift().setPFMC(new LShift());
		getRShift().setPFMC(new RShift());
		getURShift().setPFMC(new URShift());
	}

	public Operator getBitAnd() {
		return getOperator(BitwiseOperators.BITAND);
	}
	public Operator getBitOr() {
		return getOperator(BitwiseOperators.BITOR);
	}
    public Operator getBitXor() {
	return getOperator(BitwiseOperators.BITXOR);
    }
	
	public Operator getBitComp() {
		return getOperator(BitwiseOperators.BITCOMP);
	}

	public Operator getLShift() {
		return getOperator(BitwiseOperators.LSHIFT);
	}
	public Operator getRShift() {
		return getOperator(BitwiseOperators.RSHIFT);
	}
	public Operator getURShift() {
		return getOperator(BitwiseOperators.URSHIFT);
	}
}

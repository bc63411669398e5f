package com.brarovel.jep.bigdecimal;

import com.brarovel.jep.bigdecimal.functions.BigDecAdd;
import com.brarovel.jep.bigdecimal.functions.BigDecDiv;
import com.brarovel.jep.bigdecimal.functions.BigDecMod;
import com.brarovel.jep.bigdecimal.functions.BigDecMul;
import com.brarovel.jep.bigdecimal.functions.BigDecNegate;
import com.brarovel.jep.bigdecimal.functions.BigDecPow;
import com.brarovel.jep.bigdecimal.functions.BigDecRelational;
import com.brarovel.jep.bigdecimal.functions.BigDecSub;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.standard.StandardOperatorTable2;

import java.math.MathContext;

/**
 * The standard operators with BigDecimal arithmetic and comparisons,
 * rounding with a MathContext. Strings can optionally be
 * concatenated with + and compared.
 */
public class BigDecOperatorTable extends StandardOperatorTable2 {
	private static final long serialVersionUID = 340L;

	BigDecAdd add;
	BigDecSub sub;
	BigDecNegate neg;
	BigDecMul mul;
	BigDecDiv div;
	BigDecMod mod;
	BigDecPow pow;
	BigDecRelational[] rels;

	/**
	 * Operators on BigDecimals, strings not allowed.
	 * @param mc the MathContext used for rounding
	 */
	public BigDecOperatorTable(MathContext mc) {
		this(mc, false);
	}

	/**
	 * Operators on BigDecimals.
	 * @param mc the MathContext used for rounding
	 * @param allowStrings whether strings can be concatenated and compared
	 */
	public BigDecOperatorTable(MathContext mc, boolean allowStrings) {
		super();
		add = new BigDecAdd(mc);
		sub = new BigDecSub(mc);
		neg = new BigDecNegate(mc);
		mul = new BigDecMul(mc);
		div = new BigDecDiv(mc);
		mod = new BigDecMod(mc);
		pow = new BigDecPow(mc);
		getOperator(BasicOperators.ADD).setPFMC(add);
		getOperator(BasicOperators.SUB).setPFMC(sub);
		getOperator(BasicOperators.NEG).setPFMC(neg);
		getOperator(BasicOperators.MUL).setPFMC(mul);
		getOperator(BasicOperators.DIV).setPFMC(div);
		getOperator(BasicOperators.MOD).setPFMC(mod);
		getOperator(BasicOperators.POW).setPFMC(pow);

		BasicOperators[] keys = { BasicOperators.LT, BasicOperators.GT, BasicOperators.LE,
				BasicOperators.GE, BasicOperators.NE, BasicOperators.EQ };
		int[] ids = { Comparative.LT, Comparative.GT, Comparative.LE,
				Comparative.GE, Comparative.NE, Comparative.EQ };
		rels = new BigDecRelational[keys.length];
		for (int i = 0; i < keys.length; ++i) {
			rels[i] = new BigDecRelational(ids[i]);
			getOperator(keys[i]).setPFMC(rels[i]);
		}
		setAllowStrings(allowStrings);
	}

	/**
	 * Sets the MathContext of the arithmetic operators.
	 * @param mc the MathContext
	 */
	public void setMathContext(MathContext mc) {
		add.setMathContext(mc);
		sub.setMathContext(mc);
		neg.setMathContext(mc);
		mul.setMathContext(mc);
		div.setMathContext(mc);
		mod.setMathContext(mc);
		pow.setMathContext(mc);
	}

	/**
	 * Sets whether strings can be concatenated with + and compared.
	 * @param allowStrings yes or no
	 */
	public void setAllowStrings(boolean allowStrings) {
		add.setAllowStrings(allowStrings);
		for (BigDecRelational rel : rels)
			rel.setAllowStrings(allowStrings);
	}
}

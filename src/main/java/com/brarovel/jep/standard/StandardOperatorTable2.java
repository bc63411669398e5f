package com.brarovel.jep.standard;

import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.Assign;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.Cross;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.Dot;
import com.brarovel.jep.functions.Ele;
import com.brarovel.jep.functions.LazyLogical;
import com.brarovel.jep.functions.List;
import com.brarovel.jep.functions.Modulus;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.functions.Not;
import com.brarovel.jep.functions.Power;
import com.brarovel.jep.functions.Subtract;
import com.brarovel.jep.functions.UMinus;

/**
 * The standard operators with the standard functions: arithmetic on
 * numbers, Complex values and vectors, comparisons, lazy logical and/or,
 * assignment, dot and cross products, lists and element access.
 */
public class StandardOperatorTable2 extends OperatorTable2 {

	private static final long serialVersionUID = 340L;

	/**
	 * Creates the standard operators and sets their functions.
	 */
	public StandardOperatorTable2() {
		super();
		setBasicPfmcs();
		setSpecialPfmcs();
		setPsudoPfmcs();
	}

	/**
	 * Creates a table with the operators of an existing table,
	 * keeping their functions and precedences.
	 * @param ot the existing table
	 */
	public StandardOperatorTable2(OperatorTable2 ot) {
		super();
		for (OperatorKey key : ot.keySet()) {
			addOperator(key, ot.getOperator(key));
		}
	}

	/**
	 * Sets the functions of the arithmetic, comparison and logical operators.
	 */
	protected void setBasicPfmcs() {
		getOperator(BasicOperators.ADD).setPFMC(new Add());
		getOperator(BasicOperators.SUB).setPFMC(new Subtract());
		getOperator(BasicOperators.NEG).setPFMC(new UMinus());
		getOperator(BasicOperators.MUL).setPFMC(new Multiply());
		getOperator(BasicOperators.DIV).setPFMC(new Divide());
		getOperator(BasicOperators.MOD).setPFMC(new Modulus());
		getOperator(BasicOperators.POW).setPFMC(new Power());

		getOperator(BasicOperators.GT).setPFMC(new Comparative(Comparative.GT));
		getOperator(BasicOperators.LT).setPFMC(new Comparative(Comparative.LT));
		getOperator(BasicOperators.EQ).setPFMC(new Comparative(Comparative.EQ));
		getOperator(BasicOperators.LE).setPFMC(new Comparative(Comparative.LE));
		getOperator(BasicOperators.GE).setPFMC(new Comparative(Comparative.GE));
		getOperator(BasicOperators.NE).setPFMC(new Comparative(Comparative.NE));

		getOperator(BasicOperators.AND).setPFMC(new LazyLogical(LazyLogical.AND));
		getOperator(BasicOperators.OR).setPFMC(new LazyLogical(LazyLogical.OR));
		getOperator(BasicOperators.NOT).setPFMC(new Not());
	}

	/**
	 * Sets the functions of the assignment, vector and list operators.
	 */
	protected void setSpecialPfmcs() {
		getOperator(SpecialOperators.ASSIGN).setPFMC(new Assign());
		getOperator(SpecialOperators.DOT).setPFMC(new Dot());
		getOperator(SpecialOperators.CROSS).setPFMC(new Cross());
		getOperator(SpecialOperators.LIST).setPFMC(new List());
		getOperator(SpecialOperators.ELEMENT).setPFMC(new Ele());
	}

	/**
	 * Sets the functions of the pseudo operators. They are not written in
	 * expressions and keep no function in the standard table.
	 */
	protected void setPsudoPfmcs() {
	}
}

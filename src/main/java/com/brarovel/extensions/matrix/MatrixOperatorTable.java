/*
 * Operator table whose arithmetic and special operators run matrix-aware commands built from a
 * stored factory and field. Both constructors call the superclass, store the factory and field,
 * then call setMatrixPfmcs. The two inherited setup hooks are overridden to do nothing, so the
 * matrix bindings made here are the only ones this class adds.
 */
package com.brarovel.extensions.matrix;

import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.matrix.functions.MatrixAdd;
import com.brarovel.extensions.matrix.functions.MatrixCross;
import com.brarovel.extensions.matrix.functions.MatrixDiv;
import com.brarovel.extensions.matrix.functions.MatrixDot;
import com.brarovel.extensions.matrix.functions.MatrixEle;
import com.brarovel.extensions.matrix.functions.MatrixList;
import com.brarovel.extensions.matrix.functions.MatrixMod;
import com.brarovel.extensions.matrix.functions.MatrixMul;
import com.brarovel.extensions.matrix.functions.MatrixNeg;
import com.brarovel.extensions.matrix.functions.MatrixPow;
import com.brarovel.extensions.matrix.functions.MatrixSub;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.functions.Assign;

public class MatrixOperatorTable extends FieldOperatorTable {

	private static final long serialVersionUID = 340L;
	
	MatrixFactoryI mfact;
	MatrixFieldI mfield;
	
	public MatrixOperatorTable(MatrixFactoryI factory, MatrixFieldI field) {
		super(field);
		// Both fields must be set before setMatrixPfmcs, because every command it creates captures
		// them.
		mfact=factory;
		mfield=field;
		setMatrixPfmcs();
	}

	public MatrixOperatorTable(OperatorTable2 table, MatrixFactoryI factory, MatrixFieldI field) {
		super(table, field);
		mfact=factory;
		mfield=field;
		setMatrixPfmcs();
	}

	/**
	 * Left empty; operator commands are bound in setMatrixPfmcs instead.
	 */
	@Override
	protected void setBasicPfmcs() {
	}

	@Override
	protected void setSpecialPfmcs() {
	}

	protected void setMatrixPfmcs(){
		getOperator(BasicOperators.ADD).setPFMC(new MatrixAdd(mfield));
		getOperator(BasicOperators.SUB).setPFMC(new MatrixSub(mfield));
		getOperator(BasicOperators.NEG).setPFMC(new MatrixNeg(mfield));
		getOperator(BasicOperators.MUL).setPFMC(new MatrixMul(mfield));
		getOperator(BasicOperators.MUL).setFlag(32, false);
		getOperator(BasicOperators.DIV).setPFMC(new MatrixDiv(mfield));
		getOperator(BasicOperators.MOD).setPFMC(new MatrixMod(mfield));
		getOperator(BasicOperators.POW).setPFMC(new MatrixPow(mfield));

		// boolean
		getOperator(BasicOperators.GT).setPFMC(getGtFunction());
		//Boolean
		getOperator(BasicOperators.LT).setPFMC(getLtFunction());
		//Boolean
		getOperator(BasicOperators.EQ).setPFMC(getEqFunction());
		//Boolean
		getOperator(BasicOperators.LE).setPFMC(getLeFunction());
		//Boolean
		getOperator(BasicOperators.GE).setPFMC(getGeFunction());
		//Boolean
		getOperator(BasicOperators.NE).setPFMC(getNeFunction());
		//Boolean AND
		getOperator(BasicOperators.AND).setPFMC(getAndFunction());
		//Boolean OR
		getOperator(BasicOperators.OR).setPFMC(getOrFunction());
		//Boolean NOT
		getOperator(BasicOperators.NOT).setPFMC(getNotFunction());

		// ASSIGN gets the plain Assign command, LIST is built from the factory only, and ELEMENT
		// is built from both the factory and the field.
		getOperator(SpecialOperators.ASSIGN).setPFMC(new Assign());
		getOperator(SpecialOperators.DOT).setPFMC(new MatrixDot(mfield));
		getOperator(SpecialOperators.CROSS).setPFMC(new MatrixCross(mfield));
		getOperator(SpecialOperators.LIST).setPFMC(new MatrixList(mfact));
		getOperator(SpecialOperators.ELEMENT).setPFMC(new MatrixEle(mfact,mfield));
	}

	/**
	 * Returns the same field instance the operator commands were built with.
	 */
	public MatrixFieldI getMatrixField() {
		return mfield;
	}

	public MatrixFactoryI getMatrixFactory() {
		return mfact;
	}

}

package com.brarovel.extensions.xjep;

import com.brarovel.jep.EmptyOperatorTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.standard.StandardOperatorTable2;

/**
 * This is an extension of StandardOperatorTable2 that includes
 * the XAssign operator. The symbol for the XAssign operator can be
 * set as a parameter to the constructor. Without a symbol the
 * standard assign operator uses XAssign as its PFMC.
 */
public class XOperatorTable extends StandardOperatorTable2 {
	private static final long serialVersionUID = 340L;
	
	/** The key for the xassign operator */
	public EmptyOperatorTable.OperatorKey XASSIGN = new EmptyOperatorTable.OperatorKey() {};
	
	/** The operators */
	protected Operator XAssignOp;

	/** The operators */
	protected Operator XAssignNoEqnOp;

	/** The pfmcs */
	private XAssign xassign;

	/** empty constructor */
	public XOperatorTable() {
		super.setBasicPfmcs();
		super.setSpecialPfmcs();
		super.setPsudoPfmcs();
		setXPfmcs();
	}

	/** The symbol for the xassign operator can be set */
	public XOperatorTable(String assignSymbol) {
		super.setBasicPfmcs();
		super.setSpecialPfmcs();
		super.setPsudoPfmcs();
		setXPfmcs(assignSymbol);
	}

	/**
	 * @param ot
	 *            a parent operator table
	 */
	public XOperatorTable(OperatorTable2 ot) {
		super(ot);
		setXPfmcs();
	}

	/**
	 * @param ot
	 *            a parent operator table
	 */
	public XOperatorTable(OperatorTable2 ot, String assignSymbol) {
		super(ot);
		setXPfmcs(assignSymbol);
	}

	
	/** Empty method overriding super behaviour */
	@Override
	protected void setBasicPfmcs() {
	}
	
	/** Empty method overriding super behaviour */
	@Override
	protected void setSpecialPfmcs() {
	}
	
	/** Empty method overriding super behaviour */
	@Override
	protected void setPsudoPfmcs() {
	}

	/** @see com.brarovel.jep.JepComponent#init */
	@Override
	public void init(Jep j) {
		xassign.init(j);
		super.init(j);
	}

	/**
	 * Uses XAssign as the PFMC of the standard assign operator.
	 */
	protected void setXPfmcs() {
		xassign = new XAssign();
		XAssignOp = getOperator(OperatorTable2.SpecialOperators.ASSIGN);
		XAssignOp.setPFMC(xassign);
	}

	/**
	 * Adds a new XAssign operator with the given symbol and
	 * sets the standard assign operator to use XAssign(false).
	 */
	private void setXPfmcs(String as) {
		xassign = new XAssign();
		XAssignOp = new Operator(as, xassign, 10);
		this.addOperator(XASSIGN, XAssignOp, getOperator(OperatorTable2.SpecialOperators.ASSIGN));
		// the standard assign operator becomes the XAssignNoEqn operator
		XAssignNoEqnOp = getOperator(OperatorTable2.SpecialOperators.ASSIGN);
		XAssignNoEqnOp.setPFMC(new XAssign(false));
	}

	/** @return the XAssign operator */
	public Operator getXAssign() {
		return XAssignOp;
	}
}

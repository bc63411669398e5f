package com.brarovel.jep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Basic implementation of the Operator Table interface.
 * Maintains a dictionary of operators using
 * {@link OperatorKey} values such as
 * {@link com.brarovel.jep.OperatorTable2.BasicOperators} as the keys.
 * 
 * Applications defining new sets of operators should implement {@link OperatorTableI} directly.
 * 
 */
public class EmptyOperatorTable implements OperatorTableI {

	private static final long serialVersionUID = 340L;

	/**
	 * Object to identify the operators
	 */
	public static interface OperatorKey {}
	
	Map<OperatorKey, Operator> operators;
	
	/**
	 * Create empty table
	 */
	public EmptyOperatorTable() {
		operators = new HashMap<>();
	}

	@Override
	public Operator getAdd() {
		return null;
	}

	@Override
	public Operator getAnd() {
		return null;
	}

	@Override
	public Operator getAssign() {
		return null;
	}

	@Override
	public Operator getCross() {
		return null;
	}

	@Override
	public Operator getDivide() {
		return null;
	}

	@Override
	public Operator getDot() {
		return null;
	}

	@Override
	public Operator getEQ() {
		return null;
	}

	@Override
	public Operator getEle() {
		return null;
	}

	@Override
	public Operator getGE() {
		return null;
	}

	@Override
	public Operator getGT() {
		return null;
	}

	@Override
	public Operator getLE() {
		return null;
	}

	@Override
	public Operator getLT() {
		return null;
	}

	@Override
	public Operator getList() {
		return null;
	}

	@Override
	public Operator getMod() {
		return null;
	}

	@Override
	public Operator getMultiply() {
		return null;
	}

	@Override
	public Operator getNE() {
		return null;
	}

	@Override
	public Operator getNop() {
		return null;
	}

	@Override
	public Operator getNot() {
		return null;
	}

	@Override
	public Operator getOr() {
		return null;
	}

	@Override
	public Operator getPower() {
		return null;
	}

	@Override
	public Operator getRange() {
		return null;
	}

	@Override
	public Operator getSubtract() {
		return null;
	}

	@Override
	public Operator getUDivide() {
		return null;
	}

	
	@Override
	public Operator getUMinus() {
		return null;
	}

	@Override
	public Operator getUPlus() {
		return null;
	}
	
	@Override
	public void init(Jep jep) {
		for(Operator op: operators.values()) {
			if(op.getPFMC() instanceof JepComponent) {
				((JepComponent)op.getPFMC()).init(jep);
			}
		}
	}

	/**
	 * Number of operators in the table
	 * @return the number of operators
	 */
	public int getNumOps() {
		return operators.size();
	}

	/** 
	 * Add an operator to the table 
	 * 
	 * @param key
	 *            the key value
	 * @param op
	 *            the operator to add
	 * @return the instance added to the table
	 */
	public Operator addOperator(OperatorKey key, Operator op) {
		operators.put(key, op);
		return op;
	}
		
	/**
	 * Add an operator to the table, using the precedence of
	 * the reference operator.
	 * 
	 * @param key
	 *            the key value
	 * @param op
	 *            the operator to add
	 * @param ref
	 *            a reference operator
	 * @return the instance added to the table
	 */
	public Operator addOperator(OperatorKey key, Operator op, Operator ref) {
		addOperator(key, op);
		op.setPrecedence(ref.getPrecedence());
		return op;
	}

	/**
	 * Add operator in the same precedence level as {@code ref} shifting down
	 * all operators with the same or lower precedence.
	 * 
	 * @return the instance added to the table
	 */
	public Operator insertOperator(OperatorKey key, Operator op, Operator ref) {
		int p = ref.getPrecedence();
		for (Operator op2 : operators.values()) {
			if (op2.getPrecedence() >= p) {
				op2.setPrecedence(op2.getPrecedence() + 1);
			}
		}
		op.setPrecedence(p);
		addOperator(key, op);
		return op;
	}
	
	
	/**
	 * Add an operator one level below the reference operator.
	 * All operators with higher precedence have their precedence value increased.
	 * 
	 * @return the instance added to the table
	 */
	public Operator appendOperator(OperatorKey key, Operator op, Operator ref) {
		addOperator(key, op);
		int p = ref.getPrecedence() + 1;
		for (Operator op2 : operators.values()) {
			if (op2.getPrecedence() >= p) {
				op2.setPrecedence(op2.getPrecedence() + 1);
			}
		}
		op.setPrecedence(p);
		return op;
	}


	
	/**
	 * Get key associated with the operator.
	 * 
	 * Not an efficient scan through all operators
	 * 
	 * @param op
	 * @return the map key, or null if not in table
	 */
	public OperatorKey getKey(Operator op) {
		for (Map.Entry<OperatorKey, Operator> me : operators.entrySet()) {
			if (me.getValue().equals(op)) {
				return me.getKey();
			}
		}
		return null;
	}

	/** 
	 * Remove an operator from the table 
	 * 
	 * @param op
	 *            the operator
	 */
	public void removeOperator(Operator op) {
		OperatorKey k = getKey(op);
		if (k != null) {
			removeOperator(k);
		}
	}

	/** 
	 * Remove an operator from the table 
	 * 
	 * @param key
	 *            the key for the operator to remove
	 */
	public void removeOperator(OperatorKey key) {
		operators.remove(key);
	}

	/** 
	 * Replace operator with new definition using the same precedence 
	 */
	public void replaceOperator(Operator op, Operator newop) {
		OperatorKey k = getKey(op);
		newop.setPrecedence(op.getPrecedence());
		if (k != null) {
			addOperator(k, newop);
		}
	}

	/**
	 * Replace operator with new one using the same key as this operator.
	 * New operator takes the precedence of the old operator if present.
	 * 
	 * @param key the key
	 * @param op the new operator to add
	 */
	public void replaceOperator(OperatorKey key, Operator op) {
		Operator oldOp  = getOperator(key);
		if(oldOp!=null) {
			op.setPrecedence(oldOp.getPrecedence());
		}
		addOperator(key, op);
	}


	/**
	 * Find operator matching key
	 * @param key
	 * @return the operator 
	 */
	public Operator getOperator(OperatorKey key) {
		return operators.get(key);
	}

	/** {@inheritDoc} */
	@Override
	public List<Operator> getOperatorsBySymbol(String symbol) {
		List<Operator> ops = new ArrayList<>();
		for (Operator op : operators.values()) {
			if (op.getSymbol().equals(symbol)) {
				ops.add(op);
			}
		}
		return ops;
	}

	/** {@inheritDoc} */
	@Override
	public Operator getOperatorsByName(String name) {
		for (Operator op : operators.values()) {
			if (op.getName().equals(name)) {
				return op;
			}
		}
		return null;
	}

	/**
	 * Collection over operator values
	 * @return collection of operators
	 */
	@Override
	public Collection<Operator> getOperators() {
		return operators.values();
	}

	/**
	 * Set of key,operator pairs
	 * @return Entryset from underlying table
	 */
	public Set<Map.Entry<OperatorKey, Operator>> entrySet() {
		return operators.entrySet();
	}

	/**
	 * Set of operator keys
	 * @return keyset from underlying table
	 */
	public Set<OperatorKey> keySet() {
		return operators.keySet();
	}

	/**
	 * Set operator precedence table.
	 * Each vector entry is an operator at this precedence level in descending order.
	 * @param pt precedence table
	 * @return true if successful
	 */
	public final boolean setPrecedenceTable(OperatorKey[][] pt) {
		boolean success=true;
		for (int i = 0; i < pt.length; i++)
			for (int j = 0; j < pt[i].length; j++) {
				Operator temp = getOperator(pt[i][j]);
				if (temp != null)
					temp.setPrecedence(i);
				else
					success = false;
			}
		return success;
	}
	
	//**** OTHER SETUP FUNCTIONS **//

	/** 
	 * Set inverse operator for op
	 * @param a key of existing operator
	 * @param b key of inverse operator that must be present
	 * @return true if successful
	 */
	protected boolean setInverseOp(OperatorKey a, OperatorKey b) {
		Operator oa = getOperator(a);
		Operator ob = getOperator(b);
		if (oa != null && ob != null) {
			oa.setInverseOp(ob);
		} else {
			return false;
		}
		return true;
	}

	/** 
	 * Set binary inverse operator for op
	 * @param a key of existing operator
	 * @param b key of inverse operator that must be present
	 * @return true if successful
	 */
	protected boolean setBinaryInverseOp(OperatorKey a, OperatorKey b) {
		Operator oa = getOperator(a);
		Operator ob = getOperator(b);
		if (oa != null && ob != null) {
			oa.setBinaryInverseOp(ob);
		} else {
			return false;
		}
		return true;
	}


	/**
	 * Set root operator for op
	 * @param a key of existing operator
	 * @param b key of root operator that must be present
	 * @return true if successful
	 */
	protected boolean setRootOp(OperatorKey a, OperatorKey b) {
		Operator oa = getOperator(a);
		Operator ob = getOperator(b);
		if (oa != null && ob != null) {
			oa.setRootOp(ob);
		} else {
			return false;
		}
		return true;
	}

	/** 
	 * Set distribution operator for op
	 * @param a key of existing operator
	 * @param b key of distributing operator that must be present
	 * @return true if successful
	 */
	protected boolean setDistributiveOver(OperatorKey a, OperatorKey b) {
		Operator oa = getOperator(a);
		Operator ob = getOperator(b);
		if (oa != null && ob != null) {
			oa.setDistributiveOver(ob);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Set inverse, binary inverse and root relations between operators in 
	 * a group.
	 * @param root root operator
	 * @param inverse unary inverse operator
	 * @param binaryInverse binary inverse operator
	 */
	protected void setGroupOperatorRelations(Operator root, Operator inverse, Operator binaryInverse) {
		if (root != null) {
			root.setInverseOp(inverse);
			root.setBinaryInverseOp(binaryInverse);
		}
		if (binaryInverse != null) {
			binaryInverse.setRootOp(root);
			binaryInverse.setInverseOp(inverse);
		}
		if (inverse != null) {
			inverse.setRootOp(root);
			inverse.setBinaryInverseOp(binaryInverse);
		}
	}


	/**
	 * Set inverse, binary inverse and root relations between operators.
	 * @param root key for root operator
	 * @param inverse key for unary inverse operator
	 * @param binaryInverse key for binary inverse operator
	 */
	protected void setGroupOperatorRelations(OperatorKey root, OperatorKey inverse, OperatorKey binaryInverse) {
		setGroupOperatorRelations(getOperator(root), getOperator(inverse), getOperator(binaryInverse));
	}

	/**
	 * Set inverse and distribution relations as defined with BasicOperator keys.
	 */
	protected void setStandardOperatorRelations() {
		setGroupOperatorRelations(OperatorTable2.BasicOperators.ADD, OperatorTable2.BasicOperators.NEG, OperatorTable2.BasicOperators.SUB);
		setGroupOperatorRelations(OperatorTable2.BasicOperators.MUL, OperatorTable2.PsudoOperators.RECIP, OperatorTable2.BasicOperators.DIV);

		setDistributiveOver(OperatorTable2.BasicOperators.NEG, OperatorTable2.BasicOperators.ADD);
		setDistributiveOver(OperatorTable2.BasicOperators.NEG, OperatorTable2.BasicOperators.SUB);
		setDistributiveOver(OperatorTable2.BasicOperators.MUL, OperatorTable2.BasicOperators.ADD);
		setDistributiveOver(OperatorTable2.BasicOperators.MUL, OperatorTable2.BasicOperators.SUB);
		setDistributiveOver(OperatorTable2.BasicOperators.MUL, OperatorTable2.BasicOperators.NEG);
	}

	
	/** {@inheritDoc} */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		int minPrec = Integer.MAX_VALUE;
		int maxPrec = Integer.MIN_VALUE;

		for (Operator op : operators.values()) {
			int p = op.getPrecedence();
			if (p < minPrec)
				minPrec = p;
			if (p > maxPrec)
				maxPrec = p;
		}

		int nTot = 0;

		sb.append(JepMessages.getString("standard.EmptyOperatorTable.ListStart"));
		for (int p = minPrec; p <= maxPrec; p++) {
			// entries are unsorted in the hash table,
			// just pick out the right ones
			for (Operator op : operators.values()) {
				if (op.getPrecedence() == p) {
					if (nTot++ > 0) {
						sb.append(JepMessages.getString("standard.EmptyOperatorTable.ListSeparator"));
					}
					sb.append(op.toFullString());
				}
			}
		}
		sb.append(JepMessages.getString("standard.EmptyOperatorTable.ListEnd"));
		return sb.toString();
	}

	/**
	 * Light weight instance is this
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}

	
}

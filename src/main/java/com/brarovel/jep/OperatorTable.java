package com.brarovel.jep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class is too long and ugly. Mainly due to the standard operators being
 * fixed fields.
 */

/**
 * 
 * An implementation of OperatorTableI. This forms the base of the
 * StandardOperatorTable
 * 
 */
public class OperatorTable implements OperatorTableI {

	private static final long serialVersionUID = 300L;

	protected Operator[] ops;

	/**
	 * No operation: 0
	 */
	protected static final int OP_NOP = 0;

	/**
	 * Add: 1
	 */
	protected static final int OP_ADD = 1;

	/**
	 * Subtract: 2
	 */
	protected static final int OP_SUBTRACT = 2;

	/**
	 * Negate: 3
	 */
	protected static final int OP_NEGATE = 3;

	/**
	 * Unary plus: 4 Unused at the moment
	 */
	protected static final int OP_UPLUS = 4;

	/**
	 * Multiply: 5
	 */
	protected static final int OP_MULTIPLY = 5;

	/**
	 * Divide: 6
	 */
	protected static final int OP_DIVIDE = 6;

	/**
	 * Modulus: 7
	 */
	protected static final int OP_MOD = 7;

	/**
	 * Unary divide: 8
	 */
	protected static final int OP_RECIP = 8;

	/**
	 * Power: 9
	 */
	protected static final int OP_POWER = 9;

	/**
	 * Greater than: 10 Note the order of LT GT etc are important due to the
	 * creative use of the values in the evaluation functions
	 */
	protected static final int OP_GT = 10;

	/**
	 * Less Than: 11
	 */
	protected static final int OP_LT = 11;

	/**
	 * Equals: 12
	 */
	protected static final int OP_EQ = 12;

	/**
	 * Less than or equal: 13
	 */
	protected static final int OP_LE = 13;

	/**
	 * Greater than or equal: 14
	 */
	protected static final int OP_GE = 14;

	/**
	 * Not equal: 15
	 */
	protected static final int OP_NE = 15;

	/**
	 * Logical <b>And</b>: 16
	 */
	protected static final int OP_AND = 16;

	/**
	 * Logical <b>Or</b>: 17
	 */
	protected static final int OP_OR = 17;

	/**
	 * Logical <b>Not</b>: 18
	 */
	protected static final int OP_NOT = 18;

	/**
	 * Assignment: 19
	 */
	protected static final int OP_ASSIGN = 19;

	/**
	 * Dot product: 20
	 */
	protected static final int OP_DOT = 20;

	/**
	 * Cross product: 21
	 */
	protected static final int OP_CROSS = 21;

	/**
	 * List combiner: 22
	 */
	protected static final int OP_LIST = 22;

	/**
	 * List element selector: 23
	 * <p>
	 * Operator used to implement selection of elements from list or map.
	 * Denoted by the binary operator <b>[]</b> eg.
	 * <p>
	 * <tt>l = [1,2,3,4,5]</tt>
	 * <p>
	 * <tt>k = l[3]</tt>
	 * <tt>m = map['key']</tt>
	 * 
	 */
	protected static final int OP_ELEMENT = 23;

	/**
	 * List range selector : 24
	 * <p>
	 * Operator used to select range of elements from list or map. Denoted by
	 * the ternary operator <b>[:]</b> eg.
	 * <p>
	 * <tt>l = [1,2,3,4,5]</tt>
	 * <p>
	 * <tt>sub = l[1;3]</tt>
	 * 
	 */
	protected static final int OP_RANGE = 24;

	/**
	 * The number of standard Operator objects.
	 */
	protected static final int baseNumOps = 25;

	/**
	 * The number of Operator objects.
	 */
	protected int numOps = baseNumOps;

	/**
	 * Create an {@link OperatorTableI}. This is the base constructor. Storage
	 * for operators is allocated when they are added.
	 */
	public OperatorTable() {
	}

	/**
	 * Initialises the OperatorTable with respect to the supplied Jep object.
	 * Provides a means to do post construction change. It is not normally
	 * necessary to call this method.
	 * 
	 * @param j the associated Jep object
	 */
	public void init(Jep j) {

	}

	/**
	 * set the array size to hold at least num elements. Copies the existing
	 * array in the event that ops has already been initialised and the required
	 * size is greater.
	 * 
	 * @param num number of required array places
	 */
	protected void setNumOps(int num) {
		if (ops == null)
			ops = new Operator[num];
		if (ops.length <= num) { // expand the array
			Operator[] tmp = ops;
			ops = new Operator[num];
			for (int i = 0; i < tmp.length; i++) {
				ops[i] = tmp[i];
			}
		}
		numOps = ops.length;
	}

	/**
	 * Get the number of defined Operator objects.
	 * 
	 * @return number of ops
	 */
	public int getNumOps() {
		return numOps;
	}

	/**
	 * Utility function for subclasses to add an operator. Extends the length of
	 * the ops array if necessary. Should be used rather than direct
	 * manipulation of ops and numOps. Sets the key of the operator; the
	 * precedence is left unchanged.
	 * 
	 * @param key the key
	 * @param op the operator to be added
	 * @return returns op
	 */
	public Operator addOperator(int key, Operator op) {
		setNumOps(key + 1);
		ops[key] = op;
		op.setKey(key);
		return op;
	}

	/**
	 * Utility function for subclasses to add a new operator. Extends the length
	 * of the ops array if necessary. Should be used rather than direct
	 * manipulation of ops and numOps. The key is the current number of
	 * operators.
	 * 
	 * @param op the operator to be added
	 * @return returns op
	 */
	public Operator addOperator(Operator op) {
		int key = getNumOps();
		return addOperator(key, op);
	}

	/**
	 * Utility function for subclasses to add an operator. Extends the length of
	 * the ops array if necessary. Should be used rather than direct
	 * manipulation of ops and numOps. Sets the precedence to the precedence of
	 * the operator p.
	 * 
	 * @param key the key
	 * @param op the operator to be added
	 * @param p the operator with the precedence information.
	 * @return returns op
	 */
	public Operator addOperator(int key, Operator op, Operator p) {
		addOperator(key, op);
		op.setPrecedence(p.getPrecedence());
		return op;
	}

	/**
	 * Utility function for subclasses to add a new operator. Extends the length
	 * of the ops array if necessary. Should be used rather than direct
	 * manipulation of ops and numOps. Sets the precedence as the same value as
	 * the precedence value p.
	 * 
	 * @param op the operator to be added
	 * @param p the operator with the precedence information.
	 * @return returns op
	 */
	public Operator addOperator(Operator op, Operator p) {
		int key = getNumOps();
		addOperator(key, op);
		op.setPrecedence(p.getPrecedence());
		return op;
	}

	/**
	 * Utility function for subclasses to register a new operator above p's
	 * precedence. All other operators precedence is increased to make room for
	 * it. Extends the length of the ops array if necessary. Should be used
	 * rather than direct manipulation of ops and numOps.
	 * 
	 * @param op the operator to be registered
	 * @param p the precedence operator
	 */
	public Operator insertOperator(int key, Operator op, Operator p) {
		addOperator(key, op);
		int level = p.getPrecedence();
		for (int i = 0; i < ops.length; i++) {
			if (ops[i] != null) {
				int thisLevel = ops[i].getPrecedence();
				if (thisLevel >= level) {
					ops[i].setPrecedence(thisLevel + 1);
				}
			}
		}
		op.setPrecedence(level);
		return op;
	}

	/**
	 * Utility function for subclasses to register a new operator above p's
	 * precedence. All other operators precedence is increased to make room for
	 * it. The key is the current number of operators.
	 * <p>
	 * Extends the length of the ops array if necessary. Should be used rather
	 * than direct manipulation of ops and numOps.
	 * 
	 * @param op the operator to be registered
	 * @param p the precedence operator
	 */
	public Operator insertOperator(Operator op, Operator p) {
		int key = getNumOps();
		return insertOperator(key, op, p);
	}

	/**
	 * Utility function for subclasses to register a new operator below p's
	 * precedence. All other operators precedence is increased to make room for
	 * it. Extends the length of the ops array if necessary. Should be used
	 * rather than direct manipulation of ops and numOps.
	 * 
	 * @param key the key
	 * @param op the operator to be registered
	 * @param p the operator determining precedence
	 */
	public Operator appendOperator(int key, Operator op, Operator p) {
		addOperator(key, op);
		int level = p.getPrecedence() + 1;
		for (int i = 0; i < ops.length; i++) {
			if (ops[i] != null) {
				int thisLevel = ops[i].getPrecedence();
				if (thisLevel >= level) {
					ops[i].setPrecedence(thisLevel + 1);
				}
			}
		}
		op.setPrecedence(level);
		return op;
	}

	/**
	 * Utility function for subclasses to register a new operator below p's
	 * precedence. All other operators precedence is increased to make room for
	 * it. The key is the current number of operators.
	 * <p>
	 * Extends the length of the ops array if necessary. Should be used rather
	 * than direct manipulation of ops and numOps.
	 * 
	 * @param op the operator to be registered
	 * @param p the operator determining precedence
	 */
	public Operator appendOperator(Operator op, Operator p) {
		int key = getNumOps();
		return appendOperator(key, op, p);
	}

	/**
	 * Remove an operator from the array
	 * 
	 * @param op the operator to be removed
	 */
	public void removeOperator(Operator op) {
		if (ops == null)
			return;
		for (int i = 0; i < numOps; i++) {
			if (ops[i] == op) {
				ops[i] = null;
			}
		}
	}

	/**
	 * Utility function for subclasses to replace an operator. For example, this
	 * might replace the default multiply operator with one redefined to
	 * multiply a Matrix type. Every slot holding op is replaced and the
	 * replacement takes op's precedence.
	 * 
	 * @param op the operator to be replaced
	 * @param replacement the replacement operator
	 */
	public Operator replaceOperator(Operator op, Operator replacement) {
		if (ops == null)
			return replacement;
		for (int i = 0; i < numOps; i++) {
			if (ops[i] == op) {
				ops[i] = replacement;
				replacement.setPrecedence(op.getPrecedence());
			}
		}
		return replacement;
	}

	/**
	 * Utility function for subclasses get an operator. Returns null if no
	 * operator is associated with key or if ops has not yet been initialised.
	 * 
	 * @param k the key denoting the operator
	 */
	public Operator getOperator(int k) {
		if (ops == null)
			return null;
		if (ops.length <= k)
			return null;
		return ops[k];
	}

	/**
	 * Gets the operator as specified by symbol. The list of operators returned
	 * is unordered so this method is probably only useful for prefix and postfix
	 * operators where there can only be one.
	 * 
	 * @param symbol the operator symbol
	 * @return a list containing the matching operators.
	 */
	public List<Operator> getOperatorsBySymbol(String symbol) {
		List<Operator> list = new ArrayList<Operator>();
		if (ops == null)
			return list;
		for (int i = 0; i < ops.length; i++) {
			if (ops[i] != null) {
				if (ops[i].getSymbol().equals(symbol)) {
					list.add(ops[i]);
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Gets the first operator as specified by name. 
	 * 
	 * @param name name of the operator
	 * @return the first matching operator
	 */
	public Operator getOperatorsByName(String name) {
		if (ops == null)
			return null;
		for (int i = 0; i < ops.length; i++) {
			if (ops[i] != null) {
				if (ops[i].getName().equals(name)) {
					return ops[i];
				}
			}
		}
		return null;
	}

	/**
	 * Gets the operators specified by the Operator interfaces. Returns an
	 * unordered list of ops which can be used for choosing a parser.
	 * 
	 * @return the list of opertions in the OperatorTable
	 */
	public Collection<Operator> getOperators() {
		List<Operator> list = new ArrayList<Operator>();
		if (ops == null)
			return list;
		for (int i = 0; i < ops.length; i++) {
			if (ops[i] != null) {
				list.add(ops[i]);
			}
		}
		return list;
	}

	/**
	 * Sets the precedence for standard operators based upon the supplied
	 * table; each row index is the precedence of the keys it contains.
	 * 
	 * @return true if all expected operators were found
	 */
	public final boolean setPrecedenceTable(int[][] prec) {
		boolean allFound = true;
		for (int j = 0; j < prec.length; j++) {
			for (int k = 0; k < prec[j].length; k++) {
				Operator op = getOperator(prec[j][k]);
				if (op != null) {
					op.setPrecedence(j);
				} else {
					allFound = false;
				}
			}
		}
		return allFound;
	}

	/**
	 * Set inverse op of op
	 * 
	 * @param op the defining op
	 * @param iop the inverse
	 * @see Operator#getInverseOp()
	 * @return success or failure
	 */
	protected boolean setInverseOp(int op, int iop) {
		Operator o1 = getOperator(op);
		Operator o2 = getOperator(iop);
		if (o1 != null && o2 != null) {
			o1.setInverseOp(o2);
			return true;
		}
		return false;
	}

	/**
	 * Set inverse binary op of op
	 * 
	 * @param op the defining op
	 * @param iop the inverse
	 * @see Operator#getInverseBinaryOp()
	 * @return success or failure
	 */
	protected boolean setBinaryInverseOp(int op, int iop) {
		Operator o1 = getOperator(op);
		Operator o2 = getOperator(iop);
		if (o1 != null && o2 != null) {
			o1.setBinaryInverseOp(o2);
			return true;
		}
		return false;
	}

	/**
	 * Set the root op associated with op
	 * 
	 * @param op the op
	 * @param rop the root
	 * @see Operator#getRootOp()
	 * @return success or failure
	 */
	protected boolean setRootOp(int op, int rop) {
		Operator o1 = getOperator(op);
		Operator o2 = getOperator(rop);
		if (o1 != null && o2 != null) {
			o1.setRootOp(o2);
			return true;
		}
		return false;
	}

	/**
	 * Set the distributiveOver associated with op
	 * 
	 * @param op the op
	 * @param dop the binary op over which it distributes
	 * @see Operator#getDistributiveOver()
	 * @return success or failure
	 */
	protected boolean setDistributiveOver(int op, int dop) {
		Operator o1 = getOperator(op);
		Operator o2 = getOperator(dop);
		if (o1 != null && o2 != null) {
			o1.setDistributiveOver(o2);
			return true;
		}
		return false;
	}

	/**
	 * Set relations between standard operators
	 */
	protected void setStandardOperatorRelations() {
		// inverse ops
		setInverseOp(OP_ADD, OP_NEGATE);
		setBinaryInverseOp(OP_ADD, OP_SUBTRACT);
		setRootOp(OP_SUBTRACT, OP_ADD);
		setInverseOp(OP_SUBTRACT, OP_NEGATE);
		setRootOp(OP_NEGATE, OP_ADD);
		setBinaryInverseOp(OP_NEGATE, OP_SUBTRACT);

		setInverseOp(OP_MULTIPLY, OP_RECIP);
		setBinaryInverseOp(OP_MULTIPLY, OP_DIVIDE);
		setRootOp(OP_DIVIDE, OP_MULTIPLY);
		setInverseOp(OP_DIVIDE, OP_RECIP);
		setRootOp(OP_RECIP, OP_MULTIPLY);
		setBinaryInverseOp(OP_RECIP, OP_DIVIDE);

		// distributive ops
		setDistributiveOver(OP_NEGATE, OP_ADD);
		setDistributiveOver(OP_NEGATE, OP_SUBTRACT);
		setDistributiveOver(OP_MULTIPLY, OP_ADD);
		setDistributiveOver(OP_MULTIPLY, OP_SUBTRACT);
		setDistributiveOver(OP_MULTIPLY, OP_NEGATE);

	}

	/**
	 * Returns the nop operator.
	 * 
	 * @return the nop operator.
	 */
	public Operator getNop() {
		return ops[OP_NOP];
	}

	/**
	 * Returns the add operator.
	 * 
	 * @return the add operator.
	 */
	public Operator getAdd() {
		return ops[OP_ADD];
	}

	/**
	 * Returns the subtract operator.
	 * 
	 * @return the subtract operator.
	 */
	public Operator getSubtract() {
		return ops[OP_SUBTRACT];
	}

	/**
	 * Returns the unary minus operator.
	 * 
	 * @return the unary minus operator.
	 */
	public Operator getUMinus() {
		return ops[OP_NEGATE];
	}

	/**
	 * Returns the unary plus operator.
	 * 
	 * @return the unary plus operator.
	 */
	public Operator getUPlus() {
		return ops[OP_UPLUS];
	}

	/**
	 * Returns the multiply operator.
	 * 
	 * @return the multiply operator.
	 */
	public Operator getMultiply() {
		return ops[OP_MULTIPLY];
	}

	/**
	 * Returns the divide operator.
	 * 
	 * @return the divide operator.
	 */
	public Operator getDivide() {
		return ops[OP_DIVIDE];
	}

	/**
	 * Returns the mod operator.
	 * 
	 * @return the mod operator.
	 */
	public Operator getMod() {
		return ops[OP_MOD];
	}

	/**
	 * Returns the unary divide (reciprocal) operator.
	 * 
	 * @return the unary divide (reciprocal) operator.
	 */
	public Operator getUDivide() {
		return ops[OP_RECIP];
	}

	/**
	 * Returns the power operator.
	 * 
	 * @return the power operator.
	 */
	public Operator getPower() {
		return ops[OP_POWER];
	}

	/**
	 * Returns the greater than operator.
	 * 
	 * @return the greater than operator.
	 */
	public Operator getGT() {
		return ops[OP_GT];
	}

	/**
	 * Returns the less than operator.
	 * 
	 * @return the less than operator.
	 */
	public Operator getLT() {
		return ops[OP_LT];
	}

	/**
	 * Returns the equality operator.
	 * 
	 * @return the equality operator.
	 */
	public Operator getEQ() {
		return ops[OP_EQ];
	}

	/**
	 * Returns the less than or equal operator.
	 * 
	 * @return the less than or equal operator.
	 */
	public Operator getLE() {
		return ops[OP_LE];
	}

	/**
	 * Returns the greater than or equal operator.
	 * 
	 * @return the greater than or equal operator.
	 */
	public Operator getGE() {
		return ops[OP_GE];
	}

	/**
	 * Returns the not equal operator.
	 * 
	 * @return the not equal operator.
	 */
	public Operator getNE() {
		return ops[OP_NE];
	}

	/**
	 * Returns the logical <b>and</b> operator.
	 * 
	 * @return the logical <b>and</b> operator.
	 */
	public Operator getAnd() {
		return ops[OP_AND];
	}

	/**
	 * Returns the logical <b>or</b> operator.
	 * 
	 * @return the logical <b>or</b> operator.
	 */
	public Operator getOr() {
		return ops[OP_OR];
	}

	/**
	 * Returns the logical <b>not</b> operator.
	 * 
	 * @return the logical <b>not</b> operator.
	 */
	public Operator getNot() {
		return ops[OP_NOT];
	}

	/**
	 * Returns the assignment operator.
	 * 
	 * @return the assignment operator.
	 */
	public Operator getAssign() {
		return ops[OP_ASSIGN];
	}

	/**
	 * Returns the dot product operator.
	 * 
	 * @return the dot product operator.
	 */
	public Operator getDot() {
		return ops[OP_DOT];
	}

	/**
	 * Returns the cross product operator.
	 * 
	 * @return the cross product operator.
	 */
	public Operator getCross() {
		return ops[OP_CROSS];
	}

	/**
	 * Returns the list operator.
	 * 
	 * @return the list operator.
	 */
	public Operator getList() {
		return ops[OP_LIST];
	}

	/**
	 * Returns the element selector operator.
	 * 
	 * @return the element selector operator.
	 */
	public Operator getEle() {
		return ops[OP_ELEMENT];
	}

	/**
	 * Returns the range selector operator.
	 * 
	 * @return the range selector operator.
	 */
	public Operator getRange() {
		return ops[OP_RANGE];
	}

	/**
	 * Creates a string representation.
	 * 
	 * @return a string representation.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (ops == null)
			return sb.toString();
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (int i = 0; i < numOps; i++) {
			if (ops[i] != null) {
				int lev = ops[i].getPrecedence();
				if (lev < min)
					min = lev;
				if (lev > max)
					max = lev;
			}
		}
		for (int j = min; j <= max; j++) {
			for (int k = 0; k < numOps; k++) {
				if (ops[k] != null && ops[k].getPrecedence() == j) {
					sb.append(ops[k].toFullString());
					sb.append('\n');
				}
			}
		}
		return sb.toString();
	}

	public JepComponent getLightWeightInstance() {
		return this;
	}

}

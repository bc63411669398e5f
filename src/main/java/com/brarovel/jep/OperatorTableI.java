package com.brarovel.jep;

import java.util.Collection;
import java.util.List;

/**
 * The table of the operators known to the parser and the other components.
 * Getters return the standard operators, or null if the table has none.
 */
public interface OperatorTableI extends JepComponent {

	/**
	 * @return the addition operator
	 */
	public Operator getAdd();

	/**
	 * @return the subtraction operator
	 */
	public Operator getSubtract();

	/**
	 * @return the unary minus operator
	 */
	public Operator getUMinus();

	/**
	 * @return the unary plus operator
	 */
	public Operator getUPlus();

	/**
	 * @return the multiplication operator
	 */
	public Operator getMultiply();

	/**
	 * @return the division operator
	 */
	public Operator getDivide();

	/**
	 * @return the modulus operator
	 */
	public Operator getMod();

	/**
	 * @return the unary division (reciprocal) operator
	 */
	public Operator getUDivide();

	/**
	 * @return the power operator
	 */
	public Operator getPower();

	/**
	 * @return the greater than operator
	 */
	public Operator getGT();

	/**
	 * @return the less than operator
	 */
	public Operator getLT();

	/**
	 * @return the equality operator
	 */
	public Operator getEQ();

	/**
	 * @return the less than or equal operator
	 */
	public Operator getLE();

	/**
	 * @return the greater than or equal operator
	 */
	public Operator getGE();

	/**
	 * @return the not equal operator
	 */
	public Operator getNE();

	/**
	 * @return the logical and operator
	 */
	public Operator getAnd();

	/**
	 * @return the logical or operator
	 */
	public Operator getOr();

	/**
	 * @return the logical not operator
	 */
	public Operator getNot();

	/**
	 * @return the assignment operator
	 */
	public Operator getAssign();

	/**
	 * @return the dot product operator
	 */
	public Operator getDot();

	/**
	 * @return the cross product operator
	 */
	public Operator getCross();

	/**
	 * @return the list operator
	 */
	public Operator getList();

	/**
	 * @return the element access operator
	 */
	public Operator getEle();

	/**
	 * @return the range operator
	 */
	public Operator getRange();

	/**
	 * @return the no operation operator
	 */
	public Operator getNop();

	/**
	 * @return all operators of the table
	 */
	public Collection<Operator> getOperators();

	/**
	 * @param symbol the symbol
	 * @return the operators with this symbol
	 */
	public List<Operator> getOperatorsBySymbol(String symbol);

	/**
	 * @param name the name
	 * @return the first operator with this name, or null
	 */
	public Operator getOperatorsByName(String name);
}

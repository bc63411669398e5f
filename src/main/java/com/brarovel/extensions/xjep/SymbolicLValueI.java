/*
 * Adds to LValueI a setEqn method taking a Jep, the lvalue node and an equation node.
 */
package com.brarovel.extensions.xjep;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.LValueI;
import com.brarovel.jep.parser.Node;

public interface SymbolicLValueI extends LValueI {
	public void setEqn(Jep j, Node lvalNode, Node eqn) throws ParseException;
}

package com.brarovel.extensions.rewrite;

import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;

/**
 * An interface
 * implemented by the main sub-node matching rules. Contains the functionality to do the matching and returns
 * an evaluated node.
 * 
 */
public interface RewriteRuleI extends JepComponent {

	/**
	 * Tests whether a sub-node falls into a rewrite category.
	 * @throws ParseException 
	 */
	boolean test(ASTFunNode root, Node[] children) throws ParseException;

	/**
	 * Base function which all rewrite rules will have.
	 * @throws ParseException 
	 */
	Node apply(ASTFunNode root, Node[] children) throws ParseException;
}

package com.brarovel.jep.configurableparser;

import com.brarovel.jep.configurableparser.matchers.IdentifierTokenMatcher;

/**
 * A configurable parser set up with the standard grammar:
 * <ul>
 * <li>numbers with an optional exponent, e.g. <code>1.5e-3</code>;</li>
 * <li>strings in double quotes;</li>
 * <li>identifiers made of letters (Greek, accented, ...), combining marks, digits and '_',
 * not starting with a digit or a mark;</li>
 * <li>the operators of the operator table;</li>
 * <li>round brackets, function calls with several arguments <code>f(x,y)</code>,
 * lists <code>[a,b]</code> and element access <code>v[i]</code>;</li>
 * <li>comments <code>/* ... *&#47;</code> and <code>// ...</code>;</li>
 * <li>';' separating statements.</li>
 * </ul>
 */
public class StandardConfigurableParser extends ConfigurableParser {

	private static final long serialVersionUID = 300L;

	/**
	 * Constructor
	 */
	public StandardConfigurableParser() {
		addSlashComments();
		addDoubleQuoteStrings();
		addWhiteSpace();
		addExponentNumbers();

		addOperatorTokenMatcher();

		addSymbols("(", ")", "[", "]", ",");
		setImplicitMultiplicationSymbols("(", "[");

		addTokenMatcher(new IdentifierTokenMatcher("[\\p{L}_][\\p{L}\\p{M}\\p{N}_]*")); //$NON-NLS-1$
		addSemiColonTerminator();
		addWhiteSpaceCommentFilter();

		addBracketMatcher("(", ")");
		addFunctionMatcher("(", ")", ",");
		addListMatcher("[", "]", ",");
		addArrayAccessMatcher("[", "]");
	}
}

package com.brarovel.extensions.fastreal;

import com.brarovel.jep.Jep;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the fast evaluators which compile an expression
 * into a list of commands. It holds the Jep instance, its operator table and
 * the functions called by the compiled expressions.
 * <p>
 * Functions are referred to by short codes: 1 to 22 for the built in functions
 * sin, cos, tan, asin, acos, atan, sinh, cosh, tanh, asinh, acosh, atanh, abs, exp,
 * log (base 10), ln, sqrt, sec, cosec, cot, atan2 and if; 
 * 23 and above for all other functions, where code <tt>23+i</tt> refers
 * to entry <tt>i</tt> of {@link #customFunctionCommands}.
 */
public abstract class AbstractEval implements ParserVisitor, Serializable {

	private static final long serialVersionUID = 330L;

	/** names of the built in functions, the code of a function is its index plus one */
	private static final String[] BUILT_IN_FUNCTIONS = {
		"sin", "cos", "tan", "asin", "acos", "atan",
		"sinh", "cosh", "tanh", "asinh", "acosh", "atanh",
		"abs", "exp", "log", "ln", "sqrt", "sec", "cosec", "cot",
		"atan2", "if" };

	/** code of the first function which is not built in */
	protected static final short FIRST_CUSTOM_FUNCTION = 23;

	/** the Jep instance */
	protected Jep jep;
	/** the operator table of the Jep instance */
	protected OperatorTableI opSet;
	/** the functions which are not built in */
	protected List<PostfixMathCommandI> customFunctionCommands = new ArrayList<PostfixMathCommandI>();

	/**
	 * @param jep the Jep instance whose operator table is used
	 */
	protected AbstractEval(Jep jep) {
		this.jep = jep;
		this.opSet = jep.getOperatorTable();
	}

	/**
	 * Returns the code for a function: the code of a built in function,
	 * or the code of its entry in the list of other functions,
	 * adding it if needed.
	 * @param name name of the function
	 * @param pfmc the function
	 * @return the function code
	 */
	protected short getUserFunction(String name, PostfixMathCommandI pfmc) {
		for(int i=0; i<BUILT_IN_FUNCTIONS.length; i++)
			if(BUILT_IN_FUNCTIONS[i].equals(name))
				return (short) (i+1);
		int index = customFunctionCommands.indexOf(pfmc);
		if(index<0) {
			customFunctionCommands.add(pfmc);
			index = customFunctionCommands.size()-1;
		}
		return (short) (FIRST_CUSTOM_FUNCTION+index);
	}

	/**
	 * @param index index of a constant
	 * @return the value of the constant
	 */
	protected abstract Object getConstantValue(short index);
}

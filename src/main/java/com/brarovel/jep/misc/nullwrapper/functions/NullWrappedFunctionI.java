package com.brarovel.jep.misc.nullwrapper.functions;

import com.brarovel.jep.PostfixMathCommandI;

/**
 * Interface for null wrapped functions.
 *
 */
public interface NullWrappedFunctionI {
	/**
	 * Return the root function that has been wrapped.
	 * @return the root function
	 */
	public PostfixMathCommandI getRoot();
}

/*
 * Fills a FunctionSet with nine string functions under the names used in expressions; the
 * inherited init adds each entry to a Jep function table.
 */
package com.brarovel.jep.misc;

import com.brarovel.jep.functions.strings.Concat;
import com.brarovel.jep.functions.strings.Left;
import com.brarovel.jep.functions.strings.Length;
import com.brarovel.jep.functions.strings.LowerCase;
import com.brarovel.jep.functions.strings.Mid;
import com.brarovel.jep.functions.strings.Right;
import com.brarovel.jep.functions.strings.Substring;
import com.brarovel.jep.functions.strings.Trim;
import com.brarovel.jep.functions.strings.UpperCase;

/** Adds string functions to Jep */
public class StringFunctionSet extends FunctionSet {
	
	private static final long serialVersionUID = 330L;

	/** Adds the functions */
	public StringFunctionSet() {
		super();
		// Each put replaces any earlier entry with the same name, so the keys here must stay
		// distinct.
		put("concat", new Concat());
		put("left", new Left());
		put("right", new Right());
		put("lower", new LowerCase());
		put("upper", new UpperCase());
		put("substr", new Substring());
		put("len", new Length());
		put("mid", new Mid());
		put("trim", new Trim());
	}

}

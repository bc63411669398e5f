package com.brarovel.jep.standard;

import com.brarovel.jep.functions.Abs;
import com.brarovel.jep.functions.ArcCosine;
import com.brarovel.jep.functions.ArcCosineH;
import com.brarovel.jep.functions.ArcSine;
import com.brarovel.jep.functions.ArcTanH;
import com.brarovel.jep.functions.Arg;
import com.brarovel.jep.functions.ComplexPFMC;
import com.brarovel.jep.functions.Conjugate;
import com.brarovel.jep.functions.Imaginary;
import com.brarovel.jep.functions.LogBase2;
import com.brarovel.jep.functions.Logarithm;
import com.brarovel.jep.functions.NaturalLogarithm;
import com.brarovel.jep.functions.Polar;
import com.brarovel.jep.functions.Power;
import com.brarovel.jep.functions.Real;
import com.brarovel.jep.functions.SquareRoot;
import com.brarovel.jep.functions.Str;
import com.brarovel.jep.reals.RealFunctionTable;

/**
 * The standard function table: the functions of the {@link RealFunctionTable},
 * where sqrt, pow, log, ln, lg, asin, acos, acosh and atanh give Complex
 * results when the real result does not exist, plus the complex functions
 * re, im, arg, cmod, complex, polar, conj, and str.
 */
public class StandardFunctionTable extends RealFunctionTable {

	private static final long serialVersionUID = 300L;

	public StandardFunctionTable() {
		super();
		addFunction("asin", new ArcSine());
		addFunction("acos", new ArcCosine());
		addFunction("acosh", new ArcCosineH());
		addFunction("atanh", new ArcTanH());
		addFunction("log", new Logarithm());
		addFunction("ln", new NaturalLogarithm());
		addFunction("lg", new LogBase2());
		addFunction("sqrt", new SquareRoot());
		addFunction("pow", new Power());

		addFunction("re", new Real());
		addFunction("im", new Imaginary());
		addFunction("arg", new Arg());
		addFunction("cmod", new Abs());
		addFunction("complex", new ComplexPFMC());
		addFunction("polar", new Polar());
		addFunction("conj", new Conjugate());
		addFunction("str", new Str());
	}
}

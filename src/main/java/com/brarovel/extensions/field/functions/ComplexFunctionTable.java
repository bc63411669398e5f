/*
 * Builds a function table for complex-valued expressions, registering the trigonometric,
 * hyperbolic, logarithm and exponential functions by name, with sqrt and pow first bound to field
 * based versions. When justComplex is false the table also gains re, im, arg, cmod, complex and
 * polar; when it is true those six are left out. Conj and if are added in every case.
 */
package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.functions.Abs;
import com.brarovel.jep.functions.ArcCosine;
import com.brarovel.jep.functions.ArcCosineH;
import com.brarovel.jep.functions.ArcSine;
import com.brarovel.jep.functions.ArcSineH;
import com.brarovel.jep.functions.ArcTanH;
import com.brarovel.jep.functions.ArcTangent;
import com.brarovel.jep.functions.Arg;
import com.brarovel.jep.functions.ComplexPFMC;
import com.brarovel.jep.functions.Conjugate;
import com.brarovel.jep.functions.Cosecant;
import com.brarovel.jep.functions.Cosine;
import com.brarovel.jep.functions.CosineH;
import com.brarovel.jep.functions.Cotangent;
import com.brarovel.jep.functions.Exp;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.functions.Imaginary;
import com.brarovel.jep.functions.LogBase2;
import com.brarovel.jep.functions.Logarithm;
import com.brarovel.jep.functions.NaturalLogarithm;
import com.brarovel.jep.functions.Polar;
import com.brarovel.jep.functions.Real;
import com.brarovel.jep.functions.Secant;
import com.brarovel.jep.functions.Sine;
import com.brarovel.jep.functions.SineH;
import com.brarovel.jep.functions.SquareRoot;
import com.brarovel.jep.functions.TanH;
import com.brarovel.jep.functions.Tangent;

/** FunctionTable with the standard complex functions,
 * optionally including the complex specific functions.
 */
public class ComplexFunctionTable extends FunctionTable
{
	private static final long serialVersionUID = 350L;

	/** The standard constructor */
	public ComplexFunctionTable(boolean justComplex,FieldI field)
	{
	   // --- Standard Functions ---
	   addFunction("sin",new Sine());
	   addFunction("cos",new Cosine());
	   addFunction("tan",new Tangent());
	
	   addFunction("asin",new ArcSine());
	   addFunction("acos",new ArcCosine());
	   addFunction("atan",new ArcTangent());
	
	   addFunction("cosec",new Cosecant());
	   addFunction("sec",new Secant());
	   addFunction("cot",new Cotangent());
	
	   addFunction("sinh",new SineH());
	   addFunction("cosh",new CosineH());
	   addFunction("tanh",new TanH());
	
	   addFunction("asinh",new ArcSineH());
	   addFunction("acosh",new ArcCosineH());
	   addFunction("atanh",new ArcTanH());
	
	   addFunction("log",new Logarithm());
	   addFunction("ln",new NaturalLogarithm());
	   addFunction("lg",new LogBase2());
	   addFunction("exp",new Exp());
	
    	// Sqrt is first registered as a field square root limited to 10 Newton steps. It is
    	// registered again under the same name with SquareRoot after the conditional block, so the
    	// table's handling of a repeated name decides which one is used.
    	addFunction("sqrt",new FieldSqrt(field,10));
 	   addFunction("pow",new FieldPower(field));

	   // The condition is negated: the component and constructor functions below are added only
	   // when justComplex is false.
	   if(!justComplex) {
		   addFunction("re",new Real());
   	 	   addFunction("im",new Imaginary());
	
		   addFunction("arg",new Arg());
		   // Cmod is the generic Abs function, registered under this name rather than abs.
		   addFunction("cmod",new Abs());
	
		   addFunction("complex",new ComplexPFMC());
		   addFunction("polar",new Polar());
     	   }
	   // Added whatever the value of justComplex.
	   addFunction("conj",new Conjugate());
	   // this will use the real sqrt if the argument is real
	   addFunction("sqrt",new SquareRoot());
	
       // --- Operator Substitutions --- 
       addFunction("if",new If());   
 	}
}

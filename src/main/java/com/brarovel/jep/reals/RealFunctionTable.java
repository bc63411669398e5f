/*
 * Builds a function table for real arithmetic by registering one command object per name in the
 * constructor. The names cover trigonometric and hyperbolic functions, logarithms, powers and
 * roots, rounding, aggregates such as sum and avg, random numbers, if, binom and signum. The names
 * are the exact strings used in expressions. A table made by shallowCopy keeps these same command
 * objects, except rand, which gets a fresh instance.
 */
package com.brarovel.jep.reals;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.functions.Abs;
import com.brarovel.jep.functions.ArcCosine;
import com.brarovel.jep.functions.ArcCosineH;
import com.brarovel.jep.functions.ArcSine;
import com.brarovel.jep.functions.ArcSineH;
import com.brarovel.jep.functions.ArcTanH;
import com.brarovel.jep.functions.ArcTangent;
import com.brarovel.jep.functions.ArcTangent2;
import com.brarovel.jep.functions.Average;
import com.brarovel.jep.functions.Binomial;
import com.brarovel.jep.functions.Ceil;
import com.brarovel.jep.functions.Cosecant;
import com.brarovel.jep.functions.Cosine;
import com.brarovel.jep.functions.CosineH;
import com.brarovel.jep.functions.Cotangent;
import com.brarovel.jep.functions.Exp;
import com.brarovel.jep.functions.Floor;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.functions.LogBase2;
import com.brarovel.jep.functions.Logarithm;
import com.brarovel.jep.functions.MinMax;
import com.brarovel.jep.functions.Modulus;
import com.brarovel.jep.functions.Power;
import com.brarovel.jep.functions.RInt;
import com.brarovel.jep.functions.Random;
import com.brarovel.jep.functions.Round;
import com.brarovel.jep.functions.Secant;
import com.brarovel.jep.functions.Signum;
import com.brarovel.jep.functions.Sine;
import com.brarovel.jep.functions.SineH;
import com.brarovel.jep.functions.SquareRoot;
import com.brarovel.jep.functions.StrictNaturalLogarithm;
import com.brarovel.jep.functions.Sum;
import com.brarovel.jep.functions.TanH;
import com.brarovel.jep.functions.Tangent;
import com.brarovel.jep.functions.VSum;

public class RealFunctionTable extends FunctionTable {

	private static final long serialVersionUID = 300L;	
	
  /**
   * Creates a function table with most trigonometric,
   * hyperbolic, logarithmic and power functions added.
   */
  public RealFunctionTable()
  {
  	addFunction("sin", new Sine());
    addFunction("cos", new Cosine());
    addFunction("tan", new Tangent());
    // Several commands take a boolean constructor flag; what it selects is decided inside each
    // command class.
    addFunction("asin", new ArcSine(true));
    addFunction("acos", new ArcCosine(true));
    addFunction("atan", new ArcTangent());
    addFunction("atan2", new ArcTangent2());
    addFunction("cosec", new Cosecant());
    addFunction("sec", new Secant());
    addFunction("cot", new Cotangent());
    addFunction("sinh", new SineH());
    addFunction("cosh", new CosineH());
    addFunction("tanh", new TanH());
    addFunction("asinh", new ArcSineH());
    addFunction("acosh", new ArcCosineH(true));
    addFunction("atanh", new ArcTanH(true));
    addFunction("log", new Logarithm(true));
    addFunction("ln", new StrictNaturalLogarithm());
    addFunction("lg", new LogBase2(true));
    addFunction("exp", new Exp());
    addFunction("sqrt", new SquareRoot(true));
    addFunction("pow", new Power(true));
    addFunction("round", new Round());
    addFunction("rint", new RInt());
    addFunction("floor", new Floor());
    addFunction("ceil", new Ceil());
    addFunction("avg", new Average());
    // One MinMax class serves both names: true registers min and false registers max.
    addFunction("min", new MinMax(true));
    addFunction("max", new MinMax(false));
    addFunction("vsum", new VSum());
    addFunction("abs", new Abs());
    addFunction("mod", new Modulus());
    addFunction("sum", new Sum());
    // rand is the only entry shallowCopy replaces with a new object.
    addFunction("rand", new Random());
    addFunction("if", new If());
    addFunction("binom", new Binomial());
    addFunction("signum", new Signum());
  }


  /** 
   * Returns a shallow copy of this table in which
   * the rand function is replaced by a new instance.
   * @return the copied table
   */  
  public FunctionTable shallowCopy()
  {
	// super.shallowCopy yields a table sharing this table's command objects; registering rand
	// again overwrites that entry, so the two tables hold separate Random instances while all
	// other commands stay shared.
	FunctionTable symTabRet = super.shallowCopy();
    // get special treatment for the random function
	symTabRet.addFunction("rand", new Random());
    return symTabRet;
  }

}

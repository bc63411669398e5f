/*
 * Fills a function table with BigDecimal implementations, each registered under its name in the
 * constructor, and lets the rounding context be replaced afterwards. The constructor keeps the
 * adder and divider it gives to avg in fields, so that setMathContext can reach them later.
 */
package com.brarovel.jep.bigdecimal;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.bigdecimal.functions.BigDecAbs;
import com.brarovel.jep.bigdecimal.functions.BigDecAdd;
import com.brarovel.jep.bigdecimal.functions.BigDecDiv;
import com.brarovel.jep.bigdecimal.functions.BigDecRound;
import com.brarovel.jep.bigdecimal.functions.BigDecRoundSigFig;
import com.brarovel.jep.bigdecimal.functions.BigDecSignum;
import com.brarovel.jep.bigdecimal.functions.BigDecTieBreakComparative;
import com.brarovel.jep.functions.Average;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.functions.MinMax;

import java.math.MathContext;
import java.math.RoundingMode;

public class BigDecFunctionTable extends FunctionTable {
  private static final long serialVersionUID = 300L;
  
  MathContext mc;
  BigDecAdd avgAdd;
  BigDecDiv avgDiv;
  
  public BigDecFunctionTable(MathContext mc) {
    super();
    this.mc = mc;
    addFunction("if",new If());
    addFunction("abs",new BigDecAbs());
    addFunction("signum",new BigDecSignum());
    // 0 selects the lowest value, 1 the highest
    addFunction("min",new MinMax(new BigDecTieBreakComparative(0)));
    addFunction("max",new MinMax(new BigDecTieBreakComparative(1)));
    // The assignments inside the argument list keep both helpers while avg is built; without them
    // setMathContext would have nothing to update.
    addFunction("avg",new Average(avgAdd = new BigDecAdd(mc), avgDiv = new BigDecDiv(mc)));
    addFunction("round",new BigDecRound());
    // rint, ceil and floor use the same rounding class with different modes, and round uses its
    // no-argument constructor.
    addFunction("rint",new BigDecRound(RoundingMode.HALF_EVEN));
    addFunction("ceil",new BigDecRound(RoundingMode.CEILING));
    addFunction("floor",new BigDecRound(RoundingMode.FLOOR));
    addFunction("roundSF",new BigDecRoundSigFig(RoundingMode.HALF_UP));
  }

  public MathContext getMathContext() {
    return mc;
  }

  /**
   * Only the two avg helpers take the new context; the other functions here were built without
   * one, so this call does not change their results.
   */
  public void setMathContext(MathContext mc) {
    this.mc = mc;
    avgAdd.setMathContext(mc);
    avgDiv.setMathContext(mc);
  }
}

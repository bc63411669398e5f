/*
 * Variable table preloaded with pi and e as constants, plus true and false when hasBoolean is set;
 * the constants are added either in the constructor or later by init.
 */
package com.brarovel.jep.reals;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.VariableTable;

/* 
 * A VariableTable that contains e, pi, true and false 
 */

public class RealVariableTable extends VariableTable {

  private static final long serialVersionUID = 300L;	

  final boolean hasBoolean;


  /**
   * Adds no constants; init adds them once a Jep instance supplies a variable factory.
   */
  public RealVariableTable(boolean hasBoolean) {
    this.hasBoolean = hasBoolean;
  }
  
  public RealVariableTable(VariableFactory vf) {
    this.hasBoolean = true;
    addConstants(vf);
  }
  
  void addConstants(VariableFactory vf) {
    setVariableFactory(vf);
    
    try {
      addConstant("pi",Math.PI);
      addConstant("e",Math.E);
      if(hasBoolean) {
        addConstant("true",Boolean.TRUE);
        addConstant("false",Boolean.FALSE);
      }
    } catch (JepException e) {
      // A JepException is printed, and the table keeps whatever constants were added before it.
      e.printStackTrace();
    }
  }

  /**
   * Adds the constants using the VariableFactory of the Jep instance
   * if no VariableFactory has been set yet.
   */
  public void init(Jep j) {
    VariableFactory vf = j.getVariableFactory();
    // Runs only when no factory is set yet, so a table built with a factory is not filled twice.
    if(this.vf==null && vf!=null) {
      addConstants(vf);
    }
  }
}

package com.brarovel.extensions.structure;

import com.brarovel.jep.Evaluator;

/**
 * This Node represents control structures such as break and continue.
 * Evaluating it returns its control code.
 */
public class ControlNode extends StructureNode {
  final Object code;
  public static final int CONTROL_ID = 6;

  public ControlNode(Object c) {
    super(CONTROL_ID);
    code = c;
  }

  public Object getCode() {
    return code;
  }

  @Override
  public Object eval(Evaluator visitor) {
    return code;
  }
  
  
  public String toString() {
    return "ControlNode(" + code + ")";
  }
}

/*
 * Pre-increment over a field: the field's add of the variable's value and the getOne unit is
 * stored back into the variable and also returned.
 */
package com.brarovel.extensions.structure.fieldJavaOps;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Variable;
import com.brarovel.jep.misc.javaops.AbstractInc;
import com.brarovel.jep.parser.Node;

/** Implements pre-increment for fields */
public class FieldPreInc extends AbstractInc {
  private static final long serialVersionUID = 300L;
  FieldI field;
  Object one;
  
  /**
   * Construct using a field
   * @param f the field
   */
  public FieldPreInc(FieldI f) {
    field = f;
    // The unit is fetched once here and reused on every evaluation.
    one=field.getOne();
  }
  
  @Override
  public Object evaluate(Node node, Evaluator evaluator)
      throws EvaluationException {
    Variable v = getVar(node);
    Object r = field.add(v.getValue(), one);
    v.setValue(r);
    // The updated value is returned; if add and one act like plain numbers, x holding 5 yields 6
    // and leaves 6.
    return r;
  }
}

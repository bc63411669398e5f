/*
 * Post-decrement over a field: the variable's value is read, replaced by the field's sub of that
 * value and the getOne unit, and the old value is returned.
 */
package com.brarovel.extensions.structure.fieldJavaOps;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Variable;
import com.brarovel.jep.misc.javaops.AbstractInc;
import com.brarovel.jep.parser.Node;

/** Implements post decrement for fields */
public class FieldPostDec extends AbstractInc {
  private static final long serialVersionUID = 300L;
  FieldI field;
  Object one;
  
  /**
   * Construct using field
   * @param f the field
   */
  public FieldPostDec(FieldI f) {
    field = f;
    // The unit is fetched once here and reused on every evaluation.
    one=f.getOne();
  }
  
  @Override
  public Object evaluate(Node node, Evaluator evaluator)
      throws EvaluationException {
    Variable v = getVar(node);
    Object r = v.getValue();
    v.setValue(field.sub(r, one));
    // The value read before the update is returned; if sub and one act like plain numbers, x
    // holding 5 yields 5 and leaves 4.
    return r;
  }
}

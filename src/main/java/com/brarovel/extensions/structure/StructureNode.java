package com.brarovel.extensions.structure;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Operator;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.SimpleNode;

/**
 * A node that can handle structures.
 * These nodes are evaluated rather than visited and should only be used within a {@link StructuredEvaluator}.
 * <p>A utility function {@link #testCondition(Object)} is provided for subclasses.
 *
 */
public abstract class StructureNode extends SimpleNode {
  /**
   * Constructor using an id
   * @param id node type
   */
  public StructureNode(int id) {
    super(id);
  }

  abstract public Object eval(Evaluator eval) throws EvaluationException;

  @Override
  public Operator getOperator() {
    return null;
  }

  @Override
  public Object getValue() {
    return null;
  }

  @Override
  public Variable getVar() {
    return null;
  }

  @Override
  public PostfixMathCommandI getPFMC() {
    return null;
  }

  @Override
  public String getName() {
    return null;
  }
  
  /**
   * A utility function to test the condition results of a condition.
   * 
   * @param cond the result to test
   * @return <code>true</code> if the result is a true value.
   * @throws EvaluationException if the value is neither a number ({@link Number}) nor boolean
   */
  protected static boolean testCondition(Object cond) throws EvaluationException {
    boolean cond2;
    if(cond instanceof Number)
      cond2 = ((Number )cond).doubleValue()!=0;
    else if(cond instanceof Boolean)
      cond2 = (Boolean )cond;
    else throw new EvaluationException("Result of condition is not boolean or a number");
    return cond2;
  }
}

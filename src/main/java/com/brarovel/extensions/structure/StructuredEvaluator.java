package com.brarovel.extensions.structure;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.parser.Node;

/**
 * A wrapper evaluator that can handle structure nodes.  
 * If a node passed to the evaluator is a {@link StructureNode} then its evaluate method is called.
 * Other types of {@link com.brarovel.jep.parser.Node} will be passed to the inner evaluator.
 *
 */
public class StructuredEvaluator implements Evaluator {
  private static final long serialVersionUID = 330L;

  /**
   * The evaluator for non-structure nodes
   */
  Evaluator rootEval;

  /**
   * Create using an existing (root) evaluator.
   * This is usually the default evaluator provided by {@link com.brarovel.jep.Jep}.
   * 
   * @param rootEval the root evaluator used 
   */
  public StructuredEvaluator(Evaluator rootEval) {
    this.rootEval = rootEval;
  }

  /**
   * Evaluate a {@link Node}.
   * If the {@link Node} is a {@link StructureNode},
   * then its {@link StructureNode#eval(Evaluator)} method is called
   * otherwise it is passed to the inner evaluator for evaluation.
   */
  @Override
  public Object evaluate(Node node) throws EvaluationException {
    return eval(node);
  }

  @Override
  public Object eval(Node node) throws EvaluationException {
    if(node instanceof StructureNode)
      return ((StructureNode )node).eval(this);
    else
      return rootEval.eval(node);
  }

  @Override
  public JepComponent getLightWeightInstance() {
    Evaluator e = (Evaluator) rootEval.getLightWeightInstance();
    return new StructuredEvaluator(e);
  }

  @Override
  public void init(Jep jep) {
    rootEval.init(jep);
  }
}

/*
 * A one-argument function that, when run by the command visitor, replaces its call with the
 * expression cleaner's result on its already-processed argument.
 */
package com.brarovel.extensions.xjep;

import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

/** 
 * Example function which cleans its argument using an {@link ExpressionCleaner}.
 *   
 */

public class Clean extends PostfixMathCommand implements CommandVisitorI {
  private static final long serialVersionUID = 350L;
  ExpressionCleaner ec;
  
  public Clean(ExpressionCleaner ec) {
    super(1);
    this.ec = ec;
  }

  public Clean(XJep xjep) {
    // The cleaner is taken from the given XJep instance.
    this(xjep.getExpressionCleaner());
  }

  @Override
  public Node process(Node node, Node[] children) throws ParseException {
    // Only children[0] is used and the node itself is dropped, so the call is replaced by its
    // cleaned argument.
    return ec.clean(children[0]);    
  }
}

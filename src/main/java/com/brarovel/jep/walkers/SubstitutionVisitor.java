package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * Replaces tree nodes containing occurrences of variables by deep copies of other nodes.
 */
public class SubstitutionVisitor extends DoNothingVisitor {
  private static final long serialVersionUID = 340L;
  private String [] names;
  private Node[] replacements;
  
  protected Operator assign;
  
  protected DeepCopyVisitor dcv;
  
  /** Construct substution visitor 
   * @param jep 
   */
  public SubstitutionVisitor(Jep jep) {
    super(jep);
 
    assign = ot.getAssign();
    dcv = new DeepCopyVisitor(jep);
  }
  
  /** For external use only */
  public SubstitutionVisitor() {
    dcv = new DeepCopyVisitor();
  }
  
  /* (non-Javadoc)
   * @see com.brarovel.jep.walkers.DoNothingVisitor#init(com.brarovel.jep.Jep)
   */
  @Override
  public void init(Jep jep) {
    super.init(jep);
    assign = ot.getAssign();
    dcv.init(jep);
  }
  
  /**
   * Replace variables matching key with deep copies of the corresponding value
   * @param n the expression tree
   * @param key the variable name
   * @param value replacement node
   * @return new expression
   * @throws ParseException 
   */
  public Node substitute(Node n, String key, Node value) throws ParseException {
    names = new String[]{key};
    replacements = new Node[]{value};
    try {
      return visitNode(n,null);
    } catch (ParseException pe) {
      throw pe;
    } catch (JepException e) {
      throw new ParseException(e);
    }
  }
  /**
   * Replace variables with deep copies of the corresponding value
   * @param n the expression tree
   * @param equation of the form var=replacement
   * @return new expression
   * @throws ParseException 
   */
  public Node substitute(Node n, Node equation) throws ParseException {
    if ( !( (equation.jjtGetNumChildren()==2) 
      && (equation instanceof ASTOpNode) && ( ( (ASTOpNode) equation).getOperator() == assign))
    )
    throw new ParseException(
        JepMessages.getString("walkers.SubstitutionVisitor.SubstitutionEquationShouldBeOfTheForm"));

    Node child0 = equation.jjtGetChild(0);
    if (! (child0 instanceof ASTVarNode) )
    throw new ParseException(
        JepMessages.getString("walkers.SubstitutionVisitor.SubstitutionEquationShouldBeOfTheForm"));

    return substitute(n, ( (ASTVarNode) child0).getName(), equation.jjtGetChild(1));
  }
  
  /**
   * Replace variables with deep copies of the corresponding value
   * @param n the expression tree
   * @param equations array of equations of the form ''var=replacement''
   * @return a new expression
   * @throws ParseException 
   */
  public Node substitute(Node n, Node[] equations) throws ParseException {
    String [] vars = new String[equations.length];
    Node[] replacements = new Node[equations.length];
    for (int i=0; i<equations.length; ++i) {
      Node equation = equations[i];
      if ( !( (equation.jjtGetNumChildren()==2) 
          && (equation instanceof ASTOpNode) && ( ( (ASTOpNode) equation).getOperator() == assign))
      )
      throw new ParseException(
          JepMessages.getString("walkers.SubstitutionVisitor.SubstitutionEquationShouldBeOfTheForm"));

      Node child0 = equation.jjtGetChild(0);
      if (! (child0 instanceof ASTVarNode) )
      throw new ParseException(
          JepMessages.getString("walkers.SubstitutionVisitor.SubstitutionEquationShouldBeOfTheForm"));
      vars[i] = ( (ASTVarNode) child0).getName();
      replacements[i] = equation.jjtGetChild(1);
    }
    return substitute(n, vars, replacements);
  }

  /**
   * Replace variables with deep copies of the corresponding values
   * @param n the expression tree
   * @param vars list of variable names
   * @param replacements list of value nodes
   * @return a new expression tree
   * @throws ParseException 
   */
  public Node substitute(Node n, String[] vars, Node[] replacements) throws ParseException {
    names = vars;
    this.replacements = replacements;
    try {
      return visitNode(n,null);
    } catch (ParseException pe) {
      throw pe;
    } catch (JepException e) {
      throw new ParseException(e);
    }
  }
  
  /**
   * Replace variables with deep copies of the corresponding values.
   * @param n the expression tree
   * @param vars list of variable names
   * @param values list of value objects
   * @return a new expression tree
   * @throws ParseException 
   */
  
  public Node substitute(Node n, String[] vars, Object[] values) throws ParseException {
    Node[] nodes = new Node[values.length];
    for (int i=0; i<values.length; ++i)
      nodes[i] = nf.buildConstantNode( values[i]);
    return substitute(n, vars, nodes);
  }
  
  public Node substitute(Node n, String name, Object value) throws ParseException  {
    return substitute(n, name, nf.buildConstantNode(value));
  }
  
  public Node substitute(Node n, String[] vars, String[] replaceVars) throws ParseException {
    Node [] nodes = new Node[replaceVars.length];
    for (int i=0; i<replaceVars.length; ++i)
      nodes[i] = nf.buildVariableNode( replaceVars[i]);
    return substitute(n, vars, nodes);
  }
  
  /**
   * Replace ASTVarNodes
   * @param node the tree node
   * @param data not used
   * @return the revised node
   * @throws JepException
   */
  @Override
  public Object visit(ASTVarNode node, Object data) throws JepException {
    for (int i=0; i<names.length; ++i) {
      if (names[i].equals(node.getName()))
        return dcv.deepCopy(replacements[i]);
    }
    return node;
  }

}

package com.brarovel.jep.misc.lineNumbering;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

/**
 * <p>Adds line numbering to the parsed nodes.</p>
 */
public class LineNumberingNodeFactory extends NodeFactory{
    private static final long serialVersionUID = 340L;
    int currentLine=-1;
    int currentColumn=-1;
    NodeFactory root;

    /**
     * Creates a line number factory using the specified node factory.
     * @param root the node factory you wish to use to build nodes - line numbers
     * are added to the nodes built by that factory
     */
    public LineNumberingNodeFactory(NodeFactory root) {
        super();
        this.root = root;
    }

    /**
     * Creates a line number factory using a new default node factory.
     */
    public LineNumberingNodeFactory() {
        super();
        this.root = new NodeFactory();
    }

    public enum Numbering implements Node.HookKey {
        LINENUMBER,
        COLUMNNUMBER
    };

    /** get the line number of the given node. */
    public static int getLineNumber(Node n) {
        return (Integer) n.getHook(Numbering.LINENUMBER);
    }

    /** get the column number of the given node. */
    public static int getColumn(Node n) {
        return (Integer) n.getHook(Numbering.COLUMNNUMBER);
    }

    /** set the line and column of the given node. */
    public static void setPosition(Node n, int line, int col) {
        n.setHook(Numbering.LINENUMBER, line);
        n.setHook(Numbering.COLUMNNUMBER, col);
    }

    /**
     * Sets the current position to be used on any created nodes.
     * @param line the line number
     * @param col the column number
     */
    public void setCurrentPosition(int line, int col) {
        this.currentLine = line;
        this.currentColumn = col;
    }

    /**
     * Returns the current line.
     * @return the current line.
     */
    public int getCurrentLine() {
        return this.currentLine;
    }

    /**
     * Returns the current column.
     * @return the current column.
     */
    public int getCurrentColumn() {
        return this.currentColumn;
    }

    /**
     * Builds a new constant node with a copy of the value
     * of the node supplied
     * @param constNode the node to copy
     * @return the constant node
     */
    @Override
    public ASTConstant buildConstantNode(ASTConstant constNode)
            throws ParseException {
        ASTConstant n = root.buildConstantNode(constNode);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    /**
     * Builds a new constant node with a specified value.
     * @param value the value the node will hold
     * @return the new constant node
     */
    @Override
    public ASTConstant buildConstantNode(Object value) throws ParseException {
        ASTConstant n = root.buildConstantNode(value);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    /**
     * Builds a new constant node if the children are all constant nodes
     * @param op the operator
     * @param children the children of this node
     * @return either an constant node or a general operator node
     * @throws ParseException if the function fails (for example division by zero).
     */
    @Override
    public ASTConstant buildConstantNode(Operator op, Node... children) throws ParseException {
        ASTConstant n = root.buildConstantNode(op, children);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    /**
     * Builds a constant node if all the children are also constant nodes.
     * @param pfmc The postfix math command
     * @param children the children of this node
     * @return either an ASTConstant or a node
     * @throws ParseException if the function fails (for example divide by zero)
     */
    @Override
    public ASTConstant buildConstantNode(PostfixMathCommandI pfmc, Node... children) throws ParseException {
        ASTConstant n = root.buildConstantNode(pfmc, children);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    /**
     * Builds a function node with children.
     * @param funNode The ASTFunNode to copy
     * @param children the child nodes 
     * @return a node containing the function
     * @throws ParseException if the node is not created correctly
     */
    @Override
    public ASTFunNode buildFunctionNode(ASTFunNode funNode, Node... children) throws ParseException {
        ASTFunNode n = root.buildFunctionNode(funNode, children);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }
    
    /**
     * Builds a function node with children.
     * @param name The function name
     * @param pfmcI  The function
     * @param children the child nodes
     * @return a node containing the function
     * @throws ParseException if the node is not created correctly
     */
    @Override
    public ASTFunNode buildFunctionNode(String name, PostfixMathCommandI pfmcI, Node... children)
            throws ParseException {
        ASTFunNode n = root.buildFunctionNode(name, pfmcI, children);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    /**
     * Returns an ASTOpNode for a specific operatorSymbol with a list of
     * children.
     * @param op the operator
     * @return an OpNode containing opSymbol and with children in c.
     * @throws ParseException if the node is not created correctly
     */
    @Override
    public ASTOpNode buildOperatorNode(Operator op, Node... args)
            throws ParseException {
        ASTOpNode n = root.buildOperatorNode(op, args);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    @Override
    public ASTOpNode buildUnfinishedOperatorNode(Operator op) {
        ASTOpNode n = root.buildUnfinishedOperatorNode(op);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    /**
     * Builds a new variable node which points to the same variable as the node supplied.
     * @param varNode the node to copy
     * @return the new variable node
     */
    @Override
    public ASTVarNode buildVariableNode(ASTVarNode varNode)
            throws ParseException {
        ASTVarNode n = root.buildVariableNode(varNode);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    /**
     * Builds a new node containing the variable with the given name.
     * If the variable is not declared it is declared and added to the symbol table
     * @param name the variable name
     * @return a variable node containing the variable with the given name
     */
    @Override
    public ASTVarNode buildVariableNode(final String name)
            throws ParseException {
        ASTVarNode n = root.buildVariableNode(name);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    /**
     * Builds a new node containing the variable
     * @param var the variable
     * @return a variable node containing a pointer to the variable
     */
    @Override
    public ASTVarNode buildVariableNode(Variable var)
            throws ParseException {
        ASTVarNode n = root.buildVariableNode(var);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    /**
     * Build a variable node but if the variable is not declared throw an exception.
     * @param name the variable name
     * @return a variable node containing a pointer to a variable
     */
    @Override
    public ASTVarNode buildVariableNodeCheckUndeclared(String name) throws ParseException {
        ASTVarNode n =  root.buildVariableNodeCheckUndeclared(name);
        n.setHook(Numbering.LINENUMBER, currentLine);
        n.setHook(Numbering.COLUMNNUMBER, currentColumn);
        return n;
    }

    @Override
    public JepComponent getLightWeightInstance() {
        return new LineNumberingNodeFactory((NodeFactory)root.getLightWeightInstance());
    }

    @Override
    public void init(Jep jep) {
        super.init(jep);
        root.init(jep);
    }

    public NodeFactory getRoot() {
        return root;
    }
    
}

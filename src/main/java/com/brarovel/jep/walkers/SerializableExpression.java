package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Creates a linear representation of the expression
 * which can then be serialized. Can also be converted to
 * a Jep Node structure.
 */
public class SerializableExpression extends PostfixTreeWalker implements Externalizable {
	private static final long serialVersionUID = 300L;

/**
   * List of Elements
   */
  private final List<Element> list = new ArrayList<>();
  
  /**
   * Constant, variable flags.
   */
  private static final byte END = -1,
    VAR = 1, FUN = 2, OP = 3,
    BOOLEAN = 4,  BYTE = 5, CHAR = 6,
    SHORT = 7, INT = 8, LONG = 9, FLOAT = 10,
    DOUBLE = 11, STRING = 12, COMPLEX = 13, OBJECT = 14;
  
  /**
   * Creates a serializable expression from the Node structure
   * @param n expression to convert
   * @throws JepException
   */
  public SerializableExpression(Node n) throws JepException {
    walk(n);
  }
  
  /**
   * For external use only
   */
  public SerializableExpression() {
    
  }
  
  /**
   * Converts the expression to a Jep node structure
   * @param jep
   * @return a JEP Node
   * @throws JepException
   */
  public final Node toNode(Jep jep) throws JepException {
    Stack<Node> stack = new Stack<>();
    for (Element e:list)
      e.extract(stack, jep);
    if (stack.size() != 1)
      throw new JepException(MessageFormat.format(JepMessages.getString("walkers.SerializableExpression.StackCorruptedSizeN"), stack.size()));
    return stack.pop();
  }
  
  /* (non-Javadoc)
   * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
   */
  @Override
  public final void writeExternal(ObjectOutput out) throws IOException {
    for (Element e : list) 
      e.write(out);
    out.writeByte(END);
  }
  
  /* (non-Javadoc)
   * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
   */
  @Override
  public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    for (;;) {
      byte flag = in.readByte();
      switch (flag) {
      case END:
        return;
      case VAR: {
    	String vname = in.readUTF();
        list.add(new Variable(vname));
      } break;
      case FUN: {
    	String fname = in.readUTF();
        int nargs = in.readInt();
        list.add(new Function(fname, nargs));
      } break;
      case OP: {
    	String opname = in.readUTF();
        int nargs = in.readInt();
        list.add(new Operator(opname, nargs));
      } break;
      case BOOLEAN: {
        Boolean b = in.readBoolean();
        list.add(new Constant(b));
      } break;
      case BYTE: {
        Byte v = in.readByte();
        list.add(new Constant(v));
      } break;
      case CHAR: {
        Character v = in.readChar();
        list.add(new Constant(v));
      } break;
      case SHORT: {
        Short v = in.readShort();
        list.add(new Constant(v));
      } break;
      case INT: {
        Integer v = in.readInt();
        list.add(new Constant(v));
      } break;
      case LONG: {
        Long v = in.readLong();
        list.add(new Constant(v));
      } break;
      case FLOAT: {
        Float v = in.readFloat();
        list.add(new Constant(v));
      } break;
      case DOUBLE: {
        Double v = in.readDouble();
        list.add(new Constant(v));
      } break;
      case STRING: {
        String v = in.readUTF();
        list.add(new Constant(v));
      } break;
      case COMPLEX: {
        double re = in.readDouble();
        double im = in.readDouble();
        list.add(new Constant(new Complex(re,im)));
      } break;
      case OBJECT: {
        Object v = in.readObject();
        list.add(new Constant(v));
      } break;
      }
    } 
  }

  @Override
protected void visit(ASTFunNode node, int nargs, int maxSoFar) throws JepException {
    list.add(new Function(node.getName(), nargs));
  }
  
  @Override
protected void visit(ASTOpNode node, int nargs, int maxSoFar) throws JepException {
    list.add(new Operator(node.getName(), nargs)); 
  }
  
  @Override
protected void visit(ASTVarNode node, int nargs, int maxSoFar) throws JepException {
    list.add(new Variable(node.getName()));
  }
  
  @Override
protected void visit(ASTConstant node, int nargs, int maxSoFar) throws JepException {
    list.add(new Constant(node.getValue()));
  }
  
  /**
   * Return an iterator over the Element objects which comprise the expression.
   * 
   */
  public Iterator<Element> iterator() {
    return Collections.unmodifiableList(list).iterator();
  }

  /**
   * A string of name/args pairs.
   * @see java.lang.Object#toString()
   */
  @Override
public String toString() {
    return list.toString();
  }

  /**
   * These allows visiting and construction with polymorphism
   */
  public interface Element {
    /**
     * Extract the operation, create a node and push it on the stack.
     * @param stack operation stack
     * @param jep source of factories
     * @throws ParseException
     */
    public void extract( Stack<Node> stack, Jep jep ) throws ParseException;
    /**
     * Write to an object stream
     * @param out the output stream
     * @throws IOException
     */
    public void write( ObjectOutput out ) throws IOException;
  }
  
  /**
   * Inner class to store operators
   */
  public static class Operator implements Element {
    String name;
    int nargs;
    
    Operator(String name, int nargs) {
      this.name=name; this.nargs=nargs;
    }

    public void extract( Stack<Node> stack, Jep jep ) throws ParseException {
      Node[] nodes = new Node[nargs];
      for (int i=nargs-1; i>=0; --i)
        nodes[i] = stack.pop();
      stack.push(jep.getNodeFactory().buildOperatorNode(jep.getOperatorTable().getOperatorsByName(name),nodes));
    }
    
    public void write( ObjectOutput out ) throws IOException {
      out.writeByte(OP);
      out.writeUTF(name);
      out.writeInt(nargs);
    }
    public String getName() {
      return name;
    }

    public int getNargs() {
      return nargs;
    }
    
    @Override
	public String toString() {
      return MessageFormat.format(JepMessages.getString("walkers.SerializableExpression.Operator"), name, nargs);
    }
  }
  
  /**
   * Inner class to store functions
   */
  public static class Function implements Element {
    String name;
    int nargs;
    
    Function(String name, int nargs) {
      this.name=name; this.nargs=nargs;
    }

    public void extract( Stack<Node> stack, Jep jep ) throws ParseException {
      Node[] nodes = new Node[nargs];
      for (int i=nargs-1; i>=0; --i)
        nodes[i] = stack.pop();
      stack.push(jep.getNodeFactory().buildFunctionNode(name,jep.getFunctionTable().getFunction(name),nodes));
    }

    public void write( ObjectOutput out ) throws IOException {
      out.writeByte(FUN);
      out.writeUTF(name);
      out.writeInt(nargs);
    }
    public String getName() {
      return name;
    }

    public int getNargs() {
      return nargs;
    }
    
    @Override
	public String toString() {
      return MessageFormat.format(JepMessages.getString("walkers.SerializableExpression.Function"), name, nargs);
    }
  }
  
  /**
   * Inner class to store variables
   */
  public static class Variable implements Element {
    String name;
    
    Variable(String name) {
      this.name=name;
    }

    public void extract( Stack<Node> stack, Jep jep ) throws ParseException {
      stack.push(jep.getNodeFactory().buildVariableNodeCheckUndeclared(name));
    }

    public void write( ObjectOutput out ) throws IOException {
      out.writeByte(VAR);
      out.writeUTF(name);
    }
    public String getName() {
      return name;
    }

    @Override
	public String toString() {
      return MessageFormat.format(JepMessages.getString("walkers.SerializableExpression.Variable"), name);
    }
    
    
  }
  
  /**
   * wrapper for constant values
   */
  public static class Constant implements Element {
    Object value;
    
    /**
     * wrapper for constant values
     * @param value
     */
    Constant(Object value) {
      this.value=value;
    }

    /**
     * Extract the operation and build a node using the default operators functions and node factory.
     * Created nodes are pushed onto the stack
     * @param stack operation stack
     * @param jep  source of default operators, functions and node factory.
     * @throws ParseException
     */
    @Override
	public void extract( Stack<Node> stack, Jep jep ) throws ParseException {
      stack.push(jep.getNodeFactory().buildConstantNode(value));
    }
    
    public void write( ObjectOutput out ) throws IOException {
      if (value instanceof Double) {
        out.writeByte(DOUBLE);
        out.writeDouble((Double)value);
      } else
      if (value instanceof Boolean) {
        out.writeByte(BOOLEAN);
        out.writeBoolean((Boolean)value);
      } else 
      if (value instanceof Byte) {
        out.writeByte(BYTE);
        out.writeByte((Byte)value);
      } else 
      if (value instanceof Character) {
        out.writeByte(CHAR);
        out.writeChar((Character)value);
      } else 
      if (value instanceof Short) {
        out.writeByte(SHORT);
        out.writeShort((Short)value);
      } else 
      if (value instanceof Integer) {
        out.writeByte(INT);
        out.writeInt((Integer)value);
      } else 
      if (value instanceof Long) {
        out.writeByte(LONG);
        out.writeLong((Long)value);
      } else 
      if (value instanceof Float) {
        out.writeByte(FLOAT);
        out.writeFloat((Float)value);
      } else 
      if (value instanceof Complex) {
        out.writeByte(COMPLEX);
        Complex c = (Complex) value;
        out.writeDouble(c.re());
        out.writeDouble(c.im());
      } else 
      if (value instanceof String) {
        out.writeByte(STRING);
        out.writeUTF((String)value);
      } else {
        out.writeByte(OBJECT);
        out.writeObject(value);
      }
    }
    
    /**
     * Return the value of this constant node
     * @return the value
     */
    public Object getValue() {
      return value;
    }
    
    @Override
	public String toString() {
      return MessageFormat.format(JepMessages.getString("walkers.SerializableExpression.Constant"), value);
    }
  }
}

package com.brarovel.jep;

import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.standard.StandardComponents;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The main class in the library.
 * it collects together the factories and associated classes that makeup a complete
 * evaluation environment.
 * The evaluation process is as follows
 * <ol>
 *   <li> A jep object is created with all the desired options contained in the
 * built up components.
 *   <li> Expressions are parsed from an arbitrary Reader object.
 *   <li> Values are asigned to the variable objects and the expression is evaluated.
 * </ol>
 * 
 */
public class Jep implements Serializable {

    private static final long serialVersionUID = 301L;

    protected NumberFactory numFac;

    protected VariableFactory varFac;

    protected NodeFactory nodeFac;

    protected VariableTable varTab;

    protected FunctionTable funTab;

    protected OperatorTableI opTab;

    protected PrintVisitor pv;

    protected transient Node lastRootNode = null;

    protected Parser parser;

    protected Evaluator evaluator;

    protected List<JepComponent> additionalComponents = new ArrayList<JepComponent>();

    protected boolean implicitMul = true;

    protected boolean allowUndeclared = true;

    protected boolean allowAssignment = true;


    /**
     * Default constructor: sets up the standard components.
     */
    public Jep() {
        this(new StandardComponents());
    }
    
    public Jep(ComponentSet componentSet) {
        this((componentSet.getComponents()));
    }
        
    public Jep(JepComponent... components) {
        for(JepComponent jc : components) {
            setComponentInternal(jc);
        }
        addDefaultComponents();
        reinitializeComponents();
    }
                
    public void setComponent(JepComponent component) {
        setComponentInternal(component);
        reinitializeComponents();
    }

    public void setComponents(JepComponent...components) {
        for(JepComponent component: components) {
            setComponentInternal(component);
        }
        reinitializeComponents();
    }
    
    /**
     * If they weren't set in the constructor as part of the standard set this
     * ensures they get there.
     */
    protected void addDefaultComponents() {
        if( numFac==null )
            setComponentInternal(StandardComponents.createDefaultNumberFactory());
        if( varFac==null )
            setComponentInternal(StandardComponents.createDefaultVariableFactory());
        if( nodeFac==null )
            setComponentInternal(StandardComponents.createDefaultNodeFactory());
        if( funTab==null )
            setComponentInternal(StandardComponents.createDefaultFunctionTable());
        if( varTab==null )
            setComponentInternal(StandardComponents.createDefaultVariableTable(varFac));
        if( opTab==null )
            setComponentInternal(StandardComponents.createDefaultOperatorTable());
        if( parser==null )
            setComponentInternal(StandardComponents.createDefaultParser());
        if( evaluator==null )
            setComponentInternal(StandardComponents.createDefaultEvaluator());
        if( pv==null )
            setComponentInternal(StandardComponents.createDefaultPrintVisitor());
    }
        
    protected void setComponentsInternal(ComponentSet componentSet) {
        JepComponent[] components = componentSet.getComponents();
        for(JepComponent components1 : components) {
            setComponentInternal(components1);
        }
    }
    
    protected void setComponentInternal(JepComponent obj) {
        if(obj instanceof NumberFactory) numFac = (NumberFactory) obj; else
        if(obj instanceof VariableFactory) varFac = (VariableFactory) obj; else
        if(obj instanceof NodeFactory) nodeFac = (NodeFactory) obj; else
        if(obj instanceof VariableTable) varTab = (VariableTable) obj; else
        if(obj instanceof FunctionTable) funTab = (FunctionTable) obj; else
        if(obj instanceof OperatorTableI) opTab = (OperatorTableI) obj; else
        if(obj instanceof Parser) parser = (Parser) obj; else
        if(obj instanceof Evaluator) evaluator = (Evaluator) obj; else
        if(obj instanceof PrintVisitor) pv = (PrintVisitor) obj; else
        if(obj instanceof ComponentSubset) {
            JepComponent[] components = ((ComponentSubset) obj).getParts();
            for(JepComponent component1 : components) {
                setComponentInternal(component1);
            }
        } else if(obj!=null) {
            additionalComponents.add(obj);
        }
    }

    public void reinitializeComponents() {
        numFac.init(this);
        nodeFac.init(this);
        varFac.init(this);
        varTab.init(this);
        funTab.init(this);
        opTab.init(this);
        parser.init(this);
        evaluator.init(this);
        pv.init(this);
        
        for(JepComponent jc : additionalComponents) {
            jc.init(this);
        }
    }

    /** Called after loading the object, to ensure the Variable Factory has been set.
     * 
     * @param stream the input stream
     */
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // reregister varfact as they might be different
        varTab.setVariableFactory(this.varFac);
        reinitializeComponents();
    }

    /**
     * get the number factory component.
     * 
     * @return the number factory
     */
    public NumberFactory getNumberFactory() {
        return numFac;
    }

    /**
     * get the node factory component.
     * 
     * @return the node factory
     */
    public NodeFactory getNodeFactory() {
        return nodeFac;
    }

    /**
     * get the variable factory component.
     * 
     * @return the variable factory
     */
    public VariableFactory getVariableFactory() {
        return varFac;
    }

    /**
     * get the function table.
     * 
     * @return the function table
     */
    public FunctionTable getFunctionTable() {
        return funTab;
    }

    /**
     * get the operator table.
     * 
     * @return the operator table
     */
    public OperatorTableI getOperatorTable() {
        return opTab;
    }

    /**
     * get the variable table.
     * 
     * @return the variable table
     */
    public VariableTable getVariableTable() {
        return varTab;
    }

    /**
     * get the parser.
     * 
     * @return the parser
     */
    public Parser getParser() {
        return parser;
    }

    /**
     * get the evaluator.
     * 
     * @return the evaluator
     */
    public Evaluator getEvaluator() {
        return evaluator;
    }

    /**
     * get the print visitor.
     * 
     * @return the print visitor
     */
    public PrintVisitor getPrintVisitor() {
        return pv;
    }
    
    public List<JepComponent> getAdditionalComponents() {
        return additionalComponents;
    }
    
    public JepComponent getAdditionalComponent(Class<?> clazz) {
        for( JepComponent jc: additionalComponents) {
            if(clazz.isInstance(jc))
                return jc;
        }
        return null;
    }

    /**
     * add a free variable passing the variable name.
     * 
     * @param name
     *            the variable name
     * @return the new variable
     */
    public Variable addVariable(String name) {
        return varTab.addVariable(name);
    }

    /**
     * add a bound variable.
     * 
     * @param name
     *            the variable name
     * @param val
     *            the value
     * @return the Variable
     * @throws JepException
     *             if error occurs
     */
    public Variable addVariable(String name, Object val) throws JepException {
        return varTab.addVariable(name, val);
    }

    /**
     * set the value of a variable
     * 
     * @param name
     *            the variable's name
     * @param val
     *            the value
     * @return the Variable, or null if it could not be set
     */
    public Variable setVariable(String name, Object val) {
        try {
            return addVariable(name, val);
        } catch (JepException e) {
            return null;
        }
    }

    /**
     * add a bound variable.
     * 
     * @param name
     *            the variable name
     * @param re
     *            the real component of the value
     * @return the Variable
     * @throws JepException
     *             if error occurs
     */
    public Variable addVariable(String name, double re) throws JepException {
        return addVariable(name, new Double(re));
    }

    /**
     * add a complex variable.
     * 
     * @param name
     *            the variable name
     * @param re
     *            the real component of the value
     * @param im
     *            the imag component of the value
     * @return the Variable
     * @throws JepException
     *             if error occurs
     */
    public Variable addVariable(String name, double re, double im)
            throws JepException {
        return varTab.addVariable(name, new Complex(re, im));
    }

    /**
     * add a bound constant.
     * 
     * @param name
     *            the variable name
     * @param val
     *            the value
     * @return the Variable
     * @throws JepException
     *             if error occurs
     */
    public Variable addConstant(String name, Object val) throws JepException {
        return varTab.addConstant(name, val);
    }

    /**
     * try adding a bound constant. fail if the constant cannot be set.
     * @param name
     *            the variable name
     * @param val
     *            the value
     * @return true if the addition of the new constant was successful, false otherwise.
     */
    public boolean tryAddConstant(String name, Object val) {
       Variable v = varTab.getVariable(name);
       if(v!=null) {
           // a variable with this name exists
           // it is ok if it is already bound to this value.
           return val.equals(v.getValue());
       }
       try {
           varTab.addConstant(name, val);
           return true;
       } catch(JepException ex) {
           // suppress the error
           return false;
       }
    }    
    
    /**
     * convenience method to add the numerical constants "pi" and "e".
     *
     * @return true if both constants were added, false otherwise
     */
    public boolean addStandardConstants() {
        try {
            varTab.addConstant("pi", numFac.createNumber(Math.PI));
            varTab.addConstant("e", numFac.createNumber(Math.E));
            return true;
        } catch (ParseException e) {
            return false;
        } catch (JepException e) {
            return false;
        }
    }

    /**
     * get the variable object by name.
     * 
     * @param name
     *            the variable name
     * @return the variable
     */
    public Variable getVariable(String name) {
        return varTab.getVariable(name);
    }

    /**
     * get the variable value by name.
     * 
     * @param name
     *            the variable name
     * @return the variable value
     */
    public Object getVariableValue(String name) {
        Variable v = varTab.getVariable(name);
        return v != null ? v.getValue() : null;
    }

    /**
     * set the flag to allow assignment.
     * 
     * @param al
     *            true to allow assignment
     */
    public void setAllowAssignment(boolean al) {
        allowAssignment = al;
        opTab.getAssign().setFlag(16384, !al);
        reinitializeComponents();
    }

    /**
     * get the flag to allow assignment.
     * 
     * @return the flag
     */
    public boolean getAllowAssignment() {
        return allowAssignment;
    }

    /**
     * set flag to allow unallocated variables to be added.
     * 
     * @param au
     *            the flag
     */
    public void setAllowUndeclared(boolean au) {
        allowUndeclared = au;
    }

    /**
     * gets the flag to allow undeclared variables to be added.
     * 
     * @return the flag
     */
    public boolean getAllowUndeclared() {
        return allowUndeclared;
    }

    /**
     * set flag to allow implicit multiplication, e.g. 2xy -> 2*x*y.
     * 
     * @param im
     *            the flag
     */
    public void setImplicitMul(boolean im) {
        implicitMul = im;
    }
        
    public Object getDefaultValue()
    {
    	return varFac.getDefaultValue();
    }
    
    public void setDefaultValue(Object value)
    {
    	varFac.setDefaultValue(value);
    }
    
    /**
     * get the flag that allows implicit multiplication, e.g. 2xy -> 2*x*y.
     * 
     * @return the flag
     */
    public boolean getImplicitMul() {
        return implicitMul;
    }

    /**
     * add a PostfixMathCommandI function.
     * 
     * @param name
     *            the name of the function
     * @param pfmc
     *            the function
     * @return the value returned by the function table
     * @see FunctionTable
     */
    public PostfixMathCommandI addFunction(String name, PostfixMathCommandI pfmc) {
        return funTab.addFunction(name, pfmc);
    }

    /**
     * getLastRootNode.
     * 
     * @return the AST representation of the last expression parsed
     */
    public Node getLastRootNode() {
        return lastRootNode;
    }

    /**
     * parse an expression passed as a Reader
     * 
     * @return the top node of the parsed expression
     * @throws ParseException
     *             if error occurs
     */
    public Node parse(Reader e) throws ParseException {
        lastRootNode = parser.parse(e);
        return lastRootNode;
    }

    /**
     * parse an expression passed as a String
     * 
     * @return the top node of the parsed expression
     * @throws ParseException
     *             if error occurs
     */
    public Node parse(String e) throws ParseException {
        return parse(new StringReader(e));
    }

    /**
     * Initialise a multi-expression parse, after which you can parse
     * expressions one at a time.
     */
    public void initMultiParse(String s) {
        parser.restart(new StringReader(s));
    }

    /**
     * Initialise a multi-expression parse reading from a Reader.
     *
     * @param r the reader supplying the expressions
     */
    public void initMultiParse(Reader r) {
        parser.restart(r);
    }

    /**
     * Continue a multi-expression parse. Each call returns a new root node.
     * 
     * @return the new root node
     * @throws ParseException
     */
    public Node continueParsing() throws ParseException {
        return parser.continueParse();
    }

    /**
     * Evaluate the last expression parsed, returning the result converted
     * to a double
     * @throws EvaluationException if the result cannot be converted to a double
     * 
     */
    public double evaluateD() throws EvaluationException {
        Object res = evaluate(lastRootNode);
        
        if (res instanceof Number) {
            return ((Number) res).doubleValue();
        } else if(res instanceof Boolean) { 
            return ((Boolean) res).booleanValue() ? 1.0 : 0.0;
        } else {
            throw new EvaluationException(MessageFormat.format(
                    JepMessages.getString("Jep.ResultCouldNotBeConvertedToDoubleType"), String.valueOf(res)));
        }
    }

    /**
     * Evaluates the last expression parsed returning the result as an Object.
     */
    public Object evaluate() throws EvaluationException {
        return evaluate(lastRootNode);
    }
    
    
    /**
     * Evaluate the supplied Node expression.
     * 
     * @param r
     *            the node representing the expression
     * @return the result, or null if the node is null
     * @throws EvaluationException if problems occur evaluating the expression
     */
    public Object evaluate(Node r) throws EvaluationException {
        if (r != null) {
            return evaluator.evaluate(r);
        }
        return null;
    }

    /**
     * print the expression.
     * 
     * @param r
     *            the Node
     * @param ps
     *            the PrintStream to output to
     * @see PrintVisitor
     */
    public void print(Node r, PrintStream ps) {
        pv.print(r, ps);
    }

    /**
     * print the expression.
     * 
     * @param r
     *            the node
     * @see PrintVisitor
     */
    public void print(Node r) {
        pv.print(r);
    }

    /**
     * print the last expression parsed.
     * 
     */
    public void print() {
        pv.print(lastRootNode);
    }

    /**
     * print the expression and move to new line.
     * 
     * @param r
     *            the Node
     * @param ps
     *            the PrintStream to output to
     * @see PrintVisitor
     */
    public void println(Node r, PrintStream ps) {
        pv.println(r, ps);
    }

    /**
     * print the expression and move to new line.
     * 
     * @param r
     *            the node
     * @see PrintVisitor
     */
    public void println(Node r) {
        pv.println(r);
    }

    /**
     * print the last expression parsed and move to new line.
     * 
     */
    public void println() {
        pv.println(lastRootNode);
    }


    /**
     * Prints the supplied expression to a string.
     * 
     * @param r
     *            the node
     * @return a string representation of the expression
     */
    public String toString(Node r) {
        return pv.toString(r);
    }

    /**
     * print the last expression parsed to a string
     * 
     */
    public String rootNodeToString() {
        return pv.toString(lastRootNode);
    }

}

package com.brarovel.jep.standard;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Stack;

/**
 * Implements the standard evaluation mechanism for a Node tree.
 * Can trap attempts to use null constants, 
 * and attempts to use the wrong number of arguments to functions.
 * Null variable values are trapped at the point where they are evaluated,
 */
public final class StandardEvaluator implements Evaluator, ParserVisitor{

	private static final long serialVersionUID = 300L;

	/** 
	 * The Stack used for evaluation.
	 * 
	 * Transient and re-created in {@link #readObject(java.io.ObjectInputStream)}
	 */
	protected transient Stack<Object> stack = new Stack<Object>();

	private boolean trapNullValues = true;
	private boolean trapNaN=false;
	private boolean trapInfinity=false;

	/**
	 * Null constructor.
	 */
	public StandardEvaluator() {
	}

	@Override
	public void init(Jep jep) {
		//nothing to do
	}

	/**
	 * Runs the expression without clearing the stack first, and 
	 * returns the top element of the stack.
	 * @param node the node to evaluate
	 * @return result
	 * @throws EvaluationException if evaluation fails
	 */
	public Object eval(Node node) throws EvaluationException {
		try {
			node.jjtAccept(this,null);
		} catch (EvaluationException e) {
			throw e;
		} catch(JepException e) {
			throw new EvaluationException(e);
		}

		Object res = stack.pop();
		return res;
	}

	
	/**
	 * First clears the stack, then runs the expression, and finally returns
	 * the top element of the stack. The stack must contain only one element.
	 * @param node the node to evaluate
	 * @return result value
	 * @throws EvaluationException if evaluation fails
	 */
	public Object evaluate(Node node) throws EvaluationException {
		stack.clear();
		try {
			node.jjtAccept(this,null);
		}catch(EvaluationException e) {
			throw e;
		} catch (JepException e) {
			throw new EvaluationException(e);
		}
		if (stack.size() != 1)
			throw new EvaluationException(
				JepMessages.getString("standard.StandardEvaluator.StackCorrupted")
			);
		Object res = stack.pop();
		return res;
	}
	
	/**
	 * Visit the node.
	 * This method is a slang substitute for jjtAccept
	 * @param n node to be visited
	 * @throws EvaluationException if there is a problem with calculation of the node
	 */
	void nodeAccept(Node n) throws EvaluationException{
		// node ids: 3 variable, 5 constant, 2 and 4 function or operator
		switch(n.getId()) {
		case 3: visitVar(n);break;
		case 5: visitConstant(n);break;
		case 2:
		case 4:
			visitFun(n);break;
		}
	}
	
	/**
	 * Visitor to evaluate a constant.
	 * If trapNullValues is set so expressions containing null constants
	 * will throw an EvaluationException.
	 * @throws EvaluationException the null pointer exception
	 * @param node node with value
	 * @return dummy null object
	 */
	@Override
	public Object visit(ASTConstant node,Object data) throws EvaluationException {
		return visitConstant(node);
	}

	/**
	 * Visitor to evaluate a constant.
	 * If trapNullValues is set so expressions containing null constants
	 * will throw an EvaluationException.
	 * @throws EvaluationException the null pointer exception
	 * @param node value of constant
	 * @return dummy null object
	 */
	public Object visitConstant(Node node) throws EvaluationException {

		Object value = node.getValue();

		if(trapNullValues&&value==null) 
			throw new EvaluationException(
					JepMessages.getString("standard.StandardEvaluator.NullConstantValue")
			);
		
        if(trapNaN &&((value instanceof Double && ((Double)value).isNaN())||(value instanceof Float && ((Float)value).isNaN())))
            throw new EvaluationException(
            	JepMessages.getString("standard.StandardEvaluator.NaNConstantValue")
            );
        
        if(trapInfinity &&((value instanceof Double && ((Double)value).isInfinite())||(value instanceof Float && ((Float)value).isInfinite())))
            throw new EvaluationException(
            	MessageFormat.format(
            			JepMessages.getString("standard.StandardEvaluator.InfiniteConstantValue"), 
            			value.toString()
            	)
            );
				
		stack.push(value);
		return null;
	}

	/**
	 * Visitor to evaluate a Function Node.
	 * @param node a function node
	 * @return dummy null value
	 * @throws EvaluationException if arguments are incorrect
	 */
	@Override
	public Object visit(ASTFunNode node,Object data) throws EvaluationException {
		visitFun(node);
		return null;
	}

	/**
	 * Visit a variable. First checks whether the value has been set, 
	 * if not an EvaluationException is thrown.
	 * <p>
	 * If trapNullValues is set, then the variable value
	 * is also checked for null and if a null value is found an
	 * exception is thrown.
	 * @param node variable node
	 * @return dummy null object
	 * @throws EvaluationException if evaluation fails
	 */
	@Override
	public Object visit(ASTVarNode node,Object data) throws EvaluationException {
		visitVar(node);
		return null;
	}
	
	public Object visitVar(Node node) throws EvaluationException {
		Variable var = node.getVar();		
		assert var !=null;

		if ( ! var.hasValidValue() ) {
			String msg =
				MessageFormat.format(
					JepMessages.getString("standard.FastEvaluator.CouldNotEvaluateVariableNoValueSet"),
					var.getName());
			throw new EvaluationException(msg);
		}

		Object value = var.getValue();

		if(trapNullValues&&value==null) {
			String msg =
				MessageFormat.format(
					JepMessages.getString("standard.StandardEvaluator.CouldNotEvaluateVariableNullValue"),
					var.getName());
			throw new EvaluationException(msg);
		}
		
        if(trapNaN &&((value instanceof Double && ((Double)value).isNaN())||(value instanceof Float && ((Float)value).isNaN()))) {
        	String msg =
            	MessageFormat.format(
            			JepMessages.getString("standard.StandardEvaluator.NaNValueForVariable"),
            			var.getName()
            	);           
            throw new EvaluationException(msg);
        }

        if(trapInfinity &&((value instanceof Double && ((Double)value).isInfinite())||(value instanceof Float && ((Float)value).isInfinite()))) {
        	String msg	=
            	MessageFormat.format(
            			JepMessages.getString("standard.StandardEvaluator.InfiniteValueForVariable"),
            			value.toString(),
            			var.getName()
            	);
            throw new EvaluationException(msg);
        }

		stack.push(value);
		return null;
	}

	/**
	 * Visit a op node in the parse tree.
	 * @param node a node to run
	 * @return dummy null value
	 * @throws EvaluationException if evaluation fails
	 */
	@Override
	public Object visit(ASTOpNode node,Object data) throws EvaluationException {
		visitFun(node);
		return null;
	}

	
	/**
	 * Run a function node.
	 * Recurse through the children evaluating them, and 
	 * push the result on the stack.
	 * If the underlying Postfix command is a CallbackEvaluationI then the 
	 * evaluate method is called directly, otherwise the parameters are 
	 * evaluated and the run method called.
	 * Performs sanity checks on the numbers of arguments.
	 * @param node Node in Evaluation tree
	 * @throws EvaluationException if evaluation fails
	 */
	protected void visitFun(Node node) throws EvaluationException {
		final int numChildren;
		final int numberOfParameters;

		PostfixMathCommandI pfmc = node.getPFMC();
		if(pfmc==null) {
			String msg = 
				MessageFormat.format(
					JepMessages.getString("standard.StandardEvaluator.NoFunctionClass"),
					node.getName()
				);
			throw new EvaluationException(msg);
		}

		if (pfmc instanceof CallbackEvaluationI) {
			@SuppressWarnings("deprecation")
			final Object ro = ((CallbackEvaluationI) pfmc).evaluate(node, this);
			if(trapNullValues&&ro==null) {
				String msg =  
					MessageFormat.format(
						JepMessages.getString("standard.StandardEvaluator.NullFunctionValue"),
						node.getName()
					);					
				throw new EvaluationException(msg);
			}
			        	
        	if(trapNaN &&((ro instanceof Double && ((Double)ro).isNaN())||(ro instanceof Float && ((Float)ro).isNaN()))) {
        		String msg=
        			MessageFormat.format(
        					JepMessages.getString("standard.StandardEvaluator.NaNValueForFunction"),
        					node.getName()
        			);
            	throw new EvaluationException(msg);
        	}

        	if(trapInfinity &&((ro instanceof Double && ((Double)ro).isInfinite())||(ro instanceof Float && ((Float)ro).isInfinite()))) {
        		String msg=
        			MessageFormat.format(
        					JepMessages.getString("standard.StandardEvaluator.InfiniteValueForFunction"),
        					node.getName(),
        					ro.toString()
        			);
        		throw new EvaluationException(msg);
        	}

			stack.push(ro);
			return;
		}

		numChildren = node.jjtGetNumChildren();
		for(int i=0; i<numChildren; ++i) {
			Node child = node.jjtGetChild(i);
			try {
				child.jjtAccept(this,null);
			}catch(EvaluationException e) {
				throw e;
			} catch (JepException e) {
				throw new EvaluationException(e);
			}
		}

		numberOfParameters = pfmc.getNumberOfParameters();
		if(numberOfParameters != -1) {
			if ( numberOfParameters != numChildren ) {
				String msg =  
					MessageFormat.format(
							JepMessages.getString("standard.StandardEvaluator.IncorrectNumberOfArgumentsExpected"),
							node.getName(),
							numChildren,
							numberOfParameters
					);
				throw new EvaluationException(msg);
			}
		}else {
			if(!pfmc.checkNumberOfParameters(numChildren))
			{
				String msg =  
					MessageFormat.format(
							JepMessages.getString("standard.StandardEvaluator.IncorrectNumberOfArguments"),
							node.getName(),
							numChildren
					);
					throw new EvaluationException(msg);
			}
		}

		pfmc.setCurNumberOfParameters(numChildren);
		pfmc.run(stack);
		
		Object to = stack.peek();
		if(trapNullValues&&to==null) {
			String msg=
				MessageFormat.format(
						JepMessages.getString("standard.StandardEvaluator.NullFunctionValue"),
						node.getName()
				);
			throw new EvaluationException(msg);
		}
		
    	if(trapNaN && ((to instanceof Double && ((Double)to).isNaN())||(to instanceof Float && ((Float)to).isNaN()))) {
    		String msg=
    			MessageFormat.format(
    					JepMessages.getString("standard.StandardEvaluator.NaNValueForFunction"),
    					node.getName()
    			);
    		throw new EvaluationException(msg);
    	}
    	
    	if(trapInfinity &&((to instanceof Double && ((Double)to).isInfinite())||(to instanceof Float && ((Float)to).isInfinite()))) {
    		String msg=
    			MessageFormat.format(
    					JepMessages.getString("standard.StandardEvaluator.InfiniteValueForFunction"),
    					node.getName(),
    					to.toString()
    			);
    		throw new EvaluationException(msg);
    	}
	}

    /**
     * Trap nulls will cause an error to be thrown whenever
     * a null value is encountered.
     * @return true If trap nulls is set.
     */
    public boolean isTrapNullValues() {
        return trapNullValues;
    }

    /**
     * Set the null trap.
     * @param b boolean flag
     * @see #isTrapNullValues()
     */
    public void setTrapNullValues(boolean b) {
        trapNullValues = b;
    }

    /**
     * Setting trap NaN to true will cause an 
     * {@link EvaluationException} to be thrown whenever a NaN value is
     * encountered.
     * @param b boolean flag
     */
	public void setTrapNaN(boolean b) {
		trapNaN = b;
	}

    /**
     * Return the trap NaN flag
     * @return the trapNaN flag
     */
	public boolean isTrapNaN() {
		return trapNaN;
	}

    /**
     * Setting trap infinity to true will cause
     * an {@link EvaluationException} to be thrown whenever
     * an infinite value is encountered.
     *
     * @param b boolean flag
     */
	public void setTrapInfinity(boolean b) {
		trapInfinity = b;
	}
	
    /**
     * Return the trap infinity flag.
     * @return the trap infinity flag
     */
	public boolean isTrapInfinity() {
		return trapInfinity;
	}
	
	/**
	 * Returns an empty object of the same class with 
	 * the trapNullValues setting copied. 
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		StandardEvaluator ee = new StandardEvaluator();
		//copy the trapNullValues setting
		ee.trapNullValues = trapNullValues;
		return ee;
	}

	private void readObject(ObjectInputStream in) 
	throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		//the stack is transient so we re-create it
		stack = new Stack<Object>();
	}
}

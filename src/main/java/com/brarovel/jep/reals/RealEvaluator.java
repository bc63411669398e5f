/*
 * Evaluates a parsed expression tree to a single double, passing constants, variable values and
 * function results through fromObject so that booleans become 1.0 or 0.0. visit dispatches on node
 * type. A function node evaluates its children first, then calls its command through the most
 * specific interface the command implements, with the generic run(stack) protocol as the last
 * resort. Only that fallback uses the shared stack; evaluate clears it but eval does not, so a
 * nested call leaves values already pushed in place.
 */
package com.brarovel.jep.reals;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.NaryBinaryFunction;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.functions.NullaryFunction;
import com.brarovel.jep.functions.UnaryFunction;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Stack;

/**
 * Evaluates expressions, all values are expected to be real or boolean.
 */

public class RealEvaluator implements Evaluator {
	
	/**
	 * Transient because it only holds arguments in flight; readObject recreates it after
	 * deserialization.
	 */
	private transient Stack<Object> stack = new Stack<Object>();
	
	private static final long serialVersionUID = 300L;      

	/** 
	 * Evaluates an expression tree rooted on root.
	 * The stack is cleared once on entry.
	 * @param root the expression to be evaluated.
	 * @return the result of the evaluation.
	 * @exception EvaluationException if a problem occurs.
	 */
	public Object evaluate(Node root) throws EvaluationException {
		// Drops anything left behind, for example values pushed by an earlier evaluation that
		// threw before its pop.
		stack.clear();
		return visit(root);
	}

	/**
	 * Evaluates an expression tree without clearing the stack.
	 * evaluate(Node) clears the stack on entry. 
	 * eval(Node) does not assume the stack is in any given state.  
	 *
	 * @param root The root node of the expression to be evaluated
	 * @return the result of the evaluation
	 * @throws EvaluationException if something goes wrong
	 */
	public Object eval(Node root) throws EvaluationException {
		// Leaves the stack untouched, so it can be called while an outer evaluation still has
		// arguments pushed.
		return visit(root);
	}
	

	/** Does nothing.
	 * @param j the relevant Jep instance
	 */
	public void init(Jep j) {
	}


	/**
	 * Evaluate the expression tree rooted at <b>node</b>
	 * @param node the node to evaluate
	 * @return the result of the evaluation as a double
	 * @exception EvaluationException if an error
	 * occurs during the evaluation process
	 */
	protected double visit(Node node) throws EvaluationException {  
		// Only constants, variables and function nodes are accepted; any other Node subclass
		// raises an EvaluationException naming its class.
		if(node instanceof ASTConstant){
			return visitConstant((ASTConstant)node);
		} else if(node instanceof ASTVarNode) {
			return visitVariable((ASTVarNode)node);
		} else if(node instanceof ASTFunNode) {
			return visitFunction((ASTFunNode)node);
		} else {
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("IllegalNodeTypeEncountered"),  //$NON-NLS-1$
					new Object[]{node.getClass().getSimpleName()}
			));
		}
	}

	/**
	 * Returns an array of doubles with the value of the 
	 * calulated subtrees of a given node
	 * @param node the root of the subtree
	 * @return an array of doubles with the value of 
	 * evaluation of the subtrees 
	 * @throws EvaluationException if an error occurs.
	 */
	protected double[] visitChildren(ASTFunNode node) throws EvaluationException {
		double values[] = new double[node.jjtGetNumChildren()];
		for(int i=0; i<values.length; ++i) {
			// Children are evaluated left to right, and each value goes into the array slot
			// matching its child index.
			values[i] = visit( node.jjtGetChild(i) );
		}
		return values;
	}

	/**
	 * Evaluate the subtrees below node and apply the 
	 * appropriate PostfixMathCommand to get an answer.
	 * @param node the root node of the subtree to evaluate
	 * @return the double value of the subtree
	 * @exception EvaluationException if an error occurs.
	 */
	protected double visitFunction(ASTFunNode node) throws EvaluationException {
		PostfixMathCommandI pfmc = node.getPFMC();
		
		// A function node with no bound command cannot be evaluated, so it fails with the node's
		// name.
		if(pfmc==null)
			throw new EvaluationException(MessageFormat.format(
					JepMessages.getString("real.RealEvaluator.PostfixMathCommandNotFound"),
					new Object[]{node.getName()}));

		// A callback command receives the unevaluated node and this evaluator and handles the
		// children itself, so none are visited here first; only its returned Object is converted.
		if (pfmc instanceof CallbackEvaluationI) {
			return fromObject(
					((CallbackEvaluationI)pfmc).evaluate(node, this)); 
		}

		// Call the function directly where its type allows,
		// otherwise fall back to the stack.
		
		switch(node.jjtGetNumChildren()) {
		// Each arity case tries the fastest call first: Real* interfaces on primitive doubles,
		// then the Object-based function classes, then the stack.
		case 0:
		{
			if(pfmc instanceof RealNullaryFunction) {
				return ((RealNullaryFunction)pfmc).evaluate();
			}else if( (pfmc instanceof RealNaryFunction)) {
				return ((RealNaryFunction)pfmc).evaluate(new double[]{});   			
			}else if(pfmc instanceof NullaryFunction) {
				return fromObject( ((NullaryFunction)pfmc).eval() );
			} else {
				// Try using the standard stack
				// This will be slow
				pfmc.setCurNumberOfParameters(0);
				// run takes its arguments from the stack and leaves one result on top, which the
				// pop returns; with zero parameters nothing is pushed first.
				pfmc.run(stack);
				return fromObject(stack.pop());
			}
		}
		case 1:
		{
			double v1;
			// The child is evaluated before the type checks, so every branch below uses the same
			// value.
			v1 = visit( node.jjtGetChild(0) );
			if(pfmc instanceof RealUnaryFunction) {
				return ((RealUnaryFunction)pfmc).evaluate(v1);
			}else if( (pfmc instanceof RealNaryFunction)) {
				return ((RealNaryFunction)pfmc).evaluate(new double[]{v1});   			
			}else if(pfmc instanceof UnaryFunction) {
				return fromObject( ((UnaryFunction)pfmc).eval(v1) );

			} else if (pfmc instanceof NaryBinaryFunction) {
				// A one-argument NaryBinaryFunction yields its argument unchanged, and the
				// function itself is never called.
				return v1;
			} else if (pfmc instanceof NaryFunction) {
				// If there is an NaryFunction except for NaryBinaryFunction implemented
				Object[] objs = new Object[] {v1};
				// The parameter count is set before eval, as it is before run in the stack path.
				pfmc.setCurNumberOfParameters(1);
				return fromObject( ((NaryFunction)pfmc).eval(objs) );   

			} else {
				// Try using the standard stack
				// This will be slow
				stack.push(new Double(v1));
				pfmc.setCurNumberOfParameters(1);
				pfmc.run(stack);
				return fromObject(stack.pop());
			}
		}
		case 2:
		{
			double v1,v2;
			v1 = visit( node.jjtGetChild(0));
			v2 = visit( node.jjtGetChild(1) );
			if(pfmc instanceof RealBinaryFunction) {
				return ((RealBinaryFunction)pfmc).evaluate(v1,v2);
			}else if( (pfmc instanceof RealNaryFunction)) {
				return ((RealNaryFunction)pfmc).evaluate(new double[]{v1,v2});   			
			}else if(pfmc instanceof BinaryFunction) {
				return fromObject( ((BinaryFunction)pfmc).eval(v1,v2) );

			} else if (pfmc instanceof NaryBinaryFunction) {
				// Both operands are boxed as Double for the object-based eval.
				return fromObject(
						((NaryBinaryFunction)pfmc).eval( 
								Double.valueOf(v1), Double.valueOf(v2)
						)
				);    	  
			} else if (pfmc instanceof NaryFunction) {
				Object[] objs = new Object[] {v1,v2};
				pfmc.setCurNumberOfParameters(2);
				return fromObject( ((NaryFunction)pfmc).eval(objs) );   
			} else {
				// Try using the standard stack
				// This will be slow
				stack.push(v1);
				// Arguments are pushed in order, so v2 ends on top of the stack.
				stack.push(v2);
				pfmc.setCurNumberOfParameters(2);
				pfmc.run(stack);
				return fromObject(stack.pop());
			}
		}
		default:
		{
			// With three or more children, only RealNaryFunction and NaryFunction take the values
			// directly; the fixed-arity types are not tried.
			double vn[] = visitChildren(node);    		
			if( (pfmc instanceof RealNaryFunction)) {    			
				return ((RealNaryFunction)pfmc).evaluate(vn);   			
			}else if(pfmc instanceof NaryFunction) {
				// If there is an NaryFunction except for NaryBinaryFunction implemented
				Object[] objs = new Object[vn.length];  
				for(int i=0; i<vn.length; ++i) {
					objs[i] = vn[i];	  
				}	   
				pfmc.setCurNumberOfParameters(vn.length);
				return fromObject( ((NaryFunction)pfmc).eval(objs) );   

			} else {	   
				// Try using the standard stack
				// This will be slow	   
				for(int i=0; i<vn.length; ++i) {
					// Pushing in index order leaves the last argument on top, the same layout as
					// the two-argument case.
					stack.push(vn[i]);
				}
				pfmc.setCurNumberOfParameters(vn.length);
				pfmc.run(stack);
				return fromObject(stack.pop());
			}
		}
		}

	}

	/**
	 * Evaluates a variable of type Real.
	 * @param node the ast node representing the variable
	 * @return the value of the variable
	 * @exception EvaluationException if an arithmetic error occurs during the evaluation
	 */
	protected double visitVariable(ASTVarNode node) throws EvaluationException {
		Variable var = node.getVar();
		// Two failures are kept apart: a variable marked valid but holding null, and a variable
		// with no valid value at all.
		if (var.hasValidValue()) {
			Object value = var.getValue();
			if (value == null) {
				throw new EvaluationException(MessageFormat.format(
						JepMessages.getString("real.RealEvaluator.NullVariableValue"),  //$NON-NLS-1$
						new Object[]{var.getName()}
						));
			}
			return fromObject(value);
		}
		String msg = MessageFormat.format(
				JepMessages.getString("standard.FastEvaluator.CouldNotEvaluateVariableNoValueSet"),  //$NON-NLS-1$
				new Object[]{var.getName()});
		throw new EvaluationException(msg);
	}
	/**
	 * Evaluates a constant.
	 * @param node the ast node representing the constant
	 * @return the value of the constant
	 * @exception EvaluationException if an error occurs during the evaluation
	 */
	protected double visitConstant( ASTConstant node ) throws EvaluationException {
		// Constants also go through fromObject, so a Boolean constant evaluates to 1.0 or 0.0.
		return fromObject(node.getValue());
	}
	/**
	 * Converts an Object to a double.
	 * May be overloaded e.g. if double must be converted to some internal type 
	 * or non-numeric types are to be accepted.
	 * 
	 * @param obj the number to convert
	 * @return the equivalent double
	 * @throws EvaluationException if the object cannot be converted
	 */
	protected static double fromObject(Object obj) throws EvaluationException {
		// A null value is never accepted, whether it comes from a constant, a variable or a
		// function result.
		if(obj==null) throw new EvaluationException(JepMessages.getString("real.RealEvaluator.NullValue")); //$NON-NLS-1$
		// Any Number is accepted through doubleValue; for example Integer 3 gives 3.0.
		if(obj instanceof Number)
			return ((Number)obj).doubleValue(); 
		if(obj instanceof Boolean) {
			 Boolean b = ((Boolean)obj).booleanValue(); 
			// For example, Boolean.TRUE gives 1.0 and Boolean.FALSE gives 0.0.
			return b ? 1.0 : 0.0;
		}
		// Any other type, such as a String, fails with its text and class name in the message.
		throw new EvaluationException(MessageFormat.format(
				JepMessages.getString("real.RealEvaluator.CannotConvertToDouble"), //$NON-NLS-1$
				new Object[]{obj.toString(),obj.getClass().getName()}
		));
	}
	


	/* (non-Javadoc)
	 * @see com.brarovel.jep.JepComponent#getLightWeightInstance()
	 */
	public JepComponent getLightWeightInstance() {
		// Returns a fresh evaluator with its own empty stack rather than sharing this one.
		return new RealEvaluator();
	}
	
	private void readObject( ObjectInputStream in )
    	throws IOException, ClassNotFoundException
	{
	    in.defaultReadObject();
	    // defaultReadObject leaves the transient field null, so without this line the stack
	    // fallback paths would throw.
	    stack = new Stack<Object>();
	}

}

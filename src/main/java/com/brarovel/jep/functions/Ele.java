package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

/**
 * Reads or writes an indexed element in a vector.
 * The vector can be retrieved or written using y=x[2]
 * or used as a lvalue x[4] = 5.<br>
 * This method has the variable, (which could be a vector of vectors)
 * and then a dimensional index for each dimension of the vector.
 * <p>
 * <pre>
 * x[1,2,1]
 * </pre>
 * The index of the first element is by default 1 unless
 * the function is constructed using Ele(true)
 */
public class Ele extends NaryFunction implements LValueI {

	private static final long serialVersionUID = 340L;

	protected int indexShift = 1;
	
	public Ele() {
		numberOfParameters = -1;
	}

	public Ele(boolean zeroIndexed) {
		numberOfParameters = -1;
		indexShift = zeroIndexed?0:1;
	}
	
	@Override
	public boolean checkNumberOfParameters(int n) {
		return n>=2;
	}

	/**
	 * Assign an indexed element in a vector.
	 * @param eval the evaluator
	 * @param n first child should be variable and the rest a dimensional
	 * index for each dimension of the vector.
	 * @param val the value to assign
	 * @throws EvaluationException 
	 */
	public void set(Evaluator eval, Node n, Object val) throws EvaluationException {
		// Get the variable
		Node vname = n.jjtGetChild(0);
		if (!(vname instanceof ASTVarNode)) {
			throw new EvaluationException(JepMessages.getString("functions.Ele.LhsMustBeAVariable"));
		}
		Variable v = getVariable(eval, (ASTVarNode) vname);
		
		// and get the indecies
		if(n.jjtGetNumChildren()==2) {
			Object o1 = eval.eval(n.jjtGetChild(1));
			int index = -1;
			if(o1 instanceof Number) {
				index = ((Number)o1).intValue()-indexShift;
			} else if(o1 instanceof Vector) {
				Vector e1 = (Vector)o1;
				if(e1.size()!=1) {
					throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.OnlySingleDimArraysSupported"),
							o1.toString()));
				}
				if(!(e1.firstElement() instanceof Number) ) { 
					throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.RhsMustBeANumber"),
							o1.toString())); 
				}
				Number e1Num = (Number)e1.firstElement();
				index = e1Num.intValue()-indexShift;
			} else {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.RhsMustBeANumber"),
						o1)); 
			}

			// Initialise the vector
			Object va = v.getValue();
			if (!(va instanceof Vector)) {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.VariableMustBeAVector"),
						v.getName(),va.toString()));
			}

			Vector h = new Vector((Vector)va);
			if ( index >= h.size() || index < 0) {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"),
						index + indexShift));
			}

			// Set the value of the referenced element
			h.set(index,val);
			v.setValue(h);
		}
		else {
			int[] indecies = new int[n.jjtGetNumChildren()-1];
			for(int i=0; i<indecies.length; ++i) {
				Object o1 = eval.eval(n.jjtGetChild(i+1));
				if (!(o1 instanceof Number)) {
					throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexShouldBeAnInteger"), 
							o1.toString()));
				}
				Number e1Num = (Number)o1;
				indecies[i] = e1Num.intValue()-indexShift;
			}
			Object o = v.getValue();
			if(!(o instanceof Vector)) {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.VariableMustBeAVector"), 
						v.getName(), o.toString()));
			}
			v.setValue(setEle(o,indecies,0,val));
		}

	}
	
	/**
	 * Helper method to recursively set element in source vector
	 * @param src
	 * @param indecies
	 * @param i
	 * @param val
	 * @return the modified source vector
	 * @throws EvaluationException
	 */
	@SuppressWarnings("unchecked")
	Object setEle(Object src, int[] indecies, int i, Object val) throws EvaluationException {
		Vector newVec = new Vector((Vector<?>)src);
		
		int v = indecies[i];
		if ( v >= newVec.size() || v < 0) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"),
					v + indexShift));
		}
		
		if(i == indecies.length-1) {
			newVec.set(v, val);
		} else {
			Object v2 = newVec.get(v);
			Object newObj = setEle(v2,indecies,i+1,val);
			newVec.set(v, newObj);
			
		}
		return newVec;
	}

	/**
	 * Retrieve an element in a vector.
	 * @param data parameters - vector and index
	 */
	@Override
	public Object eval(Object[] data) throws EvaluationException {
		return ele(data);
	}

	/**
	 * Retrieve an element using the input params
	 * @param OArray parameters - vector and index
	 * @return an indexed element in a vector
	 * @throws EvaluationException 
	 */
	public Object ele(Object[] OArray) throws EvaluationException {
		switch(OArray.length) {
		case 2:
			return ele(OArray[0],OArray[1]);
		case 3:
			return ele(OArray[0],OArray[1],OArray[2]);
		default:
			Object[] ndims = new Object[OArray.length-1];
			System.arraycopy(OArray, 1, ndims, 0, ndims.length);
			return ele(OArray[0],ndims);
		}
	}
	
	/**
	 * Retrieve a one dimensional element using the input params
	 * @param o1 vector
	 * @param o2 index
	 * @return an element in a one dimensional vector
	 * @throws EvaluationException 
	 */
	public Object ele(Object o1, Object o2) throws EvaluationException {
		if (!(o1 instanceof Vector)) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.LhsMustBeAVector"), 
					o1));
		}
		Vector v1 = (Vector) o1;
		int index = -1;
		
		if(o2 instanceof Vector) {
			Vector e1 = (Vector)o2;
			if(e1.size()!=1) {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.OnlySingleDimArraysSupported"),
						o2.toString()));
			}
			Number e1Num = (Number)e1.firstElement();
			index = e1Num.intValue()-indexShift;
		} else {
			index = asStrictInt(2,o2)-indexShift;
		}

		if ( index >= v1.size() || index < 0) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"),
					index + indexShift));
		}
		return v1.elementAt(index);
	}
	
	/**
	 * Retrieve a double dimensional element using the input params
	 * @param o1 vector
	 * @param o2 index
	 * @param o3 index
	 * @return an element in a double dimensional vector
	 * @throws EvaluationException 
	 */
	public Object ele(Object o1, Object o2, Object o3) throws EvaluationException {
		if (!(o1 instanceof Vector)) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.LhsMustBeAVector"), 
					o1.toString()));
		}
		int v2 = asStrictInt(1,o2)-indexShift;
		int v3 = asStrictInt(2,o3)-indexShift;

		if (v2 >= ((Vector<?>) o1).size() || v2 < 0) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"), 
					v2 + indexShift));
		}
		Object rtn = ((Vector<?>) o1).elementAt(v2);
		if(!(rtn instanceof Vector)) {
			throw new EvaluationException(JepMessages.getString("functions.Ele.LhsMustBeAVectorOfVectors"));
		}
		if (v3 >= ((Vector<?>) rtn).size() || v3 < 0) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"), 
					v3 + indexShift));
		}
		return ((Vector<?>) rtn).elementAt(v3);
	}

	
	/**
	 * Retrieve an arbitrarily dimensioned element using the input params
	 * @param o1 vector
	 * @param indecies indecies
	 * @return an arbitrarily dimensioned element
	 * @throws EvaluationException 
	 */
	public Object ele(Object o1, Object[] indecies) throws EvaluationException {
		Object src = o1;
		
		for(int i=0; i<indecies.length; ++i) {
			if (!(src instanceof Vector)) {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.MissMatchInDimensions"), 
						o1.toString(), Arrays.toString(indecies)));
			}
			int v2 = asStrictInt(i+1, indecies[i])-indexShift;
			if (v2 >= ((Vector<?>) src).size() || v2 < 0) {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"), 
						v2 + indexShift));
			}
			src =  ((Vector<?>) src).elementAt(v2);
		}
		return src;
	}


	/**
	 * Gets the variable referenced by a variable node.
	 * @param eval the evaluator
	 * @param vn the variable node
	 * @return the variable
	 */
	protected Variable getVariable(Evaluator eval, ASTVarNode vn) {
		Variable  v = vn.getVar();
		return v;
	}

}

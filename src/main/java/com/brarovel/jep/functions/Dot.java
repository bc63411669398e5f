package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Implementation for dot product between two vectors.
 */
public class Dot extends BinaryFunction {

	private static final long serialVersionUID = 300L;

	protected Add add  = new Add();
	
	protected Multiply mul = new Multiply();

	public Dot() {
		add.setName("+");
		mul.setName("*");
	}
	
	@Override
	public Object eval(Object left, Object right) throws EvaluationException {
		return dot(left,right);
	}
	
	/**
	 * Generic control function for dot. Catches some errors before calling specific
	 * implementation.
	 * @param left base parameter
	 * @param right arguments
	 * @return dot product of left and right
	 * @throws EvaluationException
	 */
	public Object dot(Object left, Object right) throws EvaluationException {
		if(!(left instanceof Vector)) { throw new IllegalParameterException(this, 0, Vector.class, left); }
		if(!(right instanceof Vector)) { throw new IllegalParameterException(this, 1, Vector.class, right); }
		return dot((Vector<?>)left,(Vector<?>)right);
	}
	

	/**
	 * Implementation of dot product between two vectors.
	 * @param lhs
	 * @param rhs
	 * @return dot product of l and r
	 * @throws EvaluationException
	 */
	public Object dot(Vector<?> lhs, Vector<?> rhs) throws EvaluationException {
		if(lhs.size()!=rhs.size()) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.DimensionsOfVectorsDoNotMatch"),
					getName(), lhs.size(), rhs.size()));
		}
		int l = lhs.size();
		if(l<1) { 
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Dot.EmptyVectors"),
					getName())); 
		}
		Object r = mul.mul(lhs.elementAt(0), rhs.elementAt(0));
		for(int i=1;i<l;++i) {
			r = add.add(r, mul.mul(lhs.elementAt(i),rhs.elementAt(i)));
		}
		return r;
		
	}

}

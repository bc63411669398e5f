package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * This class computes the cross product between two vectors.
 */
public class Cross extends BinaryFunction {

	private static final long serialVersionUID = 300L;

	protected Subtract sub  = new Subtract();
	
	protected Multiply mul = new Multiply();
	
	public Cross() {
		sub.setName("-");
		mul.setName("*");
	}
	
	@Override
	public Object eval(Object lhs, Object rhs) throws EvaluationException {
		return cross(lhs,rhs);
	}
	
	/**
	 * Calculate the cross product.
	 * @param lhs the left hand vector
	 * @param rhs the right hand vector
	 * @return the cross product
	 * @throws EvaluationException
	 */
	public Object cross(Object lhs, Object rhs) throws EvaluationException {
		if(!(lhs instanceof Vector)) { throw new IllegalParameterException(this, 0, Vector.class, lhs); }
		if(!(rhs instanceof Vector)) { throw new IllegalParameterException(this, 1, Vector.class, rhs); }
		return cross((Vector)lhs,(Vector)rhs);
	}
	
	/**
	 * Calculate the cross product of two Vectors.
	 * @param lhs the left hand vector
	 * @param rhs the right hand vector
	 * @return the cross product
	 * @throws EvaluationException
	 */
	public Object cross(Vector<?> lhs, Vector<?> rhs) throws EvaluationException {
		int l = lhs.size();
		if(l!=rhs.size()) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.DimensionsOfVectorsDoNotMatch"),
					getName(), l, rhs.size()));
		}
		if(l==3) {
			Vector<Object> vec = new Vector<Object>(3);
			vec.setSize(3);
			vec.setElementAt(sub.sub(mul.mul(lhs.elementAt(1), rhs.elementAt(2)), 
					mul.mul(lhs.elementAt(2), rhs.elementAt(1))), 0);
			vec.setElementAt(sub.sub(mul.mul(lhs.elementAt(2), rhs.elementAt(0)), 
					mul.mul(lhs.elementAt(0), rhs.elementAt(2))), 1);
			vec.setElementAt(sub.sub(mul.mul(lhs.elementAt(0), rhs.elementAt(1)), 
					mul.mul(lhs.elementAt(1), rhs.elementAt(0))), 2);
			return vec;
		}
		else if(l==2) {
			return sub.sub(mul.mul(lhs.elementAt(0),rhs.elementAt(1)), 
						mul.mul(lhs.elementAt(1),rhs.elementAt(0)));
		}
		throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Cross.BothSidesMustBe2or3Dim"),
				getName(), l));
	}
}

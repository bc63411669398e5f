/*
 * Evaluates element-of lookups on vector and matrix values, and assigns through them. One index
 * gives a vector element or a matrix row copied into a new vector. Two indices give one matrix
 * element, and an index that is itself a 1- or 2-element vector is unpacked into those two forms.
 * The set methods change the variable's current value in place; the setEqn methods instead place a
 * node into the variable's stored equation tree. calcDims predicts the result shape at parse time.
 * Each index path subtracts the inherited indexShift before bounds checks and adds it back in
 * error messages.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.xjep.SymbolicLValueI;
import com.brarovel.extensions.xjep.XVariable;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.Ele;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.text.MessageFormat;

/**
 * Implements the element-of function.
 */

public class MatrixEle extends Ele implements MatrixFunctionI, SymbolicLValueI {
	private static final long serialVersionUID = 340L;
	/**
	 * Factory used to build row vectors and to turn assigned values into matrix element form.
	 */
	MatrixFactoryI mfact;
	/**
	 * Turns index arguments into integers; when it returns null, the inherited strict conversion
	 * is tried instead.
	 */
	IntegerConvertor conv;
	NodeFactory nf;

	public MatrixEle(MatrixFactoryI mfact, IntegerConvertor conv) {
		this.mfact = mfact;
		this.conv = conv;
	}

	public MatrixEle(MatrixFactoryI mfact, IntegerConvertor conv, boolean memoise) {
		super(memoise);
		this.mfact = mfact;
		this.conv = conv;
	}

	/**
	 * Tries the convertor first and falls back to asStrictInt when the convertor gives null; pos
	 * is passed through to that strict conversion.
	 */
	int getIntValue(int pos, Object parameter) throws EvaluationException {
		Integer oi = conv.convertToInt(parameter);
		if (oi == null)
			oi = asStrictInt(pos, parameter);
		return oi;
	}

	/**
	 * Single index: for a vector returns that element, for a matrix returns that row as a vector.
	 * 
	 * @param container
	 * @param argument
	 * @return the element or row
	 * @throws EvaluationException
	 */
	@Override
	public Object ele(Object container, Object argument) throws EvaluationException {
		// A vector used as the index is unpacked: a 1-element vector acts as a single index, a
		// 2-element vector acts as a row and column pair, and any other length is rejected.
		if (argument instanceof VectorI) {
			VectorI al = (VectorI) argument;
			if (al.getNEles() == 1) {
				return ele(container, al.getEle(0));
			} else if (al.getNEles() == 2) {
				return ele(container, al.getEle(0), al.getEle(1));
			} else
				throw new EvaluationException("Ele: too many arguments " + argument);
		}
		if (container instanceof VectorI) {
			VectorI vec = (VectorI) container;
			// Example: with indexShift 1, index 3 on a 5-element vector becomes position 2 and
			// passes 0 <= 2 < 5; the error message adds the shift back, so it reports the index
			// the user wrote.
			int arg = getIntValue(1, argument) - indexShift;
			if ((arg < vec.getNEles()) && (arg >= 0)) {
				return vec.getEle(arg);
			} else {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"),
						arg + indexShift));
			}
		} else if (container instanceof MatrixI) {
			MatrixI mat = (MatrixI) container;
			int arg = getIntValue(1, argument) - indexShift;
			if ((arg < mat.getNRows()) && (arg >= 0)) {
				int cols = mat.getNCols();
				// The selected row goes into a fresh vector of cols elements from the factory,
				// filled element by element, and that vector is returned.
				VectorI v = mfact.zeroVec(cols);
				for (int i = 0; i < cols; i++)
					v.setEle(i, mat.getEle(arg, i));
				return v;
			} else {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"),
						arg + indexShift));
			}
		}
		// A container that is neither a vector nor a matrix gives null rather than an error.
		return null;
	}

	/**
	 * Two lookups in a matrix returns a single value
	 * 
	 * @param container
	 * @param arg1
	 * @param arg2
	 * @return a single element
	 * @throws EvaluationException
	 */
	@Override
	public Object ele(Object container, Object arg1, Object arg2) throws EvaluationException {
		if (container instanceof MatrixI) {
			MatrixI mat = (MatrixI) container;
			// Both indices are shifted before checking. The row is checked before the column, so
			// when both are out of range only the row index is reported.
			int row = getIntValue(1, arg1) - indexShift;
			int col = getIntValue(2, arg2) - indexShift;

			if ((row < mat.getNRows()) && (row >= 0)) {
				if ((col < mat.getNCols()) && (col >= 0)) {
					return mat.getEle(row, col);
				} else {
					throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"),
							col + indexShift));
				}
			} else {
				throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.Ele.IndexOutOfRange"),
						row + indexShift));
			}
		}
		// A non-matrix container gives null, as in the single-index form.
		return null;
	}

	@Override
	public Object ele(Object arg, Object[] args) throws EvaluationException {
		throw new EvaluationException("Should not have been called");
	}

	@Override
	public void set(Evaluator eval, Node node, Object lhs) throws EvaluationException {
		// Child 0 is the variable being assigned into; the remaining children are the index
		// expressions.
		Node nLHS = node.jjtGetChild(0);
		if (!(nLHS instanceof ASTVarNode)) {
			throw new EvaluationException("Ele: lhs must be a variable");
		}
		Variable lhsV = nLHS.getVar();

		if (node.jjtGetNumChildren() == 2) {
			Object argument = eval.eval(node.jjtGetChild(1));
			// Numbers, and anything the convertor accepts, are checked before vectors, so such
			// values always take the single-index path.
			if ((argument instanceof Number) || (conv.convertToInt(argument) != null)) {
				set(lhsV, getIntValue(2, argument) - indexShift, lhs);
			} else if (argument instanceof VectorI) {
				VectorI al = (VectorI) argument;

				if (al.getNEles() == 1)
					set(lhsV, getIntValue(1, al.getEle(0)) - indexShift, lhs);
				else if (al.getNEles() == 2)
					set(lhsV, getIntValue(1, al.getEle(0)) - indexShift, getIntValue(2, al.getEle(1)) - indexShift, lhs);
				else
					throw new EvaluationException("Ele: too many arguments " + argument);
			} else
				throw new EvaluationException("Ele: rhs must be a number or vector");
		} else if (node.jjtGetNumChildren() == 3) {
			// Three children mean separate row and column expressions; each is evaluated,
			// converted and shifted before the two-index set.
			Object arg1 = eval.eval(node.jjtGetChild(1));
			Object arg2 = eval.eval(node.jjtGetChild(2));
			set(lhsV, getIntValue(1, arg1) - indexShift, getIntValue(2, arg2) - indexShift, lhs);
		} else
			throw new EvaluationException("Ele: too many arguments ");
	}

	/**
	 * Set the value of a matrix var
	 * 
	 * @param lhsV matrix variable
	 * @param i    row index
	 * @param j    col index
	 * @param rhs  value
	 * @throws EvaluationException
	 */
	private void set(Variable lhsV, int i, int j, Object rhs) throws EvaluationException {
		// The matrix held by the variable is changed in place; the variable is never given a new
		// value object.
		Object lhs = lhsV.getValue();
		if (lhs instanceof MatrixI) {
			MatrixI mat = (MatrixI) lhs;
			if ((i < mat.getNRows()) && (i >= 0)) {
				if ((j < mat.getNCols()) && (j >= 0)) {
					((MatrixI) lhs).setEle(i, j, mfact.elementValue(rhs));
				} else
					throw new EvaluationException(MessageFormat.format(
							JepMessages.getString("functions.Ele.IndexOutOfRange"), j + indexShift));
			} else
				throw new EvaluationException(MessageFormat.format(
						JepMessages.getString("functions.Ele.IndexOutOfRange"), i + indexShift));
		} else
			throw new EvaluationException("Ele: variable must have a matrix value");
	}

	/**
	 * Set the value of a vector var, or a row of a matrix var
	 * 
	 * @param lhsv vector or matrix variable
	 * @param i    index
	 * @param rhs  value
	 * @throws EvaluationException
	 */
	private void set(Variable lhsv, int i, Object rhs) throws EvaluationException {
		// On a vector value the index picks one element. On a matrix value it picks a whole row,
		// and rhs must be a vector whose length equals the column count: for example, a row of a
		// 3x4 matrix needs a 4-element vector.
		Object lhs = lhsv.getValue();
		if (lhs instanceof VectorI) {
			if ((i < ((VectorI) lhs).getNEles()) && (i >= 0)) {
				((VectorI) lhs).setEle(i, mfact.elementValue(rhs));
			} else
				throw new EvaluationException(MessageFormat.format(
						JepMessages.getString("functions.Ele.IndexOutOfRange"), i + indexShift));
		} else if (lhs instanceof MatrixI) {
			MatrixI mat = (MatrixI) lhs;
			if ((i < mat.getNRows()) && (i >= 0)) {
				if (rhs instanceof VectorI) {
					VectorI v = (VectorI) rhs;
					if (v.getNEles() == mat.getNCols()) {
						for (int j = 0; j < v.getNEles(); j++)
							mat.setEle(i, j, v.getEle(j));
					} else
						throw new EvaluationException("Mismatch in dimensions " + mat.getDimensions() + " "
								+ v.getDimensions());

				} else
					throw new EvaluationException("Expected vector value of RHS found " + rhs);

			} else
				throw new EvaluationException(MessageFormat.format(
						JepMessages.getString("functions.Ele.IndexOutOfRange"), i + indexShift));
		} else
			throw new EvaluationException("Ele: variable must have a vector value");
	}

	@Override
	public Dimensions calcDims(Dimensions... childDimensions) throws ParseException {
		// childDimensions[0] is the container's shape and the rest are the index shapes, so fewer
		// than two entries means no index was given.
		int aDim = childDimensions.length;
		if (aDim < 2)
			throw new ParseException(MessageFormat.format(
					JepMessages.getString("FunctionIllegalNumberOfArguments"), getName(), aDim));
		Dimensions td = childDimensions[0];
		Dimensions a0 = childDimensions[1];

		// A scalar cannot be indexed.
		if (td.is0D()) {
			throw new ParseException("Element of operator can only be applied to vectors and matrices");
		} else if (td.is1D()) {
			// A vector takes exactly one scalar index, and the result is a scalar.
			if (!a0.is0D())
				throw new ParseException("Element of operator, for vectors only number arguments are allowed.");
			if (aDim != 2)
				throw new ParseException("Element of operator, vectors can only have a single argument.");
			return Dimensions.ONE;
		} else if (td.is2D()) {
			// A matrix with two scalar indices gives a single element.
			if (aDim == 3) {
				Dimensions v0 = childDimensions[2];
				if (!a0.is0D() || !v0.is0D())
					throw new ParseException("Element of operator, matrix[a][b] both a,b must be scalers.");
				return Dimensions.ONE;
			}
			// One scalar index selects a row, whose length is the matrix's last dimension: a 3x4
			// matrix indexed once gives a length-4 result. A vector index is taken to give a
			// scalar.
			if (a0.is0D())
				return Dimensions.valueOf(td.getLastDim());
			else if (a0.is1D())
				return Dimensions.ONE;
			else
				throw new ParseException("Element of operator, for matrices the argument must be a number or vector.");
		}
		// Shapes beyond two dimensions are rejected.
		throw new ParseException("Element of operator can only be applied to vectors and matrices");
	}

	@Override
	public void setEqn(Jep jep, Node tnode, Node value) throws ParseException {
		// Unlike set, this edits the variable's equation tree, not its value, so the variable must
		// already hold an equation.
		Node nLHS = tnode.jjtGetChild(0);
		if (!(nLHS instanceof ASTVarNode)) {
			throw new ParseException("SetEle: lhs must be a variable");
		}
		Variable lhsV = (XVariable) nLHS.getVar();
		if (!((XVariable) lhsV).hasEquation())
			throw new ParseException("SetEle: variable must have an equation.");

		try {
			if (tnode.jjtGetNumChildren() == 2) {
				// Indices are evaluated now; any EvaluationException is rethrown as a
				// ParseException below.
				Object argument = jep.evaluate(tnode.jjtGetChild(1));

				if ((argument instanceof Number) || (conv.convertToInt(argument) != null)) {
					int i = getIntValue(2, argument) - indexShift;
					setEqn((XVariable) lhsV, i, value);
					return;
				}
				if (argument instanceof VectorI) {
					VectorI argV = (VectorI) argument;
					if (argV.getNEles() == 1) {
						int i = getIntValue(1, argV.getEle(0)) - indexShift;
						setEqn((XVariable) lhsV, i, value);
					} else if (argV.getNEles() == 2) {
						int i = getIntValue(1, argV.getEle(0)) - indexShift;
						int j = getIntValue(2, argV.getEle(1)) - indexShift;
						setEqn((XVariable) lhsV, i, j, value);
					} else
						throw new ParseException("Ele: too many arguments " + argument);
					return;
				}
				throw new ParseException("Ele: rhs must be a number or vector");

			} else if (tnode.jjtGetNumChildren() == 3) {
				Object arg1 = jep.evaluate(tnode.jjtGetChild(1));
				Object arg2 = jep.evaluate(tnode.jjtGetChild(2));
				int i = getIntValue(1, arg1) - indexShift;
				int j = getIntValue(2, arg2) - indexShift;
				setEqn((XVariable) lhsV, i, j, value);
			} else
				throw new ParseException("Ele: too many arguments ");
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
	}

	/**
	 * Takes child i of the equation node as the row node and places value at child position j of
	 * that row.
	 */
	private void setEqn(XVariable lhsv, int i, int j, Node value) {
		Node eqn = lhsv.getEquation();
		Node row = eqn.jjtGetChild(i);
		row.jjtAddChild(value, j);
	}

	/**
	 * Places value at child position i of the equation node.
	 */
	private void setEqn(XVariable lhsv, int i, Node value) {
		Node eqn = lhsv.getEquation();
		eqn.jjtAddChild(value, i);
	}
}

/*
 * Builds a vector from scalar arguments, or a matrix from equal-length vector arguments with one
 * row per vector. eval works from an argument array. run works from the evaluation stack, popping
 * arguments from the last to the first so that the last argument fills the last slot or row.
 * calcDims requires every argument to share one shape and puts the argument count in front of it.
 */
package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.ExtMessages;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.extensions.matrix.doublemat.DoubleVector;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.NaryFunction;

import java.text.MessageFormat;
import java.util.Stack;

/**
 * The function list(x, y, z). Scalar arguments give a vector,
 * vector arguments of equal length give a matrix with one row per vector.
 *
 */
public class MatrixList extends NaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 330L;
	MatrixFactoryI mf;

	public MatrixList(MatrixFactoryI mf) {
		super(-1);
		this.mf = mf;
	}

	@Override
	public boolean checkNumberOfParameters(int n) {
		// At least one argument is required, so args[0] and the stack's top entry are always
		// present.
		return n >= 1;
	}

	@Override
	public Object eval(Object[] args) throws EvaluationException {
		int n = args.length;
		// The first argument's type picks the mode; a matrix there is rejected outright.
		if (args[0] instanceof MatrixI)
			throw new IllegalParameterException(this, 0, VectorI.class, args[0]);
		if (args[0] instanceof VectorI) {
			int neles = ((VectorI) args[0]).getNEles();
			// Example: list([1,2],[3,4],[5,6]) makes a 3x2 array, then a 3x2 matrix. The first
			// vector's length fixes the column count, and any other length raises an error.
			Object[][] ns = new Object[n][neles];
			for (int i = 0; i < n; i++) {
				if (!(args[i] instanceof VectorI))
					throw new IllegalParameterException(this, i, VectorI.class, args[i]);
				else {
					VectorI v = (VectorI) args[i];
					if (v.getNEles() != neles)
						throw new EvaluationException("Lengths of vectors do not match " + neles + ", "
								+ v.getNEles());
					for (int j = 0; j < neles; j++)
						ns[i][j] = mf.elementValue(((VectorI) args[i]).getEle(j));
				}
			}
			return mf.newMatrix(ns);
		} else {
			Object[] os = new Object[n];
			for (int i = 0; i < n; i++) {
				// In scalar mode any vector or matrix argument is rejected; each scalar is passed
				// through elementValue before it is stored.
				if (args[i] instanceof VectorI || args[i] instanceof MatrixI)
					throw new IllegalParameterException(this, i, args[i]);
				os[i] = mf.elementValue(args[i]);
			}
			return mf.newVector(os);
		}
	}

	@Override
	public void run(Stack<Object> s) throws EvaluationException {
		// The last argument is on top of the stack. Its type alone picks vector or matrix mode,
		// and its length sets the row width.
		int n = curNumberOfParameters;
		Object o = s.pop();
		if (o instanceof VectorI) {
			VectorI v = (VectorI) o;
			int neles = v.getNEles();
			Object[][] ns = new Object[n][neles];
			for (int i = 0; i < neles; i++)
				ns[n - 1][i] = mf.elementValue(v.getEle(i));
			for (int i = n - 2; i >= 0; i--) {
				o = s.pop();
				if (o instanceof VectorI) {
					v = (VectorI) o;
					for (int j = 0; j < neles; j++)
						ns[i][j] = mf.elementValue(v.getEle(j));
				} else
					throw new IllegalParameterException(this, i, DoubleVector.class, o);
			}
			s.push(mf.newMatrix(ns));
		} else {
			Object[] os = new Object[n];
			os[n - 1] = mf.elementValue(o);
			for (int i = n - 2; i >= 0; i--) {
				o = s.pop();
				os[i] = mf.elementValue(o);
			}
			s.push(mf.newVector(os));
		}
	}

	@Override
	public Dimensions calcDims(Dimensions... childDimensions) throws ParseException {
		int aDim = childDimensions.length;
		if (aDim <= 0)
			throw new ParseException(MessageFormat.format(
					JepMessages.getString("FunctionIllegalNumberOfArguments"), getName(), aDim));
		Dimensions td = childDimensions[0];
		for (int i = 1; i < aDim; i++) {
			if (!td.equalsDim(childDimensions[i]))
				throw new ParseException(MessageFormat.format(ExtMessages.getString("DimensionMissmatch"),
						getName(), td, childDimensions[i]));
		}
		// Example: three scalars give shape 3, three length-4 vectors give 3x4, and larger shapes
		// are prefixed by the argument count.
		if (td.is0D())
			return Dimensions.valueOf(aDim);
		else if (td.is1D())
			return Dimensions.valueOf(aDim, td.getFirstDim());
		else
			return Dimensions.valueOf(aDim, td);
	}

}

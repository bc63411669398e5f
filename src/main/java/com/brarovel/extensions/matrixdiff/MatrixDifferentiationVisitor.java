package com.brarovel.extensions.matrixdiff;

import com.brarovel.extensions.djep.DifferentiationVisitor;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTConstant;

/**
 * Differentiates a matrix expression tree.
 * 
 * Only differs from the base class in that Values must be tested to see if they are matrices and 
 * appropriate 'zeros' returned.
 */
public class MatrixDifferentiationVisitor extends DifferentiationVisitor {
	private static final long serialVersionUID = 350L;

	/** The MatrixFactory used to construct zero matrices. */
	MatrixFactoryI mfact;

	/**
	 * Basic Constructor.
	 * 
	 * @param mfact MatrixFactory
	 */
	public MatrixDifferentiationVisitor(MatrixFactoryI mfact) {
		this.mfact = mfact;
	}

	/**
	 * Returns a differentiated constant node
	 *  - deals with matrices explicitly.
	 * 
	 * 
	 * @param node the Constant to be differentiated
	 * @param data context data
	 * @throws ParseException on error
	 * @return the differentiated ASTConstant
	 */
	public Object visit(ASTConstant node, Object data) throws ParseException {
		try {
			Object val = node.getValue();
			
			Dimensions dim = DimensionVisitor.getDimByValue(val);
			
			if(dim.is0D()) {
				return nf.buildConstantNode(tu.getZero());
			} else if(dim.is1D()) {
				VectorI zeroVec = mfact.zeroVec(dim.getFirstDim());
				return nf.buildConstantNode(zeroVec);
			} else if(dim.is2D()) {
				MatrixI zeroMat = mfact.zeroMat(dim.getFirstDim(), dim.getLastDim());
				return nf.buildConstantNode(zeroMat);
			}
			
		} catch (EvaluationException e) {
			throw new ParseException(e);
		}
		
		return super.visit(node, data);
	}

}

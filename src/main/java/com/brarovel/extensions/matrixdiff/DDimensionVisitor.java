package com.brarovel.extensions.matrixdiff;

import com.brarovel.extensions.djep.DVariable;
import com.brarovel.extensions.djep.PartialDerivative;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTVarNode;

/**
 * Visits a tree and sets the dimensions at each node. For partial derivative
 * variables, sets the dimensions based on the root variable.
 * 
 */
public class DDimensionVisitor extends DimensionVisitor {
	private static final long serialVersionUID = 350L;

	/**
	 * Creates a new visitor.
	 * @param jep The Jep to be used by this visitor
	 */
	public DDimensionVisitor(Jep jep) {
		super(jep);
	}
	
	/**
	 * Default constructor.
	 * 
	 */
	public DDimensionVisitor() {
		super();
	}
	
	/**
	 * Sets dimensions of the variableNode and the variable.
	 * For PartialDerivatives the dimensions are taken from those of the
	 * root variable.
	 * 
	 * @param node the ASTVarNode to be visited 
	 * @param data context data
	 * @return the dimensions.
	 * @throws ParseException if there is a problem.
	 */
	public Dimensions visit(ASTVarNode node, Object data) throws ParseException
	{
	    	DVariable var = (DVariable) node.getVar();
		Dimensions dims = (Dimensions) var.getHook(DIM_KEY);
		if(var instanceof PartialDerivative) {
		    PartialDerivative derVar = (PartialDerivative) var;
			Dimensions droodDims = (Dimensions) derVar.getRoot().getHook(DIM_KEY);
			if(dims==null) {
				if(droodDims==null) throw new ParseException("DDimVisitor: Root variable should have dimensions specified");
				var.setHook(DIM_KEY, droodDims);
				node.setHook(DIM_KEY, droodDims);
				return droodDims;
			} else {
				if(dims.equals(droodDims)) {
					node.setHook(DIM_KEY, droodDims);
					return droodDims;
				} else {
					throw new ParseException("DDimVisitor: Miss match in dimensions var "+dims+" root "+droodDims);
				}
			}

		} else {
			return super.visit(node, data);
		}
	}
}

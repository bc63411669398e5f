package com.brarovel.extensions.matrixdiff;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.djep.diffRules.MultiplyDiffRule;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixComponents;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

/**
 * Subclass of DJep configured to set up for using dimensions.
 * Adds differentiation rules for the cross and dot products.
 * 
 */
public class MDJep extends DJep {
	private static final long serialVersionUID = 350L;

	/** The MatrixFactoryI component. */
	protected MatrixFactoryI mfact;
	
	/** The MatrixFieldI component. */
	protected MatrixFieldI mfield;
	
	/** The DimensionVisitor component. */
	protected DimensionVisitor dimv;

	/**
	 * Creates an MDJep with default double matrix components.
	 */
	public MDJep() {
		this(new MDJepComponents(
				new DoubleMatrixComponents()
				));
	}

	/**
	 * A MatrixImplementation must be supplied.
	 * Construct with components specified.
	 * @param components
	 */
	public MDJep(JepComponent... components) {
		this( new MDJepComponents(components));
	}
	
	/** {@inheritDoc} */
    @Override
	protected void setXComponentInternal(JepComponent jc) {
		if(jc instanceof MatrixFactoryI) mfact = (MatrixFactoryI) jc;
		else if(jc instanceof MatrixFieldI) mfield = (MatrixFieldI) jc;
		else if(jc instanceof DimensionVisitor) dimv = (DimensionVisitor) jc;
		else
			super.setXComponentInternal(jc);
	}

	/**
	 * Construct with a MDJepComponents specified.
	 * @param components used to construct Jep.
	 */
	public MDJep(MDJepComponents components) {
		super(components);

		reinitializeComponents();
	}
	
	
	/** {@inheritDoc} */
	@Override
	public boolean addStandardDiffRules() {
        boolean retval =super.addStandardDiffRules();
        
        Operator add = getOperatorTable().getAdd();
        Operator cross = getOperatorTable().getCross();
        Operator dot = getOperatorTable().getDot();
        
        addDiffRule(new MultiplyDiffRule(this, cross, add));
        addDiffRule(new MultiplyDiffRule(this, dot, add));

        return retval;
	}
	
	/**
	 * Calculates the dimensions of Nodes of the expression.
	 * Set the appropriate hooks.
	 * 
	 * @param node
	 * @throws ParseException
	 */
	public void calcDims(Node node) throws ParseException {
	    dimv.visit(node);
	}
	
	/**
	 * @return the matrix factory
	 */
    public MatrixFactoryI getMatrixFactory() {
        return mfact;
    }

    /**
	 * @return the matrix field.
	 */
    public MatrixFieldI getMfield() {
        return mfield;
    }

}

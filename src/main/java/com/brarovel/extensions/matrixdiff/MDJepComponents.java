/*
 * Builds the component set for the matrix-differentiation Jep. The superclass takes the supplied
 * components first. Two passes over the auxiliary components then pick out any supplied visitors,
 * utilities and matrix classes. Missing standard slots get defaults, and any auxiliary component
 * still missing is created and registered. The function table has no default. The matrix factory
 * and field come only from supplied components and feed the default operator table, tree utils,
 * differentiation visitor and polynomial creator.
 */
package com.brarovel.extensions.matrixdiff;

import com.brarovel.extensions.djep.DEquationExtractor;
import com.brarovel.extensions.djep.DExpressionCleaner;
import com.brarovel.extensions.djep.DPrintVisitor;
import com.brarovel.extensions.djep.DVariableFactory;
import com.brarovel.extensions.djep.DVariableTable;
import com.brarovel.extensions.djep.DifferentiationVisitor;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFieldI;
import com.brarovel.extensions.matrix.MatrixOperatorTable;
import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.extensions.rewrite.RewriteVisitor;
import com.brarovel.extensions.xjep.CommandVisitor;
import com.brarovel.extensions.xjep.EquationExtractor;
import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.extensions.xjep.FieldTreeUtils;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.extensions.xjep.XEvaluator;
import com.brarovel.extensions.xjep.XOperatorTable;
import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jep.walkers.DeepCopyVisitor;
import com.brarovel.jep.walkers.SubstitutionVisitor;

/**
 * Class which holds the Jep Components for the MDJep.
 *
 */
public class MDJepComponents extends ComponentSet {
	/**
	 * The DifferentiationVisitor.
	 */
	protected DifferentiationVisitor dv;
	/**
	 * The TreeUtils.
	 */
	protected TreeUtils tu = null;
	/**
	 * The DeepCopyVisitor.
	 */
	protected DeepCopyVisitor copier = null;
	/**
	 * The SubstitutionVisitor.
	 */
	protected SubstitutionVisitor subv = null;
	/**
	 * The ExpressionCleaner.
	 */
	protected ExpressionCleaner cleaner = null;
	/**
	 * The CommandVisitor.
	 */
	protected CommandVisitor commandv = null;
	/**
	 * The DimensionVisitor.
	 */
	protected DimensionVisitor dimv = null;
	/**
	 * The PolynomialCreator.
	 */
	protected PolynomialCreator polyv = null;
	/**
	 * The EquationExtractor.
	 */
	protected EquationExtractor extractor = null;

	/**
	 * The RewriteVisitor.
	 */
	protected RewriteVisitor rewritev = null;

	/**
	 * The MatrixFactoryI.
	 */
	MatrixFactoryI mfact;

	/**
	 * The MatrixFieldI.
	 */
	MatrixFieldI mfield;
	
	/**
	 * Creates the standard components: XEvaluator, XOperatorTable,
	 * DPrintVisitor, MatrixDifferentiationVisitor, FieldTreeUtils,
	 * DExpressionCleaner and others. A function table must be supplied.
	 * 
	 * @param components the supplied components will override the defaults
	 */
	public MDJepComponents(JepComponent... components) {
		// The superclass constructor runs first so that auxComps and the standard slots already
		// hold the supplied components before any default is chosen.
		super(components);

		// The first four checks are chained with else, so one object fills at most one of those
		// slots. The last three are separate ifs, so one object can fill several of polyv,
		// rewritev and dimv. If two supplied components match the same type, the later one wins.
		for(JepComponent jc: this.auxComps) {
			if(jc instanceof CommandVisitor) commandv = (CommandVisitor) jc;
			else if(jc instanceof TreeUtils) tu = (TreeUtils) jc;
			else if(jc instanceof ExpressionCleaner) cleaner = (ExpressionCleaner) jc;
			else if(jc instanceof SubstitutionVisitor) subv = (SubstitutionVisitor) jc;
			if(jc instanceof PolynomialCreator) polyv = (PolynomialCreator) jc;
			if(jc instanceof RewriteVisitor) rewritev = (com.brarovel.extensions.rewrite.RewriteVisitor) jc;
			if(jc instanceof DimensionVisitor) dimv = (DimensionVisitor) jc;
		}

		// This is one else chain, so a component that implements both MatrixFactoryI and
		// MatrixFieldI is stored only as mfact.
		for(JepComponent jc: this.auxComps) {
			if(jc instanceof DifferentiationVisitor) dv = (DifferentiationVisitor) jc;
			else if(jc instanceof EquationExtractor) extractor = (EquationExtractor) jc;
			else if(jc instanceof DeepCopyVisitor) copier = (DeepCopyVisitor) jc;
			else if(jc instanceof MatrixFactoryI) mfact = (MatrixFactoryI) jc;
			else if(jc instanceof MatrixFieldI) mfield = (MatrixFieldI) jc;
		}
		
		if (numFac == null) numFac = new DoubleNumberFactory();
		if (varFac == null) varFac = new DVariableFactory();
		if (nodeFac == null) nodeFac = new NodeFactory();
		// There is no default function table, so construction fails here when none was supplied.
		if (funTab == null)
			throw new IllegalArgumentException("MatrixFunctionTable must be spcified");
		if (varTab == null)
			varTab = new DVariableTable();
		// A supplied MatrixOperatorTable is wrapped in an XOperatorTable. Any other supplied table
		// is kept as it is. A new table is built from mfact and mfield, which stay null unless
		// matching components were supplied.
		if (opTab == null)
			opTab = new XOperatorTable(new MatrixOperatorTable(mfact, mfield));
		else if(opTab instanceof MatrixOperatorTable)
			opTab = new XOperatorTable((MatrixOperatorTable)opTab);
		if (parser == null)
			parser = new StandardConfigurableParser();
		if (evaluator == null)
			evaluator = new XEvaluator();
		if (pv == null)
			pv = new DPrintVisitor();
		
		// Each default below is created only when no supplied component matched. It is passed to
		// addAuxComponent so that it joins auxComps like a supplied one.
		if (tu == null) {
			tu = new FieldTreeUtils(mfield);
			addAuxComponent(tu);
		}

		if (cleaner == null) {
			cleaner = new DExpressionCleaner();
			addAuxComponent(cleaner);
		}

		if (dv == null) {
			dv = new MatrixDifferentiationVisitor(mfact);
			addAuxComponent(dv);
		}

		if (copier == null) {
			copier = new DeepCopyVisitor();
			addAuxComponent(copier);
		}
		
		if (subv == null) {
			subv = new SubstitutionVisitor();
			addAuxComponent(subv);
		}
		
		if (commandv == null) {
			commandv = new CommandVisitor();
			addAuxComponent(commandv);
		}
		
		// The default DDimensionVisitor is built without a Jep, through its no-argument
		// constructor.
		if (dimv == null) {
			dimv = new DDimensionVisitor();
			addAuxComponent(dimv);
		}

		if (polyv == null) {
			polyv = new PolynomialCreator(mfield);
			addAuxComponent(polyv);
		}
		
		if (rewritev == null) {
			rewritev = new RewriteVisitor();
			addAuxComponent(rewritev);
		}
		
		if (extractor == null) {
			extractor = new DEquationExtractor();
			addAuxComponent(extractor);
		}
	}
	
	/**
	 * @return the Matrix Factory
	 */
    public MatrixFactoryI getMatrixFactory() {
        // Returns null when no supplied component implemented MatrixFactoryI, because no default
        // factory is created.
        return mfact;
    }

    /**
	 * @return the Matrix Field
	 */
    public MatrixFieldI getMatrixField() {
        // Returns null when no supplied component implemented MatrixFieldI, or when the field was
        // shadowed by an object that is also a MatrixFactoryI.
        return mfield;
    }
    
    /**
     * @return the dimension visitor component
     */
    public DimensionVisitor getDimensionVisitor() {
	return dimv;
    }
}

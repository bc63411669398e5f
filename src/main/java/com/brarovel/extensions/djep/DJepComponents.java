package com.brarovel.extensions.djep;

import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.extensions.rewrite.RewriteVisitor;
import com.brarovel.extensions.xjep.CommandVisitor;
import com.brarovel.extensions.xjep.EquationExtractor;
import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.extensions.xjep.XEvaluator;
import com.brarovel.extensions.xjep.XOperatorTable;
import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.parser.StandardParser;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jep.standard.StandardFunctionTable;
import com.brarovel.jep.walkers.DeepCopyVisitor;
import com.brarovel.jep.walkers.SubstitutionVisitor;

/**
 * Derivative extended components for use with Jep
 */
public class DJepComponents extends ComponentSet  {

	/**
	 * The PDVisitor maybe useful
	 */
	protected DifferentiationVisitor dv;
	/**
	 * TreeUtils maybe useful
	 */
	protected TreeUtils tu = null;
	/**
	 * Copier is used for the Differentiation Visitor 
	 * so also should be used by anyone else so that
	 * Partial Derivative variables are copied.
	 */
	protected DeepCopyVisitor copier = null;
	/**
	 * Substitution visitor is useful for PD
	 */
	protected SubstitutionVisitor subv = null;
	/**
	 * Expression Cleaner
	 */
	protected ExpressionCleaner cleaner = null;
	
	protected CommandVisitor commandv = null;

	/** The Polynomial creator */
	protected PolynomialCreator polyv = null;
	
	/** Rewite visitor */
	protected RewriteVisitor rewritev = null;
	
	protected EquationExtractor extractor = null;
	
	/**
	 * Creates a new ComponentSet
	 */
	public DJepComponents() {
		//Create some basic components
		numFac = new DoubleNumberFactory();
		varFac = new DVariableFactory();
		nodeFac = new NodeFactory();
		funTab = new StandardFunctionTable();
		varTab = new DVariableTable();
		opTab = new XOperatorTable();
		parser = new StandardParser();
		evaluator = new XEvaluator();
		pv = new DPrintVisitor();
		
		//Create a treeUtils for this environment
		tu = new TreeUtils(numFac);
		cleaner = new DExpressionCleaner();
		copier = new DeepCopyVisitor();

		subv = new SubstitutionVisitor();
		commandv = new CommandVisitor();
		dv = new DifferentiationVisitor();
		polyv = new PolynomialCreator();
		rewritev = new RewriteVisitor();
		extractor = new DEquationExtractor();
		
		addAuxComponent(tu);
		addAuxComponent(cleaner);
		addAuxComponent(copier);
		addAuxComponent(subv);
		addAuxComponent(commandv);
		addAuxComponent(dv);
		addAuxComponent(polyv);
		addAuxComponent(rewritev);
		addAuxComponent(extractor);
	}

	/**
	 * Creates the new component set. Note that the order of the list 
	 * is not important.
	 * If a component cannot be found then it is created and added.
	 * Note: Main components are just passed in to the standard Jep constructor.
	 * @param list of components
	 */
	public DJepComponents(JepComponent[] list) {
		super(list);
		
		for(JepComponent o:auxComps) {
			if(o instanceof CommandVisitor)
				commandv = (CommandVisitor)o;
			if(o instanceof TreeUtils)
				tu = (TreeUtils)o;
			if(o instanceof ExpressionCleaner)
				cleaner = (ExpressionCleaner)o;
			if(o instanceof SubstitutionVisitor)
				subv = (SubstitutionVisitor)o;
			if(o instanceof PolynomialCreator)
				polyv = (PolynomialCreator)o;
			if(o instanceof RewriteVisitor)
				rewritev = (RewriteVisitor)o;
			if(o instanceof DifferentiationVisitor)
				dv = (DifferentiationVisitor)o;
			else if (o instanceof EquationExtractor) 
				extractor=(EquationExtractor)o;
			else if(o instanceof DeepCopyVisitor)
				copier=(DeepCopyVisitor)o;
		}
		
		if(numFac==null)
			numFac = new DoubleNumberFactory();
		if(varFac==null)
			varFac = new DVariableFactory();
		if(nodeFac==null)
			nodeFac = new NodeFactory();
		if(funTab==null)
			funTab=new StandardFunctionTable();
		if(varTab==null)
			varTab = new DVariableTable();
		if(opTab==null)
			opTab = new XOperatorTable();
		if(parser==null)
			parser=new StandardParser();
		if(evaluator==null)
			evaluator=new XEvaluator();
		if(pv==null)
			pv = new DPrintVisitor();
		if(tu==null)
		{
			tu = new TreeUtils(numFac);
			addAuxComponent(tu);
		}
		if(cleaner==null)
		{
			cleaner = new DExpressionCleaner();
			addAuxComponent(cleaner);
		}
		if(dv==null)
		{
			dv = new DifferentiationVisitor();
			addAuxComponent(dv);
		}
		if(copier==null)
		{
			copier = new DeepCopyVisitor();
			addAuxComponent(copier);
		}
		if(subv==null)
		{
			subv = new SubstitutionVisitor();
			addAuxComponent(subv);
		}
		if(commandv==null)
		{
			commandv = new CommandVisitor();
			addAuxComponent(commandv);
		}
		if(polyv==null)
		{
			polyv = new PolynomialCreator();
			addAuxComponent(polyv);
		}
		if(rewritev==null)
		{
			rewritev = new RewriteVisitor();
			addAuxComponent(rewritev);
		}
		if(extractor==null)
		{
			extractor = new DEquationExtractor();
			addAuxComponent(extractor);
		}
	
	}
}

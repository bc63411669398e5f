/*
 * Assembles a ComponentSet of standard parts, such as number and variable factories, tables,
 * parser, evaluator and printer, plus helpers for tree utilities, cleaning, deep copying,
 * substitution, commands, polynomials, rewriting and equation extraction. The no-argument
 * constructor builds defaults for all of them. The array constructor passes the components to the
 * superclass, picks the helpers out of auxComps by type, then fills each slot that is still null
 * with a default.
 */
package com.brarovel.extensions.xjep;

import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.extensions.rewrite.RewriteVisitor;
import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.parser.StandardParser;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jep.standard.StandardFunctionTable;
import com.brarovel.jep.walkers.DeepCopyVisitor;
import com.brarovel.jep.walkers.SubstitutionVisitor;

public class XComponents extends ComponentSet {

	/**
	 * Helper components; after either constructor each of these fields holds a component, either
	 * taken from the supplied array or created as a default.
	 */
	protected TreeUtils tu=null;
	protected DeepCopyVisitor copier=null;
	protected SubstitutionVisitor subv=null;
	protected ExpressionCleaner cleaner=null;
	protected CommandVisitor commandv=null;
	protected PolynomialCreator polyv=null;
	protected EquationExtractor extractor=null;
	protected RewriteVisitor rewritev=null;

	/**
	 * Builds a complete default set with a DoubleNumberFactory and the X variable, operator and
	 * evaluator classes, then registers every helper as an auxiliary component.
	 */
	public XComponents() {
		// Standard Components
		numFac = new DoubleNumberFactory();
		varFac = new XVariableFactory();
		nodeFac = new NodeFactory();
		funTab = new StandardFunctionTable();
		varTab = new XVariableTable();
		opTab = new XOperatorTable();
		parser = new StandardParser();
		evaluator = new XEvaluator();
		pv = new PrintVisitor();
		// Auxiliary Components
		tu = new TreeUtils(numFac);
		cleaner = new ExpressionCleaner();
		copier = new DeepCopyVisitor();
		subv = new SubstitutionVisitor();
		commandv = new CommandVisitor();
		polyv = new PolynomialCreator();
		rewritev = new RewriteVisitor();
		extractor = new EquationExtractor();
		// Common Aux Components
		addAuxComponent(tu);
		addAuxComponent(cleaner);
		addAuxComponent(copier);
		addAuxComponent(subv);
		addAuxComponent(commandv);
		addAuxComponent(polyv);
		addAuxComponent(rewritev);
		addAuxComponent(extractor);
	}
	
	public XComponents(JepComponent[] comps) {
		super(comps);
		// If several components share a type, the last one in auxComps wins, since each match
		// overwrites the field.
		for (JepComponent comp : auxComps) {
			if (comp instanceof CommandVisitor) {
				commandv = (CommandVisitor) comp;
			}
			if (comp instanceof TreeUtils) {
				tu = (TreeUtils) comp;
			}
			if (comp instanceof ExpressionCleaner) {
				cleaner = (ExpressionCleaner) comp;
			}
			if (comp instanceof SubstitutionVisitor) {
				subv = (SubstitutionVisitor) comp;
			}
			if (comp instanceof PolynomialCreator) {
				polyv = (PolynomialCreator) comp;
			}
			if(comp instanceof RewriteVisitor) {
				rewritev = (RewriteVisitor) comp;
			}
			if(comp instanceof EquationExtractor) {
				extractor = (EquationExtractor) comp;
			}
			else {
				if (comp instanceof DeepCopyVisitor) {
					copier = (DeepCopyVisitor) comp;
				}
			}
		}
		// Create components that cannot be null from defaults
		if (numFac == null) {
			numFac = new DoubleNumberFactory();
		}
		if (varFac == null) {
			varFac = new XVariableFactory();
		}
		if (nodeFac == null) {
			nodeFac = new NodeFactory();
		}
		if (funTab == null) {
			funTab = new StandardFunctionTable();
		}
		if (varTab == null) {
			varTab = new XVariableTable();
		}
		if (opTab == null) {
			opTab = new XOperatorTable();
		}
		if (parser == null) {
			parser = new StandardParser();
		}
		if (evaluator == null) {
			evaluator = new XEvaluator();
		}
		if (pv == null) {
			pv = new PrintVisitor();
		}
		// Create components that can be null from defaults
		if (tu == null) {
			tu = new TreeUtils(numFac);
			addAuxComponent(tu);
		}
		if (cleaner == null) {
			cleaner = new ExpressionCleaner();
			addAuxComponent(cleaner);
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
		if (polyv == null) {
			polyv = new PolynomialCreator();
			addAuxComponent(polyv);
		}
		if (rewritev == null) {
			rewritev = new RewriteVisitor();
			addAuxComponent(rewritev);
		}
		if (extractor == null) {
			extractor = new EquationExtractor();
			addAuxComponent(extractor);
		}
	}
	
}

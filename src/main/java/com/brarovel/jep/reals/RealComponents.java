/*
 * Assembles the parser, evaluator, tables and factories that let Jep work on double values. It
 * either builds every component fresh or fills in only the ones a given Jep instance lacks. Each
 * component comes from a public static factory method, so callers can also build single defaults
 * on their own. The variable table is built from the variable factory, so that factory is always
 * created first.
 */
package com.brarovel.jep.reals;

import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.Parser;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.functions.Power;
import com.brarovel.jep.parser.StandardParser;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jep.standard.StandardEvaluator;
import com.brarovel.jep.standard.StandardOperatorTable2;

/**
 * All the main components for real numbers.
 */

public class RealComponents extends ComponentSet {
	
	
	/**
	 * Create a the real numbers component set.
	 */
	public RealComponents() {
		super();
		// Order matters: varFac must be set before createDefaultVariableTable(varFac) below, which
		// adds pi, e, true and false through that factory.
		numFac = createDefaultNumberFactory();
		varFac = createDefaultVariableFactory();
		nodeFac = createDefaultNodeFactory();
		funTab = createDefaultFunctionTable();
		varTab = createDefaultVariableTable(varFac);
		opTab = createDefaultOperatorTable();
		parser = createDefaultParser();
		evaluator = createDefaultEvaluator();
		pv = createDefaultPrintVisitor();
	}

	/**
	 * Construct the components from a Jep instance.
	 * Any null components are replaced by the defaults.
	 * @param j the jep instance to take components from
	 */
	public RealComponents(Jep j) {
		// The superclass takes whatever components j already has; the null checks that follow fill
		// only the gaps, so components already set on j are kept.
		super(j);
		if(numFac==null) numFac = createDefaultNumberFactory();
		if(varFac==null) varFac = createDefaultVariableFactory();
		if(nodeFac==null) nodeFac = createDefaultNodeFactory();
		if(funTab==null) funTab = createDefaultFunctionTable();
		// varFac cannot be null here, because the check two lines above has already filled it.
		if(varTab==null) varTab = createDefaultVariableTable(varFac);
		if(opTab==null) opTab = createDefaultOperatorTable();
		if(parser==null) parser = createDefaultParser();
		if(evaluator==null) evaluator = createDefaultEvaluator();
		if(pv==null) pv = createDefaultPrintVisitor();
	}

	/**
	 * Create a new default DoubleNumberFactory.
	 * @return a new DoubleNumberFactory
	 */
	public static NumberFactory createDefaultNumberFactory() {
		return new DoubleNumberFactory();
	}

	/**
	 * Create a new default VariableFactory
	 * @return the variablefactory
	 */
	public static VariableFactory createDefaultVariableFactory() {
		return new VariableFactory();
	}

	/**
	 * Create a new default NodeFactory.
	 * @return a new NodeFactory
	 */
	public static NodeFactory createDefaultNodeFactory() {
		return new NodeFactory();
	}

	/**
	 * Create a new default RealFunctionTable.
	 * @return a new RealFunctionTable
	 */   
	public static FunctionTable createDefaultFunctionTable() {
		// Each call gives a separate RealFunctionTable with its own function objects.
		return new RealFunctionTable();
	}

	/**
	 * Create a new default RealVariableTable with
	 * pi and e defined.
	 * @return a new RealVariableTable
	 * @param vf the relevant variable factory
	 */
	public static VariableTable createDefaultVariableTable(VariableFactory vf){
		// The RealVariableTable(VariableFactory) constructor adds pi, e, true and false at once
		// through vf.
		return new RealVariableTable(vf);
	}

	/**
	 * Create a new default StandardOperatorTable2.
	 * @return a new StandardOperatorTable2 
	 */
	public static OperatorTableI createDefaultOperatorTable() {
		StandardOperatorTable2 ot = new StandardOperatorTable2();
		// Replaces the command behind the power operator with Power(true), the same kind of object
		// the function table registers as pow, so x^y and pow(x,y) are handled alike.
		ot.getPower().setPFMC(new Power(true));
		return ot;
	}

	/**
	 * Create a new default StandardParser.
	 * @return a new StandardParser
	 */
	public static Parser createDefaultParser() {
		return new StandardParser();
	}

	/**
	 * Create a new default StandardEvaluator.
	 * @return a new StandardEvaluator
	 */
	public static Evaluator createDefaultEvaluator() {
		// The default evaluator is StandardEvaluator; this set does not use the RealEvaluator of this
		// package.
		return new StandardEvaluator();
	}	

	/**
	 * Create a new default PrintVisitor.
	 * @return a new PrintVisitor
	 */	
	public static PrintVisitor createDefaultPrintVisitor() {
		return new PrintVisitor();
	}

}

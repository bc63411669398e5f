package com.brarovel.jep.bigdecimal;

import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.parser.StandardParser;
import com.brarovel.jep.standard.StandardEvaluator;

import java.math.MathContext;

/**
 * Using ComponentSet allows an entire set of components with various BigDecimal
 * implementations to be substituted into the evaluation tree.
 */
public class BigDecComponents extends ComponentSet {

	MathContext mc;
	boolean allowStrings = false;
	
	/**
	 * Defaults to unlimited (i.e. no rounding)
	 */
	public BigDecComponents() {
		this(MathContext.UNLIMITED);
	}

	public BigDecComponents(MathContext mc) {
		this.mc = mc;
		numFac = new BigDecNumberFactory(mc);
		varFac = new VariableFactory();
		nodeFac = new NodeFactory();
		funTab = new BigDecFunctionTable(mc);
		varTab = new VariableTable();
		opTab = new BigDecOperatorTable(mc);
		parser = new StandardParser();
		evaluator = new StandardEvaluator();
		pv = new PrintVisitor();
	}
	
	public BigDecComponents(MathContext mc, boolean allowStrings) {
		this.mc = mc;
		this.allowStrings = allowStrings;
		numFac = new BigDecNumberFactory(mc);
		varFac = new VariableFactory();
		nodeFac = new NodeFactory();
		funTab = new BigDecFunctionTable(mc);
		varTab = new VariableTable();
		opTab = new BigDecOperatorTable(mc,allowStrings);
		parser = new StandardParser();
		evaluator = new StandardEvaluator();
		pv = new PrintVisitor();
	}

	public MathContext getMathContext() {
		return mc;
	}

	public void setMathContext(MathContext mc) {
		this.mc = mc;
		((BigDecNumberFactory) numFac).setMathContext(mc);
		((BigDecFunctionTable) funTab).setMathContext(mc);
		((BigDecOperatorTable) opTab).setMathContext(mc);
	}
	
	/**
	 * Whether strings are permitted 
	 * @param allowStrings yes of no
	 */
	public void setAllowStrings(boolean allowStrings) {
		this.allowStrings = allowStrings;
		((BigDecOperatorTable)opTab).setAllowStrings(allowStrings);
	}

	/**
	 * Whether strings are permitted 
	 * @return yes or no
	 */
	public boolean getAllowStrings() {
		return allowStrings ;
	}

}

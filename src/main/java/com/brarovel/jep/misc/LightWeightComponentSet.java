package com.brarovel.jep.misc;

import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.VariableTable;

/** Builds a component suitable for making light weight instances of Jep components. */
public class LightWeightComponentSet extends ComponentSet {

	/** Makes a set of components by calling getLightWeightInstance() on the
	 * components of the Jep instance.
	 * The variable table is initialised by copying all variables from the suppied 
	 * Jep instance.
	 * @param j the jep instance whose components are used. */
	public LightWeightComponentSet(Jep j) {
		super();
		build(j);
		varTab.setVariableFactory(varFac);
		varTab.copyVariablesFrom(j.getVariableTable());
	}

	/** Makes a set of components by calling getLightWeightInstance() on the
	 * components of the Jep instance.
	 * The variable table is initialised by optionally copying the constants from the suppied 
	 * Jep instance.
	 * @param j the jep instance whose components are used. 
	 * @param constOnly if set to true the constants (!isVar) will be copied from the
	 * original variable table, otherwise nothing is copied.*/
	public LightWeightComponentSet(Jep j, boolean constOnly) {
		super();
		build(j);
		varTab.setVariableFactory(varFac);
		if(constOnly)
			varTab.copyConstantsFrom(j.getVariableTable());
	}

	private void build(Jep j) {
		setNumberFactory((NumberFactory) j.getNumberFactory()
				.getLightWeightInstance());
		setVariableFactory((VariableFactory) j.getVariableFactory()
				.getLightWeightInstance());
		setNodeFactory((NodeFactory) j.getNodeFactory()
				.getLightWeightInstance());
		setVariableTable((VariableTable) j.getVariableTable()
				.getLightWeightInstance());
		setFunctionTable((FunctionTable) j.getFunctionTable()
				.getLightWeightInstance());
		setOperatorTable((OperatorTableI) j.getOperatorTable()
				.getLightWeightInstance());
		setEvaluator((Evaluator) j.getEvaluator().getLightWeightInstance());

		setParser(NullParser.NULL_PARSER);
		setPrintVisitor(PrintVisitor.NULL_PRINT_VISITOR);
	}

}

package com.brarovel.extensions.xjep;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.Variable;
import com.brarovel.jep.VariableTable;

/** 
 * A variable table holding XVariables.
 * Overrides the default init method to use the variable factory of the Jep instance.
 */
public class XVariableTable extends VariableTable {

	private static final long serialVersionUID = 350L;
	
	/**
	 * Sets the variable factory to the one of the Jep instance.
	 * @param j the current jep instance
	 */
	@Override
	public void init(Jep j) {
		setVariableFactory(j.getVariableFactory());
	}
	
	/** 
	 * Create and return a new XVariableTable;
	 * Only constants are copied. 
	 */
	public VariableTable newInstance() throws JepException {
		VariableTable ret = new XVariableTable();
		ret.copyConstantsFrom(this);
		return ret;
	}
	
	/** 
	 * Prints the variables using the XVariable print method, one per line.
	 */
	public void print(PrintVisitor pv) {
		for(Variable xv: getVariables()) {
			pv.append( ((XVariable)xv).toString(pv) + "\n");
		}
	}
}

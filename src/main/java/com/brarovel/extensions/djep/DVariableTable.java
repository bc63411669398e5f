package com.brarovel.extensions.djep;

import com.brarovel.extensions.xjep.XVariableTable;
import com.brarovel.jep.JepException;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.Variable;
import com.brarovel.jep.VariableTable;

/**
 * A variable table holding DVariables.
 * Printing it also lists the partial derivatives of each variable.
 */
public class DVariableTable extends XVariableTable {
	private static final long serialVersionUID = 300L;

	/**
	 * Create and return a new DVariableTable;
	 * only constants are copied.
	 */
	@Override
	public VariableTable newInstance() throws JepException {
		VariableTable ret = new DVariableTable();
		ret.copyConstantsFrom(this);
		return ret;
	}

	/**
	 * Prints the variables and their partial derivatives, one per line.
	 */
	@Override
	public void print(PrintVisitor pv) {
		for (Variable var : getVariables()) {
			if (var instanceof DVariable) {
				DVariable dv = (DVariable) var;
				pv.append(dv.toString(pv) + "\n");
				for (PartialDerivative pd : dv.getDerivatives())
					pv.append(pd.toString(pv) + "\n");
			} else {
				pv.append(var.toString() + "\n");
			}
		}
	}
}

package com.brarovel.jep.misc;

import com.brarovel.jep.EmptyOperatorTable;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.functions.UnaryFunction;
import com.brarovel.jep.misc.functions.Factorial;
import com.brarovel.jep.standard.StandardOperatorTable2;

/** Adds the factorial and percent operators.
 * */
public class ExtendedOperatorSet extends StandardOperatorTable2 {
	
	private static final long serialVersionUID = 350L;

	public enum ExtendedOperators implements EmptyOperatorTable.OperatorKey{
		FACTKEY,PERCENTKEY;
	}
	
	public ExtendedOperatorSet() {
		super();
		setExtendedPfmcs();
	}
	
	public ExtendedOperatorSet(OperatorTable2 f) {
		super(f);
		setExtendedPfmcs();
	}
	
	/** Adds the postfix factorial and percent operators */
	protected void setExtendedPfmcs() {
		this.addOperator(ExtendedOperators.FACTKEY,
				new Operator("FACT","!",
						new Factorial(),1029),
						getOperator(OperatorTable2.PsudoOperators.POSTFIX));

		this.addOperator(ExtendedOperators.PERCENTKEY,
				new Operator("PERCENT","%",
						new Percent(),1029),
						getOperator(OperatorTable2.PsudoOperators.POSTFIX));
	}
	
  static class Percent extends UnaryFunction {
		private static final long serialVersionUID = 350L;

		/**
		 * Divides the argument by 100.
		 * @param param1 the value, expected to be a Double.
		 * @return the value divided by 100.
		 */
		@Override
		public Object eval(Object param1) throws EvaluationException {
			return ((Double) param1).doubleValue()/100.0;
		}
	}
}

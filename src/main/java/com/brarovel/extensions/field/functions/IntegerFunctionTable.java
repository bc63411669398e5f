/*
 * Registers field based abs, avg, binom, mod, pow and signum, plus element sum, min and max
 * functions. Each is built from the same FieldI, so all arithmetic and comparison goes through it.
 */
package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.statistical.ElementMinMax;
import com.brarovel.extensions.statistical.ElementSum;
import com.brarovel.extensions.statistical.Mean;
import com.brarovel.jep.FunctionTable;

/** FunctionTable of field based functions, including
 * statistical functions.
 */
public class IntegerFunctionTable extends FunctionTable
{
	private static final long serialVersionUID = 350L;

	/** The standard constructor */
	public IntegerFunctionTable(FieldI field)
	{
	   addFunction("abs",new FieldAbs(field));
	   addFunction("avg",new Mean(field));
   	   addFunction("binom", new FieldBinomial(field));
   	   addFunction("mod", new FieldMod(field));
   	   addFunction("pow",new FieldPower(field));
   	   addFunction("signum",new FieldSignum(field));
	   addFunction("sum",new ElementSum(field));
	   // Vsum is a separate ElementSum instance under a second name, so it computes the same way
	   // as sum.
	   addFunction("vsum",new ElementSum(field));
	   // Min and max share ElementMinMax and differ only in the Type passed.
	   addFunction("min",new ElementMinMax(ElementMinMax.Type.MIN,field));
	   addFunction("max",new ElementMinMax(ElementMinMax.Type.MAX,field));
	}
}

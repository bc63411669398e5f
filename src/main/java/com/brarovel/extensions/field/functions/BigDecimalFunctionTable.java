package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.bigdecimal.BigDecFunctionTable;

import java.math.MathContext;

/** Extension of the standard BigDecFunctionTable that adds
 * field based sqrt, pow and binom functions.
 */
public class BigDecimalFunctionTable extends BigDecFunctionTable
{
	private static final long serialVersionUID = 350L;

	/** The standard constructor */
	public BigDecimalFunctionTable(MathContext mc,FieldI field)
	{
	   super(mc);
	   addFunction("sqrt",new FieldSqrt(field,10));
	   addFunction("pow",new FieldPower(field));
   	   addFunction("binom", new FieldBinomial(field));
	}
}

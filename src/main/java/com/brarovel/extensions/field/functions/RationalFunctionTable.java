/*
 * Builds the expression function table used when values are Rational. General functions are
 * registered with the supplied field, while rounding and the numerator and denominator accessors
 * work directly on Rational without the field. Each addFunction call binds a name to one function
 * object, so the table is fully populated once the constructor returns.
 */
package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.statistical.ElementMinMax;
import com.brarovel.extensions.statistical.ElementSum;
import com.brarovel.extensions.statistical.Mean;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.functions.UnaryFunction;

import java.math.RoundingMode;

/**
 * Function table for classes which implement {@link Rational} numbers.
 */
public class RationalFunctionTable extends FunctionTable{
	private static final long serialVersionUID = 350L;

	/** Constructor - registers the standard arithmetic functions for {@link Rational} numbers
	 * @param field the field used.
	 */
	public RationalFunctionTable(FieldI field) {
		addFunction("abs", new FieldAbs(field));
		addFunction("avg",new Mean(field));
		addFunction("binom", new FieldBinomial(field));
		addFunction("mod", new FieldMod(field));
		addFunction("pow", new FieldPower(field));
		addFunction("signum", new FieldSignum(field));
		// sum and vsum are bound to separate ElementSum objects over the same field, so either
		// name gives the same result.
		addFunction("sum", new ElementSum(field));
		addFunction("vsum", new ElementSum(field));
		addFunction("min",new ElementMinMax(ElementMinMax.Type.MIN,field));
		addFunction("max",new ElementMinMax(ElementMinMax.Type.MAX,field));
		
		// specials for rational
		addFunction("ceil", new RationalRound(RoundingMode.CEILING));
		addFunction("floor", new RationalRound(RoundingMode.FLOOR));
		addFunction("round", new RationalRound(RoundingMode.HALF_UP));
		addFunction("rint", new RationalRound(RoundingMode.HALF_EVEN));
		
		// The accessors cast the argument straight to Rational, so a non-Rational argument raises
		// ClassCastException rather than an EvaluationException; the BigInteger part is wrapped
		// back into a Rational so results stay in the same number type.
		addFunction("numerator", new UnaryFunction() {
			private static final long serialVersionUID = 350L;
			@Override
			public Object eval(Object param) throws EvaluationException {
				Rational r = (Rational) param;
				return new Rational(r.getNumerator());
			}
			
		});
		addFunction("denominator", new UnaryFunction() {
			private static final long serialVersionUID = 350L;
			@Override
			public Object eval(Object param) throws EvaluationException {
				Rational r = (Rational) param;
				return new Rational(r.getDenominator());
			}
			
		});
	}
}

/*
 * Evaluates expressions in Jep instances built from a number factory, a FieldOperatorTable over
 * one field and, in most setups, that field's function table. The results are the field's own
 * value types: exact rationals, big integers, residues modulo 7, complex numbers and BigDecimals.
 * A value the field cannot combine with a number makes evaluation throw EvaluationException.
 */
package com.brarovel.extensions.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.extensions.field.functions.BigDecimalFunctionTable;
import com.brarovel.extensions.field.functions.ComplexFunctionTable;
import com.brarovel.extensions.field.functions.IntegerFunctionTable;
import com.brarovel.extensions.field.functions.RationalFunctionTable;
import com.brarovel.extensions.field.implementations.BigDecimalField;
import com.brarovel.extensions.field.implementations.BigIntegerField;
import com.brarovel.extensions.field.implementations.BigIntegerNumberFactory;
import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.field.implementations.IntegerNumberFactory;
import com.brarovel.extensions.field.implementations.ModulusField;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.standard.Complex;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import org.junit.Test;

public class FieldTest {

	@Test
	public void rationalArithmeticIsExact() throws Exception {
		RationalField f = new RationalField();
		Jep j = new Jep(new RationalNumberFactory(), new FieldOperatorTable(f), new RationalFunctionTable(f));
		// 1/2 + 1/3 = 3/6 + 2/6 = 5/6, kept as an exact Rational and compared with equals.
		assertEquals(new Rational(5, 6), j.evaluate(j.parse("1/2+1/3")));
		assertEquals(Boolean.TRUE, j.evaluate(j.parse("1/3 < 1/2")));
	}

	@Test
	public void bigIntegerModulusAndComplexFields() throws Exception {
		BigIntegerField bf = new BigIntegerField();
		Jep j = new Jep(new BigIntegerNumberFactory(), new FieldOperatorTable(bf), new IntegerFunctionTable(bf));
		// 10^21 is larger than the maximum long value of about 9.22e18, so the exact result needs
		// BigInteger.
		assertEquals(new BigInteger("1000000000000000000000"), j.evaluate(j.parse("10^21")));

		ModulusField mf = new ModulusField(7);
		j = new Jep(new IntegerNumberFactory(), new FieldOperatorTable(mf));
		// 5*2 = 10, and 10 mod 7 = 3. The result is compared with the Integer 3.
		assertEquals(3, j.evaluate(j.parse("5*2")));

		ComplexField cf = new ComplexField();
		j = new Jep(new ComplexNumberFactory(), new FieldOperatorTable(cf), new ComplexFunctionTable(false, cf));
		// i is supplied as a variable holding 0+1i; then i*i gives -1+0i, and conj turns 3+4i into
		// 3-4i.
		j.addVariable("i", new Complex(0, 1));
		assertEquals(new Complex(-1, 0), j.evaluate(j.parse("i*i")));
		assertEquals(new Complex(3, -4), j.evaluate(j.parse("conj(complex(3,4))")));
	}

	/** The square root of zero is zero; it must not scale zero forever. */
	@Test(timeout = 10000)
	public void bigDecimalSqrtOfZero() throws Exception {
		// DECIMAL64 limits results to 16 significant digits.
		MathContext mc = MathContext.DECIMAL64;
		BigDecimalField f = new BigDecimalField(mc);
		Jep j = new Jep(new BigDecNumberFactory(mc), new FieldOperatorTable(f), new BigDecimalFunctionTable(mc, f));
		// Uses compareTo instead of equals, because BigDecimal equals also compares scale, and 2
		// and 2.000 would then differ.
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) j.evaluate(j.parse("sqrt(0)"))));
		assertEquals(0, new BigDecimal(2).compareTo((BigDecimal) j.evaluate(j.parse("sqrt(4)"))));
	}

	@Test
	public void operationOutsideTheFieldFails() throws Exception {
		RationalField f = new RationalField();
		Jep j = new Jep(new RationalNumberFactory(), new FieldOperatorTable(f), new RationalFunctionTable(f));
		j.addVariable("s", "text");
		try {
			j.evaluate(j.parse("s+1"));
			fail();
		} catch (EvaluationException e) {
			// the field has no sum of a string and a rational
		}
	}
}

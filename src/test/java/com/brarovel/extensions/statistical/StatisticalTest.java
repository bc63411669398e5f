/*
 * Registers the statistical functions and distributions with a Jep over a double field and checks
 * sample values. It also checks that a non-numeric percent is refused. The eval helper parses,
 * evaluates and reads the result as a Number, so every function checked through it must return
 * one.
 */
package com.brarovel.extensions.statistical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.statistical.distributions.BinomialDist;
import com.brarovel.extensions.statistical.distributions.NormalDist;
import com.brarovel.extensions.statistical.distributions.NormalInverse;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;

import org.junit.Test;

public class StatisticalTest {

	private double eval(Jep j, String s) throws Exception {
		return ((Number) j.evaluate(j.parse(s))).doubleValue();
	}

	@Test
	public void statisticalFunctions() throws Exception {
		FieldI f = new DoubleField();
		Jep j = new Jep();
		j.addFunction("mean", new Mean(f));
		j.addFunction("median", new Median(f));
		j.addFunction("mode", new Mode(f));
		j.addFunction("var", new Variance(Variance.Type.SAMPLEVAR, f));
		j.addFunction("pct", new Percentile(f, Percentile.Type.NEAREST));
		j.addFunction("rank", new Rank(Rank.Type.COMPETITION, false, f));
		j.addFunction("ncdf", new NormalDist(NormalDist.Type.CDF));
		j.addFunction("ninv", new NormalInverse());
		j.addFunction("bdist", new BinomialDist());
		j.addFunction("bcdf", new BinomialDist(true));
		// Rank takes the number factory from init
		j.reinitializeComponents();

		// Worked values: mean is 12/4 = 3. The median of the even-length list 1,2,3,6 is the
		// average of 2 and 3, which is 2.5. The sample variance of 1..5 is (4+1+0+1+4)/(5-1) =
		// 2.5.
		assertEquals(3.0, eval(j, "mean(1,2,3,6)"), 1e-12);
		assertEquals(2.5, eval(j, "median([1,2,3,6])"), 1e-12);
		assertEquals(2.0, eval(j, "mode(1,2,2,3)"), 1e-12);
		assertEquals(2.5, eval(j, "var(1,2,3,4,5)"), 1e-12);
		assertEquals(4.0, eval(j, "pct(1,2,3,4,5,0.75)"), 1e-12);
		// Sorted ascending, the list is 1,2,5,9, so 5 takes competition rank 3.
		assertEquals(3.0, eval(j, "rank(5,[1,9,5,2])"), 1e-12);
		assertEquals(0.5, eval(j, "ncdf(1,1,2)"), 1e-9);
		assertEquals(1.96, eval(j, "ninv(0.975,0,1)"), 1e-3);
		// With n=3 and p=0.5, P(1) = 3/8 = 0.375. The cumulative form adds P(0) = 1/8, giving 0.5.
		assertEquals(0.375, eval(j, "bdist(1,3,0.5)"), 1e-12);
		assertEquals(0.5, eval(j, "bcdf(1,3,0.5,1)"), 1e-12);
	}

	@Test
	public void percentOtherThanANumberFails() throws Exception {
		Jep j = new Jep();
		j.addFunction("pct", new Percentile(new DoubleField(), Percentile.Type.NEAREST));
		try {
			j.evaluate(j.parse("pct(1,2,\"half\")"));
			fail();
		} catch (EvaluationException e) {
			// the percent must be a number
		}
	}
}

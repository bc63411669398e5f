/*
 * Binds names of the form object_field to public fields of a Java object through the mapper.
 * Evaluation reads the field's current value, and assignment writes back to it.
 */
package com.brarovel.jep.misc.boundvariable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;

import org.junit.Test;

public class BoundVariableTest {

	/**
	 * The public field x is what the name b_x reaches.
	 */
	public static class Body {
		public double x = 2.0;
	}

	@Test
	public void variableReadsAndWritesTheField() throws Exception {
		Body b = new Body();
		ChainedObjectVariableBindingMapper m = new ChainedObjectVariableBindingMapper("_");
		m.put("b", b);
		Jep j = new Jep(new BoundVariableFactory(m));
		j.setAllowUndeclared(true);
		assertEquals(6.0, j.evaluate(j.parse("b_x*3")));
		// The field is read at each evaluation, so the change shows as 4*3 = 12.
		b.x = 4.0;
		assertEquals(12.0, j.evaluate(j.parse("b_x*3")));
		// The assignment goes through the binding into the object itself.
		j.evaluate(j.parse("b_x=5"));
		assertEquals(5.0, b.x, 0.0);
	}

	@Test
	public void unknownFieldGivesAnUnsetVariable() throws Exception {
		ChainedObjectVariableBindingMapper m = new ChainedObjectVariableBindingMapper("_");
		m.put("b", new Body());
		Jep j = new Jep(new BoundVariableFactory(m));
		j.setAllowUndeclared(true);
		try {
			j.evaluate(j.parse("b_y+1"));
			fail();
		} catch (EvaluationException e) {
			// no field y, so b_y is a plain variable without a value
		}
	}
}

/*
 * Evaluates vector and matrix expressions in Jep instances configured by MatrixComponentSet and
 * compares the results by their string form. Double matrices cover the operators and matrix
 * functions. Operands with mismatched sizes are reported by the dimension visitor as a
 * ParseException, or by direct evaluation as an EvaluationException. Complex and generic rational
 * matrix fields run through the same component set with other element types.
 */
package com.brarovel.extensions.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.field.implementations.Rational;
import com.brarovel.extensions.field.implementations.RationalField;
import com.brarovel.extensions.field.implementations.RationalNumberFactory;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixFactory;
import com.brarovel.extensions.matrix.complexmat.ComplexMatrixField;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixComponents;
import com.brarovel.extensions.matrix.genericmat.GenericFieldMatrixField;
import com.brarovel.extensions.matrix.genericmat.GenericMatrixFactory;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

import org.junit.Test;

public class MatrixComponentSetTest {

	private static String eval(Jep j, String expr) throws Exception {
		return j.evaluate(j.parse(expr)).toString();
	}

	/** Vectors and matrices of doubles with the operators and matrix functions. */
	@Test
	public void doubleMatrices() throws Exception {
		Jep j = new Jep(new MatrixComponentSet(new DoubleMatrixComponents()));
		j.addVariable("m", j.evaluate(j.parse("[[1,2],[3,4]]")));
		assertEquals("[4.0, 6.0]", eval(j, "[1,2]+[3,4]"));
		// m*m = [[1+6, 2+8], [3+12, 6+16]] = [[7,10], [15,22]].
		assertEquals("[[7.0, 10.0], [15.0, 22.0]]", eval(j, "m*m"));
		assertEquals("[5.0, 11.0]", eval(j, "m*[1,2]"));
		assertEquals("[[1.0, 3.0], [2.0, 4.0]]", eval(j, "trans(m)"));
		assertEquals("-2.0", eval(j, "det(m)"));
		// det(m) = 1*4 - 2*3 = -2, so inv(m) = [[4,-2],[-3,1]] / -2 = [[-2,1],[1.5,-0.5]].
		assertEquals("[[-2.0, 1.0], [1.5, -0.5]]", eval(j, "inv(m)"));
		assertEquals("[1.0, 2.0]", eval(j, "solve(m,[5,11])"));
		assertEquals("5.0", eval(j, "trace(m)"));
		assertEquals("11.0", eval(j, "[1,2].[3,4]"));
		// ^^ is the cross product; the x unit vector crossed with the y unit vector gives the z
		// unit vector.
		assertEquals("[0.0, 0.0, 1.0]", eval(j, "[1,0,0]^^[0,1,0]"));
		// Indices in expressions are 1-based, row first: row 2, column 1 of [[1,2],[3,4]] is 3.
		assertEquals("3.0", eval(j, "m[2][1]"));
		assertEquals("5.0", eval(j, "det([[5]])"));
		assertEquals("[[0.2]]", eval(j, "inv([[5]])"));
	}

	/** Operands whose dimensions do not fit: reported by the dimension visitor and on evaluation. */
	@Test
	public void dimensionMismatch() throws Exception {
		MatrixComponentSet cs = new MatrixComponentSet(new DoubleMatrixComponents());
		Jep j = new Jep(cs);
		try {
			cs.getDimensionVisitor().visit(j.parse("[1,2]+[1,2,3]"));
			fail();
		} catch (ParseException e) {
			// The message gives each operand's dimensions in brackets, such as [2] and [3] here.
			assertTrue(e.getMessage(), e.getMessage().contains("[2] and [3]"));
		}
		try {
			cs.getDimensionVisitor().visit(j.parse("[[1,2],[3,4]]*[[1,2,3]]"));
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("[2,2] and [1,3]"));
		}
		try {
			j.evaluate(j.parse("[[1,2],[3,4]]*[[1,2,3]]"));
			fail();
		} catch (EvaluationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("sizes do not match"));
		}
	}

	/** Matrices over other fields: complex numbers and exact fractions. */
	@Test
	public void otherFields() throws Exception {
		ComplexMatrixFactory cmf = new ComplexMatrixFactory();
		Jep cj = new Jep(new MatrixComponentSet(new ComplexNumberFactory(), cmf, new ComplexMatrixField(cmf)));
		VectorI v = (VectorI) cj.evaluate(cj.parse("[1,2]+[3,4]"));
		// [1,2]+[3,4] = [4,6], and getEle(1) returns 6, so getEle counts from 0, unlike indexing
		// in expressions.
		assertTrue(new Complex(6, 0).eq((Complex) v.getEle(1)));

		RationalField rf = new RationalField();
		GenericMatrixFactory<Rational> rmf = new GenericMatrixFactory<Rational>(rf);
		Jep rj = new Jep(new MatrixComponentSet(new RationalNumberFactory(), rmf, new GenericFieldMatrixField<Rational>(rmf, rf)));
		// Each element is divided exactly: 1/2 stays a fraction and 2/2 is printed as 1.
		assertEquals("[1/2, 1]", eval(rj, "[1,2]/2"));
	}
}

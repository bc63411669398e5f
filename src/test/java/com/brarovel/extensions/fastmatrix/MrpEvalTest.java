/*
 * Compiles vector and matrix expressions with MrpEval over a Jep that uses double-matrix
 * components, evaluates the command list and converts the results back into Jep vectors and
 * matrices. The dimension visitor has to run on a node before compile. A compiled list is
 * evaluated again after variables change on either side.
 */
package com.brarovel.extensions.fastmatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brarovel.extensions.matrix.MatrixComponentSet;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixComponents;
import com.brarovel.extensions.matrix.doublemat.DoubleMatrixFactory;
import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.Node;

import org.junit.Test;

public class MrpEvalTest {

	/** Compiles and evaluates an expression of vectors and matrices, following variable changes. */
	@Test
	public void compileEvaluateConvert() throws Exception {
		MatrixComponentSet cs = new MatrixComponentSet(new DoubleMatrixComponents());
		Jep j = new Jep(cs);
		j.addVariable("m", j.evaluate(j.parse("[[1,2],[3,4]]")));
		j.addVariable("v", j.evaluate(j.parse("[1,1]")));
		j.addVariable("k", 2.0);
		MrpEval mrpe = new MrpEval(j, new DoubleMatrixFactory());

		Node n = j.parse("k*m*trans(m) - [[1,0],[0,1]] + [m*v, [v.v, det(m)]]");
		cs.getDimensionVisitor().visit(n);
		MrpCommandList cl = mrpe.compile(n);
		// The expression is 2*m*trans(m) - I = [[9,22],[22,49]] plus [[3,7],[2,-2]], built from
		// m*v=[3,7], v.v=2 and det(m)=-2, which gives [[12,29],[24,47]].
		assertEquals("[[12.0, 29.0], [24.0, 47.0]]", mrpe.convertToMatrix(mrpe.evaluate(cl)).toString());

		// k changes through MrpEval's own reference and v changes only in Jep. With k=1 and
		// v=[0,1], the same list gives [[4,11],[11,24]] + [[2,4],[1,-2]].
		mrpe.setVarValue(mrpe.getVarRef("k"), 1.0);
		j.setVariable("v", j.evaluate(j.parse("[0,1]")));
		assertEquals("[[6.0, 15.0], [12.0, 22.0]]", mrpe.convertResult(mrpe.evaluate(cl)).toString());

		Node a = j.parse("w = m*v");
		cs.getDimensionVisitor().visit(a);
		assertEquals("[2.0, 4.0]", mrpe.convertToVector(mrpe.evaluate(mrpe.compile(a))).toString());
		// Copies the value assigned to w in the compiled code into Jep's variable w.
		mrpe.updateToJepVariables();
		assertEquals("[2.0, 4.0]", j.getVariableValue("w").toString());
	}

	/** Compiling needs the dimensions, so wrong sizes stop the compilation. */
	@Test
	public void wrongSizes() throws Exception {
		MatrixComponentSet cs = new MatrixComponentSet(new DoubleMatrixComponents());
		Jep j = new Jep(cs);
		MrpEval mrpe = new MrpEval(j, new DoubleMatrixFactory());
		// A 2x2 matrix times a 1x3 matrix has no valid product size.
		Node n = j.parse("[[1,2],[3,4]]*[[1,2,3]]");
		try {
			cs.getDimensionVisitor().visit(n);
			mrpe.compile(n);
			fail();
		} catch (ParseException e) {
			// expected
		}
	}
}

package com.brarovel.extensions.matrix.functions;

import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixFunctionI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.UnaryFunction;

import java.text.MessageFormat;

/**
 * <p>Function which accepts a matrix (or vector) argument and returns
 * a vector with the number of rows and columns.  If applied to a 
 * vector then the length is returned in the form of a scalar.</p>
 * 
 * <p>The user should declare and initialise the instance:</p> 
 * <pre class="example">
 *  MatrixFactoryI mfact; //declared and initialised earlier
 *  IntegerConvertor conv; //declared and initialised earlier
 *  Jep jep; //initialised earlier
 *  SymbolTable st = new SymbolTable();
 *  st.addStandardConstants();
 *  st.addStandardFunctions();
 *  st.removeFunction("size");
 *  st.addFunction("size", new MatrixSize(mfact,conv));
 *  jep.setSymbolTable(st);
 *  
 *  jep.setAnyFunctionAgs(true);
 *  
 *  Node a = jep.parse("size([[1,2,3];[4,5,6]])");
 *  Object o = jep.evaluate(a);
 *  System.out.println(o);
 * </pre>
 * 
 *
 */
public class MatrixSize extends UnaryFunction implements MatrixFunctionI {
	private static final long serialVersionUID = 340L;

	MatrixFactoryI mfact;
	IntegerConvertor conv;
	
    /**
     * Create a new Size function.
     *
     * @param mfact  the factory responsible for creating matrices.
	 * @param conv the convertor responsible for converting integers to
 	 * lowest class elements.
	 */
	public MatrixSize(MatrixFactoryI mfact,IntegerConvertor conv) {
		this.mfact = mfact;
		this.conv = conv;
	}
	
	/** {@inheritDoc} 	 */
	@Override
	public Object eval(Object arg) throws EvaluationException {
		if(arg instanceof MatrixI) {
			int nr = ((MatrixI)arg).getNRows();	
			int nc = ((MatrixI)arg).getNCols();
			return mfact.newVector(conv.convertFromInt(nr),conv.convertFromInt(nc));
		} else if(arg instanceof VectorI) {
			int n = ((VectorI)arg).getNEles();
			return conv.convertFromInt(n);
		}
		return mfact.elementValue(1.0);
	}

	/** {@inheritDoc} 	 */
	@Override
	public Dimensions calcDims(Dimensions... dims) throws ParseException {
		if(dims.length!=1)
			throw new ParseException(MessageFormat.format(
			JepMessages.getString("FunctionRequiresNArgumentsFoundN"),
			getName(), 1, dims.length));
		int order = dims[0].order();
		return Dimensions.valueOf(order);

	}

}

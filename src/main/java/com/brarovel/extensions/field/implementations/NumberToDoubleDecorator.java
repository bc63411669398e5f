package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;

/**
 * Use this to convert all Number objects to Doubles.
 * Also optionally converts results that would normally be Doubles to Integers
 * if no precision would be lost (this is disabled by default)
 */
public class NumberToDoubleDecorator extends FieldDecorator {

	private static final long serialVersionUID = 330L;
	boolean simplifyResults = false;
	
	/**
	 * Constructor :-)
	 * @param field the wrapped Field
	 */
	public NumberToDoubleDecorator(FieldI field) {
		super(field);
	}
	
	/**
	 * Constructor :-)
	 * @param field the wrapped Field
	 * @param simplisfyResults if true then convert doubles to ints if possible
	 */
	public NumberToDoubleDecorator(FieldI field, boolean simplisfyResults) {
		super(field);
		this.simplifyResults = simplisfyResults;
	}
	

	@Override
	public Object convertInput(Object in) throws EvaluationException {
		if(in instanceof Double) {
			return in;
		}
		if(in instanceof Number) {
			return ((Number) in).doubleValue();
		}
		return in;
	}


	@Override
	public Object convertOutput(Object out) throws EvaluationException {
		if(simplifyResults && out instanceof Double) {
			Double dv = (Double) out;
			int iv = dv.intValue();
			if(iv==dv) {
				return iv;
			}
		}
		return out;
	}


	
}

/*
 * Declares the matrix and vector operations a field supplies, on top of the basic field, integer
 * conversion and Jep component contracts.
 */
package com.brarovel.extensions.matrix;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepComponent;

/**
 * Returning null from an operation tells MatrixFieldCollection to move on and try its next field.
 */
public interface MatrixFieldI extends FieldI, IntegerConvertor, JepComponent {
	
	/**
	 *  Determinant 
	 */
	Object det(Object arg) throws EvaluationException;
	/**
	 * Transpose 
	 */
	Object trans(Object arg) throws EvaluationException;
	/**
	 * Dot product
	 */
	Object dot(Object arg1, Object arg2) throws EvaluationException;
	/**
	 * Cross product
	 */
	Object cross(Object arg1, Object arg2) throws EvaluationException;
	/**
	 * Trace
	 */
	Object trace(Object arg) throws EvaluationException;
	/**
	 * Inverse
	 */
	Object inv(Object arg) throws EvaluationException;
	/**
	 * Solve equation matrix*X=vector
	 */
	Object solve(Object matrix, Object vector) throws EvaluationException;

}

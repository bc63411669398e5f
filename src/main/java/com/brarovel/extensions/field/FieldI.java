package com.brarovel.extensions.field;

import com.brarovel.jep.EvaluationException;

import java.io.Serializable;

/**
 * This describes an algebraic field.
 * It gathers the arithmetic, comparison and logical operations
 * so that they can be managed by one class. A field that does not
 * handle an operation for the given arguments returns null, so
 * fields can be chained and the next one in the chain used,
 * as in {@link FieldCollection}.
 */
public interface FieldI  extends Serializable
{	
	/**
	 * Addition
	 * @throws EvaluationException  */
    Object add(Object x, Object y) throws EvaluationException;
    /**
	 * Subtraction
	 * @throws EvaluationException  */
    Object sub(Object x, Object y) throws EvaluationException;
    /**
	 * Negation
	 * @throws EvaluationException  */
    Object neg(Object x) throws EvaluationException;
    /**
	 * Multiplication
	 * @throws EvaluationException  */
    Object mul(Object x, Object y) throws EvaluationException;
    /**
	 * Division
	 * @throws EvaluationException  */
    Object div(Object x, Object y) throws EvaluationException;
    /**
	 * Modulus
	 * @throws EvaluationException  */
    Object mod(Object x, Object y) throws EvaluationException;
    /**
	 * Power
	 * @throws EvaluationException  */
    Object pow(Object x, Object y) throws EvaluationException;
    
    /**
	 * Equality
	 * @throws EvaluationException  */
    Boolean eq(Object x, Object y) throws EvaluationException;  
    /**
	 * Inequality
	 * @throws EvaluationException  */    
    Boolean ne(Object x, Object y) throws EvaluationException; 
    
    /**
	 * Greater than
	 * @throws EvaluationException  */
    Boolean gt(Object x, Object y) throws EvaluationException; 
    /**
	 * Greater than or equal
	 * @throws EvaluationException  */
    Boolean ge(Object x, Object y) throws EvaluationException; 
    /**
	 * Less than
	 * @throws EvaluationException  */
    Boolean lt(Object x, Object y) throws EvaluationException; 
    /**
	 * Less than or equal
	 * @throws EvaluationException  */
    Boolean le(Object x, Object y) throws EvaluationException;

    /**
	 * Logical AND
	 * @throws EvaluationException */
    Boolean and(Object x, Object y) throws EvaluationException;  
    /**
	 * Logical OR
	 * @throws EvaluationException */
    Boolean or(Object x, Object y) throws EvaluationException; 
    /**
	 * Logical NOT
	 * @throws EvaluationException */
    Boolean not(Object x) throws EvaluationException; 
    
    /**
     * The additive identity
     */
    Object getZero();
    /**
     * The multiplicative identity
     */
    Object getOne();
}

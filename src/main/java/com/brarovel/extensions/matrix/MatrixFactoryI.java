package com.brarovel.extensions.matrix;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepComponent;

/**
 * Factory interface to allow a generic way of creating
 * Matrix, Vector or element objects.
 * Allows apropriate constructors to be called on the underlying field.
 */
public interface MatrixFactoryI extends JepComponent {
    
    /**
     * Generic element, must be of apropriate type for underlying field.
     * @param n the value as an object
     * @return the same value with the type for underlying field.
     * @throws EvaluationException
     */
    Object elementValue(Object n) throws EvaluationException;

    /**
     * Construct a new vector of the underlying field.
     * @param eles Object... elements in an argurdic list
     * @return VectorI
     * @throws EvaluationException
     */
    VectorI newVector(Object ... eles) throws EvaluationException;

    /**
     * Construct a new matrix of the ubderlying field.
     * @param eles Object[][] elements as double arry
     * @return MatrixI
     * @throws EvaluationException
     */
    MatrixI newMatrix(Object[][] eles) throws EvaluationException;

    /**
     * Construct an identity matrix of the ubderlying field.
     * @param n int the size
     * @return MatrixI
     * @throws EvaluationException
     */
    MatrixI identity(int n) throws EvaluationException;

    /**
     * Construct an identity matrix of the ubderlying field.
     * @param r int the rows
     * @param c int the columns
     * @return MatrixI
     * @throws EvaluationException
     */
    MatrixI identity(int r,int c) throws EvaluationException;

    /**
     * Construct a zero matrix of the ubderlying field.
     * @param r int the rows
     * @param c int the columns
     * @return MatrixI
     * @throws EvaluationException
     */
    MatrixI zeroMat(int r,int c) throws EvaluationException;

    /**
     * Construct a zero vector of the ubderlying field.
     * @param n int the size
     * @return VectorI
     * @throws EvaluationException
     */
    VectorI zeroVec(int n) throws EvaluationException;

    /**
     * Construct a zero matrix or vector of the ubderlying field with the specified
     * dimensions.
     * @param d Dimensions
     * @return MatrixI
     * @throws EvaluationException
     */
    MatrixI zeroMat(Dimensions d) throws EvaluationException;

}

/*
 * Holds a fixed-length column of doubles and exposes it through the generic vector interface.
 * Elements are read and written in place in the public array, and any Number is accepted on write
 * by converting it to double. The shared backing array is the only state: every accessor, the
 * copying and boxing conversions, and both equality checks work directly on it. The vector has no
 * growth or resize path, so its length is set once at construction.
 */
package com.brarovel.extensions.matrix.doublemat;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Implementatin of a column vector for double matrices.
 */
public final class DoubleVector implements VectorI {

	/** The vector elements */
	public final double[] data;

	/**
	 * Cached copy of data.length; getNEles, getDimensions and both equality methods read this
	 * instead of the array.
	 */
	public final int nrows;

	/**
	 * Constructor.
	 * 
	 * @param data
	 */
	public DoubleVector(double[] data) {
		// The caller's array is kept as is, not copied, so later writes to it through either
		// reference are seen by both.
		this.data = data;
		this.nrows = data.length;
	}

	/**
	 * Creates a new instance of a DoubleVector from an array of Double.
	 * 
	 * @param arg
	 * @return
	 */
	public static DoubleVector newInstance(Double[] arg) {
		// Each Double is unboxed into a fresh array, so a null element raises NullPointerException
		// during the copy.
		double dat[] = new double[arg.length];
		for (int i = 0; i < arg.length; i++) {
			dat[i] = arg[i];
		}
		return new DoubleVector(dat);
	}
	
	/**
	 * Creates a new instance of a DoubleVector from an array of double.
	 * @param vect
	 * @return
	 */
	public static DoubleVector newInstance(double[] vect) {
		// Shares the given array exactly as the constructor does.
		return new DoubleVector(vect);
	}

	/**
	 * Return an element.
	 * 
	 * @param pos The position in the vector 0..n
	 * @return The element at position pos.
	 */
	public Double getEle(int pos) {
		// Autoboxes the primitive; a pos outside 0..nrows-1 raises ArrayIndexOutOfBoundsException.
		return data[pos];
	}

	/**
	 * Sets an element.
	 * 
	 * @param pos The position in the vector 0..n
	 * @param v
	 * @throws EvaluationException Thrown if the value v is not a number.
	 */
	public void setEle(int pos, Object v) throws EvaluationException {
		// Any Number is narrowed or widened through doubleValue, so Integer 3 is stored as 3.0;
		// null fails the instanceof test and reaches the exception.
		if (v instanceof Number) {
			data[pos] = ((Number) v).doubleValue();
		} else {
			throw new EvaluationException(
					"Double Vector set ele: Value must be a number its " + v);
		}
	}

	/**
	 * Returns the number of elements.
	 * 
	 * @return The size of the vector.
	 */
	public int getNEles() {
		return nrows;
	}

	/**
	 * Returns the dimensions of the vector.
	 * 
	 * @return the dimensions, the number of elements.
	 */
	public Dimensions getDimensions() {
		return Dimensions.valueOf(nrows);
	}

	/**
	 * Return a copy of the internal array.
	 * 
	 * @return A copy of the elements of the vector.
	 */
	public double[] toArray() {
		// Returns a copy, so changes to the result leave this vector untouched.
		return data.clone();
	}

	/**
	 * Tests if two vectors are equal.
	 * 
	 * @param v The vector to compare with
	 * @return <code>true</code> if the elemnets of both vectors are equal.
	 */
	public boolean eq(DoubleVector v) {
		if (this == v)
			return true;
		if (v == null)
			return false;
		if (nrows != v.nrows)
			return false;
		// Uses primitive !=, so a NaN element never matches, even itself, and 0.0 matches -0.0;
		// equals behaves the other way on both cases.
		for (int i = 0; i < nrows; i++)
			if (data[i] != v.data[i])
				return false;
		return true;

	}

	/**
	 * Returns a string representation of the vector.
	 * 
	 * @return the elements of the vector.
	 */
	public String toString() {
		return Arrays.toString(data);
	}

	/**
	 * Fills the caller's array with boxed Double values and returns that same array; its length
	 * must equal nrows exactly.
	 */
	public Object[] toArray(Object[] objs) throws EvaluationException {
		if(objs==null) {
			throw new EvaluationException("DoubleVector.toArray null vector");
		}
		if(objs.length!=nrows) {
			throw new EvaluationException(MessageFormat.format(
					"DoubleVector.toArray wrong size for supplied vector expected {0} got {1}",nrows,objs.length));
		}
		for(int i=0;i<nrows;i++) {
			objs[i] = data[i];
		}
		return objs;
	}
	
	/**
	 * Consistent hashCode for all subclasses.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Built only from the array contents, so vectors that are equal under equals give the same
		// hash.
		result = prime * result + Arrays.hashCode(data);
		return result;
	}

	/**
	 * Important to have equals consistent over all implementations.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match is required; DoubleVector is final, so no subclass can pass this test.
		if (getClass() != obj.getClass())
			return false;
		DoubleVector other = (DoubleVector) obj;
		if (nrows != other.nrows)
			return false;
		// Arrays.equals compares by bit pattern, so NaN matches NaN and 0.0 does not match -0.0.
		if (!Arrays.equals(data, other.data))
			return false;
		return true;
	}
	
}

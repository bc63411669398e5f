/*
 * Holds a one dimensional vector in an Object array fixed at construction, with its length read
 * once. Reads cast to E, and writes reject null. Equality, hashing and text form use the array
 * contents.
 */
package com.brarovel.extensions.matrix.genericmat;

import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;

import java.text.MessageFormat;
import java.util.Arrays;

/** represents a single column or row vector.
 */
public class GenericVector<E> implements VectorI {
	
	protected final Object[] data;
	final int nrows;

	/**
	 * The caller's array is kept, not copied, so later changes to it show up in the vector.
	 */
	public GenericVector(Object[] data) {
		this.data = data;
		nrows = data.length;
	}
	
	@Override
	public E getEle(int i) {
		return (E) data[i];
	}

	public void setEleG(int i, E o) throws EvaluationException {
		if(o!=null) {
			data[i] = o;
			data[i] = o;
		}
		else throw new EvaluationException("Could not set element "+i+" wrong type. Found "+o);
	}
	
	@Override
	public void setEle(int i, Object o) throws EvaluationException {
		setEleG(i, (E) o);
	}

	@Override
	public int getNEles() {
		return  nrows;
	}
	
	@Override
	public Dimensions getDimensions() {
		return Dimensions.valueOf(nrows);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		if(obj instanceof GenericVector) {
			GenericVector<?> other = (GenericVector<?>) obj;
			// Arrays.equals compares elements with their own equals, and only between instances of
			// the same runtime class.
			return Arrays.equals(data, other.data);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		return Arrays.toString(data);
	}
	
	@Override
	public Object[] toArray(Object[] other) throws EvaluationException {
		if(other==null) {
			throw new EvaluationException("DoubleVector.toArray null vector");
		}
		if(other.length!= nrows) {
			throw new EvaluationException(MessageFormat.format(
					"DoubleVector.toArray wrong size for supplied vector"
					+" expected {0} got {1}",nrows,other.length));
		}
		// Elements are copied by reference, so the target shares its element objects with this
		// vector.
		for(int i=0; i<nrows; i++) {
			other[i] = data[i];
		}
		return other;
	}
}

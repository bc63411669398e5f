/*
 * Read and write access to a one-dimensional vector of arbitrary element objects, indexed from a
 * single position.
 */
package com.brarovel.extensions.matrix;

import com.brarovel.jep.EvaluationException;

public interface VectorI {
    Object getEle(int index);

    void setEle(int index, Object value) throws EvaluationException;

    int getNEles();

    Dimensions getDimensions();

    Object[] toArray(Object[] a) throws EvaluationException;

}

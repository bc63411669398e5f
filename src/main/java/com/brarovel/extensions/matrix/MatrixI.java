/*
 * Read and write access to a matrix of arbitrary element objects, indexed by row and column.
 */
package com.brarovel.extensions.matrix;

import com.brarovel.jep.EvaluationException;

public interface MatrixI {
    Object getEle(int row, int col);

    void setEle(int row, int col, Object value) throws EvaluationException;

    int getNRows();

    int getNCols();

    Dimensions getDimensions();

    Object[][] toArray(Object[][] a) throws EvaluationException;

}

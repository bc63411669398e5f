package com.brarovel.extensions.matrix;

import com.brarovel.jep.ParseException;

public interface MatrixFunctionI {
    /**
     * Used to recalculate the dimensions using args.
     *
     */
    Dimensions calcDims(Dimensions... dims) throws ParseException;

}

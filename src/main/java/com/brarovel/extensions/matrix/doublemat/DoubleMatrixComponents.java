/*
 * Supplies MatrixComponents with a DoubleMatrixFactory and a DoubleMatrixField built over that
 * same factory, passing the implicit and postfix flags through unchanged when given.
 */
package com.brarovel.extensions.matrix.doublemat;

import com.brarovel.extensions.matrix.MatrixComponents;
import com.brarovel.extensions.matrix.MatrixFactoryI;

public class DoubleMatrixComponents extends MatrixComponents {
    private static final long serialVersionUID = 350L;

    public DoubleMatrixComponents() {
        // Delegating through this(...) lets one new factory be both handed to super and given to
        // the field, since no local can be created before the super call.
        this(new DoubleMatrixFactory());
    }

    // the factory and the field share one factory instance
    private DoubleMatrixComponents(MatrixFactoryI factory) {
        super(factory, new DoubleMatrixField(factory));
    }

    public DoubleMatrixComponents(boolean implicit, boolean postfix) {
        this(new DoubleMatrixFactory(), implicit, postfix);
    }

    private DoubleMatrixComponents(MatrixFactoryI factory, boolean implicit, boolean postfix) {
        super(factory, new DoubleMatrixField(factory), implicit, postfix);
    }
}

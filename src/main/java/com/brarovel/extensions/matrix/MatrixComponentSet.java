package com.brarovel.extensions.matrix;

import com.brarovel.jep.ComponentSet;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;

/**
 * Component set for matrix based Jep instances.
 * Beyond unpacking the components and providing typed getters
 * it adds a DimensionVisitor
 */
public class MatrixComponentSet extends ComponentSet {

    protected DimensionVisitor dimv = null;

    MatrixFactoryI mfact;
    MatrixFieldI mfield;
    
    /**
     * @param mfact MatrixFactoryI
     * @param mfield MatrixFieldI
     */
    public MatrixComponentSet(MatrixFactoryI mfact, MatrixFieldI mfield) {
        this(new MatrixComponents(mfact,mfield));
    }

    /**
     * @param cmplx NumberFactory
     * @param mfact MatrixFactoryI
     * @param mfield MatrixFieldI
     */
    public MatrixComponentSet(NumberFactory cmplx,
            MatrixFactoryI mfact, MatrixFieldI mfield) {
        this(cmplx, new MatrixComponents(mfact,mfield));
    }


    /**
     * construct from ComponentsI objects
     * @param cs varardic list of ComponentsI objects
     */
    public MatrixComponentSet(JepComponent ... cs) {
        super(cs);
        for(JepComponent c:auxComps) {
            if(c instanceof DimensionVisitor) {
                dimv = (DimensionVisitor) c;
            } else if(c instanceof MatrixFactoryI) {
                mfact = (MatrixFactoryI) c;
            } else if(c instanceof MatrixFieldI) {
                mfield = (MatrixFieldI) c;
            }
        }

        // needed
        if(funTab==null) throw new IllegalArgumentException("MatrixFunctionTable must be specified");
        if(opTab==null) throw new IllegalArgumentException("MatrixOperatorTable must be specified");

        if(!(opTab instanceof MatrixOperatorTable)) {
        }

        // default
        if(parser==null) {
            parser = new StandardConfigurableParser();
        }

        // default
        if(dimv==null) {
            dimv = new DimensionVisitor();
            addAuxComponent(dimv);
        }
    }

    /**
     * @return the mfact
     */
    public MatrixFactoryI getMatrixFactory() {
        return mfact;
    }

    /**
     * @return the mfield
     */
    public MatrixFieldI getMatrixField() {
        return mfield;
    }

    /**
     * @return the dimv
     */
    public DimensionVisitor getDimensionVisitor() {
        return dimv;
    }

}

package com.brarovel.extensions.matrix;

import com.brarovel.extensions.field.implementations.BooleanField;
import com.brarovel.extensions.field.implementations.StringField;
import com.brarovel.jep.ComponentSubset;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;

/**
 * Component set for matrix based Jep instances.
 */
public class MatrixComponents extends ComponentSubset {

    private static final long serialVersionUID = 350L;

    MatrixFactoryI mfact;
    MatrixFieldI mfield;

    /**
     * @param mfact MatrixFactoryI
     * @param mfield MatrixFieldI
     */
    public MatrixComponents(final MatrixFactoryI mfact, final MatrixFieldI mfield) {
        super(
                new MatrixFunctionTable(mfact,mfield),
                new MatrixOperatorTable(mfact,mfield),
                mfact, mfield
        );
        this.mfact = mfact;
        this.mfield = mfield;
    }

    /**
     * @param mfact MatrixFactoryI
     * @param baseField MatrixFieldI
     * @param allowBoolean Boolean
     * @param allowString Boolean
     */
    public MatrixComponents(final MatrixFactoryI mfact, final MatrixFieldI baseField,
            boolean allowBoolean, boolean allowString) {
        this(mfact, buildField(baseField, allowBoolean, allowString));
    }

    /**
     * @param baseField MatrixFieldI
     * @param allowBoolean Boolean
     * @param allowString Boolean
     * @return MatrixFieldI
     */
    protected static MatrixFieldI buildField(MatrixFieldI baseField,
            boolean allowBoolean, boolean allowString) {
        if(allowBoolean || allowString) {
            MatrixFieldCollection fc = new MatrixFieldCollection(baseField);
            if(allowBoolean) {
                fc.addField(new BooleanField());
            }
            if(allowString) {
                fc.addField(new StringField());
            }
            return fc;
        } else {
            return baseField;
        }
    }

    @Override
    public void init(Jep jep) {
    }

    @Override
    public JepComponent getLightWeightInstance() {
        return null;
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


}

package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.EmptyOperatorTable;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.misc.nullwrapper.functions.NullSafeEquals;

/**
 * NullWrappedOperatorTable is a collection of operators.
 * <p> In addition to the standard operators from OperatorTable2,
 * this class can define the operator <=> (NULLSAFEEQUALS),
 * a null safe equality operator.
 */
public class NullWrappedOperatorTable extends OperatorTable2 {
    private static final long serialVersionUID = 350L;

    protected OperatorTable2 root;
    protected NullWrappedFunctionFactory factory;
    protected boolean hasNullSafeEquals;

    /**
     * NULLSAFEEQUALS id as an OperatorKey.
     */
    public enum NullWrapperOperators implements OperatorKey {
        NULLSAFEEQUALS
    };

    /**
     * Creates an operator table based on the supplied root table but
     * with all the functions overridden with NullWrappedFunction versions.
     * If hasNullSafeEquals is true an operator <=> (NULLSAFEEQUALS) is added.
     * 
     * @param ot the root operator table to wrap
     * @param hasNullSafeEquals whether to add a  null safe equals
     */
    public NullWrappedOperatorTable( OperatorTable2 ot, boolean hasNullSafeEquals) {
        this(ot, new NullWrappedFunctionFactory(), hasNullSafeEquals);
    }

    /**
     * Creates an operator table based on the supplied root table but with all the
     * functions overridden by those described by NullWrappedFunctionFactory. If
     * hasNullSafeEquals is true an operator <=> (NULLSAFEEQUALS) is added. 
     * 
     * @param ot the root operator table to wrap
     * @param factory a specific NullWrappedFunctionFactory
     * @param hasNullSafeEquals whether to add a null safe equals
     */
    public NullWrappedOperatorTable(OperatorTable2 ot , NullWrappedFunctionFactory factory, boolean hasNullSafeEquals) {
        this.root = ot;
        this.factory = factory;
        this.hasNullSafeEquals=hasNullSafeEquals;
        for(EmptyOperatorTable.OperatorKey id : ot.keySet()) {
            Operator original = ot.getOperator(id);
            PostfixMathCommandI pfmc = original.getPFMC();
            original.setPFMC(factory.getWrappedFunction(pfmc));
            this.addOperator(id, original);
        }
        if(hasNullSafeEquals)
            this.addOperator(NullWrapperOperators.NULLSAFEEQUALS,  new Operator("<=>",new NullSafeEquals(),458));
    }
    
    Operator getNullSafeEquals() {
        return this.getOperator(NullWrapperOperators.NULLSAFEEQUALS);
    }
}

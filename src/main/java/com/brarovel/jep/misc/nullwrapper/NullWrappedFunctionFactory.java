package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.functions.Assign;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Ele;
import com.brarovel.jep.functions.If;
import com.brarovel.jep.functions.LazyLogical;
import com.brarovel.jep.functions.List;
import com.brarovel.jep.functions.NaryBinaryFunction;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.UnaryFunction;
import com.brarovel.jep.misc.functions.Case;
import com.brarovel.jep.misc.functions.IsNull;
import com.brarovel.jep.misc.functions.Switch;
import com.brarovel.jep.misc.functions.SwitchDefault;
import com.brarovel.jep.misc.javaops.AbstractInc;
import com.brarovel.jep.misc.javaops.OpEquals;
import com.brarovel.jep.misc.javaops.TernaryConditional;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedAbstractInc;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedBinary;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedFunctionI;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedIf;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedLazyLogical;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedNary;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedNaryBinary;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedPfmc;
import com.brarovel.jep.misc.nullwrapper.functions.NullWrappedUnary;

/**
 * NullWrappedFunctionFactory takes function implementations and makes versions that can deal with null values.
 * If an argument with a null value is passed to such a function, the function will detect this and return a null value.
 * <p> Some functions are treated specially, including control-flow functions:
 * <ul>
 * <li /> Assignment: =
 * <li /> Ternary: ? : 
 * <li /> Conditional: && ||
 * <li /> if
 * <li /> Case
 * <li /> Switch
 * <li /> Assign
 * <li /> Lists and Tuples {} []
 * <li /> isNull
 * </ul>
 */
public class NullWrappedFunctionFactory implements JepComponent {
    private static final long serialVersionUID = 350L;
   
    public NullWrappedFunctionFactory() {
    }

    /**
     * Returns a version of the function that requires all arguments to be non-null.
     * The original function is returned if there are no arguments, if it is already
     * a NullWrappedFunctionI, or is a function of a type that is 
     * conditionally evaluated as a sub-expression of a special construct. 
     * @param ref the function to wrap
     * @return wrapped function
     */
    public PostfixMathCommandI getWrappedFunction(PostfixMathCommandI ref) {
        if(ref==null)
            return null;
        PostfixMathCommandI spec = getSpecialFunction(ref);
        if(spec!=null)
            return spec;
        if(ref instanceof NullWrappedFunctionI) {
            return ref;
        } else if(ref instanceof CallbackEvaluationI) {
            // not supported
            return null;
        } else  if(ref instanceof UnaryFunction) {
            return new NullWrappedUnary((UnaryFunction)ref);
        } else if(ref instanceof BinaryFunction) {
            return new NullWrappedBinary((BinaryFunction)ref);
        } else if(ref instanceof NaryFunction) {
            return new NullWrappedNary((NaryFunction)ref);
        } else if(ref instanceof NaryBinaryFunction) {
            return new NullWrappedNaryBinary((NaryBinaryFunction)ref);
        } else if(ref.getNumberOfParameters()==0) {
            return ref;
        } else if(ref instanceof PostfixMathCommand) {
            return new NullWrappedPfmc((PostfixMathCommand)ref);
        } else {
            // unknown kind of function, return it unmodified
           return ref;
        }
    }

    /**
     * Handles functions that need special treatment e.g. ternary, if, case, switch, assign, isNull
     * @param ref the function
     * @return the special version of the function, or null if it needs no special treatment
     */
    protected PostfixMathCommandI getSpecialFunction(PostfixMathCommandI ref) {
        if(ref instanceof If) {
            // if
            return new NullWrappedIf();
        } else if(ref instanceof TernaryConditional) { 
            // ternary conditional
            return new NullWrappedIf();
        } else if(ref instanceof LazyLogical) {
            // logical and/or
            LazyLogical ll = (LazyLogical)ref;
            switch(ll.getId()) {
            case 0:
                return new NullWrappedLazyLogical(0);
            case 1:
                return new NullWrappedLazyLogical(1);
            }
        } 
        
        if( (ref instanceof Assign) || (ref instanceof List) ||
            (ref instanceof Ele) ) {
            // assignment and lists,
            return ref;
        } else if( ref instanceof IsNull ) {
            return ref;
        } else if( ref instanceof Case ) {
            if(((Case)ref).getNullBehaviour()==Case.NullBehaviour.RETURN_NULL)
                return ref;
            if(((Case)ref).isHasDefault()) 
                return new Case(((Case)ref).getDefaultVal(),Case.NullBehaviour.RETURN_NULL); 
            return new Case(Case.NullBehaviour.RETURN_NULL);
        } else if( ref instanceof Switch) {
            if(((Switch)ref).getNullBehaviour()==Switch.NullBehaviour.RETURN_NULL)
                return ref;
            return new Switch(Switch.NullBehaviour.RETURN_NULL);
        } else if( ref instanceof SwitchDefault ) {
            if(((SwitchDefault)ref).getNullBehaviour()==SwitchDefault.NullBehaviour.RETURN_NULL)
                return ref;
            return new SwitchDefault(SwitchDefault.NullBehaviour.RETURN_NULL);
        } else if( ref instanceof OpEquals) {
            PostfixMathCommandI newRoot = getWrappedFunction(((OpEquals) ref).getRoot());
            return new OpEquals(newRoot);
        } else if( ref instanceof AbstractInc && !(ref instanceof NullWrappedAbstractInc)) {
            return new NullWrappedAbstractInc(( AbstractInc)ref);
        }
            
        return null;
    }
 
    /**
     * Null method as the class takes no external objects.
     * @param jep  the jep instance 
     */
    public void init(Jep jep) {
    }

    /**
     * Produces a light-weight instance.
     * @return the light-weight instance
     */
    public JepComponent getLightWeightInstance() {
        return this;
    }

}

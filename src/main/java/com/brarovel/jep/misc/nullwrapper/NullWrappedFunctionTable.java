/*
 * Builds a function table from an existing one, passing each function through a
 * NullWrappedFunctionFactory so that it handles null arguments, and wraps any function added later
 * the same way.
 */
package com.brarovel.jep.misc.nullwrapper;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.PostfixMathCommandI;

import java.util.Map;

/**
 * NullWrappedFunctionTable is a mapping between function names and functions
 * The functions passed in are wrapped with NULLWrappedFunctionI wrappers.
 */
public class NullWrappedFunctionTable extends com.brarovel.jep.FunctionTable {
    private static final long serialVersionUID = 350L;

    FunctionTable root;
    NullWrappedFunctionFactory factory;

    public NullWrappedFunctionTable(FunctionTable ft) {
        this(ft, new NullWrappedFunctionFactory());
    }

    public NullWrappedFunctionTable(FunctionTable ft, NullWrappedFunctionFactory factory) {
        // Both fields are set before the loop because the overridden addFunction reads factory.
        this.root = ft;
        this.factory = factory;
        for (Map.Entry<String, PostfixMathCommandI> f : ft.entrySet()) {
            PostfixMathCommandI value = f.getValue();
            String name = f.getKey();
            // Because addFunction is overridden below, each value passes through
            // getWrappedFunction here and again inside addFunction.
            this.addFunction(name, factory.getWrappedFunction(value));
        }
    }

    @Override
    public PostfixMathCommandI addFunction(String name, PostfixMathCommandI pf) {
        return super.addFunction(name, factory.getWrappedFunction(pf));
    }
}

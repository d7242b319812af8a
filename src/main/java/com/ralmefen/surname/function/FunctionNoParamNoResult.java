package com.ralmefen.surname.function;

/**
 * A named callback without parameter, registered in
 * {@link com.ralmefen.surname.manager.FunctionManager}.
 */
public abstract class FunctionNoParamNoResult {

    public final String functionName;

    public FunctionNoParamNoResult(String functionName) {
        this.functionName = functionName;
    }

    public abstract void function();
}

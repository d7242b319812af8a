package com.ralmefen.surname.function;

/**
 * A named callback taking one parameter, registered in
 * {@link com.ralmefen.surname.manager.FunctionManager}.
 */
public abstract class FunctionWithParamOnly<Param> {

    public final String functionName;

    public FunctionWithParamOnly(String functionName) {
        this.functionName = functionName;
    }

    public abstract void function(Param param);
}

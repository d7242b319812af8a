package com.ralmefen.surname.manager;

import com.ralmefen.surname.function.FunctionNoParamNoResult;
import com.ralmefen.surname.function.FunctionWithParamOnly;
import com.ralmefen.surname.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared registry of named callbacks, so fragments can reach functions their activity
 * registered. A later registration under the same name replaces the earlier one.
 */
public class FunctionManager {

    private static final FunctionManager INSTANCE = new FunctionManager();

    private final Map<String, FunctionNoParamNoResult> mNoParam = new HashMap<>();
    private final Map<String, FunctionWithParamOnly> mWithParam = new HashMap<>();

    private FunctionManager() {
    }

    public static FunctionManager getInstance() {
        return INSTANCE;
    }

    public FunctionManager addFunction(FunctionNoParamNoResult function) {
        mNoParam.put(function.functionName, function);
        return this;
    }

    public FunctionManager addFunction(FunctionWithParamOnly function) {
        mWithParam.put(function.functionName, function);
        return this;
    }

    /** Runs the parameterless function of that name; an unknown name only logs. */
    public void invokeFunc(String name) {
        FunctionNoParamNoResult function = mNoParam.get(name);
        if (function == null) {
            LogUtils.d("no function %s", name);
            return;
        }
        function.function();
    }

    /** Runs the one-parameter function of that name; an unknown name only logs. */
    @SuppressWarnings("unchecked")
    public <P> void invokeFunc(String name, P param) {
        FunctionWithParamOnly<P> function = mWithParam.get(name);
        if (function == null) {
            LogUtils.d("no function %s with param", name);
            return;
        }
        function.function(param);
    }
}

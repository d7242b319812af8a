/*
 * Every log call funnels into log(), which returns at once unless Config has debug on. It then
 * builds the message, adds the caller's location if enabled, and writes it with Config's tag at
 * the call's priority.
 */
package com.ralmefen.surname.utils;

import android.util.Log;

import com.ralmefen.surname.Config;

/**
 * Logging gated by {@link Config}: nothing is written unless debug is on.
 */
public class LogUtils {

    public static void i(String format, Object... args) {
        log(Log.INFO, format, args);
    }

    public static void d(String format, Object... args) {
        log(Log.DEBUG, format, args);
    }

    /** Formats only when arguments are given, so a plain message may contain '%'. */
    private static void log(int priority, String format, Object... args) {
        Config config = Config.getInstance();
        if (!config.isDebug()) {
            return;
        }
        String msg = args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
        if (config.isStackTrace()) {
            msg = callerInfo() + msg;
        }
        Log.println(priority, config.getTag(), msg);
    }

    private static String callerInfo() {
        // Walks the stack from the innermost frame and takes the first frame outside LogUtils,
        // which is the code that called i or d.
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(LogUtils.class.getName())) {
                String cls = e.getClassName();
                // This gives, for example, "MainActivity.onCreate(MainActivity.java:42) " with the
                // package name dropped.
                return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName()
                        + "(" + e.getFileName() + ":" + e.getLineNumber() + ") ";
            }
        }
        return "";
    }
}

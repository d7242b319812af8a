package com.ralmefen.surname;

/**
 * Library-wide settings, read by {@link com.ralmefen.surname.utils.LogUtils}.
 */
public class Config {

    private static final Config INSTANCE = new Config();

    private boolean mDebug;
    private String mTag = "surname";
    private boolean mStackTrace;

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    /** Logging is on only in debug mode. */
    public Config setDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public Config setTag(String tag) {
        mTag = tag;
        return this;
    }

    /** Prefixes each log line with the calling class, method and line. */
    public Config setStackTrace(boolean stackTrace) {
        mStackTrace = stackTrace;
        return this;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isStackTrace() {
        return mStackTrace;
    }
}

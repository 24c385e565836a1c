/*
 * Static logging facade that forwards every call to one LogSink, a FileLogger created when this
 * class loads. logMessage and logObject use the fixed tag AppX.
 */
package com.baidu.appx.util;

public final class Logger {

    protected static LogSink delegate = new FileLogger();

    public static void logException(Exception e) {
        delegate.logException(e);
    }

    public static void logObject(Object obj) {
        String objStr = describe(obj);
        logMessage(objStr);
    }

    public static void logMessage(String text) {
        delegate.logTagged("AppX", text);
    }

    public static void logTagged(String tag, String text) {
        delegate.logTagged(tag, text);
    }

    public static String describe(Object obj) {
        return delegate.describe(obj);
    }
}

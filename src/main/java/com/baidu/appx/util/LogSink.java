/*
 * Where Logger sends its lines: FileLogger writes them to AppX_Log.txt.
 */
package com.baidu.appx.util;

public interface LogSink {
    String describe(Object obj);

    void logException(Exception e);

    void logTagged(String tag, String text);
}

/*
 * LogSink that writes log lines and exception stack traces on a dedicated HandlerThread. logTagged
 * formats a timestamped line on the caller's thread, and logException passes the exception itself.
 * Both only enqueue a message for LogHandler, which writes it through getPrintStream on the log
 * thread. The first write creates AppX_Log.txt in the cache folder, emptying any earlier file;
 * System.err is used whenever no file stream exists.
 */
package com.baidu.appx.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FileLogger implements LogSink {
    private HandlerThread logThread = null;
    private Handler logHandler = null;
    private boolean initialized = false;
    private PrintStream printStream;

    public FileLogger() {
        logThread = new HandlerThread("AppX LogThread");
        logThread.start();
        logHandler = new LogHandler(this, logThread.getLooper());
    }

    private File createLogFile() {
        File result = null;
        // Runs its body at most once, because initialized is set first. Later calls return null
        // even if this one failed.
        if (!initialized) {
            initialized = true;
            String cacheDirPath = FileUtil.getCacheDirPath(null);
            if (!cacheDirPath.endsWith("/")) {
                cacheDirPath += "/";
            }
            String filePath = cacheDirPath + "AppX_Log.txt";
            result = new File(filePath);
            if (!result.exists()) {
                try {
                    result.createNewFile();
                } catch (IOException e) {
                    Logger.logException(e);
                    result = null;
                }
            } else {
                try {
                    // Opening a FileWriter without append truncates the existing file, so each new
                    // FileLogger starts with an empty log.
                    FileWriter fstream = new FileWriter(result);
                    fstream.write("");
                    fstream.flush();
                    fstream.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
        return result;
    }
    
    final PrintStream getPrintStream() {
        if (printStream == null && !initialized) {
            try {
                // If createLogFile returns null, the PrintStream constructor throws and the catch
                // leaves printStream null, so System.err is used.
                printStream = new PrintStream(createLogFile());
            } catch (Exception e) {
                Logger.logException(e);
                printStream = null;
            }
        }
        return printStream != null ? printStream : System.err;
    }

    @Override
    public final String describe(Object obj) {
        return obj != null ? obj.toString() : "<null object>";
    }

    @Override
    public final void logException(Exception e) {
        Message msgObj = logHandler.obtainMessage();
        msgObj.obj = e;
        logHandler.sendMessage(msgObj);
    }

    @Override
    public final void logTagged(String tag, String text) {
        Context context = PackageHelper.getContext();
        Locale locale;
        if (context != null) {
            locale = context.getApplicationContext().getResources()
                    .getConfiguration().locale;
        } else {
            locale = Locale.US;
        }
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS  ", locale);
        String dateStr = sdf.format(date);
        // Two spaces follow the timestamp and the tag, giving timestamp, tag and text on one line.
        String message = dateStr + tag + "  " + text;
        Message msgObj = logHandler.obtainMessage();
        msgObj.obj = message;
        logHandler.sendMessage(msgObj);
    }
}
